/*
 * Callback that gets a location together with a path list when a path updates.
 */
package com.evvalia.manager.map;

import java.util.List;

public interface PathListener {
    void onPathUpdated(TLocation location, List path);
}
