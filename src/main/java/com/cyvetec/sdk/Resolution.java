/*
 * Video resolutions the camera accepts; SystemInfo maps code 1 to the only constant.
 */
package com.cyvetec.sdk;

public enum Resolution {
	RESOLUTION_1920_1080
}
