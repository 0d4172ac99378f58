/*
 * Walks the plugin screens, the property editor and NView once and prints what each shows; nothing
 * is asserted. Views are reached by fixed child positions, and the main looper is idled wherever a
 * dialog or a layout is posted, as in PropertyEditorTest and ImageViewTest.
 */
package com.pelnenor.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnenor.images.NImage;
import com.pelnenor.images.NImageRotateFlipType;
import com.pelnenor.lang.NObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The README's start: mvn -q test -Dtest=Example (the plain test run leaves it out). */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * Rows follow property names, so Formats is child 0, a button for the array, and Quality is
	 * child 1.
	 */
	public static class Settings extends NObject {
		private Integer quality = 80;
		private String[] formats = {"png", "jpeg"};

		public Settings() {
			// Passes no native handle; the state lives only in the Java fields.
			super(null);
		}

		public Integer getQuality() { return quality; }
		public void setQuality(Integer value) { quality = value; }
		public String[] getFormats() { return formats; }
		public void setFormats(String[] value) { formats = value; }
		public String toString() { return "quality=" + quality + " formats=" + Arrays.toString(formats); }
	}

	@Test
	public void run() {
		PluginManagerActivity list = Robolectric.setupActivity(PluginManagerActivity.class);
		ListView names = list.findViewById(R.id.activity_plugin_list_view);
		System.out.println("Plugin list screen:");
		// Names print in adapter order, which PluginScreensTest expects sorted: FastJpegCodec,
		// JpegCodec, PngCodec, TiffCodec.
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			System.out.println("  " + names.getAdapter().getItem(i));
		}

		// PluginActivity reads the plugin's name from the selectedItem extra, the same extra the
		// list screen sets on a click.
		Intent intent = new Intent().putExtra("selectedItem", "PngCodec");
		PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		plugin.findViewById(R.id.button_plug).performClick();
		System.out.println("Plugin screen for PngCodec after Plug:");
		// getRootView lets print walk the whole window, so every label and value row is printed.
		print(plugin.findViewById(R.id.value_plugin_module_name).getRootView());
		System.out.println("  Console output: " + ((TextView) plugin.findViewById(R.id.text_view_module_console_output)).getText());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings settings = new Settings();
		NPropertyView editor = new NPropertyView(activity);
		activity.setContentView(editor);
		editor.setSource(settings);
		System.out.println("Settings before: " + settings);
		((EditText) ((TableRow) editor.getChildAt(1)).getChildAt(1)).setText("95");
		// The Formats button shows the dialog fragment through a transaction, so the looper runs
		// before the tag lookup.
		editor.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((CollectionEditorDialogFragment) activity.getFragmentManager()
				.findFragmentByTag("CollectionEditorDialog")).getDialog();
		// Adds a blank row after png and jpeg, at index 2.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		((EditText) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).setText("webp");
		// Closing writes the rows back, so the second print should show quality=95 formats=[png,
		// jpeg, webp].
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Settings after typing 95 and adding webp: " + settings);

		System.out.println("Native module: " + NGui.nativeModuleOf().getName());
		NView view = new NView(activity);
		// The 400x200 image scales by min(1000/400, 800/200) = 2.5 to 1000x500, centred at (0,
		// 150) - (1000, 650).
		activity.setContentView(view, new ViewGroup.LayoutParams(1000, 800));
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// ROTATE_90 counts the image as 200x400: the scale is min(5, 2) = 2, giving (300, 0) -
		// (700, 800).
		for (NImageRotateFlipType transform : new NImageRotateFlipType[] {NImageRotateFlipType.NONE, NImageRotateFlipType.ROTATE_90}) {
			view.setImage(new NImage(bitmap, transform));
			shadowOf(Looper.getMainLooper()).idle();
			View child = view.getChildAt(0);
			System.out.println("400x200 image, " + transform + ", in a 1000x800 NView: child box (" + child.getLeft() + ", "
					+ child.getTop() + ") - (" + child.getRight() + ", " + child.getBottom() + ")");
		}
	}

	/**
	 * Prints each TableRow as label: value from its first two cells and descends into other
	 * ViewGroups; other leaves are skipped.
	 */
	private static void print(View view) {
		if (view instanceof TableRow) {
			TableRow row = (TableRow) view;
			System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
