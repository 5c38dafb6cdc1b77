/*
 * Hides each listed nomenclature item. For each one it marks the item not visible, clears it
 * through a clear task, updates the local row, reports progress and deletes open receipts for it.
 */
package app.task;

import app.db.BaseTable;
import app.db.NomenclatureDao;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.R;

import java.util.List;

public class UpdateNomenclaturesTask extends BaseTask {
    private List ids;

    public UpdateNomenclaturesTask(List ids) {
        super(true, App.getInstance().getApplicationContext().getString(R.string.nomenclature_update_progress), false);
        this.ids = ids;
    }

    @Override
    public NomenclatureResult execute() {
        BaseTable dao = new NomenclatureDao();
        int progress = 0;
        // The list is raw, so each element must be a String id or the cast fails during iteration.
        for (String id : (List<String>) ids) {
            NomenclatureDto nomenclature = (NomenclatureDto) dao.findById(id);
            nomenclature.setVisible(false);
            // The request is only filled in; its item's id is what the clear task receives.
            ReferenceRequest request = new ReferenceRequest<>();
            request.setItem(nomenclature);
            request.setOrganizationId(App.getInstance().getOrganization().getId());
            new ClearRequestTask(((NomenclatureDto) request.getItem()).getId()).execute();
            dao.update(nomenclature);
            // Progress is the count done over the total, for example 2 of 5 after the second item.
            onProgress(++progress, ids.size());
            new ReceiptRepository().deleteOpenReceipts(id);
        }
        return NomenclatureResult.instance;
    }

    public static class NomenclatureResult {
        private static final NomenclatureResult instance = new NomenclatureResult();

        private NomenclatureResult() {
        }
    }
}
