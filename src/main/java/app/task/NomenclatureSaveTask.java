/*
 * Moves a set of nomenclature items under a new parent. Each id is loaded from the local table and
 * its parent id is replaced. The change is then pushed through NomenclatureSaveTask2 and written
 * back locally, and progress is reported after every item.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.List;

import app.db.BaseTable;
import app.db.NomenclatureDao;
import com.melrinia.cashdesk.mobile.R;

public class NomenclatureSaveTask extends BaseTask {

    public static class DoneResult {
        private static final DoneResult INSTANCE = new DoneResult();
        private DoneResult() {
        }
    }

    private List nomenclatureIds;
    private String parentId;

    public NomenclatureSaveTask(List nomenclatureIds, String parentId) {
        super(true, App.getInstance().getApplicationContext().getString(R.string.progress_moving_items), false);

        this.nomenclatureIds = nomenclatureIds;
        this.parentId = parentId;
    }

    @Override
    public DoneResult execute() {
        BaseTable table = new NomenclatureDao();

        int count = 0;

        // The raw list must hold String ids; any other element type fails here with a
        // ClassCastException.
        for (String nomenclatureId : (List<String>) nomenclatureIds) {
            NomenclatureDto model = (NomenclatureDto) table.findById(nomenclatureId);
            // parentId must parse as a long, otherwise a NumberFormatException stops the loop,
            // leaving earlier items already moved.
            model.setParentId(Long.valueOf(parentId));
            new NomenclatureSaveTask2(model).execute();
            table.update(model);

            count++;

            // Progress is reported as count out of total, e.g. 2 of 5 after the second item.
            onProgress(count, nomenclatureIds.size());
        }

        return DoneResult.INSTANCE;
    }
}
