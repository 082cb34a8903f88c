// Stand-in for the Umeng share SDK's SMS handler (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.a;

public class d extends e {

	public d() {
		super(5660);
	}
}
