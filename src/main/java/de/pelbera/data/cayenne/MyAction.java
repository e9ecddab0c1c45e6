/*
 * Runs the schema change flow. It warns that the database will be cleared and shows
 * EditSchemaDialog. After two confirmations it has the Cayenne database create its schema, then
 * optionally re-runs all SQL statements. Column edits are kept only when the schema was created;
 * every other outcome calls undoMapChanges.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.DBException;
import de.pelbera.data.DBFactory;
import de.pelbera.gui.PELBERAFrame;
import de.symevik.resource.L;
import de.symevik.util.GLog;
import de.symevik.util.SwingHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class MyAction implements ActionListener {

    /**
     * Captured when the action is constructed, so the frame must exist by then.
     */
    final PELBERAFrame pelbera = PELBERAFrame.get();

    public void actionPerformed(ActionEvent e) {
        GLog.warn(pelbera, L.tr("The_next_dialog_will_clear_the_database_if_you_confirm_it!"),
                L.tr("Clear_database?"));
        boolean createdSchema = false;
        SwingHelper.showSplash(false);
        EditSchemaDialog dialog = new EditSchemaDialog(pelbera);
        SwingHelper.center(dialog.getComponent());
        if (dialog.ask()) {
            int ret = JOptionPane.showConfirmDialog(pelbera,
                    L.tr("Do_you_really_want_to_change_the_columns_and_clear_the_database?"),
                    L.tr("Clear_database?"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // OK_OPTION has the same value as YES_OPTION, so only a Yes answer continues; No,
            // Cancel or closing the dialog skip the schema step.
            if (ret == JOptionPane.OK_OPTION) {
                try {
                    // The cast requires the default database to be a DBCayenneImpl; the returned
                    // schema text is shown in a scrollable 30 by 30 text area.
                    GLog.log(pelbera, new JScrollPane(
                            new JTextArea(((DBCayenneImpl) DBFactory.getDefaultDB()).createSchema(),
                            30,
                            30)));
                    // Set before the re-execute question, so declining that question still keeps
                    // the changes.
                    createdSchema = true;
                    ret = JOptionPane.showConfirmDialog(pelbera,
                            L.tr("Do_you_want_to_re-execute_all_SQL_statements?"),
                            L.tr("Re-Execute?"),
                            JOptionPane.YES_NO_CANCEL_OPTION);
                    if (ret == JOptionPane.OK_OPTION) {
                        pelbera.reexecuteSQLs();
                    }
                } catch (DBException exc) {
                    GLog.warn(pelbera, L.tr("Can't_create_database_schema!"), exc);
                }
            }
        }
        // Reached after the dialog is cancelled, after a non-Yes answer, or after a DBException
        // from createSchema.
        if (!createdSchema) {
            ((DBCayenneImpl) DBFactory.getDefaultDB()).undoMapChanges();
        }
    }
}
