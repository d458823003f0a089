package com.renronor.lotto.helper;

/**
 * Receives the answer of a ServerConnection request on the main thread: the body, or the
 * exception with a null body.
 */
public interface OnRequestComplete {

	/**
	 * For ServerConnection calls, exactly one of e and result is non-null.
	 */
	void onRequestComplete(Exception e, String result);
}
