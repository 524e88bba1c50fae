/*
 * Byte widths of the Java primitive types, matching the sizes the language fixes for int, long,
 * double, short, float and byte.
 */
package com.evvalia.tools.util;

public class SizeConstants
{
    public static final int INT_SIZE = 4;
    public static final int LONG_SIZE = 8;
    public static final int DOUBLE_SIZE = 8;
    public static final int SHORT_SIZE = 2;
    public static final int FLOAT_SIZE = 4;
    public static final int BYTE_SIZE = 1;
}
