// Stand-in for the SDK's NMedia module: loads the NMedia native stand-in library.
package com.pelnenor.media;

import com.pelnenor.jna.NativeLibraryEx;
import com.pelnenor.lang.NTypes;
import com.sun.jna.NativeLibrary;

public final class NMedia {

	public static final String DLL_NAME = "NMedia";

	public static final NativeLibrary NATIVE_LIBRARY = NativeLibraryEx.getInstance(DLL_NAME, NTypes.API_OPTIONS);

	private NMedia() {
	}
}
