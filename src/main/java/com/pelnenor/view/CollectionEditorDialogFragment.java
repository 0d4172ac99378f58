/*
 * Edits an array in a dialog with one row per element, built from the array passed through the
 * arguments. Enum arrays get a spinner of constants per row and other arrays get a single-line
 * text box. The list items mirrors the rows by position, so row i of rootView holds the value at
 * items.get(i), and adding or deleting a row changes both together. Widget listeners write edits
 * into items. The "close" button copies items into an array of the original type and passes it to
 * the listener given to newInstance.
 */
package com.pelnenor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.pelnenor.beans.NPropertyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionEditorDialogFragment extends DialogFragment {
	private static final String TAG = NPropertyView.class.getSimpleName();

	private NPropertyDescriptor descriptor;
	private LinearLayout rootView;

	/**
	 * Row values in row order; each onCreateDialog call starts it empty again.
	 */
	private List<Object> items;
	private CollectionEditorDialogListener listener;

	public interface CollectionEditorDialogListener {
		void applyCollectionChanges(NPropertyDescriptor descriptor, Object[] returnObject);
	}

	/**
	 * The listener and descriptor are held in fields, which the retained instance keeps when the
	 * activity is recreated. Only the array goes into the arguments Bundle.
	 */
	public static CollectionEditorDialogFragment newInstance(CollectionEditorDialogListener listener, NPropertyDescriptor descriptor,
			Object[] content) {
		CollectionEditorDialogFragment fragment = new CollectionEditorDialogFragment();
		fragment.listener = listener;
		fragment.descriptor = descriptor;
		fragment.setRetainInstance(true);
		Bundle data = new Bundle();
		data.putSerializable("content", content);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new ArrayList<Object>();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		ScrollView scrollView = new ScrollView(getActivity());

		rootView = new LinearLayout(getActivity());
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView.setOrientation(LinearLayout.VERTICAL);

		// Without arguments, or with a null array, no rows are built and "close" reports nothing.
		// isEnumArray tests content first because componentType is null in that case, and
		// enumConstants is null for non-enum types.
		final Object[] content = getArguments() == null ? null : (Object[]) getArguments().getSerializable("content");
		final Class<?> componentType = content == null ? null : content.getClass().getComponentType();
		final Object[] enumConstants = componentType == null ? null : componentType.getEnumConstants();
		final boolean isEnumArray = content != null && Enum.class.isAssignableFrom(componentType);

		if (content != null) {
			for (Object object : content) {
				if (isEnumArray) {
					addSpinner(object, enumConstants);
				} else {
					addTextBox(object, componentType);
				}
			}
		}

		scrollView.addView(rootView);

		builder.setView(scrollView);

		builder.setTitle("Collection editor").setNegativeButton("close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (content != null) {
					// Copying with content.getClass() gives an array of the input's runtime type,
					// for example an Integer[] for Integer[] input, rather than the Object[] that
					// toArray returns.
					Object[] collection = Arrays.copyOf(items.toArray(), items.size(), content.getClass());
					listener.applyCollectionChanges(descriptor, collection);
				}
			}
		}).setNeutralButton("new", null);

		final AlertDialog dialog = builder.create();
		// The "new" handler replaces the button's own click listener after the dialog is shown, so
		// a click adds an empty row and leaves the dialog open; a listener passed to the builder
		// would dismiss it.
		dialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutralButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isEnumArray) {
							addSpinner(null, enumConstants);
						} else {
							addTextBox(null, componentType);
						}
					}
				});
			}
		});

		return dialog;
	}

	@Override
	public void onDestroyView() {
		// The retained fragment outlives its dialog. Without this, the old dialog's dismiss message
		// arrives after recreation and removes the fragment with the new dialog.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	/**
	 * Puts the data view and a delete button in a horizontal row, weighted 0.8 to 0.2 of the
	 * width. The data view is the row's first child, which is what findViewIndex matches.
	 */
	private void addRow(final View dataView) {
		ImageButton deleteButton = new ImageButton(getActivity());
		deleteButton.setImageResource(android.R.drawable.ic_delete);
		deleteButton.setBackgroundColor(0x00FFFFFF);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeView(dataView);
			}
		});
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dataView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.8f));
		deleteButton.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));
		row.addView(dataView);
		row.addView(deleteButton);
		rootView.addView(row);
	}

	/**
	 * Only Integer and String component types get a row. Any other type is logged and the method
	 * returns before adding a row or an item, so rows and items stay aligned.
	 */
	private void addTextBox(final Object object, Class<?> componentType) {
		final EditText textBox = new EditText(getActivity());
		textBox.setSingleLine(true);
		textBox.setFocusable(true);
		textBox.setFocusableInTouchMode(true);
		textBox.setShowSoftInputOnFocus(true);

		if (componentType == Integer.class) {
			textBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (componentType == String.class) {
			textBox.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			Log.e(TAG, "Unsupported text type: " + componentType);
			return;
		}
		addRow(textBox);
		textBox.requestFocus();
		textBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					imm.hideSoftInputFromInputMethod(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}
		});

		textBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Intentionally blank.
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Intentionally blank.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The index is looked up on each change rather than captured, because deleting an
				// earlier row shifts this row's index down by one.
				int textDataIndex = findViewIndex(textBox);
				// Integer rows keep numbers, so that "close" can copy them into an Integer[]; an
				// empty box keeps null.
				String text = textBox.getText().toString();
				// Integer.valueOf throws NumberFormatException for digits beyond the int range,
				// such as "3000000000".
				items.set(textDataIndex, componentType != Integer.class ? text : text.isEmpty() ? null : Integer.valueOf(text));
			}
		});

		// The item is added before setText because setText runs afterTextChanged, which calls
		// items.set at this row's index. For Integer rows that call also replaces the String added
		// here with a number.
		String text = object == null ? "" : String.valueOf(object);
		items.add(text);
		textBox.setText(text);
	}

	private void addSpinner(Object object, Object[] enumConstants) {
		Spinner spinner = new Spinner(getActivity());
		ArrayAdapter<Object> adapter =
				new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_dropdown_item, enumConstants);
		spinner.setAdapter(adapter);
		addRow(spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int spinnerIndex = findViewIndex(parent);
				// Stores the chosen constant at the row's current index, found the same way as for
				// text boxes.
				items.set(spinnerIndex, parent.getAdapter().getItem(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Intentionally blank.
			}
		});

		// Adds the current selection so items has an entry for this row before setSelection,
		// whose onItemSelected may run at once and replaces it at the same index.
		items.add(spinner.getSelectedItem());

		if (object != null) {
			spinner.setSelection(adapter.getPosition(object));
		}
	}

	/**
	 * Returns the index of the row whose first child is the given view, or -1 if there is none.
	 * Rows and items are added and removed together, so this is also the view's position in items.
	 */
	private int findViewIndex(View view) {
		int count = rootView.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = rootView.getChildAt(i);
			if (v instanceof LinearLayout) {
				LinearLayout row = (LinearLayout) v;
				View first = row.getChildAt(0);
				if (first == view) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Removes the row and its item at the same index, which keeps the two aligned; a view found in
	 * no row is ignored.
	 */
	private void removeView(View viewToRemove) {
		int viewIndex = findViewIndex(viewToRemove);
		if (viewIndex != -1) {
			rootView.removeViewAt(viewIndex);
			items.remove(viewIndex);
		}
	}
}
