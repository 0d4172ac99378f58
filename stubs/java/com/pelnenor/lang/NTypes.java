// Stand-in for the SDK's common type settings: the options its native libraries are loaded with.
package com.pelnenor.lang;

import com.sun.jna.Library;

import java.util.Collections;
import java.util.Map;

public final class NTypes {

	public static final Map<String, Object> API_OPTIONS = Collections.singletonMap(Library.OPTION_STRING_ENCODING, "UTF-8");

	private NTypes() {
	}
}
