/*
 * Declares an empty package-private class with no members at all.
 */
package com.evvalia.adapter.app;

class TitlePlaceholder {
}
