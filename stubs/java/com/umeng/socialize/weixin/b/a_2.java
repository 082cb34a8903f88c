// Stand-in for the Umeng share SDK's WeChat moments (circle) content (com.umeng.socialize, not served by any
// registry).
package com.umeng.socialize.weixin.b;

import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {
}
