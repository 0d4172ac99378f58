// Stand-in for the SDK's type descriptor: finds an object's properties from its public getters
// and setters, sorted by name.
package com.pelnenor.beans;

import com.pelnenor.lang.NObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public final class NTypeDescriptor {

	public static NPropertyDescriptor[] getProperties(NObject object) {
		Map<String, NPropertyDescriptor> properties = new TreeMap<String, NPropertyDescriptor>();
		for (Method getter : object.getClass().getMethods()) {
			String prefix = getter.getName().startsWith("is") ? "is" : "get";
			if (getter.getDeclaringClass().isAssignableFrom(NObject.class) || getter.getParameterCount() != 0
					|| getter.getReturnType() == void.class || !getter.getName().startsWith(prefix)) {
				continue;
			}
			String name = getter.getName().substring(prefix.length());
			Method setter;
			try {
				setter = object.getClass().getMethod("set" + name, getter.getReturnType());
				setter.setAccessible(true);
			} catch (NoSuchMethodException e) {
				setter = null;
			}
			getter.setAccessible(true);
			properties.put(name, new NPropertyDescriptor(name, getter, setter));
		}
		return properties.values().toArray(new NPropertyDescriptor[0]);
	}

	private NTypeDescriptor() {
	}
}
