// Stand-in for the SDK's image: its handle points at native memory that holds the width, the
// height and then the ARGB pixels, row by row.
package com.pelnenor.images;

import android.graphics.Bitmap;

import com.pelnenor.jna.HNObject;
import com.pelnenor.lang.NObject;
import com.sun.jna.Memory;

public final class NImage extends NObject {

	private static final int HEADER_SIZE = 8;

	private final NImageInfo info;

	public NImage(Bitmap bitmap) {
		this(bitmap, NImageRotateFlipType.NONE);
	}

	public NImage(Bitmap bitmap, NImageRotateFlipType transform) {
		super(new HNObject(copyPixels(bitmap)));
		info = new NImageInfo(transform);
	}

	private static Memory copyPixels(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Memory memory = new Memory(HEADER_SIZE + 4L * pixels.length);
		memory.setInt(0, width);
		memory.setInt(4, height);
		memory.write(HEADER_SIZE, pixels, 0, pixels.length);
		return memory;
	}

	public int getWidth() {
		return getHandle().getPointer().getInt(0);
	}

	public int getHeight() {
		return getHandle().getPointer().getInt(4);
	}

	public NImageInfo getInfo() {
		return info;
	}

	public Bitmap toBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = getHandle().getPointer().getIntArray(HEADER_SIZE, width * height);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
