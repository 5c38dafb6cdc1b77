package m4bank.ru.icmplibrary;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The mark of the one operation the terminal runs at a time.
 */
public class Invoker {

    private final AtomicBoolean executing = new AtomicBoolean(false);

    /**
     * Sets the mark; false when another operation holds it already.
     */
    public boolean executionStarted() {
        // An atomic check-and-set, so two threads can never both start an operation.
        return executing.compareAndSet(false, true);
    }

    public void executionCompleted() {
        // Must be called after every started operation, failed ones included, or every later start
        // is refused.
        executing.set(false);
    }

    public boolean isExecuting() {
        return executing.get();
    }
}
