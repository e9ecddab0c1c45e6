package de.symevik.util;

import java.awt.Component;

/**
 * The calls with a component also show the message to the user on that component.
 */
public interface ILogger {

    public void log(String msg);

    public void log(String msg, Throwable t);

    public void log(Component c, Object msg);

    public void warn(String msg);

    public void warn(String msg, Throwable t);

    public void warn(Component c, String msg);

    public void warn(Component c, String msg, String title);

    public void warn(Component c, String msg, Throwable t);

    public void error(String msg);

    public void error(String msg, Throwable t);

    public void debug(String msg);
}
