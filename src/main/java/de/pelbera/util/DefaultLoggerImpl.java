/*
 * Implements the logging interface over a single java.util.logging logger named "de.pelbera",
 * mapping log, warn, error and debug to the INFO, WARNING, SEVERE and FINE levels. The warn
 * variants that take a component also log the message and then show it in a JOptionPane on that
 * component.
 */
package de.pelbera.util;

import de.symevik.resource.L;
import de.symevik.util.ILogger;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Logs to the console through java.util.logging; the calls with a component also show the
 * message in a dialog on that component.
 */
public class DefaultLoggerImpl implements ILogger {

    private static final Logger log = Logger.getLogger("de.pelbera");

    public void log(String msg) {
        log.info(msg);
    }

    public void log(String msg, Throwable t) {
        log.log(Level.INFO, msg, t);
    }

    /**
     * Unlike the warn variants, this only shows a dialog and writes nothing to the logger.
     */
    public void log(Component c, Object msg) {
        JOptionPane.showMessageDialog(c, msg, L.tr("Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    public void warn(String msg) {
        log.warning(msg);
    }

    public void warn(String msg, Throwable t) {
        log.log(Level.WARNING, msg, t);
    }

    public void warn(Component c, String msg) {
        warn(c, msg, L.tr("Warning"));
    }

    public void warn(Component c, String msg, String title) {
        warn(msg);
        JOptionPane.showMessageDialog(c, msg, title, JOptionPane.WARNING_MESSAGE);
    }

    public void warn(Component c, String msg, Throwable t) {
        warn(msg, t);
        // The throwable's toString goes on a second line of the dialog, while its stack trace goes
        // only to the logger.
        JOptionPane.showMessageDialog(c, msg + "\n" + t, L.tr("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    public void error(String msg) {
        log.severe(msg);
    }

    public void error(String msg, Throwable t) {
        log.log(Level.SEVERE, msg, t);
    }

    /**
     * FINE is below the default INFO level, so debug messages stay hidden unless the logger and
     * its handlers are set lower.
     */
    public void debug(String msg) {
        log.fine(msg);
    }
}
