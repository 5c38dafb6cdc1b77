/*
 * Runs a LoadConfigurationRequest for a fiscal number and a receipt number, then wraps the untyped
 * list it returns in a ListResult holder.
 */
package app.task;

import java.util.List;

import app.network.LoadConfigurationRequest;

public class ListQueryTask extends BaseTask {

    public static class ListResult {
        private List items;

        public ListResult(List items) {
            this.items = items;
        }

        public List items() {
            return items;
        }
    }

    private String fiscalNumber;
    private String receiptNumber;

    public ListQueryTask(String fiscalNumber, String receiptNumber) {
        super(false);
        this.fiscalNumber = fiscalNumber;
        this.receiptNumber = receiptNumber;
    }

    @Override
    public ListResult execute() {

        // The result of execute2 is cast to a raw List, and a null result is passed on unchanged
        // to ListResult.
        List result = (List) new LoadConfigurationRequest(fiscalNumber, receiptNumber).execute2();

        return new ListResult(result);
    }
}
