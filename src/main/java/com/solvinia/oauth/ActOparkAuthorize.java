/*
 * An authorization screen that lets the signed-in user grant a third-party client access and
 * returns a new access token to its caller. On start, two HTTP requests fill in the user's name
 * and avatar and the client's name and logo. Pressing authorize loads a token URL in a WebView.
 * The page then calls back through the OparkClientLoginJS bridge, first with a code, which is
 * posted back to the service URL, and then with a JSON result whose status decides success. A
 * background timer posts a message after 60 seconds that ends the waiting dialog and warns if no
 * success arrived.
 */
package com.solvinia.oauth;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.android.util.BitmapUtil;
import com.solvinia.common.util.CommonUtils;
import com.solvinia.oauth.bean.GetAppInfoRes;
import com.solvinia.oauth.bean.Oauth2AuthorizeRes;
import com.solvinia.oauth.bean.OauthUser;
import com.solvinia.oauth.http.OauthHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class ActOparkAuthorize extends ActSolviniaFragmentBase implements
		View.OnClickListener, Oauth2AuthorizeJSCallBack.AuthorizedListener,
		Oauth2AuthorizeJSCallBack.TokenListener {

	public static final String EXTRA_CLIENT_ID = "client_id";
	public static final String EXTRA_CLIENT_SECRET = "client_secret";
	
	private WebView webView;
	private ProgressBar progressBar;
	private TextView userNameView;
	private ImageView avatarView;
	private ImageView appLogoView;
	private TextView appNameView;
	private Dialog progressDialog;
	private String clientId;
	private String clientSecret;
	/**
	 * This token is sent with the user-info request and placed in the authorize URL; it falls back
	 * to the session ticket when the intent has none.
	 */
	private String accessToken;
	private String authCode;

	private Button authorizeButton;
	private Button changeButton;

	/**
	 * Only a successful onAuthorized sets this; the timeout message reads it to decide whether to
	 * warn.
	 */
	private boolean authorized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.authorize_frag_main);
		
		if(getIntent() != null){
			if(getIntent().getExtras() != null){
				clientId = getIntent().getExtras().getString(EXTRA_CLIENT_ID);
				clientSecret = getIntent().getExtras().getString(EXTRA_CLIENT_SECRET);
				accessToken = getIntent().getExtras().getString("access_token");
			}else{
				Logger.e("TW","getExtras:null");
			}
		}
		
		if(TextUtils.isEmpty(accessToken)){
			accessToken = UserSession.getInstance().getTgtToken();
		}
		initViews();
	}

	public void initViews() {
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("Sunvale园区在线");
		appLogoView = (ImageView) findViewById(R.id.id_third_app_logo);
		appNameView = (TextView) findViewById(R.id.id_third_app_name);
		appLogoView.setImageResource(R.drawable.icon_cb);
		authorizeButton = (Button) findViewById(R.id.id_authorize);
		authorizeButton.setOnClickListener(this);

		changeButton = (Button) findViewById(R.id.id_change);
		changeButton.setOnClickListener(this);
		changeButton.setText("切换帐号");
		changeButton.setVisibility(View.VISIBLE);

		userNameView = (TextView) findViewById(R.id.id_user_name);
		avatarView = (ImageView) findViewById(R.id.id_user_avator);

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView.setWebChromeClient(new OparkChromeClient());
		webView.setWebViewClient(new OparkWebViewClient());

		WebSettings webSetting = webView.getSettings();
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);

		Oauth2AuthorizeJSCallBack jsCallBack = new Oauth2AuthorizeJSCallBack();
		jsCallBack.setAuthorizedListener(this);
		jsCallBack.setTokenListener(this);
		// Page script calls getCode and authoRized on this object under this name, and those lead
		// to onCodeReceived and onAuthorized.
		webView.addJavascriptInterface(jsCallBack, "OparkClientLoginJS");
		
		loadPersonInfo();
		loadAppInfo();
	}

	private class OparkWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every redirect itself, so the whole
			// authorize flow stays inside this view.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private class OparkChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar is hidden at 100 and shown again for any lower value, so it reappears for
			// each new page load.
			if (newProgress == 100) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
			}
		}

	}

	public void loadAppInfo() {
		// Fills in the client's logo and name; a missing or empty field leaves the default logo or
		// the layout's text in place.
		OauthHttpClient.fetchAppInfo(this, clientId, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (body != null) {
					GetAppInfoRes appInfoRes = JsonUtil.fromJson(
							new String(body), GetAppInfoRes.class);
					if (appInfoRes != null) {
						if (appInfoRes.getExtendObject() != null) {
							if (!TextUtils.isEmpty(appInfoRes.getExtendObject()
									.getLogo())) {
								ImageOptionsManager
										.getInstance()
										.getImageLoader()
										.displayImage(
												appInfoRes.getExtendObject()
														.getLogo(),
												appLogoView,
												ImageOptionsManager
														.getInstance()
														.getSmallRoundedOptions(),
												null);
							}

							if (!TextUtils.isEmpty(appInfoRes.getExtendObject()
									.getName()))
								appNameView.setText(appInfoRes
										.getExtendObject().getName());

						}
					}
				}
				Logger.e("TW", "getAppInfo:" + (body != null ? new String(body) : null));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] header, Throwable error) {
				Logger.e("TW", "getAppInfo:onFailure");
			}

		});
	}

	public void loadPersonInfo() {
		Logger.e("TW", "access_tokenP:" + (TextUtils.isEmpty(accessToken) ? "empty" : "present"));
		OauthHttpClient.fetchUserInfo(this, accessToken, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// This dialog is closed in onFinish, which runs after success and failure alike.
				showInteractingProgressDialog("正在获取个人信息");
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (body != null) {
					Logger.e("TW", "getPersonInfosuccess:" + new String(body));
					OauthUser user = JsonUtil.fromJson(new String(body),
							OauthUser.class);
					if (user != null) {
						// The name is shown as the user name followed by the masked account in
						// brackets.
						if (!TextUtils.isEmpty(user.getUname()))
							userNameView.setText(user.getUname() + "("
									+ CommonUtils.maskPhoneNumber(user.getAccount()) + ")");

						if (user.getUid() != null) {
							// Both image caches are emptied so the avatar is fetched again rather
							// than served from an earlier load; this also drops every other cached
							// image.
							ImageOptionsManager.getInstance().getImageLoader()
									.clearDiscCache();
							ImageOptionsManager.getInstance().getImageLoader()
									.clearMemoryCache();
							// The uid must be numeric text, since Long.parseLong throws on
							// anything else.
							ImageOptionsManager
									.getInstance()
									.getImageLoader()
									.displayImage(
											AvatarPath.getAvatarUrl(Long
													.parseLong(user.getUid())),
											avatarView,
											ImageOptionsManager.getInstance()
													.getSmallRoundedOptions(),
											new AvatarLoadingListener());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				Logger.e("TW", "onFailure:" + statusCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissInteractingProgressDialog();
			}

		});
	}

	@Override
	public void showInteractingProgressDialog(String message) {
		// Each call builds a new dialog and overwrites the field, so the dismiss method below
		// closes only the latest one.
		progressDialog = LoadingDialogFactory.create(this, message);
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void dismissInteractingProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == authorizeButton) {
			// The service URL carries the client id and is encoded as one query value: with client
			// id abc, the tail ?client_id=abc becomes %3Fclient_id%3Dabc.
			String service = OauthHttpClient.SERVICE_URL + "?client_id=" + clientId;
			try {
				// authorize
				String encodeService = URLEncoder.encode(service, "UTF-8");
				String url = OauthHttpClient.TOKEN_URL;
				if(TextUtils.isEmpty(accessToken)){
					accessToken = UserSession.getInstance().getTgtToken();
				}
				
				// The token is appended straight to TOKEN_URL as a path part, followed by the
				// encoded service and the client secret as query parameters.
				String address = url + accessToken + "?service=" + encodeService
						+ "&client_secret=" + clientSecret;

				webView.loadUrl(address);
				showInteractingProgressDialog("授权并自动登录...");
				// Fixing the start time here lets the timer thread measure 60 seconds from the
				// moment the page load began.
				final long startTime = System.currentTimeMillis();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// wait up to 60 seconds, then report a timeout to the handler
						while (System.currentTimeMillis() - startTime <= 60 * 1000) {

						}
						// Message 0 is sent after the wait whatever happened in the meantime; the
						// handler checks authorized to tell success from timeout.
						handler.sendEmptyMessage(0);
					}

				}).start();
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so encode does not throw here in
				// practice.
				e.printStackTrace();
			}
		} else if (v == changeButton) {
			// Returns change_user without an access_token, which makes the caller keep its own
			// login screen open.
			Intent data = new Intent();
			data.putExtra("change_user", true);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onCodeReceived(String result) {
		if (!TextUtils.isEmpty(result)) {
			Logger.e("TW", "getCode:success");
			// The code is kept in a field and the POST is made from the handler, because bridge
			// calls arrive on a thread other than the UI thread the WebView needs.
			authCode = result;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The handler is created while the activity is built on the main thread, so its messages are
	 * handled there; what 0 is the timeout and what 1 sends the code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dismissInteractingProgressDialog();
				if (!authorized)
					Toast.makeText(ActOparkAuthorize.this, "授权失败，请重试!",
							Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				if (!TextUtils.isEmpty(authCode)) {
					String param = "client_id=" + clientId + "&client_secret=" + clientSecret;
					// POSTs to the service URL with client_id and code in the query and client_id
					// and client_secret as the body, none of them URL-encoded.
					webView.postUrl(OauthHttpClient.SERVICE_URL + "?" + "client_id=" + clientId
							+ "&code=" + authCode, param.getBytes());
				}
			}
		}
	};

	@Override
	public void onAuthorized(String result) {
		if (!TextUtils.isEmpty(result)) {
			Logger.e("TW", "onAuthorizedResult");
			dismissInteractingProgressDialog();
			Oauth2AuthorizeRes authorizeRes = JsonUtil.fromJson(result,
					Oauth2AuthorizeRes.class);
			// Only the status string 1 counts as success; any other parsed result shows the
			// failure toast and leaves the screen open.
			if (authorizeRes != null && authorizeRes.getStatus().equals("1")) {
				authorized = true;
				Intent data = new Intent();
				// The cas_tgt field of the result becomes the access_token extra that the caller
				// reads.
				data.putExtra("access_token", authorizeRes.getCas_tgt());
				setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(ActOparkAuthorize.this, "授权失败，请重试!", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	private static class AvatarLoadingListener extends
			SimpleImageLoadingListener {

		/**
		 * Because the list is static, it remembers every avatar URI already shown for as long as
		 * the process lives, across all screens and listeners.
		 */
		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade-in runs only on the first display of a URI; later loads set the picture
				// at once.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
				// Every loaded avatar is cropped to a circle before display.
				imageView.setImageBitmap(BitmapUtil
						.toCircleBitmap(loadedImage));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
