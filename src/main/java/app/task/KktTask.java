/*
 * Base for tasks that need a cash register device. execute() resolves a KkmDevice, runs the
 * subclass's process() on it and wraps the value in Result2; unless the device is the shared
 * current one, it closes the device afterwards. The current device from App stays open, while any
 * other kkm id is connected through ConnectKktTask when execute() runs. Failures other than
 * KktException2 go to reportError first, and every throwable is rethrown without being declared.
 */
package app.task;

import app.db.KkmInfoDao;
import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import kkt.emulator.KktException2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public abstract class KktTask extends BaseTask {

    private KkmDevice printer;
    /**
     * True when the device belongs to the current kkm; it then stays open after execute(), and
     * errors are reported to the device manager.
     */
    private boolean keepOpen;
    protected String kkmId;

    public KktTask() {
        this(App.getCurrentDatabase(),
                App.getCurrentKkm() != null ? App.getCurrentKkm().getId() : null,
                App.getCurrentKkm() != null);
    }

    /**
     * A kkm id that is not the current one leaves printer null and keepOpen false, so
     * ensureConnected() opens a connection that execute() closes in its finally block.
     */
    public KktTask(String kkmId) {
        this(
                App.isCurrentKkm(kkmId) ? App.getCurrentDatabase() : null,
                kkmId, App.isCurrentKkm(kkmId));
    }

    private KktTask(KkmDevice printer, String kkmId, boolean keepOpen) {
        this.printer = printer;
        this.kkmId = kkmId;
        this.keepOpen = keepOpen;
    }

    public static class Result2 {
        private Object value;

        public Result2(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public abstract Object process(KkmDevice printer);

    /**
     * Falls back to the default kkm, or else the only one stored; with none or several it returns
     * null and ensureConnected() fails.
     */
    private String findKkmId() {
        KkmInfoDao dao = new KkmInfoDao();
        KkmInfoDto info = dao.findDefault();
        if (info != null) {
            return info.getId();
        }
        List<KkmInfoDto> infoList = dao.findAll();
        if (infoList.size() == 1) {
            return infoList.get(0).getId();
        }
        return null;
    }

    /**
     * The resolved id and device are kept in the fields, so after a successful connection later
     * calls return at once.
     */
    private void ensureConnected() throws Exception {
        if (printer != null) {
            return;
        }
        if (kkmId == null) {
            kkmId = findKkmId();
        }
        if (kkmId != null) {
            printer = new ConnectKktTask(kkmId).execute().getDriver();
        }
        if (printer == null) {
            throw new Exception(App.getInstance().getString(R.string.kktNotFound));
        }
    }

    void postError(Exception e) {
        EventBus.getDefault().postSticky(new ThrowableFailureEvent(e));
    }

    void reportError(Exception e) {
        if (keepOpen && kkmId != null) {
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto info = dao.findById(kkmId);
            App.getDeviceManager().notifyError(info.getModel(), e.getMessage());
        }
    }

    @Override
    public Result2 execute() {
        try {
            try {
                ensureConnected();
                if (keepOpen) {
                    KkmInfoDao dao = new KkmInfoDao();
                    KkmInfoDto info = dao.findById(kkmId);
                    App.getDeviceManager().notifyDisconnected(info.getModel());
                }
                return new Result2(process(printer));
            } catch (KktException2 e) {
                throw e;
            } catch (Exception e) {
                reportError(e);
                throw e;
            } finally {
                if (!keepOpen && printer != null) {
                    printer.close();
                }
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows the original throwable, so callers see the real exception type
            // although execute() declares none.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
