/*
 * Runs at most one command at a time on a new thread; calls made while one runs are dropped, not
 * queued.
 */
package ru.fenvavo.util.d200lib.command;

import java.util.concurrent.atomic.AtomicBoolean;

public class Invoker {

    private final AtomicBoolean executing = new AtomicBoolean(false);

    public void execute(Command command) {
        if (executing.compareAndSet(false, true)) {
            new Thread() {
                @Override
                public void run() {
                    command.execute();
                }
            }.start();
        }
    }

    /**
     * Must be called after each run, or every later execute is ignored.
     */
    public void executionCompleted() {
        executing.set(false);
    }

    public boolean isExecuting() {
        return executing.get();
    }
}
