/*
 * Shows a single diary entry. The title, time, author and avatar come straight from intent extras,
 * while the HTML body and the attachment list are fetched with DiaryApi.getDetail using the entry
 * id plus cid and wid. DetailCallback hands any parsed response with a non-null ext to showDetail,
 * which renders log_cot in the WebView and adds attachment names and URIs to the shared extras
 * bundle. onReplyClick reuses that same intent and bundle to open AppDiaryReplys, so the replies
 * screen gets the original extras plus any attachment lists.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.oa.common.TextBinder;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpDiaryAttach;
import com.solvinia.oa.diary.bean.OpRDiaryDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AppDiaryDetail extends ActSolviniaFragmentBase {
	/**
	 * Kept as fields so showDetail can add attachment data and onReplyClick can forward the intent
	 * and bundle.
	 */
	Intent intent;
	String cid;
	String wid;
	Bundle extras;
	WebView webView;
	RelativeLayout rootLayout;
	Dialog dialog;
	/**
	 * Parallel to attachUris: index i in each list holds the name and URI of the same attachment.
	 */
	ArrayList<CharSequence> attachNames;
	ArrayList<CharSequence> attachUris;
	OpRDiaryDetail diaryDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_diary_details);
		setBackButton(findViewById(R.id.id_back));
		TextView centerView = (TextView) findViewById(R.id.id_title);
		
		
		centerView.setText("");
		
		webView =  (WebView) findViewById(R.id.wVdiaryDetailsWebView);
		
		intent = getIntent();
		cid = intent.getStringExtra("cid");
		wid = intent.getStringExtra("wid");
		
		extras = intent.getExtras();	
		
		TextBinder.bindText(this, R.id.tVdiary_detail_title, intent.getStringExtra("title"));
		TextBinder.bindText(this, R.id.tVdiary_detail_time, formatTime(intent.getStringExtra("time")));
		TextBinder.bindText(this, R.id.tVdiary_detail_user, intent.getStringExtra("author"));
		
		String logId = intent.getStringExtra("id");
		
		String headpicUrl = intent.getStringExtra("headpic");
		ImageView headImageView = (ImageView) findViewById(R.id.iVdiary_detail_headpic);
		if (!StringUtils.isEmpty(headpicUrl)) {
			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(headpicUrl, headImageView,
							ImageOptionsManager.getInstance().getDisplayOptions(),
							new DefaultImageListener());
		}
		
		loadDetail(logId);
	}
	
	@SuppressLint("SimpleDateFormat")
	private String formatTime(String fromTime) {
		// Expects the incoming time in the pattern yyyy-MM-dd HH:mm:ss and reformats it with
		// DateUtil.format.
		return DateUtil.format(DateUtil.parse(fromTime,  "yyyy-MM-dd HH:mm:ss"));
	}
	
	private void loadDetail(String logId) {
		// Relies on cid and wid having been read in onCreate before this is called.
		DiaryApi.getDetail(AppDiaryDetail.this, new DetailCallback(this), logId, cid, wid);
	}
	
	private static class DetailCallback extends ActivityResponseHandler<AppDiaryDetail> {

		public DetailCallback(AppDiaryDetail target) {
			super(target);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			String jsonString=new String(responseBody);
			OpRDiaryDetail oRDetails=JsonUtil.fromJson(jsonString,OpRDiaryDetail.class);
			// A response that cannot be parsed is ignored silently; a parsed response without ext
			// only shows a toast.
			if (oRDetails != null) {
				if (oRDetails.ext == null) {
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				} else {
					getActivity().showDetail(oRDetails);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void showDetail(OpRDiaryDetail oRDetails) {
		if(null != oRDetails && null != oRDetails.ext.log_cot){ 	    
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			Log.i("default encode", "Default Encoding = " + webView.getSettings().getDefaultTextEncodingName());
	 		// The HTML body is loaded as a string with no base URL and an explicit UTF-8 encoding.
	 		webView.loadDataWithBaseURL(null, oRDetails.ext.log_cot, "text/html", "UTF-8", null);			 
		}
		
		if (oRDetails.ext.attach != null && oRDetails.ext.attach.size() > 0) {
			// The reply button is in the parent activity's layout, reached through getParent(),
			// not in this screen's own views.
			Button replyView = (Button)getParent().findViewById(R.id.joint_middle);
			// The label is the attachment count followed by ")", so three attachments show "3)".
			replyView.setText("" + oRDetails.ext.attach.size() + ")");
			List<OpDiaryAttach> attachs = oRDetails.ext.attach;
			attachNames = new ArrayList<CharSequence>();
			attachUris = new ArrayList<CharSequence>();
			for (OpDiaryAttach attach : attachs) {
				attachNames.add(attach.attach_name);
				attachUris.add(attach.attach_uri);
			}
			extras.putCharSequenceArrayList("attach_names", attachNames);
			extras.putCharSequenceArrayList("attach_uris", attachUris);
			// Merges the lists into the intent so that a later onReplyClick carries them to the
			// next screen.
			intent.putExtras(extras);
		}
	}
	
    public void onReplyClick(View v){
        	 // Retargets the launching intent itself, so id, title, time, author, headpic, cid and
        	 // wid all reach AppDiaryReplys, which reads those same keys.
        	 intent.setClass(AppDiaryDetail.this, AppDiaryReplys.class);
        	 intent.putExtras(extras);
			 startActivity(intent);
    } 
	
    public void onBackClick(View v){
    	finish();
    }

}
