/*
 * Drives a card terminal through a PosApi driver for payments, refunds, reversals, reports, day
 * close and activation, and turns each driver response into the callbacks of CardPaymentBase. pos
 * is assigned only in connectDevice, called from attachListeners, so attachListeners must run
 * before any operation. pay, refund and checkStatus block for up to ten seconds until the ready
 * flag is set, either right after start or later by a READY state from the driver. Each call is an
 * Rx stream that runs on an io thread and whose result is handled on the main thread, and a filter
 * on the running flag drops results after release. pay, refund and checkStatus also arm a
 * 60-second timer shared through timeoutTimer; whichever of the result or the expiry is handled
 * first on the main thread cancels it, and the other then returns early.
 */
package app.priroto;

import app.pos.MultiPosDriver;
import app.pos.CallResponse;
import app.pos.PosApi;
import app.log2.ServerLogger;
import app.util.MessageUtils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.SkyTechConnectionType;
import com.melrinia.cashdesk.mobile.models.SkyTechSettings;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SkyTechSettingsDialog;
import com.dorrania.multipos.Mode;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger2;

import ru.elsatra.PMCore.PMEngine;

public class SkyTechCardPayment extends CardPaymentBase {
    /**
     * Parsed from the payment system's JSON in the constructor; supplies the driver mode, the
     * connection type and the device identifier.
     */
    private SkyTechSettings settings;
    /**
     * Null until connectDevice runs; every operation dereferences it without a check.
     */
    private PosApi pos;
    /**
     * Holds every subscription made here so release can dispose them together; in RxJava, anything
     * added after that dispose is disposed at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ServerLogger log = ServerLogger.instance;
    /**
     * The pending response timer. A null value means no response is awaited, which is how the pay,
     * refund and reversal handlers tell a late result from a live one.
     */
    private Timer timeoutTimer;
    /**
     * Written by connectDevice or onStateChanged and polled by awaitConnection, possibly from
     * another thread, hence volatile. Once true, nothing here sets it back to false.
     */
    private volatile boolean ready;
    /**
     * Cleared only by release; every accept* filter reads it.
     */
    private volatile boolean running = true;
    /**
     * Starts true and is only ever cleared, by the result handlers, so once any response has been
     * handled release stops the driver instead of interrupting it.
     */
    private volatile boolean idle = true;

    public SkyTechCardPayment(CardPaySystem system) {
        settings = SkyTechSettings.fromJson(system.getSettings());
        log.log("SkyPos settings=" + system.getSettings());
    }

    /**
     * Blocks the calling thread in awaitConnection first. On a connection timeout,
     * awaitConnection(true) has already sent notifyAction(null), so this method just returns. The
     * response timer is armed with resultCallback false, so its expiry also ends in
     * notifyAction(null).
     */
    @Override
    public void pay(BigDecimal amount, String clientId) {
        log.log("SkyPos >> payment amount=" + amount);
        if (!awaitConnection(true)) return;
        startTimeout(false);
        disposables.add(pos
                .pay(amount)
                .filter(this::acceptPayment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaymentResult));
    }

    /**
     * Like every accept* filter here, ignores the response itself and lets it through only while
     * running is true, i.e. before release.
     */
    private boolean acceptPayment(CallResponse response) {
        return running;
    }

    private void onPaymentResult(CallResponse response) {
        // A null timer means the expiry already reported failure and called notifyAction(null), so
        // this late response is dropped rather than producing a second action callback.
        if (timeoutTimer == null) return;
        cancelTimeout();
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        // Success needs both Result.SUCCESS and a numeric code of exactly 0; a SUCCESS result with
        // a missing or non-zero code goes to the failure branch.
        if (isSuccess(response)) {
            notifyAction(buildCardPayAction(response, false));
        } else {
            reportFailure("Ошибка " + response.getMessage());
            notifyAction(null);
        }
    }

    /**
     * Requests the full report. awaitConnection(false) only reports a timeout and sends no action
     * callback, and no response timer is armed for reports.
     */
    @Override
    public void onStart() {
        log.log("SkyPos >> fullReport");
        if (!awaitConnection(false)) return;
        disposables.add(pos
                .fullReport()
                .filter(this::acceptFullReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFullReportResult));
    }

    private boolean acceptFullReport(CallResponse response) {
        return running;
    }

    private void onFullReportResult(CallResponse response) {
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (response.getResult() == Result.SUCCESS) {
            // The receipt is split into one list entry per line, e.g. "A\nB" gives [A, B]; it is
            // dereferenced unchecked, so a successful response must carry one.
            notifyList(Arrays.asList(response.getReceipt().split("\n")));
        } else {
            MessageUtils.show(
                    activityRef.get(), "Ошибка получения полного отчета " + response.getMessage());
        }
    }

    /**
     * Same flow as onStart, but requests the short report.
     */
    @Override
    public void onStop() {
        log.log("SkyPos >> report");
        if (!awaitConnection(false)) return;
        disposables.add(pos
                .report()
                .filter(this::acceptReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShortReport));
    }

    private boolean acceptReport(CallResponse response) {
        return running;
    }

    private void onShortReport(CallResponse response) {
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (response.getResult() == Result.SUCCESS) {
            notifyList(Arrays.asList(response.getReceipt().split("\n")));
        } else {
            MessageUtils.show(
                    activityRef.get(), "Ошибка получения краткого отчета " + response.getMessage());
        }
    }


    /**
     * Closes the day on the terminal; as with the reports, the receipt lines go to notifyList and
     * failures are shown as a message.
     */
    @Override
    public void reconcile() {
        log.log("SkyPos >> closeDay");
        if (!awaitConnection(false)) return;
        disposables.add(pos
                .closeDay()
                .filter(this::acceptCloseDay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReconcileResult));
    }

    private boolean acceptCloseDay(CallResponse response) {
        return running;
    }

    private void onReconcileResult(CallResponse response) {
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (response.getResult() == Result.SUCCESS) {
            notifyList(Arrays.asList(response.getReceipt().split("\n")));
        } else {
            MessageUtils.show(
                    activityRef.get(), "Ошибка при сверке итогов " + response.getMessage());
        }
    }

    /**
     * Returns an empty string for any slip; the slip text is instead taken from the terminal
     * response in buildCardPayAction.
     */
    @Override
    public String buildReceipt(Slip slip) {
        return "";
    }

    /**
     * Unlike the other operations, this neither waits for a connection nor arms a response timer,
     * and it reports both outcomes only as on-screen messages.
     */
    public void activate() {
        log.log("SkyPos activate");
        disposables.add(pos.activate()
                          .filter(this::acceptActivate)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(this::onActivateResult));
    }

    private boolean acceptActivate(CallResponse response) {
        return running;
    }

    private void onActivateResult(CallResponse response) {
        idle = false;
        if (response.getResult() == Result.SUCCESS) {
            MessageUtils.show(activityRef.get(), "Активировано");
        } else {
            MessageUtils.show(
                    activityRef.get(), "Ошибка при активации " + response.getMessage());
        }
    }

    /**
     * The Bluetooth branch covers every connection type except USB. Either way, a missing device
     * reports failure and returns before start, leaving ready false, so later operations run into
     * the connection timeout.
     */
    private void connectDevice(Activity activity) {
        initLogging();
        pos = MultiPosDriver.getInstance(activity);
        pos.setMode(settings.getMode());
        if (settings.getConnectionType() != SkyTechConnectionType.USB) {
            Set<BluetoothDevice> bondedDevices = PMEngine.getBondedDevices();
            BluetoothDevice bluetoothDevice = null;
            for (BluetoothDevice d : bondedDevices) {
                // Matching is by exact bonded-device name; a device whose getName() is null is
                // skipped.
                if (d.getName() != null && d.getName().equals(settings.getDevice())) {
                    bluetoothDevice = d;
                    break;
                }
            }
            if (bluetoothDevice == null) {
                reportFailure("Устройство не найдено или не подключено");
                return;
            }
            pos.setBluetoothDevice(bluetoothDevice);
        } else {
            List<UsbDevice> usbDevices = pos.getDevices();
            String configured = settings.getDevice().replace("\\u003d", "=").replace("\\n", "").replace("\n", "");
            boolean found = false;
            log.log("configured='" + configured + "'");
            // The loop does not break, so when several devices match, the last one passed to
            // setUsbDevice is the one left set.
            for (UsbDevice u : usbDevices) {
                String descr = SkyTechSettingsDialog.describeUsbDevice(u).replace("\n", "");
                log.log("current='" + descr + "'");
                if (descr.equals(configured)) {
                    log.log("device found");
                    pos.setUsbDevice(u);
                    found = true;
                }
            }
            if (!found) {
                reportFailure("Устройство не найдено или не подключено");
                return;
            }
        }
        log.log("SkyPos start");
        pos.start();
        // If the driver is not READY right after start, ready stays false until onStateChanged
        // receives READY.
        if (pos.getState() == State.READY) {
            ready = true;
        }
        disposables.add(pos.observeResults()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(this::onStateChanged));
    }

    /**
     * Runs on the main thread from both the result handlers and the timer expiry; nulling the
     * field is what makes the other side's guard return early.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * Polls ready every 50 ms until 10,000 ms have passed; an interrupt is printed and polling
     * continues until the deadline. Only callers passing fail=true get notifyAction(null) here;
     * checkStatus passes false and sends notifyResult(false) itself.
     */
    private boolean awaitConnection(boolean fail) {
        long finishAt = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < finishAt) {
            if (ready) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        log.log("SkyPos Таймаут подключения");
        reportFailure("Таймаут подключения");
        if (fail) {
            notifyAction(null);
        }
        return false;
    }

    /**
     * Arms a fresh 60,000 ms timer and replaces any earlier one. resultCallback selects how expiry
     * is reported: notifyResult(false) for checkStatus, notifyAction(null) for pay and refund.
     */
    private void startTimeout(boolean resultCallback) {
        cancelTimeout();
        final Timer timer = new Timer();
        timeoutTimer = timer;
        // The task hands expiry to the main thread, where results are handled too; exceptions are
        // caught so a failing callback is logged.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // An expiry queued before a result cancelled it, or before a newer
                    // startTimeout replaced it, finds a different or null field and does nothing.
                    if (timeoutTimer != timer) return;
                    cancelTimeout();
                    try {
                        log.log("SkyPos Таймаут");
                        reportFailure("Таймаут ожидания ответа от банковского приложения");
                        if (resultCallback) {
                            notifyResult(false);
                        } else {
                            notifyAction(null);
                        }
                    } catch (Throwable e) {
                        log.logException(e);
                    }
                });
            }
        }, 60000);
    }


    /**
     * reportFailure serves as the message channel for state changes. "Терминал готов" is shown
     * only on the first switch to READY, and non-READY states are shown without clearing ready.
     */
    private void onStateChanged(State state) {
        log.log("SkyPos << state=" + state);
        if (state == State.READY) {
            if (!ready) {
                reportFailure("Терминал готов");
            }
            ready = true;
        } else {
            reportFailure("Состояние: " + state);
        }
    }

    /**
     * The null check comes before the == 0 comparison, which unboxes the code.
     */
    private boolean isSuccess(CallResponse response) {
        return response.getResult() == Result.SUCCESS && response.getNumericCode() != null && response.getNumericCode() == 0;
    }

    /**
     * Builds a log text from only the non-null fields, each on its own new line, so a response
     * with all fields null gives an empty string. Control characters (\p{C}) in the reference are
     * masked as "?".
     */
    private String describeResponse(CallResponse response) {
        StringBuilder sb = new StringBuilder();
        if (response.getResult() != null) {
            sb.append("\nresult=" + response.getResult());
        }
        if (response.getReceipt() != null) {
            sb.append("\nslip=" + response.getReceipt());
        }
        if (response.getReference() != null) {
            sb.append("\nrrn=" + response.getReference().replaceAll("\\p{C}", "?"));
        }
        if (response.getAmount() != null) {
            sb.append("\nfullAmount=" + response.getAmount());
        }
        if (response.getDate() != null) {
            sb.append("\ndateTime=" + response.getDate());
        }
        if (response.getNumericCode() != null) {
            sb.append("\nResultCode=" + response.getNumericCode());
        }
        if (response.getType() != null) {
            sb.append("\ntype=" + response.getType());
        }
        return sb.toString();
    }

    /**
     * Installs the sink only while Logger2.getLevel() returns 0; each library message is then also
     * sent to the server log with control characters masked as "?".
     */
    public void initLogging() {
        if (Logger2.getLevel() == 0) {
            Logger2.setListener(new Logger2.LogSink() {
                @Override
                protected void log(int priority, String tag, String message, Throwable throwable) {
                    super.log(priority, tag, message, throwable);
                    log.log(tag + " " + message.replaceAll("\\p{C}", "?"));
                }
            });
        }
    }

    /**
     * The transaction id stored is the response reference, which refund and checkStatus later pass
     * back to the driver. The "Операция завершена" message goes out through reportFailure before
     * the action is returned.
     */
    private CardPayAction buildCardPayAction(CallResponse callResponse, boolean refund) {
        Slip slip = new Slip();
        // getAmount is unboxed without a null check and converted to float, so a successful
        // response must carry a full amount; float can lose precision on large amounts.
        slip.setAmount(callResponse.getAmount().floatValue());
        slip.setReceiptContent(callResponse.getReceipt());
        CardPayAction action = new CardPayAction();
        action.setSlip(slip);
        action.setProvider(CardProviderDtoType.SKY_TECH);
        action.setRefund(refund);
        action.setTransactionId(callResponse.getReference());
        reportFailure("Операция завершена");
        return action;
    }

    /**
     * For a stored 12.3f, Float.toString gives "12.3", so the refund amount is 12.3 rather than
     * the float's exact binary expansion. Connection and response-timeout handling are the same as
     * in pay.
     */
    @Override
    public void refund(CardPayAction action) {
        // The amount is rebuilt from the stored float through its shortest decimal text.
        BigDecimal amount = new BigDecimal(Float.toString(action.getSlip().getAmount()));
        log.log("SkyPos >> refund amount=" + amount + ", rrn=" + action.getTransactionId());
        if (!awaitConnection(true)) return;
        startTimeout(false);
        disposables.add(pos
                .refund(amount, action.getTransactionId(), null)
                .filter(this::acceptRefund)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefundResult));
    }

    private boolean acceptRefund(CallResponse response) {
        return running;
    }

    /**
     * Mirrors onPaymentResult, but builds the action with refund set to true.
     */
    private void onRefundResult(CallResponse response) {
        if (timeoutTimer == null) return;
        cancelTimeout();
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (isSuccess(response)) {
            notifyAction(buildCardPayAction(response, true));
        } else {
            reportFailure("Ошибка " + response.getMessage());
            notifyAction(null);
        }
    }

    /**
     * Does not cancel a pending operation: it restarts the driver, tests the connection and
     * reports the outcome through notifyStatus. It neither waits for ready nor arms a timer.
     */
    @Override
    public void cancel() {
        log.log("SkyPos checkConnection");
        pos.start();
        disposables.add(pos.testConnection()
                .filter(this::acceptCheckConnection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionChecked));
    }

    private boolean acceptCheckConnection(CallResponse response) {
        return running;
    }

    private void onConnectionChecked(CallResponse response) {
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        notifyStatus(response.getResult() == Result.SUCCESS);
    }

    /**
     * In CASTLES or LAN4GATE mode, the recorded transaction is refunded by amount and reference;
     * in any other mode, the last operation is reversed by amount. Both paths report only through
     * notifyResult, with the timer armed using resultCallback true.
     */
    @Override
    public void checkStatus(CardPayAction action) {
        if (!awaitConnection(false)) {
            notifyResult(false);
            return;
        }
        startTimeout(true);
        if (pos.getMode() == Mode.CASTLES || pos.getMode() == Mode.LAN4GATE) {
            log.log("SkyPos >> refund amount=" + action.getSlip().getAmount());
            disposables.add(pos
                    .refund(new BigDecimal(Float.toString(action.getSlip().getAmount())), action.getTransactionId(), null)
                    .filter(this::acceptReversalRefund)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onReversalRefundResult));
        } else {
            log.log("SkyPos >> reversalLast amount=" + action.getSlip().getAmount());
            disposables.add(pos
                    .reversalLast(new BigDecimal(Float.toString(action.getSlip().getAmount())))
                    .filter(this::acceptReversal)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onReversalResult));
        }
    }

    private boolean acceptReversalRefund(CallResponse callResponse) {
        return running;
    }

    /**
     * Same timer guard as the pay handler; a success with numeric code 0 becomes
     * notifyResult(true).
     */
    private void onReversalRefundResult(CallResponse response) {
        if (timeoutTimer == null) return;
        cancelTimeout();
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (isSuccess(response)) {
            notifyResult(true);
        } else {
            reportFailure("Ошибка " + response.getMessage());
            notifyResult(false);
        }
    }

    private boolean acceptReversal(CallResponse callResponse) {
        return running;
    }

    /**
     * Handles the reversalLast path with the same guard and outcome mapping as
     * onReversalRefundResult.
     */
    private void onReversalResult(CallResponse response) {
        if (timeoutTimer == null) return;
        cancelTimeout();
        idle = false;
        log.log("SkyPos << " + describeResponse(response));
        if (isSuccess(response)) {
            notifyResult(true);
        } else {
            reportFailure("Ошибка " + response.getMessage());
            notifyResult(false);
        }
    }

    /**
     * The base class takes the listeners and activity first, then connectDevice opens the driver;
     * this returns whatever the base call returned.
     */
    @Override
    public CardPaymentBase attachListeners(
            Activity activity,
            ActionCallback actionCallback,
            MessageCallback messageCallback,
            ResultCallback resultCallback,
            ListCallback listCallback,
            StatusCallback statusCallback,
            CompletionCallback completionCallback) {
        CardPaymentBase res = super.attachListeners(activity, actionCallback, messageCallback, resultCallback, listCallback, statusCallback, completionCallback);
        connectDevice(activity);
        return res;
    }

    @Override
    public void release() {
        // Cleared before disposing, so a response already in flight is filtered out even if it
        // arrives while the subscriptions are being torn down.
        running = false;
        disposables.dispose();
        // No response has arrived yet: interrupt the pending operation instead of stopping
        if (idle) {
            log.log("SkyPos interrupt");
            pos.interrupt();
        } else {
            log.log("SkyPos stop");
            pos.stop();
        }
    }
}
