/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.evvalia.tools;

public class EmptyHolder {
}
