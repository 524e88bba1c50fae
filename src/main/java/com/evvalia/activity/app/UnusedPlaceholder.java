/*
 * Class with only a package-private no-argument constructor and no members.
 */
package com.evvalia.activity.app;

class UnusedPlaceholder {
    UnusedPlaceholder() {
    }
}
