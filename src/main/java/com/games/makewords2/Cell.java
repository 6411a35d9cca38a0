/*
 * Holds a board position as a public column and row, with the top-left cell at [0, 0], and
 * compares positions by value.
 */
package com.games.makewords2;

/**
 *  Left-Top corner has location [0, 0]
 */
public class Cell {
	
	public int column;
	public int row;
	
	public Cell() {
		
	}
	
	public Cell(int column, int row) {
		this.column = column;
		this.row = row;
	}

	/**
	 * Two objects are equal only when the other is exactly a Cell (getClass, not instanceof) with
	 * the same column and row.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Cell cell = (Cell) o;

		if (column != cell.column) return false;
		return row == cell.row;
	}
}
