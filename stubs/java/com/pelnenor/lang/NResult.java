// Stand-in for the SDK's result codes: a negative code from native code is an error.
package com.pelnenor.lang;

public final class NResult {

	public static void check(int result) {
		if (result < 0) {
			throw new IllegalStateException("Native call failed with result code " + result);
		}
	}

	private NResult() {
	}
}
