/*
 * Looks up a stored cash register record by id, builds a device driver from its id, and returns
 * the record paired with that driver.
 */
package app.task;

import android.util.Log;

import app.db.BaseTable;
import app.db.KkmInfoDao;
import app.kkt.api.KkmDevice;
import app.kkt2.KkmDriverPair;
import app.kkt2.KktDriverFactory;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;

public class ConnectKktTask extends BaseTask {
    private String kktId;

    public ConnectKktTask(String kktId) {
        super(false);
        this.kktId = kktId;
    }

    @Override
    public KkmDriverPair execute() {
        BaseTable table = new KkmInfoDao();
        try {
            KkmInfoDto kkm = (KkmInfoDto) table.findById(kktId);
            if (kkm != null) {
                KkmDevice kkmDevice = KktDriverFactory.createFromJson(kkm.getId());
                return new KkmDriverPair(kkm, kkmDevice);
            }
        } catch (Exception e) {
            Log.e("KkmConnectTask", "Невозможно подключится к кассе", e);
        }
        // A lookup or driver failure is logged and, like a missing record, gives a pair of two
        // nulls. Callers must check the pair's contents rather than catch an exception.
        return new KkmDriverPair(null, null);
    }
}
