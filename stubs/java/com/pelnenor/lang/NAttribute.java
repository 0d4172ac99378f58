// Stand-in for the SDK's member attributes.
package com.pelnenor.lang;

public enum NAttribute {
	NO_WRITE
}
