/*
 * Lists plugins by name, opens PluginActivity for the one tapped, and plugs or unplugs all of
 * them. The constructor takes a snapshot of the manager's plugins and their names before onCreate
 * runs. The names are sorted for display while the plugin list keeps its own order.
 */
package com.pelnenor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.pelnenor.devices.NDeviceManager;
import com.pelnenor.plugins.NPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PluginManagerActivity extends Activity {

	ListView pluginListView;
	Button buttonPlugAll;
	Button buttonUnplugAll;
	List<NPlugin> pluginList = null;
	List<String> pluginNameList = new ArrayList<String>();

	public PluginManagerActivity() {
		this.pluginList = Arrays.asList((NPlugin[]) NDeviceManager.getPluginManager().getPlugins().toArray());

		for (NPlugin plugin : pluginList) {
			pluginNameList.add(plugin.getModule().getPluginName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_manager_view);

		pluginListView = findViewById(R.id.activity_plugin_list_view);
		buttonPlugAll = findViewById(R.id.button_plug_all);
		buttonUnplugAll = findViewById(R.id.button_unplug_all);
		// Only the names are sorted, so list positions no longer match pluginList; the click
		// handler passes the displayed name, not an index.
		Collections.sort(pluginNameList);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.plugin_item,
				R.id.plugin_element, pluginNameList);
		pluginListView.setAdapter(arrayAdapter);
		pluginListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(view.getContext(), PluginActivity.class);

				String moduleName= parent.getItemAtPosition(position).toString();

				// This key must match the one PluginActivity reads.
				intent.putExtra("selectedItem", moduleName);
				startActivity(intent);
			}
		} );

		buttonPlugAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Failures are logged for each plugin and the loop goes on, so one failing plugin
				// does not stop the rest.
				for (NPlugin plugin : pluginList) {
					try {
						plugin.plug();
					} catch (Exception e) {
						Log.e("ContentValues", "Plug failed:", e);
					}
				}
			}
		});

		buttonUnplugAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same handling as plug all, over the same snapshot taken at construction.
				for (NPlugin plugin : pluginList) {
					try {
						plugin.unplug();
					} catch (Exception e) {
						Log.e("ContentValues", "Unplug failed:", e);
					}
				}
			}
		});
	}
}
