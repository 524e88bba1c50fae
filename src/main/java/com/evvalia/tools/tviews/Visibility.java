/*
 * Two-state visibility flag, visible or invisible, with no third gone state.
 */
package com.evvalia.tools.tviews;

public enum Visibility {
	Visible,
	Invisible,
}
