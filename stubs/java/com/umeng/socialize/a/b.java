// Stand-in for the Umeng share SDK's e-mail handler (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.a;

public class b extends e {

	public b() {
		super(5661);
	}
}
