// Stand-in for the SDK's device manager: it only hands out the one plugin manager, which reads
// the plugin descriptions from the folder that the system property pelnenor.plugins.dir names.
package com.pelnenor.devices;

import com.pelnenor.plugins.NPluginManager;

import java.io.File;

public final class NDeviceManager {

	private static NPluginManager pluginManager;

	public static synchronized NPluginManager getPluginManager() {
		if (pluginManager == null) {
			pluginManager = new NPluginManager(new File(System.getProperty("pelnenor.plugins.dir")));
		}
		return pluginManager;
	}

	private NDeviceManager() {
	}
}
