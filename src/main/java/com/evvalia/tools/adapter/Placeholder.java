/*
 * Declares an empty package-private class with no members.
 */
package com.evvalia.tools.adapter;

class Placeholder {
}
