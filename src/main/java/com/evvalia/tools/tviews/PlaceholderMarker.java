/*
 * An empty package-private class with only a no-argument constructor and no fields or methods.
 */
package com.evvalia.tools.tviews;

class PlaceholderMarker
{
	PlaceholderMarker()
	{}
}
