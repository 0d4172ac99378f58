/*
 * Shows one plugin's module details and lets the user enable, disable, plug or unplug it. onCreate
 * reads the plugin name from the "selectedItem" extra, binds the views and calls updateFields,
 * which looks the plugin up by that name and rewrites every field. Each button acts on the plugin
 * set by that lookup and then calls updateFields, so the screen shows the state after the action.
 */
package com.pelnenor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenor.devices.NDeviceManager;
import com.pelnenor.plugins.NPlugin;

import java.util.Arrays;

public class PluginActivity extends Activity {

	/**
	 * Plugin name from the intent extra; null if the extra is absent.
	 */
	String selectedItem;
	NPlugin plugin;

	TextView textViewName;
	TextView textViewState;
	TextView textViewVersion;
	TextView textViewIncompatiblePlugins;
	TextView textViewModuleOutput;
	TextView textViewPriority;
	TextView textViewInterfaceVersions;
	TextView textViewSelectedInterface;
	TextView textViewCopyrightVersion;
	Button buttonModulePlug;
	Button buttonModuleUnplug;
	Button buttonModuleEnable;
	Button buttonModuleDisable;

	/**
	 * Re-reads the plugin from the manager on each call, so the fields reflect changes made by the
	 * actions.
	 */
	protected void updateFields() {
		plugin = NDeviceManager.getPluginManager().getPlugins().get(selectedItem);
		textViewName.setText(plugin.getModule().getPluginName());
		textViewState.setText(plugin.getState().toString());
		textViewVersion.setText(plugin.getModule().getVersion());
		textViewIncompatiblePlugins.setText(plugin.getModule().getIncompatiblePlugins());
		// A plugin with no error shows empty output.
		textViewModuleOutput.setText(plugin.getError() != null ? plugin.getError().toString() : "");
		textViewCopyrightVersion.setText(plugin.getModule().getCopyright());
		// Any exception while reading or showing the priority leaves the field empty and lets the
		// rest of the update run.
		try {
			textViewPriority.setText(plugin.getModule().getPriority());
		} catch (Exception e) {
			textViewPriority.setText("");
		}
		textViewSelectedInterface.setText(plugin.getSelectedInterfaceVersion().toString());
		// Shown in Arrays.toString's bracketed, comma-separated form.
		textViewInterfaceVersions.setText(Arrays.toString(plugin.getModule().getInterfaceVersions()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		selectedItem = intent.getStringExtra("selectedItem");

		setContentView(R.layout.plugin_info_view);

		textViewName = findViewById(R.id.value_plugin_module_name);
		textViewState = findViewById(R.id.value_plugin_module_state);
		textViewVersion = findViewById(R.id.value_plugin_module_version);
		textViewIncompatiblePlugins = findViewById(R.id.value_plugin_module_incompatible_plugins);
		buttonModuleEnable = findViewById(R.id.button_enable);
		buttonModuleDisable = findViewById(R.id.button_disable);
		buttonModulePlug = findViewById(R.id.button_plug);
		buttonModuleUnplug = findViewById(R.id.button_unplug);
		textViewModuleOutput = findViewById(R.id.text_view_module_console_output);
		textViewPriority = findViewById(R.id.value_plugin_module_priority);
		textViewInterfaceVersions = findViewById(R.id.value_plugin_module_interface_versions);
		textViewSelectedInterface = findViewById(R.id.value_plugin_module_selected_interface);
		textViewCopyrightVersion = findViewById(R.id.value_plugin_module_copyright_version);

		// Runs after all views are bound, since it writes to them, and before any click can
		// happen, since the listeners use the plugin it sets.
		updateFields();

		buttonModuleEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				plugin.enable();
				updateFields();
			}
		});

		buttonModuleDisable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				plugin.disable();
				updateFields();
			}
		});


		buttonModulePlug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				plugin.plug();
				updateFields();
			}
		});

		buttonModuleUnplug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				plugin.unplug();
				updateFields();
			}
		});

	}
}
