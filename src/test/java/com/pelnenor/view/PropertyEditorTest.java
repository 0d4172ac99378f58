/*
 * Checks that NPropertyView builds one row per property of a Sample and writes edits straight back
 * to it, and that CollectionEditorDialogFragment edits arrays in a dialog. Rows follow names:
 * Color 0, Count 1, Enabled 2, Id 3, Name 4, Palette 5, Sizes 6, Tags 7. Scalar rows are TableRows
 * with the editor in cell 1; array rows are buttons that open the dialog. Spinner selections,
 * showing the dialog and closing it are posted to the main looper, so each is idled before its
 * effect is checked.
 */
package com.pelnenor.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.pelnenor.beans.NPropertyDescriptor;
import com.pelnenor.beans.NTypeDescriptor;
import com.pelnenor.lang.NObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PropertyEditorTest {

	/**
	 * Declared order fixes the spinner positions: position 2 is BLUE.
	 */
	public enum Color {
		RED, GREEN, BLUE
	}

	/** A caller's own object: rows come sorted by name. */
	public static class Sample extends NObject {
		private String name = "first";
		private Integer count = 7;
		private Boolean enabled = false;
		private Color color = Color.GREEN;
		private String[] tags = {"a", "b"};
		/**
		 * The Sizes dialog test opens this empty array, which must show one blank row.
		 */
		private Integer[] sizes = {};
		private Color[] palette = {Color.RED};

		public Sample() {
			super(null);
		}

		public Color getColor() { return color; }
		public void setColor(Color value) { color = value; }
		public Integer getCount() { return count; }
		public void setCount(Integer value) { count = value; }
		public Boolean getEnabled() { return enabled; }
		public void setEnabled(Boolean value) { enabled = value; }
		/**
		 * No setter, so Id is read-only.
		 */
		public String getId() { return "read-only"; }
		public String getName() { return name; }
		public void setName(String value) { name = value; }
		public Color[] getPalette() { return palette; }
		public void setPalette(Color[] value) { palette = value; }
		public Integer[] getSizes() { return sizes; }
		public void setSizes(Integer[] value) { sizes = value; }
		public String[] getTags() { return tags; }
		public void setTags(String[] value) { tags = value; }
	}

	private ActivityController<Activity> controller;
	private Activity activity;
	private Sample sample;
	private NPropertyView view;

	@Before
	public void showView() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		sample = new Sample();
		view = new NPropertyView(activity);
		activity.setContentView(view);
		view.setSource(sample);
	}

	private View editor(int row) {
		// Only scalar rows have this cell; array rows are plain buttons.
		return ((TableRow) view.getChildAt(row)).getChildAt(1);
	}

	private AlertDialog open(int row) {
		// The click shows the fragment under the tag CollectionEditorDialog through a transaction,
		// so the looper is idled before the lookup.
		view.getChildAt(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CollectionEditorDialogFragment fragment =
				(CollectionEditorDialogFragment) activity.getFragmentManager().findFragmentByTag("CollectionEditorDialog");
		return (AlertDialog) fragment.getDialog();
	}

	private static ViewGroup rows(AlertDialog dialog) {
		ViewGroup custom = dialog.findViewById(android.R.id.custom);
		// Each value row has the value editor in column 0 and a remove button in column 1.
		return (ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
	}

	private static View cell(AlertDialog dialog, int row, int column) {
		return ((ViewGroup) rows(dialog).getChildAt(row)).getChildAt(column);
	}

	/** The dialog's buttons report clicks through its handler. */
	private static void close(AlertDialog dialog) {
		// Closing writes the rows back to the property, or to the listener given to newInstance.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void propertyViewEditsEveryPropertyThroughItsDescriptor() {
		assertSame(sample, view.getSource());
		assertEquals(8, view.getChildCount());
		assertEquals("GREEN", ((Spinner) editor(0)).getSelectedItem().toString());
		EditText count = (EditText) editor(1);
		assertEquals("7", count.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, count.getInputType());
		assertTrue(editor(2) instanceof CheckBox);
		// Id's editor is disabled because it has no setter.
		assertFalse(editor(3).isEnabled());
		assertEquals("first", ((EditText) editor(4)).getText().toString());
		// An array row is a button labelled with the property name, not a TableRow.
		assertEquals("Palette", ((Button) view.getChildAt(5)).getText().toString());

		((Spinner) editor(0)).setSelection(2);
		// The spinner reports through a posted callback, so the looper runs first; text and
		// checkbox changes are written at once.
		shadowOf(Looper.getMainLooper()).idle();
		count.setText("42");
		((CheckBox) editor(2)).setChecked(true);
		((EditText) editor(4)).setText("second");
		assertEquals(Color.BLUE, sample.getColor());
		assertEquals(Integer.valueOf(42), sample.getCount());
		assertTrue(sample.getEnabled());
		assertEquals("second", sample.getName());

		// Rejected text is logged and the object keeps its last good value.
		count.setText("4x");
		assertEquals(Integer.valueOf(42), sample.getCount());

		// A null source clears every row.
		view.setSource(null);
		assertEquals(0, view.getChildCount());
		assertNull(view.getSource());
	}

	@Test
	public void collectionEditorAddsAndRemovesRowsAndCloseWritesTheArrayBack() {
		AlertDialog dialog = open(7);
		assertEquals(2, rows(dialog).getChildCount());
		// The row appears without idling: a, b, then a blank row at index 2.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		((EditText) cell(dialog, 2, 0)).setText("c");
		((EditText) cell(dialog, 1, 0)).setText("B");
		// Removes row 0 (a); edits stay with their rows, so B and c are written back.
		cell(dialog, 0, 1).performClick();
		close(dialog);
		assertArrayEquals(new String[] {"B", "c"}, sample.getTags());
	}

	@Test
	public void emptyArrayOpensWithOneBlankRowAndIntegerRowsCloseAsIntegers() {
		AlertDialog dialog = open(6);
		assertEquals(1, rows(dialog).getChildCount());
		((EditText) cell(dialog, 0, 0)).setText("5");
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		((EditText) cell(dialog, 1, 0)).setText("12");
		// Typed text is converted to the element type, so 5 and 12 come back as Integer.
		close(dialog);
		assertArrayEquals(new Integer[] {5, 12}, sample.getSizes());
	}

	@Test
	public void enumArraysAreEditedWithSpinners() {
		AlertDialog dialog = open(5);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		((Spinner) cell(dialog, 1, 0)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		close(dialog);
		assertArrayEquals(new Color[] {Color.RED, Color.BLUE}, sample.getPalette());
	}

	@Test
	public void collectionEditorUsedDirectlyClosesToItsListenerAfterRotationWithTheArrayTypePassedIn() {
		// A one-slot holder, because the lambda can only capture an effectively final local.
		Object[][] received = new Object[1][];
		// Index 6 is Sizes in name order.
		NPropertyDescriptor sizes = NTypeDescriptor.getProperties(sample)[6];
		CollectionEditorDialogFragment.newInstance((descriptor, array) -> received[0] = array, sizes, new Integer[] {1, 2})
				.show(activity.getFragmentManager(), "own");
		shadowOf(Looper.getMainLooper()).idle();
		// Rotating recreates the activity, and the editor comes back with it.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		CollectionEditorDialogFragment fragment =
				(CollectionEditorDialogFragment) controller.get().getFragmentManager().findFragmentByTag("own");
		AlertDialog dialog = (AlertDialog) fragment.getDialog();
		((EditText) cell(dialog, 1, 0)).setText("9");
		close(dialog);
		// The rebuilt fragment still returns the Integer[] type passed in, with row 1 changed from
		// 2 to 9.
		assertEquals(Integer[].class, received[0].getClass());
		assertArrayEquals(new Integer[] {1, 9}, received[0]);
	}

	@Test(expected = UnsupportedOperationException.class)
	public void readOnlyPropertyRejectsWrites() {
		// Index 3 is Id, which has no setter.
		NTypeDescriptor.getProperties(sample)[3].setValue(sample, "other");
	}
}
