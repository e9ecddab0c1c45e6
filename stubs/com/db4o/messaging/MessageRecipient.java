// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.messaging;

import com.db4o.ObjectContainer;

/**
 * Receives, on the server side, the messages that clients send.
 */
public interface MessageRecipient {

    public void processMessage(ObjectContainer con, Object message);
}
