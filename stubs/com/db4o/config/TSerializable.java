// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o.config;

/**
 * Marks a class to be stored through Java serialization, which this stand-in does for all.
 */
public class TSerializable {
}
