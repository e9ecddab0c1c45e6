// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.config;

import com.db4o.messaging.MessageRecipient;

/**
 * The settings a server takes when it opens. This stand-in always stores whole objects through
 * Java serialization and evaluates at once, so the query, depth, locking and ping settings are
 * accepted without changing anything; only the message recipient is used.
 */
public class Configuration {

    private MessageRecipient recipient;

    /**
     * The query settings are part of this configuration.
     */
    public Configuration queries() {
        return this;
    }

    public void evaluationMode(QueryEvaluationMode mode) {
    }

    public void exceptionsOnNotStorable(boolean flag) {
    }

    public void optimizeNativeQueries(boolean optimize) {
    }

    public void messageLevel(int level) {
    }

    public void lockDatabaseFile(boolean flag) {
    }

    public void updateDepth(int depth) {
    }

    public void activationDepth(int depth) {
    }

    /**
     * @param clazz a class or its name
     */
    public ObjectClass objectClass(Object clazz) {
        return new ObjectClass();
    }

    /**
     * The client/server settings are part of this configuration.
     */
    public Configuration clientServer() {
        return this;
    }

    public void timeoutPingClients(int milliseconds) {
    }

    public synchronized void setMessageRecipient(MessageRecipient recipient) {
        this.recipient = recipient;
    }

    public synchronized MessageRecipient getMessageRecipient() {
        return recipient;
    }
}
