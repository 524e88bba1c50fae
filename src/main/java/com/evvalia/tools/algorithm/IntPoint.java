package com.evvalia.tools.algorithm;

/**
 * Point in fixed-point coordinate units
 */
class IntPoint {
	/**
	 * x holds longitude and y holds latitude, both in the fixed-point units of LocationConverter.
	 */
	int x;
	int y;

	final LocationConverter owner;

	IntPoint(LocationConverter owner) {
		this.owner = owner;
	}
}
