/*
 * Drives social sharing through one static UMSocialService. A singleton holds the current activity
 * and the share title, text, link and image URL. The show methods store those values and open a
 * DialogManager share dialog with this object as listener. The user's choice returns through
 * onShareClick or onShareWay, which build content for the chosen channel from the stored fields,
 * set it on the service and post; shareListener then toasts the outcome. Because all of this is
 * shared, whichever caller set the fields last decides what gets shared.
 */
package com.solvinia.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.ui.widget.BarcodeDialog;
import com.solvinia.common.util.DialogManager;
import com.solvinia.common.util.DialogManager.BiddingShareListener.SHARE_WAY;
import com.solvinia.common.util.DialogManager.ShareClickListener;
import com.solvinia.common.util.DialogManager.ShareClickListener.CLICK_TYPE;
import com.umeng.socialize.a.b;
import com.umeng.socialize.a.d;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ah;
import com.umeng.socialize.common.c;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.r;
import com.umeng.socialize.utils.h;

/**
 * 分享管理器
 */
public class ShareManager implements ShareClickListener, com.solvinia.common.util.DialogManager.BiddingShareListener {
	/**
	 * Single instance; its activity and content fields are overwritten by each getInstance or show
	 * call.
	 */
	private static ShareManager instance;
	/**
	 * One service for the whole class; every share path sets its content on it just before
	 * posting.
	 */
	public final static UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Dialog shareDialog;
	private Dialog biddingShareDialog;
	private Activity activity;
	private String imageUrl = "";
	private String title = "";
	private String content = "";
	private String url = "";

	// 微信
	private final String weixinAppId = "YOUR_WECHAT_APP_ID";// WECHAT_APPID
	private String weixinAppSecret = "YOUR_WECHAT_APP_SECRET";// WECHAT_SECRET

	// 友盟
	private String umengAppKey = "YOUR_UMENG_APP_KEY";


	private ShareManager() {

	}

	/**
	 * Rebinds the activity and reruns initSdk on every call, not only when the instance is first
	 * created.
	 */
	public static ShareManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShareManager();
		}

		instance.activity = activity;
		instance.initSdk(activity);

		return instance;
	}

	public static ShareManager getInstance(Activity activity, String title, String content,
		String img, String url) {
		if (instance == null) {
			instance = new ShareManager();
		}

		instance.activity = activity;
		// initSdk runs before the new title, content and url are stored, so it works with the
		// values from the previous share.
		instance.initSdk(activity);
		instance.title = title;
		instance.content = content;
		instance.url = url;
		instance.imageUrl = img;
		return instance;
	}

	/**
	 * 显示分享对话框
	 */
	public void showShareDialog(String title, String content, String img, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = img;
		// The dialog calls back onShareClick on this object, which is why the fields are stored
		// first.
		shareDialog = DialogManager.showShareDialog(activity, this);
		shareDialog.show();
	}

	/**
	 * 显示竞价分享对话框
	 */
	public void showBiddingShareDialog(String title, String content, String img, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = img;
		Logger.e("TW", "mShareUrl:" + url + "  mShareImageUrl:" + img);
		// The user's choice arrives at onShareWay, which dismisses this dialog.
		biddingShareDialog = DialogManager.showBiddingShareDialog(activity, this);
		biddingShareDialog.show();
	}

	private void initSdk(Context context) {
		// 设置分享时的内容
		umengService.a(content + url);
		umengService.a().o();

		new d().e();
		new b().e();

		h.a = true;
		c.n = true;
	}

	@Override
	public void onShareClick(CLICK_TYPE click_type) {

		// A type matching none of these branches only dismisses the dialog.
		if (click_type == CLICK_TYPE.SHARE_WX) {
			shareToWeixin();
		} else if (click_type == CLICK_TYPE.SHARE_WX_CIRCLE) {
			shareToWeixinCircle();
		} else if (click_type == CLICK_TYPE.SHARE_SINA) {
			shareToSina();
		} else if (click_type == CLICK_TYPE.SHARE_EMAIL) {
			shareByEmail();
		} else if (click_type == CLICK_TYPE.SHARE_TXT) {
			shareBySms();
		}

		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWeixinCircle() {
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(activity, weixinAppId);
		wxCircleHandler.d(true);
		wxCircleHandler.e();

		com.umeng.socialize.weixin.b.a_2 wxCircleContent = new com.umeng.socialize.weixin.b.a_2();
		// 设置朋友圈标题
		if (!TextUtils.isEmpty(content)) {
			wxCircleContent.a(content);
			wxCircleContent.d(content);
		}

		// 设置点击消息后的跳转链接。
		wxCircleContent.b(url);
		// With no image URL, the bundled share logo is decoded to a Bitmap and sent instead, so
		// the message always carries an image.
		if (!TextUtils.isEmpty(imageUrl)) {
			// 设置朋友圈图片
			wxCircleContent.a(new r(activity, imageUrl));
		} else {
			Bitmap bitmapThumb = BitmapFactory.decodeResource(AppContext.getContext().getResources(),
				R.drawable.ic_share_logo);
			wxCircleContent.a(new r(activity, bitmapThumb));
		}

		// Content must be set on the shared service before the post call, which then reports back
		// through shareListener.
		umengService.a(wxCircleContent);
		umengService.a(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
	}

	/**
	 * 分享到微信好友
	 */
	private void shareToWeixin() {
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(
			activity, weixinAppId);
		wxHandler.e();

		com.umeng.socialize.weixin.b.b wxContent = new com.umeng.socialize.weixin.b.b();
		// Unlike the circle share, the friend message is given the title.
		wxContent.a(title);
		if (!TextUtils.isEmpty(content)) {
			wxContent.d(content);
		}

		// 设置点击消息后的跳转链接。
		wxContent.b(url);
		if (!TextUtils.isEmpty(imageUrl)) {
			// 设置分享图片
			wxContent.a(new r(activity, imageUrl));
		} else {
			Bitmap bitmapThumb = BitmapFactory.decodeResource(AppContext.getContext().getResources(),
				R.drawable.ic_share_logo);
			wxContent.a(new r(activity, bitmapThumb));
		}

		umengService.a(wxContent);
		umengService.a(activity, SHARE_MEDIA.WEIXIN, shareListener);
	}

	/**
	 * 通过qq空间分享
	 */
	private void shareToQzone() {

	}

	/**
	 * 通过短信分享 设置分享的内容
	 */
	private void shareBySms() {
		// Exceptions here are caught and reported with the failure toast.
		try {
			// Text is title, a newline, then content and url joined with no separator: title "T",
			// content "C", url "U" gives "T\nCU".
			umengService.a(title + "\n" + content + url);
			umengService.a(activity, SHARE_MEDIA.SMS, shareListener);
		} catch (Exception e) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通过新浪微博分享
	 */
	private void shareToSina() {

	}

	/**
	 * 通过邮件分享,设置邮件内容
	 */
	private void shareByEmail() {
		// Same text layout as SMS, but with no try/catch, so an exception here propagates to the
		// caller.
		umengService.a(title + "\n" + content + url);
		umengService.a(activity, SHARE_MEDIA.EMAIL, shareListener);
	}

	private SnsPostListener shareListener = new SnsPostListener() {

		@Override
		public void a(SHARE_MEDIA platform, int eCode, ah entity) {
			// Only code 200 counts as success; every other code shows the failure toast.
			if (eCode == 200) {
				if (activity != null) {
					// 分享成功
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void a() {

		}
	};

	@Override
	public void onShareWay(SHARE_WAY sHARE_WAY) {
		// Cancel shares nothing but still falls through to the dismiss at the end.
		if (sHARE_WAY == SHARE_WAY.SHARE_CANCEL) {
		} else if (sHARE_WAY == SHARE_WAY.SHARE_WXHY) {
			shareToWeixin();
		} else if (sHARE_WAY == SHARE_WAY.SHARE_PYQ) {
			shareToWeixinCircle();
		} else if (sHARE_WAY == SHARE_WAY.SHARE_YX) {
			shareByEmail();
		} else if (sHARE_WAY == SHARE_WAY.SHARE_DX) {
			shareBySms();
		} else if (sHARE_WAY == SHARE_WAY.SHARE_EWM) {
			// Shows the share link in a barcode dialog instead of posting it.
			new BarcodeDialog(activity, url).showCentered();

		} else if (sHARE_WAY == SHARE_WAY.SHARE_FZ) {
			// Copies only the link, not the title or content, to the clipboard.
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url);
			Toast.makeText(activity, "复制链接成功", Toast.LENGTH_SHORT).show();
		}

		// Runs for every choice and expects showBiddingShareDialog to have set biddingShareDialog
		// first.
		biddingShareDialog.dismiss();
	}
}
