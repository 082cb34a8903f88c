/*
 * Activity using the share_dialog layout that lets the user share a market product or info item
 * through WeChat, WeChat Moments, SMS or email using the Umeng social service. onCreate copies the
 * title, text, thumbnail and link from the launching intent into fields, then initShare hands the
 * combined text to the static shareController. It then wires six layout rows and a cancel button
 * to onClick, which dispatches to one method per channel. The WeChat, Moments, SMS and email paths
 * pass shareListener, which closes the activity whether the post succeeded or not. The QQ and Sina
 * Weibo rows only show a toast.
 */
package com.solvinia.market.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.market.bean.MarketInfoItem;
import com.solvinia.market.bean.MarketProductListItem;
import com.umeng.socialize.a.b;
import com.umeng.socialize.a.d;
import com.umeng.socialize.a.e;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ah;
import com.umeng.socialize.common.c;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.r;
import com.umeng.socialize.utils.h;

public class SolviniaShareActivity extends Activity implements View.OnClickListener {

    /**
     * Clickable rows of the share_dialog layout, one per channel; onClick tells them apart by view
     * id.
     */
    private LinearLayout weixinLayout, circleFriendLayout, qqWbLayout, sinaWeiboLayout, smsLayout, emailLayout;

    private Button cancelButton;

    private Context context;

    /**
     * Intent extra keys for callers: PRODUCT_EXTRA_KEY carries a MarketProductListItem or
     * MarketInfoItem, and URL_EXTRA_KEY carries the link appended to the share text.
     */
    public static String PRODUCT_EXTRA_KEY = "share_product";
    public static String URL_EXTRA_KEY = "share_url";

    /**
     * Share payload fields; they stay empty strings when the intent carries no recognised item, so
     * a share still runs with a blank title and text.
     */
    private String thumbUrl = "";
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";

    /**
     * Passed to the WeChat handler constructors in both shareToWeixin and shareToWeixinCircle.
     */
    private final String wxAppId = "YOUR_WEIXIN_APP_ID";
    private String umengAppSecret = "YOUR_UMENG_APP_SECRET";
    private String umengAppKey = "YOUR_UMENG_APP_KEY";

    /**
     * Fixed share sentences chosen by item type: products get productShareText, info items get
     * infoShareText.
     */
    private String productShareText = "这个服务对我很有帮助，你也快来看看吧！";
    private String infoShareText = "这条资讯很有用，快来看看吧！";

    /**
     * Static, so a single service object for this descriptor string is shared by every instance of
     * this activity and receives all of their setup and share calls.
     */
    public static final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's runtime type picks the branch; a missing extra or any other type leaves all
        // four payload fields empty.
        if (getIntent() != null && getIntent().getSerializableExtra(PRODUCT_EXTRA_KEY) != null) {
            if (getIntent().getSerializableExtra(PRODUCT_EXTRA_KEY) instanceof MarketProductListItem) {
                MarketProductListItem item = (MarketProductListItem) getIntent().getExtras().get(PRODUCT_EXTRA_KEY);
                shareTitle = item.getInfo().getSpname();
                shareText = productShareText;
                thumbUrl = item.getInfo().getThumb();
                shareUrl = getIntent().getStringExtra(URL_EXTRA_KEY);
            } else if (getIntent().getSerializableExtra(PRODUCT_EXTRA_KEY) instanceof MarketInfoItem) {
                MarketInfoItem item = (MarketInfoItem) getIntent().getExtras().get(PRODUCT_EXTRA_KEY);
                shareTitle = item.getTitle();
                shareText = infoShareText;
                // Info items in category "4" use getPosters as the thumbnail, and every other
                // category uses getThumbnail.
                if (item.getCategory().equals("4")) {
                    thumbUrl = item.getPosters();
                } else {
                    thumbUrl = item.getThumbnail();
                }
                shareUrl = getIntent().getStringExtra(URL_EXTRA_KEY);
            }
        }
        setContentView(R.layout.share_dialog);
        context = SolviniaShareActivity.this;
        // Runs only after the extras are parsed, because it reads shareText and shareUrl.
        initShare(this);
        // Must follow setContentView; without the layout, findViewById would return null and the
        // setOnClickListener calls would throw.
        bindViews();
    }

    private void bindViews() {
        weixinLayout = (LinearLayout) findViewById(R.id.linearLayout_weixin);
        circleFriendLayout = (LinearLayout) findViewById(R.id.linearLayout_ciclefriend);
        qqWbLayout = (LinearLayout) findViewById(R.id.linearLayout_qq_wb);
        sinaWeiboLayout = (LinearLayout) findViewById(R.id.linearLayout_sinaweibo);
        smsLayout = (LinearLayout) findViewById(R.id.linearLayout_sms);
        emailLayout = (LinearLayout) findViewById(R.id.linearLayout_email);
        cancelButton = (Button) findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        circleFriendLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        qqWbLayout.setOnClickListener(this);
        sinaWeiboLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    /**
     * Passes shareText followed by shareUrl to shareController, then makes the remaining library
     * setup calls; it is invoked once per onCreate.
     */
    private void initShare(Context context) {
        shareController.a(shareText + shareUrl);
        shareController.a().o();

        new d().e();
        new b().e();
        h.a = true;
        c.n = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the result on to the handler registered for this request code
        e handler = shareController.a().a(requestCode);
        // A result whose request code has no handler is dropped.
        if (handler != null) {
            handler.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // View ids not listed fall to default and do nothing.
        switch (v.getId()) {
        case R.id.share_cancel:
            closeActivity();
            break;
        case R.id.linearLayout_weixin:
            shareToWeixin();
            break;
        case R.id.linearLayout_sms:
            shareBySms();
            break;
        case R.id.linearLayout_ciclefriend:
            shareToWeixinCircle();
            break;
        case R.id.linearLayout_sinaweibo:
            shareToSinaWeibo();
            break;
        case R.id.linearLayout_qq_wb:
            shareToQq();
            break;
        case R.id.linearLayout_email:
            shareByEmail();
            break;
        default:
            break;
        }
    }

    /**
     * Shared by the cancel button and the back key, so both just finish without sharing.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Unlike shareToWeixin, this builds the handler with the activity context and calls d(true)
     * before e(). It then fills the media object with text, title, link and thumbnail and posts it
     * with SHARE_MEDIA.WEIXIN_CIRCLE.
     */
    private void shareToWeixinCircle() {
        com.umeng.socialize.weixin.a.a_2 weixinHandler = new com.umeng.socialize.weixin.a.a_2(context, wxAppId);
        weixinHandler.d(true);
        weixinHandler.e();

        com.umeng.socialize.weixin.b.a_2 c = new com.umeng.socialize.weixin.b.a_2();
        c.d(shareText);
        c.a(shareTitle);
        c.b(shareUrl);
        // thumbUrl is still the empty string here when no item was passed in the intent.
        r image = new r(
                context, thumbUrl);
        c.a(image);
        shareController.a(c);
        shareController.a(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
    }

    /**
     * Follows the same steps as shareToWeixinCircle, but uses the application context for the
     * handler, a different media class and SHARE_MEDIA.WEIXIN.
     */
    private void shareToWeixin() {
        new com.umeng.socialize.weixin.a.a_2(getApplicationContext(), wxAppId).e();
        com.umeng.socialize.weixin.b.b c = new com.umeng.socialize.weixin.b.b();
        c.d(shareText);
        c.a(shareTitle);
        c.b(shareUrl);
        
        r image = new r(context, thumbUrl);
        c.a(image);
        shareController.a(c);
        shareController.a(this, SHARE_MEDIA.WEIXIN, shareListener);

    }

    /**
     * QQ sharing is not offered: the toast says it is not supported and the dialog stays open.
     */
    private void shareToQq() {
        Toast.makeText(this, "暂不支持", 1000).show();
    }

    private void shareBySms() {
        // If the SMS share throws, a failure toast is shown and the dialog closes.
        try {
            // The body puts the title on its own line, followed by the text with the link
            // appended; title T, text X and link L give "T\nXL".
            shareController.a(shareTitle + "\n" + shareText + shareUrl);
            shareController.a(this, SHARE_MEDIA.SMS, shareListener);
        } catch (Exception e) {
            // sharing errors are reported like a failed share
            Toast.makeText(SolviniaShareActivity.this, "分享失败", 1000).show();
            finish();
        }
    }

    private void shareToSinaWeibo() {
        Toast.makeText(this, "暂不支持", 1000).show();
    }

    private void shareByEmail() {
        // Builds the same title, newline, text and link body as shareBySms and posts it with
        // SHARE_MEDIA.EMAIL.
        shareController.a(shareTitle + "\n" + shareText + shareUrl);
        shareController.a(this, SHARE_MEDIA.EMAIL, shareListener);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key takes the same route as the cancel button.
     */
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Status code 200 counts as success and closes the activity quietly. Any other code shows the
     * share-failed toast first, so the activity finishes in both cases.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void a() {
		}

		@Override
		public void a(SHARE_MEDIA platform, int stCode, ah entity) {
			if (stCode == 200) {
				finish();
			} else {
				Toast.makeText(SolviniaShareActivity.this, "分享失败", 1000).show();
				finish();
			}
		}
	};

}
