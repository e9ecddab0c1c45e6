package de.symevik.util;

/**
 * A piece of work that runs on its own thread.
 */
public interface IWorker {

    public String getName();

    /**
     * Starts the work and returns at once.
     */
    public void start();

    /**
     * Waits until the work has finished.
     */
    public void join() throws InterruptedException;
}
