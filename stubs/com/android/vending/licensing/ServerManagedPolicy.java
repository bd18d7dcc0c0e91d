// Stand-in for the Play licensing client's policy: no registry serves that client. The checker
// stand-in always refuses, so this keeps nothing.
package com.android.vending.licensing;

import android.content.Context;

/**
 * Implements no Policy interface, unlike the real class.
 */
public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
