/*
 * Sets up the application's single main window and its startup. main starts the server engine,
 * installs a DBCayenneImpl as the default database and initialises it, then registers the
 * statistics view with the tab helper, makes it active and shows the window. The window holds a
 * database menu and the tab helper's component, and closing it shuts the server down.
 * reexecuteSQLs replays a SQL script from the application directory over the default database's
 * connection.
 */
package de.pelbera.gui;

import de.pelbera.algo.gui.StatisticPanel;
import de.pelbera.data.DBException;
import de.pelbera.data.DBFactory;
import de.pelbera.data.cayenne.DBCayenneImpl;
import de.pelbera.gui.dock.FlexHelper;
import de.pelbera.util.ServerEngine;
import de.symevik.resource.L;
import de.symevik.util.GLog;
import de.symevik.util.IDirHelper;
import de.symevik.util.Lookup;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The main window. get() only builds it; main starts the server and the database.
 */
public class PELBERAFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Created lazily by get() and stays null until the first call.
     */
    private static PELBERAFrame frame;
    private final JMenu dataBaseMenu = new JMenu(L.tr("Database"));

    private PELBERAFrame() {
        super("PELBERA");
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(dataBaseMenu);
        setJMenuBar(menuBar);
        // FlexHelper.get() returns one shared tabbed pane, so views that main adds later appear in
        // this window.
        getContentPane().add(FlexHelper.get().getComponent(), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // DISPOSE_ON_CLOSE only releases the window; this listener also shuts the server down when
        // the user closes it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ServerEngine.shutdown();
            }
        });
        setSize(800, 600);
    }

    /**
     * Synchronized so that concurrent first calls build only one frame.
     */
    public static synchronized PELBERAFrame get() {
        if (frame == null) {
            frame = new PELBERAFrame();
        }
        return frame;
    }

    public JMenu getDataBaseMenu() {
        return dataBaseMenu;
    }

    /**
     * Executes again the statements of the script "pelbera.sql" in the PELBERA directory, in
     * order. A statement ends with a semicolon at the end of a line.
     */
    public void reexecuteSQLs() {
        File script = new File(((IDirHelper) Lookup.get().getImplObject(IDirHelper.class))
                .getDir(), "pelbera.sql");
        if (!script.exists()) {
            GLog.log(L.tr("Nothing_to_re-execute:_no_file_") + script);
            return;
        }
        try {
            String sql = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
            // The cast requires the default database to be a DBCayenneImpl; any other type throws
            // ClassCastException, which the catch below logs as a warning.
            Connection con = ((DBCayenneImpl) DBFactory.getDefaultDB()).getConnection();
            try {
                Statement st = con.createStatement();
                // Splits at a semicolon followed by optional whitespace and then a newline or the
                // end of the text: "a;\nb;" gives "a" and "b", while a semicolon in the middle of
                // a line stays part of its statement.
                for (String s : sql.split(";\\s*(\\n|$)")) {
                    if (s.trim().length() > 0) {
                        st.execute(s.trim());
                    }
                }
                st.close();
            } finally {
                // The connection is closed even when a statement throws.
                con.close();
            }
            GLog.log(L.tr("Re-executed_") + script);
        } catch (Exception ex) {
            GLog.warn(this, L.tr("Can't_re-execute_SQL_statements!"), ex);
        }
    }

    public static void main(String[] args) {
        // A DBException from this block is only logged, and startup goes on to show the window.
        try {
            ServerEngine.start();
            DBFactory.setDefaultDB(new DBCayenneImpl());
            DBFactory.getDefaultDB().initDB();
        } catch (DBException ex) {
            GLog.warn(L.tr("Can't_start_the_database!"), ex);
        }
        // The view is added before setActive, because setActive ignores names it does not know.
        FlexHelper.get().add("Statistics", StatisticPanel.get().getComponent());
        FlexHelper.get().setActive("Statistics");
        get().setVisible(true);
    }
}
