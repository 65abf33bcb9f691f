package org.dordenex.applications.COBrA;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatching thread.
 * Subclasses override construct() for the work and finished() for the GUI update; get() waits
 * for the value that construct() returned.
 */
public abstract class SwingWorker {

    private Object value;

    private Thread thread;

    private boolean done = false;

    /**
     * The work, run on the worker thread. Its return value is what get() returns.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatching thread once construct() has returned.
     */
    public void finished() {
    }

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                Object result = null;
                try {
                    result = construct();
                } finally {
                    setValue(result);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
    }

    private synchronized void setValue(Object x) {
        value = x;
        done = true;
        notifyAll();
    }

    public void start() {
        thread.start();
    }

    public void interrupt() {
        thread.interrupt();
    }

    /**
     * Waits until construct() has returned and gives its value; null when the wait is
     * interrupted.
     */
    public synchronized Object get() {
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }
}
