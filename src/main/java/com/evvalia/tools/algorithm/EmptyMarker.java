/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evvalia.tools.algorithm;

class EmptyMarker {
}
