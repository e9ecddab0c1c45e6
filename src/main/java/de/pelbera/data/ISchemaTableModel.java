package de.pelbera.data;

import javax.swing.table.TableModel;

/**
 * A table model with one row per database column of the table T is stored in.
 */
public interface ISchemaTableModel<T> extends TableModel {

    public void addRow(IDBColumn column);

    public IDBColumn removeRow(int rowIndex);

    public IDBColumn getRow(int rowIndex);
}
