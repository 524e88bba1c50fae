/*
 * Dense float matrix stored as an array of rows and indexed by (row, col). multiply and add check
 * dimensions and throw MatrixException on a mismatch. They return a new matrix and leave their
 * operands untouched. The getters and setters rely on the arrays' own bounds checks.
 */
package com.evvalia.tools.algorithm;

import java.lang.reflect.Array;

public class Matrix2 {
	private int rows = 0;
	private int cols = 0;
	private float[][] data = null;

	public Matrix2(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		int[] size = { rows, cols };
		data = (float[][]) Array.newInstance(float.class, size);

		for (int i = 0; i < rows; i++) {
			data[i] = new float[cols];
		}
	}

	/**
	 * Copies initData element by element, so later changes to it do not reach this matrix; it
	 * needs at least rows × cols entries.
	 */
	public Matrix2(int rows, int cols, float[][] initData) {
		this.rows = rows;
		this.cols = cols;
		int[] size = { rows, cols };
		data = (float[][]) Array.newInstance(float.class, size);

		for (int i = 0; i < rows; i++) {
			data[i] = new float[cols];
			for (int j = 0; j < cols; j++) {
				data[i][j] = initData[i][j];
			}
		}
	}

	/**
	 * Each result element is the float dot product of a row of a and a column of b, so a 2×3 times
	 * a 3×4 gives a 2×4.
	 */
	public static Matrix2 multiply(Matrix2 a, Matrix2 b) throws MatrixException {
		if (a.getCols() != b.getRows()) {
			throw new MatrixException("Matrix a.col != Matrix b.row");
		}

		Matrix2 ret = new Matrix2(a.getRows(), b.getCols());

		for (int i = 0; i < a.getRows(); i++) {
			for (int j = 0; j < b.getCols(); j++) {
				float result = 0;
				for (int k = 0; k < a.getCols(); k++) {
					result += a.getElement(i, k) * b.getElement(k, j);
				}
				ret.setElement(i, j, result);
			}
		}
		return ret;
	}

	public static Matrix2 add(Matrix2 a, Matrix2 b) throws MatrixException {
		if (a.getRows() != b.getRows() || a.getCols() != b.getCols()) {
			throw new MatrixException("matrxi add a.row must equal b.row and a.col must equal b.col");
		}
		Matrix2 ret = new Matrix2(a.getRows(), a.getCols());
		for (int i = 0; i < a.getRows(); i++) {
			for (int j = 0; j < a.getCols(); j++) {
				ret.setElement(i, j, a.getElement(i, j) + b.getElement(i, j));
			}
		}
		return ret;
	}

	public float getElement(int row, int col) {
		return data[row][col];
	}

	public int getRows() {
		return rows;
	}

	/**
	 * Applies format to each element with no separator added, so it should end in its own, as in
	 * "%.2f ".
	 */
	public String format(String format) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("[\n");
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				strBuf.append(String.format(format, data[i][j]));
			}
			strBuf.append("\n");
		}
		strBuf.append("]\n");
		return strBuf.toString();
	}

	public void setElement(int row, int col, float val) {
		data[row][col] = val;
	}

	/**
	 * Fills in row-major order, so src needs rows × cols entries; a 2×2 filled from {1, 2, 3, 4}
	 * gets rows [1, 2] and [3, 4].
	 */
	public void setFromArray(float src[]) {
		int i, j;
		int index = 0;
		for (i = 0; i < rows; i++) {
			for (j = 0; j < cols; j++) {
				data[i][j] = src[index++];
			}
		}
	}

	public void setFromMatrixArray(float val[][]) {
		int i, j;

		for (i = 0; i < rows; i++) {
			for (j = 0; j < cols; j++) {
				data[i][j] = val[i][j];
			}
		}

	}

	public int getCols() {
		return cols;
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("[\n");
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				strBuf.append(String.format("%.4f\t", data[i][j]));
			}
			strBuf.append("\n");
		}
		strBuf.append("]\n");
		return strBuf.toString();
	}
}
