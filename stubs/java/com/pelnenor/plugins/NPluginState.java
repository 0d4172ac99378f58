// Stand-in for the SDK's plugin states.
package com.pelnenor.plugins;

public enum NPluginState {
	UNPLUGGED,
	PLUGGED,
	DISABLED
}
