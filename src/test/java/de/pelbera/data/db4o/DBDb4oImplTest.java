/*
 * Runs the ITC connected database against a db4o server whose file, db4otest, lies in the working
 * directory and is deleted first so the run starts empty. The test builds a person, subject, room
 * and interval, then checks that rollback resets an object to its stored state. It also checks
 * that a restarted server writes a file of the same size again, and that clear removes the file.
 */
package de.pelbera.data.db4o;

import static org.junit.Assert.*;

import de.pelbera.algo.AutomaticTT;
import de.pelbera.algo.itc.ITCConnectedDB;
import de.pelbera.algo.itc.ITCPerson;
import de.pelbera.algo.itc.ITCRoom;
import de.pelbera.algo.itc.ITCSubject;
import de.pelbera.algo.itc.ITCTimeInterval;
import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBFactory;
import de.pelbera.data.ITimeInterval;
import de.pelbera.util.ServerEngine;
import de.pelbera.util.server.ServerProperties;
import de.symevik.util.IWorker;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class DBDb4oImplTest {

    private static final String DB = "db4otest";

    @Test
    public void storesRollsBackReadsBackAndClears() throws Exception {
        File file = new File(System.getProperty("user.dir"), DB);
        file.delete();
        ApplicationProperties.get().setServerProperties(new ServerProperties(
                "de.pelbera.util.server.Db4oServer", "localhost", 19100, DB));
        ServerEngine.start();
        ITCConnectedDB db = new ITCConnectedDB();
        DBFactory.setDefaultDB(db);
        db.initDB();
        ITCPerson anna = db.register(new ITCPerson("anna"));
        ITCSubject maths = db.register(new ITCSubject("maths"));
        ITCRoom room = db.register(new ITCRoom("r1"));
        maths.addPerson(anna, true);
        ITimeInterval ti = db.register(new ITCTimeInterval());
        ti.setStartTime(3);
        ti.setSubject(maths, true);
        ti.setRoom(room, true);
        room.setCapacity(30);

        // addFeature does not store the room, so rollback drops the feature and keeps the rest
        assertTrue(room.addFeature(new FeatureDb4oImpl("beamer")));
        assertFalse(room.addFeature(new FeatureDb4oImpl("beamer")));
        // rollback returns the very instance it was given, reset in place, so existing references
        // stay valid.
        assertSame(room, db.rollback(room));
        assertTrue(room.getFeatures().isEmpty());
        assertEquals(30, room.getCapacity());
        assertSame(ti, room.getTimeIntervals().iterator().next());
        // a rolled back person gives up the interval its subject moves
        assertSame(anna, db.rollback(anna));
        // Moving the interval to slot 4 works on a clone; after the rollback anna's list holds
        // only that clone, and her year set counts week 0 once.
        ITimeInterval moved = new AutomaticTT(db).cloneTIWithUpdatedStartTime(ti, 4);
        assertEquals(List.of(moved), anna.getTimeIntervals());
        assertEquals("{0=1}", anna.getYearSet().toString());

        ServerEngine.shutdown();
        // The file size after the first shutdown is the reference for both size checks below.
        long stored = file.length();
        // a restarted server reads the objects back, so closing it writes them again
        ServerEngine.start();
        ServerEngine.shutdown();
        assertEquals(stored, file.length());

        ServerEngine.start();
        db.initDB();
        // clear runs as a worker; join waits for it, so the file check sees its result.
        IWorker clear = db.clear();
        clear.start();
        clear.join();
        assertFalse(file.exists());
        ServerEngine.shutdown();
        // Whatever this shutdown leaves is smaller than the stored data; a missing file has length
        // 0.
        assertTrue(file.length() < stored);
    }
}
