/*
 * Groups FileNode entries under one title, starting with an empty list.
 */
package com.evvalia.adapter.node;

import java.util.ArrayList;
import java.util.List;

public class FileSet {
	public String title;
	public List<FileNode> fileList = new ArrayList<FileNode>();
}
