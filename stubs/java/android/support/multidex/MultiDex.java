// Stand-in for the support library's MultiDex (served only as an AAR outside the registries used here):
// the JVM that runs the app loads every class from one class path, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

	public static void install(Context context) {
	}
}
