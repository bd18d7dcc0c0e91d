// Stand-in for the Play licensing client's checker: no registry serves that client, and its
// licence server (Google Play) cannot be reached here. Like a server that refuses, it always
// answers dontAllow(), later, on the main looper. There is no key and no way past it.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	/**
	 * Ignores all three arguments; the real checker decodes the key and throws on a bad one.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.dontAllow();
			}
		});
	}
}
