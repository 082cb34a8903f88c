// Stand-in for the Umeng share SDK's listeners (com.umeng.socialize, not served by any registry): a() on start,
// a(platform, code, entity) on completion (200 = shared).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ah;

public class SocializeListeners {

	public interface SnsPostListener {
		void a();

		void a(SHARE_MEDIA platform, int code, ah entity);
	}
}
