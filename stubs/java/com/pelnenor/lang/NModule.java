// Stand-in for the SDK's module object: the handle points at native module data whose first
// field is the module's name.
package com.pelnenor.lang;

import com.pelnenor.jna.HNObject;

public final class NModule extends NObject {

	private NModule(HNObject handle) {
		super(handle);
	}

	public String getName() {
		return getHandle().getPointer().getPointer(0).getString(0);
	}
}
