/*
 * Refresh states, each tied to an integer code; the codes skip from 0x2 to 0x8, so they are not
 * array indexes.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public enum State {

    RESET (0x0),

    PULL_TO_REFRESH (0x1),

    RELEASE_TO_REFRESH (0x2),

    REFRESHING (0x8),

    MANUAL_REFRESHING (0x9),

    OVERSCROLLING (0x10);

    private int value;
    State (int value) {
        this.value = value;
    }

    /**
     * Unknown codes, such as 3, decode to RESET.
     */
    static State fromIntValue (int intValue) {
        for (State value : values()) {
            if (intValue == value.getIntValue()) {
                return value;
            }
        }

        return RESET;
    }

    int getIntValue () {
        return value;
    }
}
