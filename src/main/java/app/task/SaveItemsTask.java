/*
 * Prints a list of lines on the cash register and reports success as a boolean result.
 */
package app.task;

import app.kkt.api.KkmDevice;

import java.util.List;

public class SaveItemsTask extends KktTask {

    private List items;

    public SaveItemsTask(List items) {
        this.items = items;
    }

    @Override
    public ItemsResult process(KkmDevice kmDevice) {
        // A null list prints nothing and still counts as success. Any exception from printing
        // gives false instead of propagating.
        if (items != null) {
            try {
                kmDevice.printLines(items);
            } catch (Exception e) {
                return new ItemsResult(Boolean.FALSE);
            }
        }
        return new ItemsResult(Boolean.TRUE);
    }

    public static class ItemsResult extends KktTask.Result2 {
        public ItemsResult(Boolean result) {
            super(result);
        }
    }
}
