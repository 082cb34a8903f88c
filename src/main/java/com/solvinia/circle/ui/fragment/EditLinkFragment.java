/*
 * Takes a link typed by the user, checks it against a URL pattern and sends it to the share-link
 * service to fetch a title and preview image. It then opens the post-link screen with whatever
 * came back. The right title button drives this path: onClick validates the text, stores it in
 * pendingLink and calls submitLink, whose LinkSubmitHandler shows a loading dialog, parses the
 * reply and starts the post-link activity with request code 100. If no preview was parsed,
 * onFinish opens that screen with the address alone, as long as the fragment is still attached. A
 * RESULT_OK reply that carries closeEditActivity finishes this screen as well.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.api.ShareLinkApi;
import com.solvinia.circle.bean.ui.WaveLink;
import com.solvinia.circle.ui.activity.ActSolviniaCirclePostLink;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class EditLinkFragment extends BaseFragment2 implements OnClickListener {
	
	private View leftTitleView;
	private TextView rightTitleView;
	private EditText contentEdit;
	/**
	 * Trimmed address that passed the pattern. The response handler and the JS bridge read it
	 * later, since their callbacks do not receive the link themselves.
	 */
	private String pendingLink;
	private Dialog loadingDialog;
	private WebView previewWeb;

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_edit_link;
	}

	@Override
	protected void setUpView(View view) {
		leftTitleView = view.findViewById(R.id.tv_left_title);
		rightTitleView = (TextView) view.findViewById(R.id.tv_right_title);
		contentEdit = (EditText) view.findViewById(R.id.et_release_text);
		previewWeb = (WebView) view.findViewById(R.id.wv_test);
		
		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == rightTitleView){
			
			// Text that is only whitespace counts as empty. The pattern check below runs on the
			// trimmed text, so leading or trailing spaces are ignored.
			if(contentEdit.getText().toString().trim().equals("")){
				
				showShortToast("链接地址不能为空哦！");
			} else {
				
				// accepts http, https and ftp addresses
				String urlPattern = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
				Pattern pattern = Pattern.compile(urlPattern);
				Matcher matcher = pattern.matcher(contentEdit.getText().toString().trim());
				if(matcher.matches())  {
					
					pendingLink = contentEdit.getText().toString().trim();
					submitLink(pendingLink);
		        }else{
		        	
		            showShortToast("请输入正确的链接地址！");
		        }
			}
		} else if(v == leftTitleView){
			
			// Leaving asks for confirmation only when something was typed; empty input finishes at
			// once.
			if(!contentEdit.getText().toString().trim().equals("")){
				
				final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ActionCallback() {
					
					@Override
					public void onAction() {
						finishActivity();
					}
				}, "退出此次编辑?", null, "取消", "确定", false);
				confirmDialog.show();
			} else {
				
				finishActivity();
			}
		}
	}

	/**
	 * Lets page script pass a title through setLink and then an image address through
	 * openPostLink. If setLink has not run first, the title extra is null.
	 */
	class LinkJsBridge
	{
		String link;
		@JavascriptInterface
	    public void setLink(String link){
	        this.link = link;
	    }
		@JavascriptInterface
	    public void openPostLink(String picUrl){
			
			if(loadingDialog != null && loadingDialog.isShowing()){
				
				loadingDialog.dismiss();
			}
			
			Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
			intent.putExtra(ReleaseLinkFragment.urlExtra, pendingLink);
	    	intent.putExtra(ReleaseLinkFragment.titleExtra, link);
	    	intent.putExtra(ReleaseLinkFragment.picUrlExtra, picUrl);
	    	startActivityForResult(intent, 100);
	    }
	}
	
	public void submitLink(String link){
		
		// Nothing is sent for an empty link, or once the fragment has no activity, because the
		// request needs the activity.
		if(!TextUtils.isEmpty(link) && getActivity() != null){
			
			ShareLinkApi.sendShareLink(link, getActivity(), new LinkSubmitHandler());
		}
	}
	
	public class LinkSubmitHandler extends AsyncHttpResponseHandler{
		
		/**
		 * Set only after a parsed reply has opened the post-link screen. onFinish reads it so the
		 * screen is not opened a second time.
		 */
		boolean hasResult;
		
		@Override
		public void onStart() {
			super.onStart();
			
			// Reuses a dialog that is already showing instead of stacking a second one.
			if(loadingDialog == null || !loadingDialog.isShowing()){
				
				loadingDialog = LoadingDialogFactory.create(getActivity(), null);
				loadingDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			if(content != null){
				
				WaveLink link = JsonUtil.fromJson(new String(content), WaveLink.class);
				if(link != null){
					
					// Returns before hasResult is set. onFinish also checks isAdded, so no screen
					// is opened in that case.
					if(!isAdded()){
						return;
					}
					
					hasResult = true;
					
					Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
					intent.putExtra(ReleaseLinkFragment.urlExtra, pendingLink);
			    	intent.putExtra(ReleaseLinkFragment.titleExtra, link.getTitle());
			    	intent.putExtra(ReleaseLinkFragment.picUrlExtra, link.getImgUrl());
			    	startActivityForResult(intent, 100);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			// Failures are only logged; onFinish opens the fallback screen.
			Logger.error("ZLOVE", "statusCode---"+statusCode);
			if(error != null){
				Logger.error("ZLOVE", "message---"+error.getMessage());
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			
			// without a parsed preview, the link is posted with its address only
			if(isAdded() && !hasResult){
				
				Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
				intent.putExtra(ReleaseLinkFragment.urlExtra, pendingLink);
				startActivityForResult(intent, 100);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 100 matches both startActivityForResult calls here. ReleaseLinkFragment
		// sets RESULT_OK with closeEditActivity true after a successful share, so both screens
		// close together.
		if(resultCode == Activity.RESULT_OK && requestCode == 100){
			
			if(data != null && data.getBooleanExtra("closeEditActivity", false)){
				
				getActivity().finish();
			}
		}
	}
}
