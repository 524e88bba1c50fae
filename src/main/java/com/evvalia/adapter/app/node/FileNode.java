/*
 * Plain record of a file with its index and name; it has no behaviour.
 */
package com.evvalia.adapter.app.node;

import java.io.File;

public class FileNode {
    public int index;
    public String name;
    public File file;
}
