// Stand-in for the SDK's property descriptor: reads and writes a property through the object's
// public getter and setter.
package com.pelnenor.beans;

import com.pelnenor.lang.NAttribute;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumSet;

public final class NPropertyDescriptor {

	private final String name;
	private final Method getter;
	private final Method setter;

	NPropertyDescriptor(String name, Method getter, Method setter) {
		this.name = name;
		this.getter = getter;
		this.setter = setter;
	}

	public String getName() {
		return name;
	}

	public NType getPropertyType() {
		return new NType(getter.getReturnType());
	}

	public EnumSet<NAttribute> getAttributes() {
		return setter == null ? EnumSet.of(NAttribute.NO_WRITE) : EnumSet.noneOf(NAttribute.class);
	}

	public Object getValue(NObject object) {
		return invoke(getter, object);
	}

	/**
	 * Text is converted to the property's type with that type's valueOf(String), so "42" becomes
	 * 42 for an Integer property.
	 */
	public void setValue(NObject object, Object value) {
		if (setter == null) {
			throw new UnsupportedOperationException("Property " + name + " is read-only");
		}
		Class<?> cls = NType.toClass(getPropertyType(), getAttributes(), true);
		if (value instanceof String && cls != String.class) {
			try {
				value = invoke(cls.getMethod("valueOf", String.class), null, value);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException("Property " + name + " takes no text", e);
			}
		}
		invoke(setter, object, value);
	}

	private static Object invoke(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
