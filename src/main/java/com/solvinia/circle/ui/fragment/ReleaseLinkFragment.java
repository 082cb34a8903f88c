/*
 * Shows a link preview (address, title and image passed as intent extras) with a text box, and
 * publishes the link as a wave. setUpView reads the extras through the three static key names,
 * which EditLinkFragment also uses for the extras it sends. The right title button sends the
 * trimmed text with the link data through WaveApi. ShareResponseHandler then shows a loading
 * dialog, parses the protobuf reply, saves the returned wave locally and returns RESULT_OK with
 * closeEditActivity set. The left button always asks before leaving.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.image.FadeInImageListener;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ReleaseLinkFragment extends BaseFragment2 implements OnClickListener {
	
	/**
	 * Public keys shared with EditLinkFragment; both sides must use the same names.
	 */
	public static String titleExtra = "title";
	public static String picUrlExtra = "picUrl";
	public static String urlExtra = "url";
	
	private View leftTitleView;
	private TextView rightTitleView;
	private EditText contentEdit;
	private ImageView linkPicView;
	private TextView linkTitleView;
	private String titleText;
	private String picUrl;
	private String linkUrl;
	private Dialog exitDialog;
	

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_release_link;
	}

	@Override
	protected void setUpView(View view) {
		leftTitleView = view.findViewById(R.id.tv_left_title);
		rightTitleView = (TextView) view.findViewById(R.id.tv_right_title);
		contentEdit = (EditText) view.findViewById(R.id.et_release_text);
		linkPicView = (ImageView) view.findViewById(R.id.iv_link_pic);
		linkTitleView = (TextView) view.findViewById(R.id.tv_link_title);
		
		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		
		// Without a url extra, linkUrl stays null and is sent as null.
		if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(ReleaseLinkFragment.urlExtra) != null){
    		
    		linkUrl = getActivity().getIntent().getStringExtra(ReleaseLinkFragment.urlExtra);
    	}
		
    	if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(ReleaseLinkFragment.titleExtra) != null){
    		
    		titleText = getActivity().getIntent().getStringExtra(ReleaseLinkFragment.titleExtra);
        	linkTitleView.setText(titleText);
        	linkTitleView.setVisibility(View.VISIBLE);
    	} else {
    		
    		linkTitleView.setVisibility(View.GONE);
    	}
    	
    	if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra(ReleaseLinkFragment.picUrlExtra) != null){
    		
    		picUrl = getActivity().getIntent().getStringExtra(ReleaseLinkFragment.picUrlExtra);
        	ImageOptionsManager.getInstance().getImageLoader().displayImage(picUrl, linkPicView, ImageOptionsManager.getInstance().getCircleLinkOptions(), new FadeInImageListener());
    	} else {
    		
    		// With no image address, the built-in link icon is shown.
    		linkPicView.setImageResource(R.drawable.ic_circle_link);
    	}
	}
	
	@Override
	public void onClick(View v) {
		if(v == rightTitleView){
			// The comment text may be empty; only the link fields come from the extras.
			WaveApi.sendLinkWave(contentEdit.getText().toString().trim(), linkUrl, titleText, picUrl, new ShareResponseHandler());
		} else if(v == leftTitleView){
			
			// Unlike the edit screen, this asks for confirmation even when nothing was typed.
			final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ActionCallback() {
				
				@Override
				public void onAction() {
					finishActivity();
				}
			}, "退出此次编辑?", null, "取消", "确定", false);
			confirmDialog.show();
		}
	}
	
	public class ShareResponseHandler extends AsyncHttpResponseHandler{
		
        @Override
        public void onStart() {
            super.onStart();
            
            if(exitDialog == null || !exitDialog.isShowing()){
              exitDialog = LoadingDialogFactory.create(getActivity(), "正在提交...");
              exitDialog.show();
            }
        }

        @Override  
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
          Frame.PBFrame frame = FrameHelper.parseFrame(content, Circle.sendWaveResp); 
          if(frame != null){
              Logger.debug("protobuf", frame.toString());
          }
          
          // When no frame comes back, or it carries no wave, nothing is saved and no toast
          // appears; onFinish still closes the dialog.
          if(frame != null && frame.getExtension(Circle.sendWaveResp) != null && frame.getExtension(Circle.sendWaveResp).getWave() != null){
              List<Circle.PBWave> dataList = new ArrayList<Circle.PBWave>();
              dataList.add(frame.getExtension(Circle.sendWaveResp).getWave());

              List<Uri> uriList = new ArrayList<Uri>();
              uriList.add(ProviderUris.URI_WAVE);
              uriList.add(ProviderUris.URI_WAVE_USERINFO);
              // The wave is saved under both provider URIs before the isAdded check, so it is
              // stored even if the screen is already gone.
              WaveManager.saveWaves(dataList, uriList);
              
			  if(!isAdded()){
			    return;
			  } 
              Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
              
              // tells the edit screen to close as well
              Intent intent = new Intent();
              intent.putExtra("closeEditActivity", true);
              // On RESULT_OK with request code 100, EditLinkFragment checks this flag and finishes
              // its own activity.
              getActivity().setResult(Activity.RESULT_OK, intent);
              getActivity().finish();
          }
        }

        @Override  
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
          // Every failure shows the failure toast; a non-null error is logged as well.
          if(error != null){
              Logger.debug("Robin CircleReleaseDynamicFragment", error.getMessage());
          }
          Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onFinish() {
          super.onFinish();
          // onFinish runs after both success and failure, so the dialog closes in either case.
          if(exitDialog != null && exitDialog.isShowing()){
              exitDialog.dismiss();
          }
        }
    }
}
