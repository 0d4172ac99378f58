/*
 * Displays an NImage on a TextureView child, turned and mirrored by the image's transform and the
 * device angle, and scaled to fit. setImage feeds updateImage, which records the size and
 * rotation, posts a layout when they change, and draws the bitmap stretched over the child.
 * onLayout then sizes and centres the child and sets a texture matrix that turns the stretched
 * drawing back into proportion. The orientation listener, enabled only while attached, and the
 * surface callbacks both re-enter this path.
 */
package com.pelnenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.pelnenor.images.NImage;
import com.pelnenor.images.NImageRotateFlipType;

public class NView extends NViewBase {

	private static final String TAG = "NView";
	private static final boolean DEBUG = false;

	private NImageTextureView mImageView;
	private NImage mImage;
	/**
	 * Taken from the last image that has info; a null image leaves it unchanged.
	 */
	private NImageRotateFlipType mImageRotateFlipType;

	private int mImageWidth = 0;
	private int mImageHeight = 0;
	private int mOrientation = 0;
	private int mRotation = 0;
	private Display mDisplay;

	private OrientationEventListener mOrientationListener;

	public NView(Context context) {
		super(context);
		initComponents(context);
	}

	public NView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents(context);
	}

	public NView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initComponents(context);
	}

	private void initComponents(Context context) {
		mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int rotation) {
				int newRotation = 0;
				// Snaps the sensor angle to a quarter turn, so 100 gives 90 and 320 gives 0; the
				// unknown value -1 matches no branch and gives 0.
				if (rotation >= 315 || rotation >= 0 && rotation < 45) {
					newRotation = 0;
				} else if (rotation >= 45 && rotation < 135) {
					newRotation = 90;
				} else if (rotation >= 135 && rotation < 225) {
					newRotation = 180;
				} else if (rotation >= 225 && rotation < 315) {
					newRotation = 270;
				}

				// Only onLayout reads mOrientation, so a new orientation requests a layout.
				if (newRotation != mOrientation) {
					mOrientation = newRotation;
					requestLayout();
				}
			}

		};
		mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mImageView = new NImageTextureView(context);
		addView(mImageView);
	}

	private void updateView() {
		updateImage(mImage);
	}

	private void updateImage(NImage image) {
		int imageWidth = 0;
		int imageHeight = 0;

		if (image != null) {
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
			if (image.getInfo() != null) {
				mImageRotateFlipType = image.getInfo().getTransform();
			} else {
				mImageRotateFlipType = null;
			}
		}
		int rotation = getRotation(mImageRotateFlipType);

		if (imageWidth != mImageWidth || imageHeight != mImageHeight || rotation != mRotation) {
			mImageWidth = imageWidth;
			mImageHeight = imageHeight;
			mRotation = rotation;
			// A new size or rotation changes onLayout's result, but the layout is only posted, so
			// the draw below still uses the old layout.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}

		mImageView.drawImage(image);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mOrientationListener.enable();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mOrientationListener.disable();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean mirroredY = isFlipY(mImageRotateFlipType);
		int rotation = getRotation(mImageRotateFlipType);

		float scale = 1.0f;

		//rotationFix of zero means that scene and device have the same rotation.

		int rotationFix = (displayRotationToAngle(mDisplay.getRotation()) + mOrientation) % 360;
		if (mirroredY) {
			rotationFix = (360 - rotationFix) % 360;
		}

		// Example: display ROTATION_90 with device angle 0 gives rotationFix 90, or 270 when
		// mirrored, so an image rotation of 90 becomes 0 or -180.
		rotation -= rotationFix;

		RectF parentBounds = new RectF(l, t, r, b);
		RectF imageBounds = new RectF(0, 0, mImageWidth, mImageHeight);
		RectF rotatedImageBounds = new RectF();
		RectF childBoundsF = new RectF();
		RectF rotatedScaledChildLayout = new RectF();
		Matrix layoutMatrix = new Matrix();

		// The scale fits the rotated footprint: 640x480 at 90 degrees becomes 480x640, and in a
		// 1080x1920 parent the scale is min(2.25, 3) = 2.25.
		layoutMatrix.postRotate(rotation, imageBounds.width() / 2, imageBounds.height() / 2);
		layoutMatrix.mapRect(rotatedImageBounds, imageBounds);
		// With no image the scale stays 1 and the child shrinks to a zero-size box.
		if (imageBounds.width() != 0 && imageBounds.height() != 0) {
			scale = Math.min(parentBounds.width() / rotatedImageBounds.width(),
					parentBounds.height() / rotatedImageBounds.height());
		}
		layoutMatrix.postScale(scale, scale);
		layoutMatrix.mapRect(childBoundsF, imageBounds);
		// Centres every child; the example box is 1080x1440, laid out from (0, 240) to (1080,
		// 1680).
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout((int) (parentBounds.width() - childBoundsF.width()) / 2,
					(int) (parentBounds.height() - childBoundsF.height()) / 2,
					(int) (parentBounds.width() + childBoundsF.width()) / 2,
					(int) (parentBounds.height() + childBoundsF.height()) / 2);
		}

		// drawImage stretches the bitmap over the whole child, so this matrix rotates the drawing
		// about the child's centre and rescales it to fill the box, which restores the aspect. In
		// the example the 1080x1440 box maps to 1440x1080 at 90 degrees, giving scales 0.75 and
		// 1.333.
		Matrix imageViewTransformationMatrix = new Matrix();
		imageViewTransformationMatrix.postRotate(rotation, childBoundsF.width() / 2, childBoundsF.height() / 2);
		imageViewTransformationMatrix.mapRect(rotatedScaledChildLayout, childBoundsF);
		imageViewTransformationMatrix.postScale(childBoundsF.width() / rotatedScaledChildLayout.width(), childBoundsF.height() / rotatedScaledChildLayout.height(),
				childBoundsF.width() / 2, childBoundsF.height() / 2);
		// The mirror matrix negates x; translating by the child width moves the content back into
		// the box.
		if (mirroredY) {
			imageViewTransformationMatrix.postConcat(getMirrorMatrix());
			imageViewTransformationMatrix.postTranslate(childBoundsF.width(), 0);
		}
		mImageView.setTransform(imageViewTransformationMatrix);
	}

	public NImage getImage() {
		return mImage;
	}

	public synchronized void setImage(NImage image) {
		mImage = image;
		updateView();
	}

	private class NImageTextureView extends TextureView implements TextureView.SurfaceTextureListener {

		private static final String TAG = "NImageTextureView";

		private Surface mSurface;
		private boolean mImageViewAvailable = false;

		public NImageTextureView(Context context) {
			super(context);
			initComponents();
		}

		public NImageTextureView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initComponents();
		}

		public NImageTextureView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initComponents();
		}

		private void initComponents() {
			setSurfaceTextureListener(this);
		}

		/**
		 * Stretches the bitmap over the whole canvas, or clears it to transparent when image is
		 * null; it does nothing until the surface exists.
		 */
		private void drawImage(NImage image) {
			if (mImageViewAvailable) {
				Canvas canvas = this.lockCanvas();
				if (canvas != null) {
					if (image != null) {
						canvas.drawBitmap(image.toBitmap(), null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
					} else {
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					}
				}
				this.unlockCanvasAndPost(canvas);
			}
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			// Draws the current image, which drawImage skipped while no surface existed.
			mImageViewAvailable = true;
			mSurface = new Surface(surface);
			updateView();
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			mImageViewAvailable = false;
			mSurface.release();
			// With the rotation reset, the next updateImage sees a change for any non-zero image
			// rotation and requests a layout.
			mRotation = 0;
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	}
}
