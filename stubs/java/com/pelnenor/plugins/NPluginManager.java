// Stand-in for the SDK's plugin manager: one plugin per description file (*.properties) in its
// folder, in the order of the file names.
package com.pelnenor.plugins;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class NPluginManager {

	private final PluginCollection plugins = new PluginCollection();

	public NPluginManager(File folder) {
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
		if (files == null) {
			throw new IllegalArgumentException("No plugin folder at " + folder);
		}
		Arrays.sort(files);
		for (File file : files) {
			Properties description = new Properties();
			try (Reader reader = new FileReader(file)) {
				description.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
			NPluginModule module = new NPluginModule(description);
			plugins.byName.put(module.getPluginName(), new NPlugin(plugins, module));
		}
	}

	public PluginCollection getPlugins() {
		return plugins;
	}

	public static final class PluginCollection {

		private final Map<String, NPlugin> byName = new LinkedHashMap<String, NPlugin>();

		public NPlugin get(String name) {
			return byName.get(name);
		}

		public NPlugin[] toArray() {
			return byName.values().toArray(new NPlugin[0]);
		}
	}
}
