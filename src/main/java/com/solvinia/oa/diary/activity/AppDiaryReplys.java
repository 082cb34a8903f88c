/*
 * Lists the replies to one diary entry. The header (title, time, author, avatar) and the entry id
 * come from the extras forwarded by the previous screen, so no JSON is parsed for them. Replies
 * are fetched with DiaryApi.getReplies every time the screen resumes, and again whenever a
 * refresh_diary_reply broadcast arrives. ReplysCallback passes any parsed response with a non-null
 * ext to showReplies, which builds a fresh ReplyAdapter. Tapping a row hides the soft keyboard.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.solvinia.oa.diary.adapter.ReplyAdapter;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpRdiarytreply;

import org.apache.http.Header;

public class AppDiaryReplys extends ActSolviniaFragmentBase{
	private ListView replyListView;
	public Dialog dialog;
	/**
	 * Set once from the id extra and reused by every loadReplies call, including those started by
	 * broadcasts.
	 */
	String logId;
	String cid;
	String wid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_joint_replys);
	
		Intent intent=getIntent();
		cid = intent.getStringExtra("cid");
		wid = intent.getStringExtra("wid");
		// The keys read below (title, time, author, id, headpic) must be present in these extras.
		Bundle extras = intent.getExtras();
		
		replyListView = (ListView) findViewById(R.id.app_joint_reply_listView);
		
		TextBinder.bindText(this, R.id.tv_app_joint_tile, "");
		TextBinder.bindLabel(this, R.id.tv_app_joint_bBack, "");
		
//		设置日志的标题、时间、发帖人信息，这些信息都是从上个页面中传过来的，不需去解析json数据
		TextBinder.bindText(this, R.id.jointReplyTitle, extras.getString("title"));
		TextBinder.bindText(this, R.id.jointReplyTime, formatTime(extras.getString("time")));
		TextBinder.bindText(this, R.id.jointReplyAuthor, extras.getString("author"));
        logId = extras.getString("id");
		
		String headpicUrl = extras.getString("headpic");
		ImageView headImageView = (ImageView) findViewById(R.id.jointReplyHead);
		// Registered in onCreate, so later broadcasts with the refresh_diary_reply action call
		// loadReplies.
		registerRefreshReceiver();
		if (!StringUtils.isEmpty(headpicUrl)) {
			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(headpicUrl, headImageView,
							ImageOptionsManager.getInstance().getDisplayOptions(),
							new DefaultImageListener());
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the first load happens here, and every return to
		// this screen reloads the list.
		loadReplies();;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String formatTime(String fromTime) {
		return DateUtil.format(DateUtil.parse(fromTime,  "yyyy-MM-dd HH:mm:ss"));
	}
	
	private void loadReplies() {
		// The entry is identified by logId together with the cid and wid extras.
		DiaryApi.getReplies(this, new ReplysCallback(this), 0, 0, 100, logId, cid,wid );
	}
	
	private static class ReplysCallback extends ActivityResponseHandler<AppDiaryReplys> {

		public ReplysCallback(AppDiaryReplys target) {
			super(target);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			String jsonStr = new String(body);
			OpRdiarytreply oRReplys = JsonUtil.fromJson(jsonStr, OpRdiarytreply.class);
			if (oRReplys != null) {
				// An unparsable response is ignored; a parsed one without ext only shows a toast.
				if (oRReplys.ext == null) {
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();					
				} else {
					getActivity().showReplies(oRReplys);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
		};
	}
	
	private void showReplies(OpRdiarytreply oRReplys) {
		
		// Same view as replyListView, looked up again by id.
		ListView listView = (ListView) findViewById(R.id.app_joint_reply_listView);
	    // A new adapter is built on each load, so every refresh replaces the whole list.
	    ReplyAdapter adapter = new ReplyAdapter(oRReplys.ext, this);
	    listView.setDivider(null);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		      @Override   
              public void onItemClick(AdapterView<?> parent, View view, int position, long id)  
              {  
                  //收起软键盘
                  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
                  // Uses the tapped row's window token to close the soft keyboard.
                  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
              }
	    });
	}
	 
	 /**
	  * 返回按钮事件
	  * @param view
	  */
	public void iReply_Back_Click(View view){
		this.finish();
	}
	/**
	 * 注册receiver
	 */
	private void registerRefreshReceiver() {
		// A new receiver is created on each call; it is called only from onCreate.
		RefreshReceiver receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_diary_reply");
		AppDiaryReplys.this.registerReceiver(receiver, filter);
	}
	
	/**
	 * 刷新列表数据
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter accepts only this action, so the check passes for every broadcast
			// delivered here.
			if (intent.getAction().equals("refresh_diary_reply")) {
				loadReplies();
			}
		}
	}

}
