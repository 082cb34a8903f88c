// Stand-in for the Umeng share SDK's share service (com.umeng.socialize, not served by any registry), under the
// short names the app calls: a(String) sets the text, a(content) the platform content, a(activity, platform,
// listener) posts. Each post is recorded in shared; SMS and e-mail open the system composer. The listener hears
// the start, then code 200, or 40000 for a WeChat post while WeChat (package com.tencent.mm) is not installed.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.ah;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	public final List<ah> shared = new ArrayList<ah>();
	private final SocializeConfig config = new SocializeConfig();
	private String text;
	private BaseShareContent content;

	public void a(String text) {
		this.text = text;
	}

	public void a(BaseShareContent content) {
		this.content = content;
	}

	public SocializeConfig a() {
		return config;
	}

	public void a(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.a();
		}
		boolean weixin = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
		ah entity = new ah(platform, text, weixin ? content : null);
		shared.add(entity);
		Intent intent = null;
		if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
		} else if (platform == SHARE_MEDIA.EMAIL) {
			intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822").putExtra(Intent.EXTRA_TEXT, text);
		}
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (listener != null) {
			boolean sent = !weixin || WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
			listener.a(platform, sent ? 200 : 40000, entity);
		}
	}
}
