/*
 * Shows an NObject's properties as a table of editing widgets and writes each edit straight back
 * to the object. setSource stores the object and adds one row per property descriptor. The
 * property's class picks the widget: a spinner for enums, a check box for Boolean, a button that
 * opens CollectionEditorDialogFragment for arrays, and a text box otherwise. Each widget reads the
 * current value through the descriptor when it is built and calls setValue from its change
 * listener. Edited arrays come back through applyCollectionChanges, and properties with NO_WRITE
 * get disabled widgets.
 */
package com.pelnenor.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnenor.beans.NPropertyDescriptor;
import com.pelnenor.beans.NTypeDescriptor;
import com.pelnenor.lang.NAttribute;
import com.pelnenor.lang.NObject;
import com.pelnenor.lang.NType;

import java.lang.reflect.Array;

public final class NPropertyView extends TableLayout implements CollectionEditorDialogFragment.CollectionEditorDialogListener {
	private static final String TAG = NPropertyView.class.getSimpleName();
	/**
	 * Every widget reads and writes through this field, so it must be set before the widgets are
	 * built.
	 */
	private NObject object;

	public NPropertyView(Context context) {
		this(context, null);
	}

	public NPropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setStretchAllColumns(true);

		// The view starts with this EditText, which raises the soft keyboard on focus; setSource
		// removes it along with every other child.
		EditText editTextDummy = new EditText(getContext(), null, android.R.attr.editTextStyle);
		editTextDummy.setFocusableInTouchMode(true);
		editTextDummy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextDummy, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		addView(editTextDummy);
	}

	/**
	 * Overloads addView with a descriptor; NPropertyView.this.addView below passes a View, so it
	 * reaches the ViewGroup method.
	 */
	private void addView(final NPropertyDescriptor descriptor) {
		final Class<?> cls = NType.toClass(descriptor.getPropertyType(), descriptor.getAttributes(), true);

		// An array property fills its row with a single button labeled with the property name,
		// with no separate title.
		if (cls.isArray()) {
			View v = createCollectionEditor(descriptor);
			v.setEnabled(!descriptor.getAttributes().contains(NAttribute.NO_WRITE));
			NPropertyView.this.addView(v);
		} else {
			TableRow row = new TableRow(getContext());
			TextView title = new TextView(getContext());
			title.setText(descriptor.getName());

			View view;

			if (cls.isEnum()) {
				view = createSpinner(descriptor);
			} else if (cls == Boolean.class) {
				view = createCheckBox(descriptor);
			} else {
				view = createEditText(descriptor);
			}

			view.setEnabled(!descriptor.getAttributes().contains(NAttribute.NO_WRITE));

			row.addView(title);
			row.addView(view);
			NPropertyView.this.addView(row);
		}
	}

	private View createCollectionEditor(final NPropertyDescriptor descriptor) {
		final Button widget = new Button(getContext());
		widget.setText(descriptor.getName());
		widget.setSingleLine(true);

		final Class<?> cls = NType.toClass(descriptor.getPropertyType(), descriptor.getAttributes(), true);

		widget.setOnClickListener((v) -> {
				// The value is read at click time. A null array becomes an empty array of the
				// component type.
				Object[] values = (Object[]) descriptor.getValue(object);

				if (values == null) {
					values = (Object[]) Array.newInstance(cls.getComponentType(), 0);
				}

				// A one-element array holding null is shown in a dialog that is dismissed at once.
				// If the property had no elements, this array replaces the value, so an empty
				// String[] becomes {null} and the editor opens with one empty row.
				final Object[] dummyValues = (Object[]) Array.newInstance(cls.getComponentType(), 1);
				dummyValues[0] = null;

				final CollectionEditorDialogFragment dummyDialog =
						CollectionEditorDialogFragment.newInstance(NPropertyView.this, descriptor, dummyValues);
				dummyDialog.show(((Activity) getContext()).getFragmentManager(), "CollectionEditorDialog");
				dummyDialog.dismiss();

				if (values.length == 0) {
					values = dummyValues;
				}

				// The array is written back before the editor opens, and the editor then gets that
				// same array.
				setValue(descriptor, values);

				CollectionEditorDialogFragment dialog =
						CollectionEditorDialogFragment.newInstance(NPropertyView.this, descriptor, values);
				dialog.show(((Activity) getContext()).getFragmentManager(), "CollectionEditorDialog");
			});
		return widget;
	}

	private View createEditText(final NPropertyDescriptor descriptor) {
		final Class<?> cls = NType.toClass(descriptor.getPropertyType(), descriptor.getAttributes(), true);
		final EditText widget = new EditText(getContext());
		widget.setHint(descriptor.getName());
		widget.setSingleLine(true);

		if (cls == Integer.class) {
			widget.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		widget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i(TAG, String.format("Focus %s for %s", hasFocus ? "gained" : "lost", widget.getHint()));
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					imm.hideSoftInputFromInputMethod(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}
		});

		widget.addTextChangedListener(new TextWatcher() {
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
				// The text goes out as a String whatever the property type, so an Integer property
				// receives "42". Any conversion happens in descriptor.setValue, and setValue logs
				// its exceptions.
				setValue(descriptor, widget.getText().toString());
			}
		});

		// The initial text is set after the watcher is attached, so filling the box also writes
		// that value back once.
		final Object value = descriptor.getValue(object);
		if (value != null) {
			widget.setText(String.valueOf(value));
		}
		return widget;
	}

	private View createSpinner(final NPropertyDescriptor descriptor) {
		final Class<?> cls = NType.toClass(descriptor.getPropertyType(), descriptor.getAttributes(), true);
		final Spinner widget = new Spinner(getContext());
		final ArrayAdapter<Object> adapter =
				new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_dropdown_item, cls.getEnumConstants());
		widget.setAdapter(adapter);

		widget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A spinner also reports its first selection once it is laid out, so a value is
				// written back without user input; for a null property that value is the first
				// constant.
				setValue(descriptor, adapter.getItem(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Intentionally blank.
			}
		});

		final Object value = descriptor.getValue(object);
		if (value != null) {
			widget.setSelection(adapter.getPosition(value));
		}
		return widget;
	}

	private View createCheckBox(final NPropertyDescriptor descriptor) {
		final CheckBox widget = new CheckBox(getContext());
		widget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setValue(descriptor, isChecked);
			}
		});

		final Object value = descriptor.getValue(object);
		if (value != null) {
			// Only a true value changes the check state, so only then does the listener write back
			// while the widget is being built.
			widget.setChecked((Boolean) value);
		}
		return widget;
	}

	/**
	 * Every exception from the descriptor is caught and logged, so a rejected value leaves the
	 * widget showing what was entered.
	 */
	private void setValue(NPropertyDescriptor descriptor, Object value) {
		try {
			descriptor.setValue(object, value);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * The object is stored first so each widget factory reads from it; a null source only clears
	 * the table.
	 */
	public void setSource(NObject object) {
		this.object = object;
		removeAllViews();
		if (object != null) {
			NPropertyDescriptor[] propertyDescriptors = NTypeDescriptor.getProperties(object);
			for (NPropertyDescriptor descriptor : propertyDescriptors) {
				addView(descriptor);
			}
		}
	}

	public NObject getSource() {
		return object;
	}

	@Override
	public void applyCollectionChanges(NPropertyDescriptor descriptor, Object[] content) {
		setValue(descriptor, content);
	}
}
