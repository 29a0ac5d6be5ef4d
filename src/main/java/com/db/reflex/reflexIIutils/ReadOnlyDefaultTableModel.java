/*
 * Swing table model identical to DefaultTableModel except that every cell reports itself as not
 * editable.
 */
package com.db.reflex.reflexIIutils;

import javax.swing.table.DefaultTableModel;

public class ReadOnlyDefaultTableModel extends DefaultTableModel
{
    public ReadOnlyDefaultTableModel()
    {}

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
