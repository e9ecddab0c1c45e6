/*
 * Table model listing the database columns of one entity, one row per IDBColumn, with one model
 * column per DBColumnCayenneImpl key except the primary-key key. The constructor records where the
 * type, name, mandatory, max-length and precision keys land. setValueAt uses those indexes to
 * normalise input before storing it: type names become JDBC codes, names become upper case and
 * lengths are clamped. Rows are added and removed through addRow and removeRow, which fire the
 * matching table events.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.IDBColumn;
import de.pelbera.data.ISchemaTableModel;
import de.pelbera.data.ITimeable;
import de.pelbera.gui.table.GTableModel;

import java.util.Iterator;
import java.util.Locale;

import org.apache.cayenne.dba.TypesMapping;

public class SchemaTableModelCayenneImpl<T extends ITimeable> extends GTableModel<T> implements ISchemaTableModel<T> {

    private static final long serialVersionUID = 672359823645934583L;
    /**
     * Model column indexes of the keys, set in the constructor; a key that is not listed leaves
     * its index at 0.
     */
    private int sqlTypeIndex, nameIndex, mandatoryIndex, maxLengthIndex, precisionIndex;

    public SchemaTableModelCayenneImpl(Class<T> tableName) {
        super(tableName);

        // Keys and classes are walked in step, so the two lists must have the same length and
        // order.
        Iterator<String> iter = DBColumnCayenneImpl.getKeys().iterator();
        Iterator<Class> cIter = DBColumnCayenneImpl.getClasses().iterator();
        int i = 0;
        while (iter.hasNext()) {
            String key = iter.next();
            Class clazz = cIter.next();
            if (DBColumnCayenneImpl.PK.equals(key)) {
                // Skipping PK before i++ and the add calls keeps i equal to the model column
                // index, e.g. keys PK, NAME, SQL_TYPE give NAME index 0 and SQL_TYPE index 1.
                continue;
            } else if (DBColumnCayenneImpl.MANDATORY.equals(key)) {
                mandatoryIndex = i;
            } else if (DBColumnCayenneImpl.SQL_TYPE.equals(key)) {
                sqlTypeIndex = i;
            } else if (DBColumnCayenneImpl.NAME.equals(key)) {
                nameIndex = i;
            } else if (DBColumnCayenneImpl.MAX_LENGTH.equals(key)) {
                maxLengthIndex = i;
            } else if (DBColumnCayenneImpl.PRECISION.equals(key)) {
                precisionIndex = i;
            }
            i++;
            columnNames.add(key);
            columnClasses.add(clazz);
        }
        fireTableStructureChanged();
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == sqlTypeIndex) {
            // The editor supplies a type name such as VARCHAR; the model stores its JDBC code,
            // which SQLTypesRenderer shows as a name again.
            String tmpStr = aValue.toString();
            aValue = TypesMapping.getSqlTypeByName(tmpStr);
            // a CHAR or VARCHAR without a positive maximum length gets 255
            if (tmpStr.equals("CHAR") || tmpStr.equals("VARCHAR")) {
                Object o = getValueAt(rowIndex, maxLengthIndex);
                if ((o instanceof Integer) && (((Integer) o).intValue() < 1)) {
                    // This recursive call goes through the max-length branch, where 255 is kept
                    // unchanged.
                    setValueAt(255, rowIndex, maxLengthIndex);
                }
            }
        } else if (columnIndex == nameIndex) {
            // Upper-cased with the default locale, e.g. person_id becomes PERSON_ID.
            aValue = aValue.toString().toUpperCase(Locale.getDefault());
        } else if (((columnIndex == precisionIndex) || (columnIndex == maxLengthIndex))) {
            // Values below -1 become -1, e.g. -5 becomes -1, while -1, 0 and positive values are
            // kept; the value must be an Integer.
            if (((Integer) aValue).intValue() < -1) {
                aValue = -1;
            }
        }
        super.setValueAt(aValue, rowIndex, columnIndex);
    }

    public void addRow(IDBColumn db) {
        getRows().add(db);
        // After the append the new row is the last one, so getRowCount() - 1 is its index.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    public IDBColumn removeRow(int rowIndex) {
        // An index outside the list throws from List.remove before any event is fired.
        IDBColumn col = getRows().remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
        return col;
    }

    public IDBColumn getRow(int rowIndex) {
        return getRows().get(rowIndex);
    }
}
