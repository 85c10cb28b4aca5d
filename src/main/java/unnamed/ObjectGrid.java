package unnamed;

/**
 * A rectangular table of objects indexed by row and column, with all cells starting as null.
 */
public class ObjectGrid
{
    private Object[][] cells;
    private int rowCount;
    private int columnCount;

    public ObjectGrid()
    {
        this(0, 0);
    }

    public ObjectGrid(int rows, int cols)
    {
        setSize(rows, cols);
    }

    /**
     * Sets the number of rows and columns in this grid.
     */
    public void setSize(int rows, int cols)
    {
        // Discards all existing contents. Every cell is null afterwards.
        cells = new Object[rows][cols];
        rowCount = rows;
        columnCount = cols;
    }

    /**
     * Returns the number of rows in this grid.
     */
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * Returns the number of columns in this grid.
     */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Adds a row to this grid.  Returns the new row's index.
     */
    public int addRow()
    {
        Object[][] old = cells;
        int rows = rowCount;
        // setSize allocates fresh rows, and the old rows are put back by reference. A 2x3 grid
        // returns 2 and gains a third row of 3 nulls.
        setSize(rows + 1, columnCount);
        Object[][] cells = this.cells;
        for (int r = 0; r < rows; r++)
        {
            cells[r] = old[r];
        }
        rowCount = rows + 1;
        return rows;
    }

    /**
     * Adds a column to this grid.  Returns the new column's index.
     */
    public int addColumn()
    {
        Object[][] cells = this.cells;
        int cols = columnCount;
        // Each row is replaced by a copy one element longer. The new last column is null.
        for (int r = 0; r < cells.length; r++)
        {
            Object[] old = cells[r];
            Object[] row = new Object[cols + 1];
            System.arraycopy(old, 0, row, 0, cols);
            cells[r] = row;
        }
        columnCount = cols + 1;
        return cols;
    }

    /**
     * Assigns an object to the given cell.
     */
    public void setCell(int row, int col, Object value)
    {
        // Indices are not checked beyond the array bounds checks.
        cells[row][col] = value;
    }

    /**
     * Returns the cell at the given position.
     */
    public Object getCell(int row, int col)
    {
        return cells[row][col];
    }
}
