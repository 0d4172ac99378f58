// Stand-in for the SDK's library loader: JNA finds the library on its search path
// (jna.library.path, which the build points at its native output).
package com.pelnenor.jna;

import com.sun.jna.NativeLibrary;

import java.util.Map;

public final class NativeLibraryEx {

	public static NativeLibrary getInstance(String name, Map<String, ?> options) {
		return NativeLibrary.getInstance(name, options);
	}

	private NativeLibraryEx() {
	}
}
