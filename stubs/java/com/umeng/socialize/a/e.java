// Stand-in for the Umeng share SDK's platform handler base (com.umeng.socialize, not served by any registry,
// short names as the app calls them): e() adds the handler to the SDK; a(requestCode, resultCode, data) takes
// the result of a platform screen, which these stand-ins never open for sign-in, so it ignores it.
package com.umeng.socialize.a;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class e {

	private static final Map<Integer, e> handlers = new LinkedHashMap<Integer, e>();

	private final int requestCode;

	protected e(int requestCode) {
		this.requestCode = requestCode;
	}

	public void e() {
		synchronized (handlers) {
			handlers.put(requestCode, this);
		}
	}

	public static e added(int requestCode) {
		synchronized (handlers) {
			return handlers.get(requestCode);
		}
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
