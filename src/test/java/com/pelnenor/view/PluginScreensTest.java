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

	@Test
	public void listScreenShowsSortedNamesAndOpensThePluginScreen() {
		PluginManagerActivity activity = Robolectric.setupActivity(PluginManagerActivity.class);
		ListView list = activity.findViewById(R.id.activity_plugin_list_view);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("FastJpegCodec", list.getAdapter().getItem(0));
		assertEquals("TiffCodec", list.getAdapter().getItem(3));

		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("JpegCodec", started.getStringExtra("selectedItem"));
	}
}
