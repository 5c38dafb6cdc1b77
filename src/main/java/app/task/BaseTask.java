/*
 * Runs a job off the calling thread and reports it over the EventBus. executeAsync(), also reached
 * through start() and run(), hands App.executeAsync a runnable. That runnable posts a sticky
 * MessageHolder, calls the subclass's execute() and posts the sticky ProgressFragment.Singleton
 * marker. It then rethrows any failure, or posts the non-null result as a sticky event of its own
 * class.
 */
package app.task;

import app.dialog.ProgressFragment;
import app.util.ErrorLogger;
import com.melrinia.cashdesk.mobile.application.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

public abstract class BaseTask<R> {

    private String tag;
    /**
     * Defaults to true in every constructor except the three-argument one, and while it is true
     * onProgress posts nothing.
     */
    protected boolean silent;

    protected boolean showProgress;

    protected boolean resultEnabled = true;

    public BaseTask(boolean showProgress, String tag, boolean silent) {
        this.showProgress = showProgress;
        this.tag = tag;
        this.silent = silent;
    }

    public BaseTask(boolean showProgress, String tag) {
        this(showProgress, tag, true);
    }

    public BaseTask(boolean showProgress) {
        this(showProgress, null);
    }

    public BaseTask() {
        this(true);
    }

    public abstract R execute();

    public void onProgress(int progress, int max) {
        if (showProgress && !silent) {
            EventBus.getDefault().post(new ProgressFragment.ProgressValue(progress, max));
        }
    }

    /**
     * The same as executeAsync.
     */
    public void start() {
        executeAsync();
    }

    /**
     * The same as executeAsync.
     */
    public void run() {
        executeAsync();
    }

    public void executeAsync() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {

            @Override
            public void run() throws Exception {
                // Holding the error instead of throwing at once lets the closing progress marker
                // be posted on failure too, before the exception leaves.
                Exception error = null;
                Object result = null;
                if (showProgress) {
                    EventBus.getDefault().postSticky(new ProgressFragment.MessageHolder(tag, silent));
                }
                try {
                    result = execute();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    error = e;
                }
                if (showProgress) {
                    EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
                }
                if (error != null) {
                    throw error;
                }
                // A null result, or resultEnabled set to false, posts nothing.
                if (result != null && resultEnabled) {
                    EventBus.getDefault().postSticky(result);
                }
            }
        });
    }
}
