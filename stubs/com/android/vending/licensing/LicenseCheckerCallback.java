// Stand-in for the Play licensing client's callback interface: no registry serves that client,
// and its server (Google Play) cannot be reached here. Only the members Circuitry calls.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/**
	 * No constants, unlike the real enum.
	 */
	enum ApplicationErrorCode {
	}
}
