// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.messaging;

/**
 * Sends a message from a client to the server's MessageRecipient; it returns once the message
 * is processed.
 */
public interface MessageSender {

    public void send(Object message);
}
