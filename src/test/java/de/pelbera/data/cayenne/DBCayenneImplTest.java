/*
 * Exercises the HSQL-backed Cayenne database layer. One server runs on port 19231 for the whole
 * class. Each test gets a freshly initialised DBCayenneImpl, and the schema files are deleted
 * after it. The tests cover schema switching for pooled and directly built connections, the rules
 * the column table model keeps on edits, the schema dialog driven from the Database menu, and how
 * person, subject, room and interval sets stay consistent in memory. The GUI test drives Swing
 * from the test thread: it queues clicks on the event thread, finds dialogs by polling the open
 * windows and answers option panes by setting their value.
 */
package de.pelbera.data.cayenne;

import static de.pelbera.data.cayenne.DBColumnCayenneImpl.*;
import static javax.swing.JOptionPane.*;
import static org.junit.Assert.*;

import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBFactory;
import de.pelbera.data.IDBColumn;
import de.pelbera.data.IPerson;
import de.pelbera.data.ISchemaTableModel;
import de.pelbera.data.db4o.TimeIntervalDb4oImpl;
import de.pelbera.gui.PELBERAFrame;
import de.pelbera.util.ServerEngine;
import de.pelbera.util.server.ConnectionProperties;
import de.pelbera.util.server.ServerProperties;
import de.symevik.util.IDirHelper;
import de.symevik.util.Lookup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBCayenneImplTest {

    /**
     * The directory that holds pelbera.map.xml and pelbera.sql; removeFiles deletes both after
     * every test, so schema edits made by one test do not carry into the next initDB.
     */
    private static final File DIR = ((IDirHelper) Lookup.get().getImplObject(IDirHelper.class)).getDir();
    private DBCayenneImpl db;

    @BeforeClass
    public static void startServer() throws Exception {
        // A single HSQL server serves all tests of the class; each test connects to it through its
        // own DBCayenneImpl.
        ApplicationProperties.get().setServerProperties(new ServerProperties(
                "de.pelbera.util.server.HsqlServer", "localhost", 19231, "h3db"));
        ServerEngine.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerEngine.shutdown();
    }

    /**
     * Runs before every test, so each test works on a new instance that is both the default
     * database and already initialised.
     */
    @Before
    public void openDB() throws Exception {
        db = new DBCayenneImpl();
        DBFactory.setDefaultDB(db);
        db.initDB();
    }

    @After
    public void removeFiles() {
        new File(DIR, "pelbera.map.xml").delete();
        new File(DIR, "pelbera.sql").delete();
    }

    @Test
    public void initDBConnectsWithSchemaAndBuildsDomain() throws Exception {
        // The default person header is exactly ID, LOGIN and NAME, in that order; SHOE_SIZE still
        // counts as a user property, CAPACITY does not.
        assertEquals("[ID, LOGIN, NAME]", db.getHeader(IPerson.class).keySet().toString());
        assertFalse(db.isUserProperty("CAPACITY"));
        assertTrue(db.isUserProperty("SHOE_SIZE"));
        Connection c = db.getConnection();
        // Recreates H3 empty, so the later CURRENT_SCHEMA queries see a schema that exists.
        c.createStatement().execute("DROP SCHEMA H3 IF EXISTS CASCADE");
        c.createStatement().execute("CREATE SCHEMA H3 AUTHORIZATION DBA");
        c.close();
        // a pool without idle connections opens new ones, which switch to the schema
        ApplicationProperties.get().getConnectionProperties().setMinConnections(0);
        ApplicationProperties.get().setSchema("H3");
        db.initDB();
        c = db.getConnection();
        // CURRENT_SCHEMA reports the schema the connection uses; H3 here shows that the pool's
        // newly opened connection switched to it.
        ResultSet rs = c.createStatement().executeQuery("VALUES (CURRENT_SCHEMA)");
        rs.next();
        assertEquals("H3", rs.getString(1));
        c.close();
        ConnectionProperties cp = ApplicationProperties.get().getConnectionProperties();
        // A data source built straight from the connection properties must switch as well, not
        // only connections taken from the pool.
        MyDataSource ds = new MyDataSource(cp.getDriverName(), cp.getUrl());
        ds.setSchema("H3");
        c = ds.getConnection(); // the no-argument form switches too
        rs = c.createStatement().executeQuery("VALUES (CURRENT_SCHEMA)");
        rs.next();
        assertEquals("H3", rs.getString(1));
        c.close();
        // Puts back the default schema and one idle connection, so later tests connect as before.
        ApplicationProperties.get().setSchema(null);
        ApplicationProperties.get().getConnectionProperties().setMinConnections(1);
    }

    @Test
    public void tableModelRules() throws Exception {
        ISchemaTableModel<IPerson> m = db.getDBColumnTableModel(IPerson.class);
        // addColumn creates a NUMERIC person column X; added as a row, it becomes the model's only
        // row, index 0.
        IDBColumn col = db.addColumn(IPerson.class, "X", Types.NUMERIC);
        m.addRow(col);
        assertEquals(1, m.getRowCount());
        // Names are kept upper-case: nick is stored as NICK.
        edit(m, 0, NAME, "nick");
        assertEquals("NICK", col.getName());
        edit(m, 0, NAME, "login"); // a name the table has already
        // A rename to a name already in the header is refused: the column stays NICK and the
        // existing LOGIN column keeps its name.
        assertEquals("NICK", col.getName());
        assertEquals("LOGIN", db.getHeader(IPerson.class).get("LOGIN").getName());
        // Negative lengths and precisions are not kept; both read back as -1.
        edit(m, 0, MAX_LENGTH, -5);
        edit(m, 0, PRECISION, -7);
        assertEquals(-1, col.get(MAX_LENGTH));
        assertEquals(-1, col.get(PRECISION));
        // Switching to VARCHAR with no usable length gives the default 255; a length set
        // explicitly, here 10, survives a later switch to CHAR.
        edit(m, 0, SQL_TYPE, "VARCHAR");
        assertEquals(Types.VARCHAR, col.get(SQL_TYPE));
        assertEquals(255, col.get(MAX_LENGTH));
        edit(m, 0, MAX_LENGTH, 10);
        edit(m, 0, SQL_TYPE, "CHAR");
        assertEquals(10, col.get(MAX_LENGTH));
        // removeColumn answers whether a column of that name existed, so the second call returns
        // false.
        assertTrue(db.removeColumn(IPerson.class, "NICK"));
        assertFalse(db.removeColumn(IPerson.class, "NICK"));
    }

    @Test
    public void editSchemaThroughTheMenu() throws Exception {
        // The script inserts a person row that uses SHOE_SIZE and NICK, two columns the dialog
        // adds below; reading 38 at the end shows the statement ran against the changed table.
        Files.write(new File(DIR, "pelbera.sql").toPath(),
                "INSERT INTO PERSON (ID, NAME, SHOE_SIZE, NICK) VALUES (1, 'Ann', 38, 'an');\n".getBytes());
        JMenuItem item = PELBERAFrame.get().getDataBaseMenu().getItem(0);
        assertEquals("New", item.getText());

        // doClick blocks while the menu's modal dialogs are open, so the latch opens only after
        // the whole dialog sequence has ended; the first pane is confirmed with OK.
        CountDownLatch done = click(item);
        answer(pane(), OK_OPTION);
        // The Person panel holds the person column table and its New and Remove buttons.
        Container person = personPanel();
        JTable table = find(person, JTable.class);
        AbstractButton add = button(person, "New");
        // New adds a row named DEFAULT_IPerson; pressing it again before a rename would repeat
        // that name, so a pane reports it and the row count stays 1.
        click(add);
        assertEquals("DEFAULT_IPerson", ((ISchemaTableModel<?>) table.getModel()).getRow(0).getName());
        click(add);
        answer(pane(), OK_OPTION); // already exists
        assertEquals(1, table.getRowCount());
        // The first row becomes SHOE_SIZE with the default type, the second NICK as VARCHAR; the
        // third new row is selected and removed, leaving two.
        edit(table.getModel(), 0, NAME, "shoe_size");
        click(add);
        edit(table.getModel(), 1, NAME, "nick");
        edit(table.getModel(), 1, SQL_TYPE, "VARCHAR");
        click(add);
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(2, 2));
        click(button(person, "Remove"));
        assertEquals(2, table.getRowCount());
        // OK asks for confirmation, shows the generated SQL, then asks again; Yes, OK, Yes applies
        // the change.
        click(button(window(EditSchemaDialog.class), "OK"));
        answer(pane(), YES_OPTION);
        JDialog sql = pane();
        // SHOE_SIZE kept the default type, which the generated SQL writes as NUMERIC.
        assertTrue(find(sql, JTextArea.class).getText().contains("SHOE_SIZE NUMERIC"));
        answer(sql, OK_OPTION);
        answer(pane(), YES_OPTION);
        // Waiting for the latch means the menu action has returned, so the database is in its
        // final state.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        Map<String, Integer> types = new HashMap<>();
        Connection c = db.getConnection();
        // JDBC metadata lists five columns: the three default ones plus SHOE_SIZE and NICK, each
        // with its SQL type.
        ResultSet rs = c.getMetaData().getColumns(null, "PUBLIC", "PERSON", null);
        while (rs.next()) {
            types.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
        }
        assertEquals(5, types.size());
        assertEquals(Types.NUMERIC, (int) types.get("SHOE_SIZE"));
        assertEquals(Types.VARCHAR, (int) types.get("NICK"));
        rs = c.createStatement().executeQuery("SELECT SHOE_SIZE, NICK FROM PERSON");
        assertTrue(rs.next());
        assertEquals(38, rs.getInt(1));
        c.close();
        // The header after the edit; the next two runs must leave it unchanged.
        Object header = db.getHeader(IPerson.class).keySet();

        done = click(item); // a new column, then No
        answer(pane(), OK_OPTION);
        person = personPanel();
        assertEquals(2, find(person, JTable.class).getRowCount());
        // A new column confirmed with OK but answered No at the first question leaves the header
        // as it was.
        click(button(person, "New"));
        click(button(window(EditSchemaDialog.class), "OK"));
        answer(pane(), NO_OPTION);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(header, db.getHeader(IPerson.class).keySet());

        done = click(item); // a renamed column, then Cancel
        answer(pane(), OK_OPTION);
        // A rename followed by Cancel changes nothing either.
        edit(find(personPanel(), JTable.class).getModel(), 0, NAME, "X");
        click(button(window(EditSchemaDialog.class), "Cancel"));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(header, db.getHeader(IPerson.class).keySet());

        // A second instance, initialised on its own, sees the same header and user property, so
        // the edit was saved and not only kept in memory.
        DBCayenneImpl restarted = new DBCayenneImpl();
        restarted.initDB();
        assertEquals(header, restarted.getHeader(IPerson.class).keySet());
        assertTrue(restarted.isUserProperty("SHOE_SIZE"));
    }

    @Test
    public void localModeKeepsSetsRight() {
        PersonCayenneImpl p = db.register(new PersonCayenneImpl());
        PersonCayenneImpl q = db.register(new PersonCayenneImpl());
        SubjectCayenneImpl s = db.register(new SubjectCayenneImpl());
        RoomCayenneImpl r = db.register(new RoomCayenneImpl());
        p.setName("p");
        q.setName("q");
        s.setName("s");
        r.setName("r");
        // register gives each person its own id, even before a name is set.
        assertNotEquals(p.getID(), q.getID());
        PersonCayenneImpl twin = db.register(new PersonCayenneImpl());
        twin.setName("p");
        // Hash codes follow the name: a second person named p hashes like the first.
        assertEquals(p.hashCode(), twin.hashCode());
        // Adding with true updates both sides, so the subject's person list then holds p.
        p.addSubject(s, true);
        assertEquals(Collections.singletonList(p), s.getPersons());
        // a covers slots 2 and 3 and b covers slot 3, one collision in slot 3 for p and for r; the
        // unplaced interval, start -1, has no room and takes no slot.
        TimeIntervalDb4oImpl a = interval(2, 2, s, r);
        TimeIntervalDb4oImpl b = interval(3, 1, s, r);
        TimeIntervalDb4oImpl unplaced = interval(-1, 1, s, null);
        assertEquals(1, p.getWeekTISet(0).getCollisions());
        assertEquals(1, r.getWeekTISet(0).getCollisions());
        // Both placed intervals fall in week 0, so p's year set marks only that week.
        assertEquals("{0}", p.getYearSet().getWeeks().toString());

        // A person who joins later also gets the subject's intervals, collision included; the
        // person set refuses q a second time.
        s.addPerson(q, true);
        assertFalse(s.getPersonSet().add(q));
        assertEquals(Collections.singletonList(s), q.getSubjects());
        assertEquals(1, q.getWeekTISet(0).getCollisions());

        // Once b has left both the subject and the room, neither p nor r counts a collision.
        s.removeTimeInterval(b, false);
        r.removeTimeInterval(b, true);
        assertEquals(0, p.getWeekTISet(0).getCollisions());
        assertEquals(0, r.getWeekTISet(0).getCollisions());
        s.removeTimeInterval(a, false);
        s.removeTimeInterval(unplaced, false);
        // With every interval removed from s, p's year set is empty; after p leaves the subject, p
        // can be added to the person set again.
        assertTrue(p.getYearSet().getWeeks().isEmpty());
        p.removeSubject(s, true);
        assertTrue(p.getSubjects().isEmpty());
        assertTrue(s.getPersonSet().add(p));
    }

    /**
     * Places an interval and links it through the interval's own setters with true, so the
     * subject's persons and the room take it into their sets; the collision counts above depend on
     * that.
     */
    private static TimeIntervalDb4oImpl interval(int start, int duration, SubjectCayenneImpl s, RoomCayenneImpl r) {
        TimeIntervalDb4oImpl ti = new TimeIntervalDb4oImpl();
        ti.setStartTime(start);
        ti.setDuration(duration);
        ti.setSubject(s, true);
        ti.setRoom(r, true);
        return ti;
    }

    /**
     * Queues the click on the event thread and waits for an empty task behind it. That task runs
     * once the click has finished, or while the click is still blocked inside a modal dialog's
     * event loop, which keeps pumping events. So on return the first dialog may already be open,
     * and the returned latch tells when doClick itself has returned.
     */
    private static CountDownLatch click(final AbstractButton b) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            b.doClick(0);
            done.countDown();
        });
        SwingUtilities.invokeAndWait(() -> { });
        return done;
    }

    /**
     * Sets the cell through the model on the event thread and finds the column by its key, so the
     * model's edit rules apply just as for a user's edit.
     */
    private static void edit(Object m, int row, String key, Object value) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((SchemaTableModelCayenneImpl<?>) m).setValueAt(value, row,
                ((SchemaTableModelCayenneImpl<?>) m).findColumn(key)));
    }

    /**
     * The Person panel is the parent of the text area that reads Person inside the open schema
     * dialog; the test fails if there is none.
     */
    private static Container personPanel() throws Exception {
        for (JTextArea a : all(window(EditSchemaDialog.class), JTextArea.class)) {
            if ("Person".equals(a.getText())) {
                return a.getParent();
            }
        }
        throw new AssertionError("no Person panel");
    }

    /**
     * Returns the first button in the container's tree whose text matches exactly, or fails the
     * test.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    // JDialog stands for a JOptionPane's dialog
    private static <W extends Window> W window(Class<W> type) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 seconds, for a showing window of the type; a
        // plain JDialog counts only if it contains a JOptionPane, so other dialogs are passed
        // over.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()
                        && (type != JDialog.class || find(w, JOptionPane.class) != null)) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type);
    }

    private static JDialog pane() throws Exception {
        return window(JDialog.class);
    }

    /**
     * Setting the pane's value closes its dialog as a button press would; waiting until it is
     * hidden keeps the next window lookup from finding the same dialog again.
     */
    private static void answer(final JDialog d, final int option) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(d, JOptionPane.class).setValue(option));
        while (d.isShowing()) {
            Thread.sleep(50);
        }
    }

    /**
     * The first match in depth-first order, or null.
     */
    private static <C> C find(Container c, Class<C> type) {
        List<C> l = all(c, type);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Collects matches depth-first in component order; a match that is itself a container is
     * searched as well.
     */
    private static <C> List<C> all(Container c, Class<C> type) {
        List<C> l = new ArrayList<C>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                l.add(type.cast(child));
            }
            if (child instanceof Container) {
                l.addAll(all((Container) child, type));
            }
        }
        return l;
    }
}
