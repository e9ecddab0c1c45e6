/*
 * Backs a JTable with a list of IDBColumn rows that are read and written by column name: the
 * column index picks a name from columnNames, and the row's get or set uses that name. Column
 * names and classes are kept in parallel protected lists.
 */
package de.pelbera.gui.table;

import de.pelbera.data.IDBColumn;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows hold their values by column name.
 *
 * @param <T> type whose table the rows describe
 */
public class GTableModel<T> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * columnNames and columnClasses must have the same length and order, since getColumnClass
     * indexes the second list with the same column index.
     */
    protected List<String> columnNames = new ArrayList<String>();
    protected List<Class> columnClasses = new ArrayList<Class>();
    private final List<IDBColumn> rows = new ArrayList<IDBColumn>();

    public GTableModel(Class<T> clazz) {
    }

    /**
     * This is the live list; whoever changes it must fire the matching table events for the view
     * to notice.
     */
    public List<IDBColumn> getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses.get(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is editable, and each edit goes through setValueAt into its row.
        return true;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex).get(columnNames.get(columnIndex));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        rows.get(rowIndex).set(columnNames.get(columnIndex), aValue);
        // Firing the update lets the table repaint the changed cell.
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
