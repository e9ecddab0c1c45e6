/*
 * Runs a db4o object database as a network server, with its file in the working directory under
 * the configured database name. init must come before start: it stores the properties, applies the
 * db4o settings to the global configuration and registers this object as message recipient. A
 * client message "<CLEAR>" makes the server stop, delete its file and reopen empty.
 * getEmbeddedDBHint returns a client container opened directly on the running server.
 */
package de.pelbera.util.server;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectServer;
import com.db4o.config.Configuration;
import com.db4o.config.QueryEvaluationMode;
import com.db4o.config.TSerializable;
import com.db4o.messaging.MessageRecipient;

import de.symevik.resource.L;
import de.symevik.util.GLog;

import java.io.File;
import java.io.PrintWriter;
import java.util.BitSet;

public class Db4oServer implements IServer, MessageRecipient {

    /**
     * Static, so every instance shares the online state, and that state also gates
     * changeConfiguration.
     */
    private static boolean online = false;
    private boolean isInit = false;
    private ObjectServer db4oServer;
    private ServerProperties sp;

    @Override
    public synchronized void init(ServerProperties sp) throws Exception {
        this.sp = sp;
        changeConfiguration(Db4o.configure());
        Db4o.configure().clientServer().setMessageRecipient(this);
        isInit = true;
    }

    public static synchronized void changeConfiguration(Configuration conf) {
        // Settings are applied only while no server is online, so a running server keeps the
        // configuration it was opened with.
        if (!online) {
            conf.queries()
                    .evaluationMode(QueryEvaluationMode.IMMEDIATE);
            conf.exceptionsOnNotStorable(true);
            conf.optimizeNativeQueries(false);
            conf.messageLevel(1);
            conf.lockDatabaseFile(true);
            conf.updateDepth(1);
            conf.activationDepth(5);

            conf.objectClass("de.pelbera.data.db4o.SubjectDb4oImpl")
                    .minimumActivationDepth(2);
            conf.objectClass("de.pelbera.data.db4o.PersonDb4oImpl")
                    .minimumActivationDepth(2);
            conf.objectClass("de.pelbera.data.db4o.RoomDb4oImpl")
                    .minimumActivationDepth(2);
            conf.objectClass("de.pelbera.data.db4o.TimeIntervalDb4oImpl")
                    .minimumActivationDepth(2);
            conf.objectClass("de.pelbera.data.set.YearSetImpl2")
                    .minimumActivationDepth(2);
            conf.objectClass("de.pelbera.data.set.YearSetImpl3")
                    .minimumActivationDepth(2);
            // Clients are pinged out after 600000 ms, which is ten minutes.
            conf.clientServer().timeoutPingClients(600000);
            // BitSet values are stored through Java serialization.
            conf.objectClass(BitSet.class).translate(new TSerializable());

        }
    }

    @Override
    public synchronized void start() throws Exception {
        if (!isInit)
            throw new IllegalStateException(
                    L.tr("You_can't_start_the_server_without_initialisation."));
        db4oServer = Db4o.openServer(getDir() + sp.getDataBaseName(),
                sp.getPortID());
        db4oServer.grantAccess("admin", "<password>");

        // Renames the calling thread and lowers its priority; no new thread is created.
        Thread.currentThread().setName(this.getClass().getName());
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        online = true;
    }

    public String getDir() {
        return System.getProperties().getProperty("user.dir")
                + File.separatorChar;
    }

    @Override
    public synchronized void shutdown() throws Exception {
        db4oServer.close();
        online = false;
    }

    @Override
    public synchronized boolean isOnline() {

        return online;
    }

    @Override
    public void setLog(PrintWriter pw) {
    }

    @Override
    public String toString() {
        return L.tr("Db4o");
    }

    @Override
    public void processMessage(ObjectContainer con, Object message) {
        if (message.toString().equals("<CLEAR>"))
            try {
                shutdown();
                new File(getDir() + sp.getDataBaseName()).delete();
                start();
            } catch (Exception ex) {
                GLog.warn(L.tr("Clearing of database not possible"), ex);
            }
    }

    @Override
    public Object getEmbeddedDBHint(ConnectionProperties cp) {
        return db4oServer.openClient();
    }
}
