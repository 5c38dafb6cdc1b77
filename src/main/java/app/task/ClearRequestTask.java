/*
 * Runs a clear request for one id without a progress indicator and returns a shared, empty result
 * instance that only signals completion.
 */
package app.task;

import app.request.clear.ClearRequest;

public class ClearRequestTask extends BaseTask {
    private Long id;

    public ClearRequestTask(Long id) {
        super(false);
        this.id = id;
    }

    @Override
    public ClearResult execute() {
        new ClearRequest(id).execute2();
        return ClearResult.instance;
    }

    public static class ClearResult {
        private static final ClearResult instance = new ClearResult();

        private ClearResult() {
        }
    }
}
