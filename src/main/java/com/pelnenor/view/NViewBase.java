/*
 * Base layout class with helpers for image views: a native draw for an image handle, decoding of
 * rotate/flip values, display-rotation and dp conversion, and label formatting. Its static block
 * runs NGui.init() once, when the class loads.
 */
package com.pelnenor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Surface;
import android.view.ViewGroup;

import com.pelnenor.images.NImage;
import com.pelnenor.images.NImageRotateFlipType;
import com.pelnenor.lang.NResult;
import com.sun.jna.Pointer;

public abstract class NViewBase extends ViewGroup {

	static {
		NGui.init();
	}

	private static final String ENUM_DELIMITER = "_";
	private static final String TEXT_DELIMITER = " ";
	private static final String TAG = "NViewBase";
	private static final boolean DEBUG = false;

	static native int drawImage(Object surface, long image);

	public NViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NViewBase(Context context) {
		super(context);
	}

	/**
	 * Multiplies by the display density, so 16 dp at density 2.0 gives 32 px.
	 */
	protected float dipToPx(int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	protected float dipToPx(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	protected void drawImage(Surface surface, NImage image) {
		if (image == null) {
			throw new NullPointerException("image");
		}
		// Passes the raw address of the image's native handle and hands the result code to
		// NResult.check.
		int resultCode = NViewBase.drawImage(surface, Pointer.nativeValue(image.getHandle().getPointer()));
		NResult.check(resultCode);
	}

	protected int getRotation(NImageRotateFlipType transform) {
		// -1 is tested first because its low bits would otherwise read as 270 degrees and a flip.
		if (transform == null || transform.getValue() == -1) {
			return 0;
		}
		// The low two bits count quarter turns: a value of 5 gives 90 degrees, and its bit 4 makes
		// isFlipY true.
		return (transform.getValue() & 0x3) * 90;
	}

	protected boolean isFlipY(NImageRotateFlipType transform) {
		if (transform == null || transform.getValue() == -1) {
			return false;
		}
		return (transform.getValue() & 4) == 4;
	}

	protected int displayRotationToAngle(int displayRotation) {
		int result = 0;
		switch (displayRotation) {
		case Surface.ROTATION_0:
			result = 0;
			break;
		case Surface.ROTATION_90:
			result = 90;
			break;
		case Surface.ROTATION_180:
			result = 180;
			break;
		case Surface.ROTATION_270:
			result = 270;
			break;
		default:
			throw new AssertionError("Not recognised display rotation");
		}
		return result;
	}

	protected Matrix getMirrorMatrix() {
		// These are row-major 3x3 values, so x is negated and y kept. Each call builds a new
		// matrix, so callers can concatenate into it.
		final float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
		Matrix matrixMirrorY = new Matrix();
		matrixMirrorY.setValues(mirrorY);
		return matrixMirrorY;
	}

	protected String toCamelCase(String value) {
		if (value == null) {
			return null;
		}
		if (value.isEmpty()) {
			return value;
		}
		// Underscores become spaces, then only the first character is upper-cased: FINGER_PRINT
		// gives Finger print.
		value = value.replace(ENUM_DELIMITER, TEXT_DELIMITER);
		StringBuilder sb = new StringBuilder();
		sb.append(value.substring(0, 1).toUpperCase());
		sb.append(value.substring(1).toLowerCase());
		return sb.toString();
	}

}
