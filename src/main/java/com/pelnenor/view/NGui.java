/*
 * Loads the native NGui library during class initialization and binds the native methods declared
 * here to it. nativeModuleOf then wraps the library's module handle as an NModule.
 */
package com.pelnenor.view;

import com.pelnenor.jna.HNObject;
import com.pelnenor.jna.NativeLibraryEx;
import com.pelnenor.jna.ptr.HNObjectByReference;
import com.pelnenor.lang.NModule;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NResult;
import com.pelnenor.lang.NTypes;
import com.pelnenor.media.NMedia;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

public final class NGui {

	public static final String DLL_NAME = "NGui";

	public static final NativeLibrary NATIVE_LIBRARY;

	static {
		try {
			// Make sure the NMedia native library is loaded first.
			Object module = NMedia.NATIVE_LIBRARY;
			NATIVE_LIBRARY = NativeLibraryEx.getInstance(DLL_NAME, NTypes.API_OPTIONS);
			if (NATIVE_LIBRARY.getFile().isAbsolute()) {
				System.load(NATIVE_LIBRARY.getFile().getAbsolutePath());
			} else {
				System.loadLibrary(DLL_NAME);
			}
			Native.register(NGui.class, NATIVE_LIBRARY);
		} catch (Throwable th) {
			throw new ExceptionInInitializerError(th);
		}
	}

	/**
	 * Empty; calling it forces the static initializer to run.
	 */
	static void init() {
	}

	private static native int NGuiModuleOf(HNObjectByReference rhModule);

	public static NModule nativeModuleOf() {
		HNObjectByReference rhValue = new HNObjectByReference();
		NResult.check(NGuiModuleOf(rhValue));
		HNObject hValue = rhValue.getValue();
		try {
			// On success the local handle is cleared, so the finally block does not unref the
			// handle the returned module now holds. If fromHandle throws, the handle is released
			// there.
			final NModule value = NObject.fromHandle(hValue, true, true, NModule.class);
			hValue = null;
			return value;
		} finally {
			NObject.unref(hValue);
		}
	}

	private NGui() {
	}
}
