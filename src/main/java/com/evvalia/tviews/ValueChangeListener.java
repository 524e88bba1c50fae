/*
 * Receives an index together with its new integer value when that value changes.
 */
package com.evvalia.tviews;

public interface ValueChangeListener {

	void onValueChanged(int index, int value);
}
