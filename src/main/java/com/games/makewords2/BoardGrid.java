/*
 * Maps between a screen rectangle split into equal cells and the columns and rows of a board,
 * which may use fewer cells than that split. The constructor fixes the cell size from the cell
 * counts and computes offsets that center the used columns and rows. getCellCenter turns a cell
 * into a screen point, and cellAt turns a screen point back into a cell, returning null outside
 * the used area.
 */
package com.games.makewords2;

public class BoardGrid {

	public static final String TAG = BoardGrid.class.getSimpleName();
    
    private float offsetX;
    private float offsetY;

    private int cellCountX;
    private int cellCountY;

    private int columns;
    private int rows;
	private float originX;
	private float originY;
	
	private float width;
	private float height;
	
	private float cellWidth;
	private float cellHeight;

    /**
     * cellCountX and cellCountY set the cell size, while columns and rows set how many of those
     * cells are used, so columns should not exceed cellCountX and rows should not exceed
     * cellCountY.
     */
    public BoardGrid(float originX, float originY, float width, float height, 
    		int columns, int rows, int cellCountX, int cellCountY) {
    	
    	this.cellCountX = cellCountX;
    	this.cellCountY = cellCountY;
    	
    	this.originX = originX;
    	this.originY = originY;

    	this.columns = columns;
    	this.rows = rows;
    	
        this.width = width;
        this.height = height;

        // The size comes from the cell counts, not from columns or rows: with a width of 600 and
        // cellCountX of 6, each cell is 100 wide.
        this.cellWidth = width / cellCountX;
        this.cellHeight = height / cellCountY;
        
        this.offsetX = 0;
        this.offsetY = 0;
        
        // center the used rows and columns inside the grid
        this.offsetY = (height - rows * cellHeight) / 2;
        // Continuing that example with 4 columns, offsetX is (600 - 4 * 100) / 2 = 100, which
        // leaves 100 units empty on each side.
        this.offsetX = (width - columns * cellWidth) / 2;
    }

    public PointF getCellCenter(int column, int row) {
        // The half cell is added so the point lands in the middle: column 0 with originX 0,
        // offsetX 100 and cellWidth 100 gives x = 150.
        float x = originX + offsetX + column * cellWidth + cellWidth / 2;
        float y = originY + offsetY + row * cellHeight + cellHeight / 2;

        return new PointF(x, y);
    }

    public Cell cellAt(float x, float y) {
    	x = x - originX;
    	y = y - originY;

        float xMod = x - offsetX;
        float yMod = y - offsetY;

        // Math.floor is used instead of a plain cast so that points left of or above the used area
        // stay negative. For example, -0.5 becomes -1 and is rejected, where a cast would truncate
        // it to column 0.
        int column = (int) Math.floor(xMod / cellWidth);
        int row = (int) Math.floor(yMod / cellHeight);

        if (column < 0 || row < 0 || column >= columns || row >= rows) {
            return null;
        }

        return new Cell(column, row);
    }
    
    public int getColumns() {
		return columns;
	}
    
    public int getRows() {
		return rows;
	}
    
    public float getWidth() {
		return width;
	}
    
    public float getHeight() {
		return height;
	}

    public float getCellWidth() {
		return cellWidth;
	}

	public float getCellHeight() {
		return cellHeight;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}
}
