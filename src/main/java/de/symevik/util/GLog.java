/*
 * Forwards every log call to the ILogger that Lookup serves. It fetches that logger again on each
 * call, so replacing it with Lookup.put takes effect on the next call.
 */
package de.symevik.util;

import java.awt.Component;

/**
 * Static access to the ILogger that Lookup serves.
 */
public final class GLog {

    private GLog() {
    }

    private static ILogger logger() {
        return (ILogger) Lookup.get().getImplObject(ILogger.class);
    }

    public static void log(String msg) {
        logger().log(msg);
    }

    public static void log(String msg, Throwable t) {
        logger().log(msg, t);
    }

    public static void log(Component c, Object msg) {
        logger().log(c, msg);
    }

    public static void warn(String msg) {
        logger().warn(msg);
    }

    public static void warn(String msg, Throwable t) {
        logger().warn(msg, t);
    }

    public static void warn(Component c, String msg) {
        logger().warn(c, msg);
    }

    public static void warn(Component c, String msg, String title) {
        logger().warn(c, msg, title);
    }

    public static void warn(Component c, String msg, Throwable t) {
        logger().warn(c, msg, t);
    }

    public static void error(String msg) {
        logger().error(msg);
    }

    /**
     * Despite its name, hands the message and throwable to ILogger.error.
     */
    public static void error2(String msg, Throwable t) {
        logger().error(msg, t);
    }

    public static void debug2(String msg) {
        logger().debug(msg);
    }
}
