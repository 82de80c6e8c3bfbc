// Stand-in for the hidden framework interface, for compiling only: at run time the framework's own
// ITelephony is loaded.
package com.android.internal.telephony;

public interface ITelephony {
	/**
	 * Only endCall here; the framework interface declares many more.
	 */
	boolean endCall();
}
