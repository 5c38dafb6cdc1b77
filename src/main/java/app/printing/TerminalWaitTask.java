/*
 * Base for tasks that need the card terminal: the constructor builds a SberbankCardPayment for the
 * given system and starts its state reader with the activity. It also hands BaseTask a fixed
 * waiting message. execute then passes that terminal to the subclass's process.
 */
package app.printing;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import app.sberbank.SberbankCardPayment;
import app.task.BaseTask;

public abstract class TerminalWaitTask extends BaseTask {
    private SberbankCardPayment terminal;

    public TerminalWaitTask(Activity activity, CardPaySystem system, boolean alwaysRunnable) {
        super(alwaysRunnable, "Ожидание завершения работы с терминалом.");
        // One terminal object per task, created before initStateReader, which needs it.
        terminal = new SberbankCardPayment(system);
        terminal.initStateReader(activity);
    }

    public abstract Object process(SberbankCardPayment terminal);

    @Override
    public Object execute() {
        return process(terminal);
    }
}
