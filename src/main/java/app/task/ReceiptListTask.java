/*
 * Runs an ItemListRequest for a client code, item list and time range without progress UI, and
 * wraps the returned list in ListResult for BaseTask to post. The raw-typed items list is handed
 * to the request as given.
 */
package app.task;

import app.request.lists.ItemListRequest;

import java.util.List;

public class ReceiptListTask extends BaseTask {

    private String clientCode;
    private List items;
    private Long startTime;
    private Long endTime;

    public ReceiptListTask(String clientCode, List items, Long startTime, Long endTime) {
        super(false);
        this.clientCode = clientCode;
        this.items = items;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static class ListResult {

        List list;

        public List getList() {
            return list;
        }

        public void setList(List list) {
            this.list = list;
        }
    }

    @Override
    public ListResult execute() {
        ListResult result = new ListResult();
        result.setList(new ItemListRequest(
                clientCode, items, startTime, endTime
        ).execute());
        return result;
    }
}
