package com.melrinia.cashdesk.mobile.views.tasks;

import app.db.KkmInfoDao;
import app.kkt2.KkmDriverPair;
import app.notification.DeviceManager2;
import app.task.BaseTask;
import app.task.ConnectKktTask;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

import org.greenrobot.eventbus.EventBus;

/**
 * Connects the default cash register (KKT) in the background and keeps the connection in App, or
 * drops it; the connection notification of DeviceManager2 shows each state with its next action.
 */
public class DefaultKkmConnectTask extends BaseTask {

    private final Action action;

    public DefaultKkmConnectTask() {
        this(Action.CONNECT);
    }

    public DefaultKkmConnectTask(Action action) {
        super(false);
        this.action = action;
    }

    @Override
    public Object execute() {
        // Posted before any work, so subscribers learn of the attempt even when no register is
        // configured.
        EventBus.getDefault().postSticky(new KkmConnectStartEvent(action));
        DeviceManager2 notifications = App.getDeviceManager();
        KkmInfoDto kkm = new KkmInfoDao().findDefault();
        // Any open connection is closed first, for every action, even when no default register
        // exists.
        App.closeConnection();
        if (kkm == null) {
            // No default register: the notification offers the settings screen.
            if (notifications != null) notifications.notifyConnectState("Касса не выбрана", false);
            return null;
        }
        // Falls back to the register id when it has no number.
        String name = kkm.getKkmNumber() != null ? kkm.getKkmNumber() : kkm.getId();
        // DISCONNECT stops here, right after closing. FORCE_CONNECT connects the same way as
        // CONNECT.
        if (action == Action.DISCONNECT) {
            if (notifications != null) notifications.notifyConnectState(name, true);
            return null;
        }
        if (notifications != null) notifications.notifyProgress(name);
        KkmDriverPair pair = new ConnectKktTask(kkm.getId()).execute();
        // A null driver means the connection failed, and App is left without a connection.
        if (pair.getDriver() == null) {
            if (notifications != null) notifications.notifyError(name, "Невозможно подключиться к кассе");
            return null;
        }
        App.openConnection(pair);
        // Reached only after openConnection, once the register is connected.
        if (notifications != null) notifications.notifyDisconnected(name);
        // The pair is returned only on success; every other path returns null.
        return pair;
    }

    /** Names of the notification buttons (the intent actions of KkmConnectionService). */
    public enum Action {
        CONNECT,
        FORCE_CONNECT,
        DISCONNECT
    }

    /** Posted sticky when a connect or disconnect starts. */
    public static class KkmConnectStartEvent {
        public final Action action;

        public KkmConnectStartEvent(Action action) {
            this.action = action;
        }
    }
}
