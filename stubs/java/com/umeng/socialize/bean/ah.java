// Stand-in for the Umeng share SDK's share entity (com.umeng.socialize, not served by any registry, short name
// as the app calls it): one post, as recorded by UMSocialService.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class ah {

	public final SHARE_MEDIA platform;
	public final String text;
	public final BaseShareContent content;

	public ah(SHARE_MEDIA platform, String text, BaseShareContent content) {
		this.platform = platform;
		this.text = text;
		this.content = content;
	}
}
