// Stand-in for the Play licensing client's obfuscator: no registry serves that client. Nothing
// is stored, so nothing is obfuscated.
package com.android.vending.licensing;

public class AESObfuscator {

	/**
	 * Empty, where the real one builds AES ciphers from these.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
