// Stand-in for the SDK's image transform: the low two bits count quarter turns, bit value 4 marks
// a mirror.
package com.pelnenor.images;

public enum NImageRotateFlipType {
	NONE(0),
	ROTATE_90(1),
	ROTATE_180(2),
	ROTATE_270(3),
	MIRROR(4),
	ROTATE_90_MIRROR(5),
	ROTATE_180_MIRROR(6),
	ROTATE_270_MIRROR(7);

	private final int value;

	NImageRotateFlipType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
