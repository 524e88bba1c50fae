/*
 * Declares a single method, getNode, through which an implementer supplies a string.
 */
package com.evvalia.adapter.node;

public interface SingleNode {
	public String getNode();
}
