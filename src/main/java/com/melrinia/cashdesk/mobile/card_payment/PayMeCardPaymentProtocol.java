/*
 * Runs card payments, refunds and status-check reversals through the PMEngine SDK and reports each
 * outcome through the CardPaymentBase callbacks. Every public operation first records a State.
 * Then initAndLogin initialises the SDK, installs one listener and logs in, and the Callable it
 * receives starts the purchase or reversal once login succeeds. The SDK's answers reach that
 * listener, which turns them into a CardPayAction, a null action, a boolean result or a failure
 * message. Most of these reports are posted through the shared Handler. A signature request is
 * answered through onEvent, which hands the signature view back to continuePurchase.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.ErrorLogger;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import app.json.JsonUtils;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.SlipCheque;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.PMEngineEvents;
import ru.elsatra.PMCore.PMSignatureView;
import ru.elsatra.PMCore.PMStartPurchaseModel;
import ru.elsatra.PMCore.Update.UpdaterEvents;

/**
 * PAY.ME card provider SDK wrapper.
 */
public class PayMeCardPaymentProtocol extends CardPaymentBase {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     * Construction must therefore happen on a looper thread, and every posted report runs there
     * rather than on the SDK callback thread.
     */
    private Handler handler = new Handler();

    /**
     * Decides how the listener reports. EMERGENCY_CANCELLATION reports a boolean through
     * notifyResult, while PAYMENT and CANCELLATION report a CardPayAction or null through
     * notifyAction.
     */
    private enum State {
        /** Проведение оплаты */
        PAYMENT,
        /** Проведение возврата */
        CANCELLATION,
        /** Проведение emergency возврата */
        EMERGENCY_CANCELLATION
    }

    /**
     * Written at the start of pay, refund and checkStatus and read later inside posted runnables.
     * Starting another operation before the previous one's callbacks run changes how those
     * callbacks report.
     */
    private State state;
    private PayMeSettings settings;

    public PayMeCardPaymentProtocol(CardPaySystem paySystem) {
        // Parsed once from the pay system's JSON. The token, app name, login, password and device
        // name all come from here.
        this.settings = PayMeSettings.fromJson(paySystem.getSettings());
    }

    /**
     * Initialises the SDK, installs the event listeners and logs in. onLoggedIn runs only after a
     * login whose access token is not empty; an empty token ends the operation as errorOccured
     * does, with the server's code and message. Any exception during setup reports failure the
     * same way errorOccured does.
     */
    private void initAndLogin(final Callable onLoggedIn) {
        try {
            PMEngine.init(this.activityRef.get(),
                    settings.getToken(),
                    settings.getAppName(),
                    "ru"
            );
            // Events is assigned through the PMEngine class, so each call replaces any listener
            // installed earlier and only the latest one receives SDK events.
            PMEngine.Events = new PMEngineEvents() {
                @Override
                public void loginSuccess(LoginResponse loginResponse) {
                    // Only an exactly empty token is rejected. A null access_token passes this
                    // check, and onLoggedIn still runs.
                    if (!"".equals(loginResponse.access_token)) {
                        try {
                            onLoggedIn.call();
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (state == State.EMERGENCY_CANCELLATION) {
                                        notifyResult(false);
                                    } else {
                                        notifyAction(null);
                                    }
                                }
                            });
                        }
                    } else {
                        // Calls this listener's own errorOccured, so a rejected login also cancels
                        // the purchase and reports the server's code and message.
                        errorOccured(loginResponse.code, loginResponse.message);
                    }
                }

                @Override
                public void errorOccured(final int errorCode, final String errorMessage) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state == State.EMERGENCY_CANCELLATION) {
                                notifyResult(false);
                            } else {
                                notifyAction(null);
                            }
                            // Runs in the same posted runnable, after the null result. An
                            // errorCode of 5 with message m gives the text "5: m".
                            reportFailure(errorCode + ": " + errorMessage);
                        }
                    });
                    // Runs directly on the SDK callback thread, before the posted runnable above
                    // gets its turn.
                    PMEngine.cancelPurchase();
                }

                @Override
                public void paymentStatusUpdated(PMEngine.PMStatus pmStatus, final Object payload) {
                    // Signature step. notifyCompletion is posted from inside a posted runnable, so
                    // it runs only after the messages already queued when the first runnable ran.
                    // onEvent is what passes the signature view on to continuePurchase.
                    if (pmStatus == PMEngine.PMStatus.SignatureRequired) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyCompletion();
                                    }
                                });
                            }
                        });
                    } else if (pmStatus == PMEngine.PMStatus.PaymentSuccess) {
                        // On success the payload is treated as a PurchaseResult. Its trans_id both
                        // fetches the slip synchronously and becomes the action's transaction id.
                        PurchaseResult purchaseResult = (PurchaseResult) payload;
                        SlipResponse slipResponse = PMEngine.getSlipCheque(purchaseResult.trans_id);
                        // A null slip response or any non-zero code ends the payment with a null
                        // action, even though the SDK reported success.
                        if (slipResponse == null || slipResponse.code != 0) {
                            notifyNoResult();
                        } else {
                            final CardPayAction action = new CardPayAction();
                            action.setSlip(toSlip(slipResponse.cheque));
                            action.setTransactionId(purchaseResult.trans_id);
                            action.setProvider(getProvider());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyAction(action);
                                }
                            });
                        }
                    } else if (pmStatus == PMEngine.PMStatus.ReaderConnectionFailed ||
                            pmStatus == PMEngine.PMStatus.PaymentFailed) {
                        // notifyNoResult posts its runnable before the message runnable, so the
                        // null action is handled first. A null payload sends no failure text.
                        notifyNoResult();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (payload != null) {
                                    reportFailure(((PurchaseResult) payload).message);
                                }
                            }
                        });
                    }
                }

                @Override
                public void reversalPaymentResult(final String tranId, int errorCode) {
                    Runnable runnable;
                    // A zero errorCode means the reversal went through. For refund this builds an
                    // action with the reversed transaction id and slipPrintedOnPinPad set, but no
                    // slip. For checkStatus it reports true.
                    if (errorCode == 0) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (state == State.EMERGENCY_CANCELLATION) {
                                    notifyResult(true);
                                } else {
                                    CardPayAction action = new CardPayAction();
                                    action.setProvider(getProvider());
                                    action.setTransactionId(tranId);
                                    action.setSlipPrintedOnPinPad(true);
                                    notifyAction(action);
                                }
                            }
                        };
                    } else {
                        // Any non-zero errorCode gives a false result or a null action, with no
                        // failure text.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (state == State.EMERGENCY_CANCELLATION) {
                                    notifyResult(false);
                                } else {
                                    notifyAction(null);
                                }
                            }
                        };
                    }
                    handler.post(runnable);
                }
            };
            // The updater listener overrides no method.
            PMEngine.updaterEvents = new UpdaterEvents() {};
            // The login result arrives later through loginSuccess or errorOccured, which is why
            // the listener is installed before this call.
            PMEngine.login(
                    settings.getLogin(),
                    settings.getPassword()
            );
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Setup exceptions are reported directly on the calling thread rather than posted
            // through the handler.
            if (state == State.EMERGENCY_CANCELLATION) {
                notifyResult(false);
            } else {
                notifyAction(null);
            }
        }
    }

    /**
     * Posts the null action, so it is delivered on the handler's thread even when called from an
     * SDK callback.
     */
    private void notifyNoResult() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyAction(null);
            }
        });
    }

    /**
     * Converts the SDK cheque by serialising it to JSON and reading it back as a string-to-string
     * map, then copying the known keys onto a Slip.
     */
    private Slip toSlip(SlipCheque slipCheque) {
        Slip slip = new Slip();
        try {
            Map<String, String> map = JsonUtils.mapFromJson(JsonUtils.toJson(slipCheque), String.class, String.class);
            slip.setActionName(map.get("actionName"));
            slip.setClientName(map.get("clientName"));
            slip.setAddress(map.get("address"));
            slip.setOperatorName(map.get("operatorName"));
            slip.setDate(map.get("date"));
            slip.setTerminal(map.get("terminal"));
            slip.setId(map.get("id"));
            slip.setCard(map.get("card"));
            slip.setCardType(map.get("cardType"));
            slip.setCardholder(map.get("cardholder"));
            // An amount of "12.50" parses to 12.5f. A missing amount or commission makes
            // parseFloat throw, and the catch below returns the slip with only the fields set
            // before that point.
            slip.setAmount(Float.parseFloat(map.get("amount")));
            slip.setCommission(Float.parseFloat(map.get("commission")));
            slip.setDescription(map.get("description"));
            slip.setApprovalNumber(map.get("approvalNumber"));
            slip.setRrn(map.get("rrn"));
            slip.setAid(map.get("aid"));
            slip.setApplicationName(map.get("applicationName"));
            slip.setAppVersion(map.get("appVersion"));
            slip.setAuthType(map.get("authType"));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // A partly filled slip is returned instead of null, so a successful payment action carries
        // a Slip.
        return slip;
    }

    @Override
    public void pay(final BigDecimal amount, String description) {
        this.state = State.PAYMENT;
        // The purchase starts only inside the login callback, because onLoggedIn runs from
        // loginSuccess.
        initAndLogin(new Callable() {
            @Override
            public Object call() {
                PMStartPurchaseModel model = new PMStartPurchaseModel();
                // The BigDecimal is handed to the SDK as a double, so 199.99 becomes the nearest
                // double to 199.99.
                model.amount = amount.doubleValue();
                // The reader is chosen among bonded Bluetooth devices by an exact, case-sensitive
                // match with the configured device name. If none matches, model.device keeps the
                // model's initial value.
                for (BluetoothDevice device : PMEngine.getBondedDevices()) {
                    // getName() can return null for a bonded device; such a device is skipped.
                    if (device.getName() != null && device.getName().equals(settings.getDevice())) {
                        model.device = device;
                        break;
                    }
                }
                try {
                    PMEngine.purchase(activityRef.get(), model);
                } catch (Exception e) {
                    // Called directly on the SDK callback thread, not through the handler.
                    notifyAction(null);
                }
                return null;
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        // The event must be a PMSignatureView; any other type makes the cast throw
        // ClassCastException.
        PMEngine.continuePurchase((PMSignatureView) event);
    }

    @Override
    public String buildReceipt(Slip slip) {
        // A null slip yields an empty string. Lines are joined with "\n" and the commission line
        // has no trailing newline, so an amount of 12.5f prints as "Сумма: 12.5".
        StringBuilder builder = new StringBuilder();
        if (slip != null) {
            builder.append("Транзакция: ");
            builder.append(slip.getId());
            builder.append("\n");

            builder.append("Дата операции: ");
            builder.append(slip.getDate());
            builder.append("\n");

            builder.append("Терминал: ");
            builder.append(slip.getTerminal());
            builder.append("\n");

            // The application name follows the label directly. The card number comes on its own
            // line, indented by four spaces.
            builder.append("Карта");
            builder.append(slip.getApplicationName());
            builder.append("\n");

            builder.append("    ");
            builder.append(slip.getCard());
            builder.append("\n");

            builder.append("Клиент");
            builder.append(slip.getCardholder());
            builder.append("\n");

            builder.append("Сумма: ");
            builder.append(slip.getAmount());
            builder.append("\n");

            builder.append("Комиссия: ");
            builder.append(slip.getCommission());
        }
        return builder.toString();
    }

    public CardProviderDtoType getProvider() {
        return CardProviderDtoType.PAY_ME;
    }

    @Override
    public void refund(final CardPayAction action) {
        // refund and checkStatus send the same reversal. Only the state differs, and it decides in
        // reversalPaymentResult whether the outcome is reported as an action.
        this.state = State.CANCELLATION;
        initAndLogin(new Callable() {
            @Override
            public Object call() {
                PMEngine.paymentReversal(action.getTransactionId());
                return null;
            }
        });
    }

    @Override
    public void checkStatus(final CardPayAction action) {
        // Through EMERGENCY_CANCELLATION the reversal's outcome is reported as true or false via
        // notifyResult instead of as an action.
        this.state = State.EMERGENCY_CANCELLATION;
        initAndLogin(new Callable() {
            @Override
            public Object call() {
                PMEngine.paymentReversal(action.getTransactionId());
                return null;
            }
        });
    }

    @Override
    public void release() {
        // Cancels any purchase in progress in the SDK. The installed listener stays in place.
        PMEngine.cancelPurchase();
    }
}
