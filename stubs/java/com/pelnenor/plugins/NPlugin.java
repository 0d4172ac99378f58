// Stand-in for the SDK's plugin: a plugin starts unplugged, and plugs unless it is disabled or
// incompatible with a plugged plugin; getError tells why it did not.
package com.pelnenor.plugins;

public final class NPlugin {

	private final NPluginManager.PluginCollection plugins;
	private final NPluginModule module;
	private NPluginState state = NPluginState.UNPLUGGED;
	private String error;

	NPlugin(NPluginManager.PluginCollection plugins, NPluginModule module) {
		this.plugins = plugins;
		this.module = module;
	}

	public NPluginModule getModule() {
		return module;
	}

	public NPluginState getState() {
		return state;
	}

	public String getError() {
		return error;
	}

	public void plug() {
		if (state == NPluginState.DISABLED) {
			error = module.getPluginName() + " is disabled";
			return;
		}
		for (NPlugin other : plugins.toArray()) {
			if (other != this && other.state == NPluginState.PLUGGED
					&& (module.isIncompatibleWith(other.module) || other.module.isIncompatibleWith(module))) {
				error = module.getPluginName() + " is incompatible with plugged " + other.module.getPluginName();
				return;
			}
		}
		state = NPluginState.PLUGGED;
		error = null;
	}

	public void unplug() {
		if (state == NPluginState.PLUGGED) {
			state = NPluginState.UNPLUGGED;
		}
	}

	public void disable() {
		state = NPluginState.DISABLED;
	}

	public void enable() {
		if (state == NPluginState.DISABLED) {
			state = NPluginState.UNPLUGGED;
		}
	}

	/**
	 * The highest interface version that the module lists, compared number by number.
	 */
	public String getSelectedInterfaceVersion() {
		String selected = null;
		for (String version : module.getInterfaceVersions()) {
			if (selected == null || compareVersions(version, selected) > 0) {
				selected = version;
			}
		}
		return selected;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int result = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
