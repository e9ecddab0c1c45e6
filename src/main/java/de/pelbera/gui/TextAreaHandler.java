/*
 * Routes java.util.logging output into a Swing text area: each loggable record is formatted by a
 * SimpleFormatter and appended to the area.
 */
package de.pelbera.gui;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JTextArea;

/**
 * Writes log records into a text area.
 */
public class TextAreaHandler extends Handler {

    private final JTextArea area;

    public TextAreaHandler(JTextArea area) {
        this.area = area;
        setFormatter(new SimpleFormatter());
    }

    @Override
    public void publish(LogRecord record) {
        // isLoggable applies the handler's level and filter, so records that fail them are
        // dropped.
        if (isLoggable(record)) {
            area.append(getFormatter().format(record));
        }
    }

    /**
     * Nothing is buffered, so flush and close have no work.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
