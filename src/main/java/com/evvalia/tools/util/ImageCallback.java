/*
 * Declares an empty public interface with no methods or constants.
 */
package com.evvalia.tools.util;

public interface ImageCallback {
}
