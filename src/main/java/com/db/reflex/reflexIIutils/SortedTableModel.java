/*
 * Table model that stores its own column names and row vectors instead of the inherited storage,
 * ignores cell edits, and reorders rows on demand. addRow appends rows, getValueAt reads them, and
 * sort reorders them with a comparator that checks the given columns in priority order.
 */
package com.db.reflex.reflexIIutils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortedTableModel extends DefaultTableModel
{
    private Vector	columns	= null;
    /**
     * Each element is one row, held as a Vector of cell values; a row may be shorter than the
     * column count.
     */
    private Vector	data	= new Vector();

    /**
     * Left empty, so edits from a table are discarded; the model changes only through addRow and
     * sort.
     */
    public void setValueAt(Object value, int row, int column)
    {}

    public int getColumnCount()
    {
        if (null == columns)
            return 0;

        return columns.size();
    }

    public int getRowCount()
    {
        // data is null only until this object's field initialisers have run, so the check covers
        // calls made during superclass construction.
        if (null == data)
            return 0;

        return data.size();
    }

    public String getColumnName(int col)
    {
        if (col >= getColumnCount())
            return null;

        return (String) columns.get(col);
    }

    public Object getValueAt(int row, int col)
    {
        if (row >= getRowCount())
            return null;

        Vector line = (Vector) data.get(row);
        if (null == line)
            return null;

        // Reads past a short row, or past the last row, return null instead of throwing.
        if (col >= line.size())
            return null;

        return line.get(col);
    }

    public void setColumnIdentifiers(Vector columns)
    {
        this.columns = columns;
        super.fireTableStructureChanged();
    }

    public void addRow(Vector row)
    {
        this.data.add(row);
        int line = data.size() - 1;
        super.fireTableRowsInserted(line, line);
    }

    public void sort(int[] columns)
    {
        // Collections.sort keeps equal rows in their current order, so an empty columns array
        // leaves the rows unchanged.
        Collections.sort(data, new ColumnSorter(columns));
        super.fireTableStructureChanged();
    }

    class ColumnSorter implements Comparator
    {
        private int[]	sortColumns;

        private static final boolean	ascending	= true;

        public ColumnSorter(int[] columns)
        {
            sortColumns = columns;
        }

        public int compare(Object row1, Object row2)
        {
            int compare = 0;
            // The first nonzero result decides; for columns {2, 0}, column 0 settles only rows
            // that are equal in column 2.
            for (int sortColumn = 0; sortColumn < sortColumns.length; sortColumn++)
            {
                compare = compareItem(row1, row2, sortColumns[sortColumn]);
                if (0 != compare)
                    break;
            }
            return compare;
        }

        private int compareItem(Object row1, Object row2, int column)
        {
            Vector v1 = (Vector) row1;
            Vector v2 = (Vector) row2;
            // Every row must hold at least column + 1 cells, or Vector.get throws.
            Object o1 = v1.get(column);
            Object o2 = v2.get(column);

            return compareItem(o1, o2);
        }

        private int compareItem(Object a, Object b)
        {
            // Treat empty strings like nulls
            if (a instanceof String && ((String) a).length() == 0)
            {
                a = null;
            }

            if (b instanceof String && ((String) b).length() == 0)
            {
                b = null;
            }

            // Mixing the comparison of nulls and non-nulls.
            if (a == null && b == null)
            {
                return 0;
            }
            else if (a == null)
            { // Nulls sort after everything else.

                // Example: "b", "" and "a" sort as "a", "b", "" because the empty string became
                // null and nulls go last.
                return 1;
            }
            else if (b == null)
            {

                return -1;
            }

            // Normal case
            if (a instanceof Comparable)
            {
                // b is passed unchanged to a's compareTo, so values in one column need mutually
                // comparable types; only non-Comparable values fall through to comparing toString
                // results.
                return ((Comparable) a).compareTo(b);
            }

            return a.toString().compareTo(b.toString());
        }
    }
}
