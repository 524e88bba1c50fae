/*
 * Declares an empty public class with no fields or methods.
 */
package com.evvalia.tools.util;

public class BitmapHolder {
}
