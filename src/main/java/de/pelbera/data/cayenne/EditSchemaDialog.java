/*
 * Modal dialog for editing the user-defined columns of the person, room, subject and time-interval
 * tables of the default database. The constructor adds one ButtonBarPanel entry per entity, and
 * createPanel builds each entry around a JTable backed by the database's schema table model. The
 * New and Remove buttons first change the database through addColumn and removeColumn. They update
 * the table model only when that call succeeds, so model rows mirror columns the database
 * accepted. Whether the edits are kept is decided afterwards by MyAction.
 */
package de.pelbera.data.cayenne;

import com.l2fprod.common.swing.LookAndFeelTweaks;

import de.pelbera.data.DBException;
import de.pelbera.data.DBFactory;
import de.pelbera.data.GDB;
import de.pelbera.data.IDBColumn;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISchemaTableModel;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.pelbera.gui.ButtonBarPanel;
import de.pelbera.gui.MyBaseDialog;
import de.symevik.gui.GButton;
import de.symevik.resource.IIconHelper;
import de.symevik.resource.L;
import de.symevik.util.GLog;
import de.symevik.util.Lookup;
import de.symevik.util.SwingHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.cayenne.dba.TypesMapping;

class EditSchemaDialog extends MyBaseDialog {

    /**
     * Holds one button and panel per entity; addButton fills it before the constructor places it
     * in the content pane.
     */
    ButtonBarPanel barPanel;

    public EditSchemaDialog(Frame owner) {
        super(owner, L.tr("Edit_user_database_schema"), true);
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        barPanel = new ButtonBarPanel();
        addButton(IPerson.class, "Person");
        addButton(IRoom.class, "Room");
        addButton(ISubject.class, "Subject");
        addButton(ITimeInterval.class, "TimeInterval");
        cp.add(barPanel, BorderLayout.CENTER);
        pack();
    }

    private <T extends ITimeable> void addButton(Class<T> clazz, String title) {
        IIconHelper ih = (IIconHelper) Lookup.get().getImplObject(IIconHelper.class);
        // The untranslated title is both the button label and the icon key, while the panel's
        // heading text is the translated title.
        barPanel.addButton(title, createPanel(clazz, L.tr(title)), ih.get(title));
    }

    private <T extends ITimeable> JPanel createPanel(final Class<T> tableAsClass, String title) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JTextArea message = new JTextArea();
        message.setText(title);
        LookAndFeelTweaks.makeMultilineLabel(message);
        panel.add(message, BorderLayout.NORTH);

        final JTable table = new JTable();
        // The model comes from the default database for this entity class and starts empty; rows
        // are added from the header below.
        final ISchemaTableModel<T> dbctm = DBFactory.getDefaultDB().getDBColumnTableModel(tableAsClass);
        table.setModel(dbctm);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JComboBox combo = new JComboBox();
        String[] all = TypesMapping.getDatabaseTypes();
        for (int i = 0; i < all.length; i++) {
            combo.addItem(all[i]);
        }
        // Column class java.sql.Types marks the SQL type column: its editor offers every database
        // type name from Cayenne's mapping, and the renderer turns the stored integer JDBC code
        // back into a name.
        table.setDefaultEditor(Types.class, new DefaultCellEditor(combo));
        table.setDefaultRenderer(Types.class, new SQLTypesRenderer());

        GDB db = DBFactory.getDefaultDB();
        Map<String, IDBColumn> map = db.getHeader(tableAsClass);
        Iterator<Entry<String, IDBColumn>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, IDBColumn> entry = iter.next();
            String key = entry.getKey();
            // Only user properties become rows, so the entity's built-in columns can be neither
            // shown nor removed here.
            if (db.isUserProperty(key)) {
                dbctm.addRow(entry.getValue());
            }
        }

        IIconHelper ih = (IIconHelper) Lookup.get().getImplObject(IIconHelper.class);
        GButton addButton = new GButton(L.tr("New"), ih.get("new"));
        addButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The new column name is fixed per entity, e.g. IPerson gives
                        // DEFAULT_IPerson, with NUMERIC as type; the code is turned into its SQL
                        // type name here and back into the JDBC code in addColumn.
                        String name = "DEFAULT_" + tableAsClass.getSimpleName();
                        IDBColumn col = addColumn(tableAsClass, name, TypesMapping.getSqlNameByType(Types.NUMERIC));
                        // null means addColumn caught a DBException or the database returned no
                        // column; the table then stays unchanged.
                        if (col != null) {
                            dbctm.addRow(col);
                        } else {
                            GLog.warn(null, L.tr("Cannot_create_column!") + " " + L.tr("Column_already_exists!"));
                        }
                    }
                });
        addButton.setToolTipText(L.tr("Creates_a_new_column_in_") + tableAsClass);

        GButton rmButton = new GButton(L.tr("Remove"), ih.get("remove"));
        rmButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The table has no row sorter, so the selected view row is also the model
                        // row passed to getRow and removeRow.
                        int row = table.getSelectedRow();
                        // nothing selected
                        if (row < 0) {
                            return;
                        }
                        IDBColumn col = dbctm.getRow(row);
                        // The model row is removed only after the database drops the column, so a
                        // failed removal leaves the table as it was.
                        if (! removeColumn(tableAsClass, col.getName())){
                            GLog.warn(null, L.tr("Cannot_remove_column!"));
                        }else{
                            dbctm.removeRow(row);
                        }
                    }
                });
        rmButton.setToolTipText(L.tr("Removes_selected_column_from_") + tableAsClass);

        JPanel buttonPanel = SwingHelper.createButtonPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(rmButton);
        SwingHelper.packButtonPanel(buttonPanel);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * Converts the type name to its JDBC code and asks the default database for the column; a
     * DBException is logged and turned into null.
     */
    private <T extends ITimeable> IDBColumn addColumn(Class<T> tableName, String columnName, String typeName) {
        try {
            return DBFactory.getDefaultDB().addColumn(tableName, columnName, TypesMapping.getSqlTypeByName(typeName));
        } catch (DBException ex) {
            GLog.warn(L.tr("Cannot_create_column!") + " " + columnName, ex);
            return null;
        }
    }

    /**
     * Returns the database's answer, or false after logging a DBException.
     */
    private <T extends ITimeable> boolean removeColumn(Class<T> tableName, String columnName){
        try {
            return DBFactory.getDefaultDB().removeColumn(tableName, columnName);
        } catch (DBException ex) {
            GLog.warn(null, L.tr("Cannot_remove_column!") + " " + columnName, ex);
        }
        return false;
    }

    /**
     * Shows the SQL type name in place of the integer JDBC code stored in the type column.
     */
    static class SQLTypesRenderer extends DefaultTableCellRenderer {

        public SQLTypesRenderer() {
            super();
        }

        @Override
        protected void setValue(Object value) {
            // The cast requires an Integer cell value, which the model's setValueAt stores for the
            // type column.
            super.setValue(TypesMapping.getSqlNameByType((Integer) value));
        }
    }
}
