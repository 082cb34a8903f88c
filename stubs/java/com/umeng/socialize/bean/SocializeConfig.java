// Stand-in for the Umeng share SDK's configuration (com.umeng.socialize, not served by any registry): o() turns
// the SDK's own toasts off; a(requestCode) finds the added platform handler that answers that request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.a.e;

public class SocializeConfig {

	public boolean toasts = true;

	public void o() {
		toasts = false;
	}

	public e a(int requestCode) {
		return e.added(requestCode);
	}
}
