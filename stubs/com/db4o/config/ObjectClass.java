// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.config;

/**
 * Settings for one class. Objects are always stored whole, so none of them changes anything.
 */
public class ObjectClass {

    public void minimumActivationDepth(int depth) {
    }

    public void translate(TSerializable translator) {
    }
}
