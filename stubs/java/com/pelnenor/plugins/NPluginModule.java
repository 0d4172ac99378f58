// Stand-in for the SDK's plugin module: what a plugin's description file says of it.
package com.pelnenor.plugins;

import java.util.Arrays;
import java.util.Properties;

public final class NPluginModule {

	private final Properties description;

	NPluginModule(Properties description) {
		this.description = description;
	}

	public String getPluginName() {
		return description.getProperty("name");
	}

	public String getVersion() {
		return description.getProperty("version");
	}

	public String getCopyright() {
		return description.getProperty("copyright");
	}

	public String getPriority() {
		return description.getProperty("priority");
	}

	public String getIncompatiblePlugins() {
		return description.getProperty("incompatiblePlugins", "");
	}

	public String[] getInterfaceVersions() {
		return description.getProperty("interfaceVersions").split(",");
	}

	boolean isIncompatibleWith(NPluginModule other) {
		return Arrays.asList(getIncompatiblePlugins().split(",")).contains(other.getPluginName());
	}
}
