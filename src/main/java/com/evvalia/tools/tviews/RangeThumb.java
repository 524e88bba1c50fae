/*
 * Identifies which of the two range thumbs, lower or upper, is meant.
 */
package com.evvalia.tools.tviews;

enum RangeThumb {
    MIN, MAX
}
