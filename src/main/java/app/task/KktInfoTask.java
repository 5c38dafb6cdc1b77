/*
 * Reads the register's KktInfo; KktTask wraps it in Result2, so subscribers receive a Result2
 * whose value is the KktInfo.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

public class KktInfoTask extends KktTask {

    public KktInfoTask() {
        super();
    }

    public KktInfoTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public KktInfo process(KkmDevice printer) {
        return printer.getKktInfo();
    }
}
