// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the fiscal core service that runs on that register. Here there is no such register, so every
// command fails as the core does when its fiscal drive cannot be reached.
package ru.telrotor.cashbox.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

import ru.telrotor.cashbox.sdk.domain.CheckData;
import ru.telrotor.cashbox.sdk.domain.CheckItem;
import ru.telrotor.cashbox.sdk.domain.CorrectionInfo;
import ru.telrotor.cashbox.sdk.domain.CorrectionMoney;
import ru.telrotor.cashbox.sdk.domain.DeviceInfo;
import ru.telrotor.cashbox.sdk.domain.FiscalData;
import ru.telrotor.cashbox.sdk.domain.PrintFrag;
import ru.telrotor.cashbox.sdk.domain.RegisterData;
import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

/**
 * Holds no state and reads none of the arguments: each command throws at once with the same
 * message, and the binder only hands back this instance. The real core service runs each command
 * against the register.
 */
public class CashboxCoreService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public CashboxCoreService getService() {
            return CashboxCoreService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static CommandExecutionException noDrive() {
        return new CommandExecutionException("Фискальный накопитель недоступен");
    }

    public void continuePrinting() throws CommandExecutionException {
        throw noDrive();
    }

    public DeviceInfo getDeviceInfo() throws CommandExecutionException {
        throw noDrive();
    }

    public RegisterData getRegisterData() throws CommandExecutionException {
        throw noDrive();
    }

    public void printFragments(List<PrintFrag> fragments) throws CommandExecutionException {
        throw noDrive();
    }

    public void processOpenSession(String cashier, String cashierInn) throws CommandExecutionException {
        throw noDrive();
    }

    public void processCloseSession(String cashier, String cashierInn) throws CommandExecutionException {
        throw noDrive();
    }

    public void processPrintCheck(CheckData checkData, List<CheckItem> items) throws CommandExecutionException {
        throw noDrive();
    }

    public FiscalData processCorrection(String cashier, String cashierInn, int taxSystem, int calculationType,
                                        CorrectionInfo correctionInfo, CorrectionMoney correctionMoney) throws CommandExecutionException {
        throw noDrive();
    }
}
