// Stand-in for the Umeng share SDK's WeChat handler (com.umeng.socialize, not served by any registry, short
// names as the app calls them): d(true) makes it the moments (circle) handler.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.a.e;

public class a_2 extends e {

	public final String appId;
	public boolean circle;

	public a_2(Context context, String appId) {
		super(10086);
		this.appId = appId;
	}

	public void d(boolean circle) {
		this.circle = circle;
	}
}
