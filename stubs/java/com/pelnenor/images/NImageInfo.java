// Stand-in for the SDK's image information: the transform to show the image with.
package com.pelnenor.images;

public final class NImageInfo {

	private final NImageRotateFlipType transform;

	NImageInfo(NImageRotateFlipType transform) {
		this.transform = transform;
	}

	public NImageRotateFlipType getTransform() {
		return transform;
	}
}
