/*
 * Checks how NView sizes and turns the TextureView that shows an image, inside a 1000x800 box,
 * from the image's transform, the display's rotation and the device's tilt, and that drawing
 * reaches the surface and the renderer. Each test gets a fresh activity and view. show sets an
 * image, idles the main looper so layout runs, and returns the child's box; transform reads that
 * child's matrix. The 400x200 image is 2:1, so an upright fit fills the width and a turned fit
 * fills the height.
 */
package com.pelnenor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.pelnenor.images.NImage;
import com.pelnenor.images.NImageRotateFlipType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {

	private NView view;
	private SensorManager sensors;

	@Before
	public void showView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view's orientation listener needs an accelerometer.
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the view is made, so it is there when the view looks for it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		view = new NView(activity);
		activity.setContentView(view, new ViewGroup.LayoutParams(1000, 800));
	}

	private static NImage image(NImageRotateFlipType transform) {
		return new NImage(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), transform);
	}

	private Rect show(NImage image) {
		view.setImage(image);
		// Layout after setImage runs on the main looper; without idling, the child would keep its
		// old box.
		shadowOf(Looper.getMainLooper()).idle();
		TextureView child = (TextureView) view.getChildAt(0);
		return new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
	}

	private float[] transform() {
		float[] values = new float[9];
		((TextureView) view.getChildAt(0)).getTransform(null).getValues(values);
		return values;
	}

	@Test
	public void imageIsFittedAndCentred() {
		NImage image = image(NImageRotateFlipType.NONE);
		// min(1000/400, 800/200) = 2.5 gives 1000x500, with top (800 - 500) / 2 = 150.
		assertEquals(new Rect(0, 150, 1000, 650), show(image));
		assertSame(image, view.getImage());
		// No image collapses the child to an empty box at the centre (500, 400); the same image
		// then restores the fitted box.
		assertEquals(new Rect(500, 400, 500, 400), show(null));
		assertNull(view.getImage());
		assertEquals(new Rect(0, 150, 1000, 650), show(image));
	}

	@Test
	public void quarterTurnOfTheNewImageTurnsTheBoxAndTheMatrix() {
		show(image(NImageRotateFlipType.NONE));
		// Same size, another transform: the layout follows the new image.
		assertEquals(new Rect(300, 0, 700, 800), show(image(NImageRotateFlipType.ROTATE_90)));
		// The matrix turns the 400x800 box onto itself. x feeds y with factor 800/400 = 2, and y
		// feeds x with factor -400/800 = -0.5; the sign sets the turn's direction.
		float[] values = transform();
		assertEquals(0, values[Matrix.MSCALE_X], 1e-4);
		assertEquals(-0.5, values[Matrix.MSKEW_X], 1e-4);
		assertEquals(2, values[Matrix.MSKEW_Y], 1e-4);
	}

	@Test
	public void mirrorFlipsTheMatrixAndShiftsItBack() {
		assertEquals(new Rect(0, 150, 1000, 650), show(image(NImageRotateFlipType.MIRROR)));
		float[] values = transform();
		// x' = -x + 1000 flips the 1000-wide box and shifts it back into 0..1000.
		assertEquals(-1, values[Matrix.MSCALE_X], 1e-4);
		assertEquals(1000, values[Matrix.MTRANS_X], 1e-4);
	}

	@Test
	public void displayRotationCountsAsATurn() {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// A display at ROTATION_90 with an upright image gives the same box as a ROTATE_90 image.
		assertEquals(new Rect(300, 0, 700, 800), show(image(NImageRotateFlipType.NONE)));
	}

	@Test
	public void deviceTurnedOnItsSideTurnsTheBox() {
		NImage image = image(NImageRotateFlipType.NONE);
		show(image);
		// Gravity along x alone reads as a quarter turn.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The next show, with the same image, picks up this turn.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
		assertEquals(new Rect(300, 0, 700, 800), show(image));
	}

	@Test
	public void surfaceAvailableDrawsTheCurrentImage() {
		Bitmap red = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		show(new NImage(red));
		// Cleared so the check sees only what the surface callback draws.
		TextureViewShadow.drawn = null;
		TextureView child = (TextureView) view.getChildAt(0);
		// 100x50 matches the fixed bitmap from TextureViewShadow's lockCanvas, and the expected
		// picture is the whole 400x200 image scaled into it.
		child.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 50);
		assertEquals("Bitmap (100 x 50)\nBitmap (400 x 200) at (0,0) with height=50 and width=100",
				ShadowBitmap.visualize(TextureViewShadow.drawn));
	}

	@Test
	public void nativeModuleTellsItsNameFromTheNativeSide() {
		assertEquals("NGui", NGui.nativeModuleOf().getName());
	}

	/** A subclass, as the SDK's own views use drawImage. */
	private static class Renderer extends NViewBase {
		/**
		 * Lays out nothing; the test only calls drawImage and never adds this view to a window.
		 */
		Renderer(Activity activity) {
			super(activity);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
		}
	}

	@Test
	public void drawImageHandsTheImageToTheRendererAndChecksItsResult() {
		Renderer renderer = new Renderer((Activity) view.getContext());
		Surface surface = new Surface(new SurfaceTexture(0));
		renderer.drawImage(surface, image(NImageRotateFlipType.NONE));
		// A null image is expected to throw NullPointerException, while a null surface comes back
		// as IllegalStateException with the renderer's result code.
		assertThrows(NullPointerException.class, () -> renderer.drawImage(surface, null));
		// The renderer answers an error code for a missing surface.
		IllegalStateException error =
				assertThrows(IllegalStateException.class, () -> renderer.drawImage(null, image(NImageRotateFlipType.NONE)));
		assertEquals("Native call failed with result code -200", error.getMessage());
	}
}
