// Stand-in for the SDK's handle type: a native object's address, as JNA passes it.
package com.pelnenor.jna;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public class HNObject extends PointerType {

	public HNObject(Pointer pointer) {
		super(pointer);
	}
}
