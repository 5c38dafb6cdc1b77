/*
 * Sends a ReferenceRequest through ReferenceIdRequest and returns the Long id it yields, wrapped
 * in a LookupIdResult. That result's constructor is private, so only this task creates it.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReferenceRequest;

import app.request.reference.ReferenceIdRequest;

public class ReferenceLookupTask extends BaseTask {

    public static class LookupIdResult {
        private Long id;

        private LookupIdResult(Long id) {
            this.id = id;
        }

        public Long id() {
            return id;
        }
    }

    private ReferenceRequest request;

    public ReferenceLookupTask(ReferenceRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    public LookupIdResult execute() {
        return new LookupIdResult((Long) new ReferenceIdRequest(request).execute2());
    }
}
