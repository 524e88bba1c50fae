/*
 * Checked exception with only a message, thrown by Matrix2 on mismatched dimensions.
 */
package com.evvalia.tools.algorithm;

public class MatrixException extends Exception {

	public MatrixException(String detailMessage) {
		super(detailMessage);
	}

}
