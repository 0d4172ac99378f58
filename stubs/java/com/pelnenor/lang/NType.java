// Stand-in for the SDK's type object: here it stands for the Java class of a property's values.
package com.pelnenor.lang;

import java.lang.invoke.MethodType;
import java.util.EnumSet;

public final class NType {

	private final Class<?> cls;

	public NType(Class<?> cls) {
		this.cls = cls;
	}

	/**
	 * Gives the Java class of the type's values, boxed (int gives Integer) when box is true.
	 */
	public static Class<?> toClass(NType type, EnumSet<NAttribute> attributes, boolean box) {
		return box ? MethodType.methodType(type.cls).wrap().returnType() : type.cls;
	}
}
