// Stand-in for the support library's MultiDex: on API 21 and later the runtime loads every dex file
// of the app itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

	private MultiDex() {
	}

	public static void install(Context context) {
	}
}
