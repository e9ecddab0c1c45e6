/*
 * Starts the whole application through main with an HSQL server on port 19310. It checks the
 * frame, its Database menu and that the statistic panel is the selected dock tab, then replays an
 * SQL script and closes the window. reexecuteSQLs runs the statements of pelbera.sql from the
 * settings directory. Closing the frame disposes it and takes the server offline.
 */
package de.pelbera.gui;

import static org.junit.Assert.*;

import de.pelbera.algo.gui.StatisticPanel;
import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBFactory;
import de.pelbera.data.cayenne.DBCayenneImpl;
import de.pelbera.gui.dock.FlexHelper;
import de.pelbera.util.ServerEngine;
import de.pelbera.util.server.ServerProperties;
import de.symevik.util.IDirHelper;
import de.symevik.util.Lookup;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PELBERAFrameTest {

    @Test
    public void startReexecuteAndClose() throws Exception {
        ApplicationProperties.get().setServerProperties(new ServerProperties(
                "de.pelbera.util.server.HsqlServer", "localhost", 19310, "pelbera"));
        PELBERAFrame.main(new String[0]);
        final PELBERAFrame frame = PELBERAFrame.get();
        assertTrue(frame.isVisible());
        assertTrue(ServerEngine.get().isOnline());

        JMenu menu = frame.getJMenuBar().getMenu(0);
        assertSame(frame.getDataBaseMenu(), menu);
        assertEquals("Database", menu.getText());
        assertEquals("New", menu.getItem(0).getText());
        assertSame(StatisticPanel.get().getComponent(),
                FlexHelper.get().getComponent().getSelectedComponent());

        File script = new File(((IDirHelper) Lookup.get().getImplObject(IDirHelper.class))
                .getDir(), "pelbera.sql");
        // This call runs before the test writes its script, so it sees whatever file is there,
        // which may be none.
        frame.reexecuteSQLs();
        Files.write(script.toPath(), ("DROP TABLE REEXEC IF EXISTS;\nCREATE TABLE REEXEC (A INT);\n"
                + "INSERT INTO REEXEC VALUES (1);\r\nINSERT INTO REEXEC VALUES (2)").getBytes());
        frame.reexecuteSQLs();
        Connection con = ((DBCayenneImpl) DBFactory.getDefaultDB()).getConnection();
        ResultSet rs = con.createStatement().executeQuery("SELECT SUM(A) FROM REEXEC");
        rs.next();
        // 1 + 2 = 3 shows both inserts ran: statements split on \n and \r\n, and the last one
        // needs no closing semicolon.
        assertEquals(3, rs.getInt(1));
        con.close();

        // WINDOW_CLOSING is dispatched on the event thread, as a user's close would be.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse(frame.isDisplayable());
        assertFalse(ServerEngine.get().isOnline());
    }
}
