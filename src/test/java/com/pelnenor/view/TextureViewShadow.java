/*
 * Each lockCanvas replaces drawn with a new 100x50 bitmap, whatever the view's size.
 * unlockCanvasAndPost posts nothing, so drawn holds that one frame until the next lock or a test
 * clears it.
 */
package com.pelnenor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric has no TextureView surface: this one lends a canvas over a bitmap, so tests see what
 * is drawn.
 */
@Implements(TextureView.class)
public class TextureViewShadow extends ShadowView {

	static Bitmap drawn;

	@Implementation
	protected Canvas lockCanvas() {
		drawn = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		return new Canvas(drawn);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
	}
}
