// Stand-in for the Umeng share SDK's WeChat friend content (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.weixin.b;

import com.umeng.socialize.media.BaseShareContent;

public class b extends BaseShareContent {
}
