// Stand-in for the SDK's base object. Handles here point at memory that JNA owns or at static
// native data, so they are not reference-counted: unref only makes a handle unusable.
package com.pelnenor.lang;

import com.pelnenor.jna.HNObject;

import java.lang.reflect.Constructor;

public abstract class NObject {

	private final HNObject handle;

	protected NObject(HNObject handle) {
		this.handle = handle;
	}

	public HNObject getHandle() {
		return handle;
	}

	/**
	 * Wraps handle in an object of cls. A claimed handle is taken over as it is; otherwise the
	 * object gets its own copy, which the caller's unref leaves usable.
	 */
	public static <T extends NObject> T fromHandle(HNObject handle, boolean claimHandle, boolean allowNull, Class<T> cls) {
		if (handle == null) {
			if (allowNull) {
				return null;
			}
			throw new NullPointerException("handle");
		}
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor(HNObject.class);
			constructor.setAccessible(true);
			return constructor.newInstance(claimHandle ? handle : new HNObject(handle.getPointer()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot wrap a handle in " + cls.getName(), e);
		}
	}

	public static void unref(HNObject handle) {
		if (handle != null) {
			handle.setPointer(null);
		}
	}
}
