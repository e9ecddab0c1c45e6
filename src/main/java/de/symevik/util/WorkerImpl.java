/*
 * Each start builds and starts a new thread named after getName, and join waits for the thread of
 * the latest start. Before any start, join returns at once.
 */
package de.symevik.util;

/**
 * Runs threadRun on a thread of its own; an exception it throws is logged.
 */
public abstract class WorkerImpl implements IWorker {

    private Thread thread;

    protected abstract void threadRun() throws Exception;

    @Override
    public synchronized void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    threadRun();
                } catch (Exception ex) {
                    // The failure is only logged, so join still returns normally.
                    GLog.warn(getName(), ex);
                }
            }
        }, getName());
        thread.start();
    }

    @Override
    public void join() throws InterruptedException {
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t != null) {
            t.join();
        }
    }
}
