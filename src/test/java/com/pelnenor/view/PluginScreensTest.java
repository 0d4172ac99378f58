/*
 * Drives the plugin list and detail screens against the shared plugin manager and checks the
 * states they leave. The list shows sorted names, opens the detail screen with the clicked name in
 * selectedItem, and plugs or unplugs everything. The detail screen shows one plugin's description,
 * changes its state through buttons and writes its error to the console. Because the manager lives
 * for the whole run, resetPlugins enables and unplugs every plugin before each test.
 */
package com.pelnenor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenor.devices.NDeviceManager;
import com.pelnenor.plugins.NPlugin;
import com.pelnenor.plugins.NPluginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

	@Before
	public void resetPlugins() {
		// The plugin manager is one object for the whole run.
		for (NPlugin plugin : NDeviceManager.getPluginManager().getPlugins().toArray()) {
			plugin.enable();
			plugin.unplug();
		}
	}

	private static NPlugin plugin(String name) {
		// Tests change and read state here directly, not only through the screens.
		return NDeviceManager.getPluginManager().getPlugins().get(name);
	}

	private static String text(PluginActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listScreenShowsSortedNamesOpensThePluginScreenAndPlugsAll() {
		PluginManagerActivity activity = Robolectric.setupActivity(PluginManagerActivity.class);
		ListView list = activity.findViewById(R.id.activity_plugin_list_view);
		// Name order: FastJpegCodec, JpegCodec, PngCodec, TiffCodec; PngCodec at index 2 goes
		// unchecked.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("FastJpegCodec", list.getAdapter().getItem(0));
		assertEquals("JpegCodec", list.getAdapter().getItem(1));
		assertEquals("TiffCodec", list.getAdapter().getItem(3));

		// Robolectric records the started intent instead of opening the screen, so it can be read
		// back.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("JpegCodec", started.getStringExtra("selectedItem"));

		// JpegCodec plugs before FastJpegCodec, which then fails and is skipped.
		activity.findViewById(R.id.button_plug_all).performClick();
		assertEquals(NPluginState.PLUGGED, plugin("PngCodec").getState());
		assertEquals(NPluginState.PLUGGED, plugin("JpegCodec").getState());
		assertEquals(NPluginState.PLUGGED, plugin("TiffCodec").getState());
		assertEquals(NPluginState.UNPLUGGED, plugin("FastJpegCodec").getState());

		activity.findViewById(R.id.button_unplug_all).performClick();
		for (NPlugin plugin : NDeviceManager.getPluginManager().getPlugins().toArray()) {
			assertEquals(NPluginState.UNPLUGGED, plugin.getState());
		}
	}

	@Test
	public void pluginScreenShowsTheDescriptionAndItsButtonsChangeTheState() {
		Intent intent = new Intent().putExtra("selectedItem", "JpegCodec");
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		assertEquals("JpegCodec", text(activity, R.id.value_plugin_module_name));
		assertEquals("UNPLUGGED", text(activity, R.id.value_plugin_module_state));
		assertEquals("3.1.0", text(activity, R.id.value_plugin_module_version));
		// JpegCodec lists no incompatible plugins itself, yet the last test shows it still refuses
		// to plug beside FastJpegCodec.
		assertEquals("", text(activity, R.id.value_plugin_module_incompatible_plugins));
		assertEquals("Copyright (c) Sample plugin authors", text(activity, R.id.value_plugin_module_copyright_version));
		assertEquals("20", text(activity, R.id.value_plugin_module_priority));
		// In string order 1.10 sorts before 1.9, yet 1.10 is selected, so the selection does not
		// follow string order.
		assertEquals("[1.0, 1.10, 1.9]", text(activity, R.id.value_plugin_module_interface_versions));
		assertEquals("1.10", text(activity, R.id.value_plugin_module_selected_interface));
		assertEquals("", text(activity, R.id.text_view_module_console_output));

		activity.findViewById(R.id.button_plug).performClick();
		assertEquals("PLUGGED", text(activity, R.id.value_plugin_module_state));
		activity.findViewById(R.id.button_unplug).performClick();
		assertEquals("UNPLUGGED", text(activity, R.id.value_plugin_module_state));
		activity.findViewById(R.id.button_disable).performClick();
		assertEquals("DISABLED", text(activity, R.id.value_plugin_module_state));
		// Plugging a disabled plugin leaves it DISABLED and puts the reason in the console; a
		// later successful plug clears it.
		activity.findViewById(R.id.button_plug).performClick();
		assertEquals("DISABLED", text(activity, R.id.value_plugin_module_state));
		assertEquals("JpegCodec is disabled", text(activity, R.id.text_view_module_console_output));
		activity.findViewById(R.id.button_enable).performClick();
		activity.findViewById(R.id.button_plug).performClick();
		assertEquals("PLUGGED", text(activity, R.id.value_plugin_module_state));
		assertEquals("", text(activity, R.id.text_view_module_console_output));
	}

	@Test
	public void incompatiblePluginsDoNotPlugTogetherWhicheverNamesTheOther() {
		// Plugged in the model before the screen is built, so the screen starts from that state.
		plugin("FastJpegCodec").plug();
		Intent intent = new Intent().putExtra("selectedItem", "JpegCodec");
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		activity.findViewById(R.id.button_plug).performClick();
		assertEquals("UNPLUGGED", text(activity, R.id.value_plugin_module_state));
		assertEquals("JpegCodec is incompatible with plugged FastJpegCodec", text(activity, R.id.text_view_module_console_output));

		plugin("FastJpegCodec").unplug();
		// Order reversed: now FastJpegCodec is refused, and getError keeps the reason.
		plugin("JpegCodec").plug();
		plugin("FastJpegCodec").plug();
		assertEquals(NPluginState.UNPLUGGED, plugin("FastJpegCodec").getState());
		assertEquals("FastJpegCodec is incompatible with plugged JpegCodec", plugin("FastJpegCodec").getError());
		// A disabled JpegCodec no longer blocks FastJpegCodec, and the successful plug resets its
		// error to null.
		plugin("JpegCodec").disable();
		plugin("FastJpegCodec").plug();
		assertEquals(NPluginState.PLUGGED, plugin("FastJpegCodec").getState());
		assertNull(plugin("FastJpegCodec").getError());
	}
}
