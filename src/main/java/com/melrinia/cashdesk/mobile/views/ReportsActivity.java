/*
 * Builds the cashdesk reports screen and starts report, connection and card-terminal operations
 * from it, nearly all of them behind a confirmation dialog and run as asynchronous tasks. The
 * card-terminal section is set up from the organization's preferred card payment system: its type
 * and JSON settings decide which handler or task does reconciliation and which of the clear, stop
 * and container views appear. Task outcomes come back as sticky EventBus events handled on the
 * main thread in onReportResult. cardPaymentHandler is shared by click lambdas and
 * onActivityResult, and stays null unless a branch of setupClickListeners assigns it.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.cashdesk.permissions.PermissionUtils;
import app.db.CardPaySystemTable;
import app.json.JsonUtils;
import app.payment2.CardPaymentTask;
import app.printing.ReceiptPrintTask;
import com.melrinia.cashdesk.mobile.R;
import app.priroto.SkyTechCardPayment;
import app.priroto.PriroToCardPayment;
import app.task.CloseConnectionStep;
import app.task.ConnectivityTask;
import app.task.KktTask;
import app.task.ReconciliationTask;
import app.task.ResetCashdeskTask;
import app.task.SaveItemsTask;
import app.task.TerminalWaitTask;
import app.task.XReportPrintTask;
import app.util.DialogHelper;
import app.util.MessageUtils;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraCardPay;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraSdkCardPay;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.models.SkyTechDriver;
import com.melrinia.cashdesk.mobile.models.SkyTechSettings;
import com.dorrania.multipos.Mode;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.payment4.IngenicoReportAction;

public class ReportsActivity extends AbstractActivityWithDrawer {
    /**
     * Assigned in setupClickListeners for Galtatra and SkyTech, and at confirmation time for
     * Ingenico AAR; stays null for every other system type, so the methods that dereference it are
     * only subscribed in branches that assign it first.
     */
    private CardPaymentBase cardPaymentHandler;
    /**
     * Kept as a field because onReportResult checks its visibility and fires its click after a
     * connectivity check.
     */
    private View cardPaymentButtonsContainer;
    /**
     * Holds the entryCashButton row, which is both permission-gated here and wired to the
     * cash-entry screen in setupClickListeners.
     */
    private LinearLayout permissionLinearLayout;
    private LinearLayout kktReportLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setupDrawer(setupToolbar(getString(R.string.reports_title)), savedInstanceState);

        // The report layout is inflated as a child of content_frame; initViews and
        // setupClickListeners look up its views, so this must run before them or findViewById
        // returns null.
        getLayoutInflater().inflate(R.layout.fragment_xz_report, (ViewGroup) findViewById(R.id.content_frame));
        initViews();
        // Must follow initViews, which assigns the layout this dereferences.
        applyReceiptsPermission();
        setupClickListeners();
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.CASHDESK;
    }

    private void initViews() {
        permissionLinearLayout = (LinearLayout) findViewById(R.id.entryCashButton);
        kktReportLayout = (LinearLayout) findViewById(R.id.kktOperations);
    }

    private void applyReceiptsPermission() {
        // GONE rather than INVISIBLE, so the hidden cash-entry row takes no space in the layout.
        int visibility = PermissionUtils.hasCurrentUserPermission(Permission.RECEIPTS_CASH_OPERATION)
            ? View.VISIBLE
            : View.GONE;
        permissionLinearLayout.setVisibility(visibility);
    }

    /**
     * Passed to SkyTechCardPayment as its list callback; the received items are handed to
     * SaveItemsTask and saved asynchronously, so the result is not awaited here.
     */
    private static void showCashReportResult(List items) {
        SaveItemsTask saveItemsTask = new SaveItemsTask(items);
        saveItemsTask.executeAsync();
    }

    /**
     * Subscribed to the clear button only in the SkyTech MULTIPOS branch, after cardPaymentHandler
     * is assigned there.
     */
    private void onCardPaymentOneClick(Object event) {
        cardPaymentHandler.onStart();
    }

    /**
     * Subscribed to the stop button only in the SkyTech MULTIPOS branch, with the same handler as
     * onCardPaymentOneClick.
     */
    private void onCardPaymentTwoClick(Object event) {
        cardPaymentHandler.onStop();
    }

    /**
     * Same work as showCashReportResult, wired to the PriroTo handler.
     */
    private static void showIboxReportResult(List items) {
        SaveItemsTask saveItemsTask = new SaveItemsTask(items);
        saveItemsTask.executeAsync();
    }

    /**
     * Positive-button callback for the reconciliation dialog; reads cardPaymentHandler when the
     * user confirms, not when the dialog opens.
     */
    private void onCardPaymentDialogConfirm(DialogInterface dialog, int id) {
        cardPaymentHandler.reconcile();
    }

    /**
     * Reconciliation never starts straight from the click; it runs only from the dialog's confirm
     * callback.
     */
    private void onCardPaymentReportClick(Object event) {
        DialogHelper.showConfirmDialog(this, R.string.confirm_reconciliation, this::onCardPaymentDialogConfirm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is consumed here only when the active handler is the Galtatra SDK one; any
        // other result goes to the superclass.
        if (requestCode == 100 && cardPaymentHandler instanceof GaltatraSdkCardPay) {
            ((GaltatraSdkCardPay) cardPaymentHandler).handleResult(requestCode, resultCode, data);
            // The early return keeps the superclass from also receiving this result.
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupClickListeners() {
        // Every subscription is registered with addDisposable, and each report button only opens a
        // confirmation dialog; the task is created and started inside the positive callback.
        addDisposable(
            RxViews.clicks(findViewById(R.id.xReport))
                .subscribe(object -> {
                    DialogHelper.showConfirmDialog(this, R.string.confirm_x_report, (dialog, id) -> new XReportPrintTask().executeAsync());
                })
        );

        addDisposable(
            RxViews.clicks(findViewById(R.id.zReport))
                .subscribe(object -> {
                    // The Z report runs ResetCashdeskTask, while the X report above runs
                    // XReportPrintTask.
                    DialogHelper.showConfirmDialog(this, R.string.confirm_z_report, (dialog, id) -> new ResetCashdeskTask().executeAsync());
                })
        );

        addDisposable(
            RxViews.clicks(findViewById(R.id.closeConnectionButton))
                .subscribe(object -> {
                    DialogHelper.showConfirmDialog(this, R.string.confirm_close_connection, (dialog, id) -> new CloseConnectionStep().executeAsync());
                })
        );

        addDisposable(
            RxViews.clicks(findViewById(R.id.checkConnectionButton))
                .subscribe(object -> {
                    DialogHelper.showConfirmDialog(this, R.string.confirm_check_connection, (dialog, id) -> new ConnectivityTask().executeAsync());
                })
        );

        // Opens the KKT operations report directly, with no confirmation dialog.
        addDisposable(
            RxViews.clicks(kktReportLayout)
                .subscribe(object -> {
                    Intent intent = new Intent(this, KktOperationsReportActivity.class);
                    startActivity(intent);
                })
        );

        addDisposable(RxViews.clicks(findViewById(R.id.entryCashButton)).subscribe(o -> {
            final Intent intent = PayEntryCashActivity.createIntent(ReportsActivity.this);
            startActivity(intent);
        }));

        // --- payment button
        CardPaySystem cardPaySystem = new CardPaySystemTable().findPreferredByOrganization(App.getInstance().getOrganization().getId());
        // cardPaySystem comes from the organization's preferred card system lookup just above and
        // can be null.
        View cardPaymentClearButton = findViewById(R.id.cardPaymentClear);
        View cardPaymentStopButton = findViewById(R.id.cardPaymentStop);
        cardPaymentButtonsContainer = findViewById(R.id.cardPaymentButtonsContainer);

        // All three card views start hidden; each branch below shows again only what its system
        // uses, so a null system or an unmatched type leaves the whole section hidden.
        cardPaymentClearButton.setVisibility(View.GONE);
        cardPaymentStopButton.setVisibility(View.GONE);
        cardPaymentButtonsContainer.setVisibility(View.GONE);

        // With no preferred system, no card handler or card click is set up and cardPaymentHandler
        // stays null.
        if (cardPaySystem == null) {
            return;
        }

        // For Galtatra, an RPC connection uses the SDK handler and shows only the reconciliation
        // container; other connections also show the clear and stop buttons.
        if (cardPaySystem.getType() == CardPaySystemType.GALTATRA) {
            boolean isSdk = GaltatraSettings.fromJson(cardPaySystem.getSettings()).getConnectionType()
                == GaltatraSettings.ConnectionType.RPC;

            if (isSdk) {
                // The list listener saves received items through SaveItemsTask, the same work as
                // showCashReportResult.
                cardPaymentHandler = new GaltatraSdkCardPay().attachListListener(this, items -> new SaveItemsTask(items).executeAsync());
                cardPaymentButtonsContainer.setVisibility(View.VISIBLE);
            } else {
                cardPaymentHandler = new GaltatraCardPay(cardPaySystem).attachListListener(this, items -> new SaveItemsTask(items).executeAsync());
                cardPaymentClearButton.setVisibility(View.VISIBLE);
                cardPaymentStopButton.setVisibility(View.VISIBLE);
                cardPaymentButtonsContainer.setVisibility(View.VISIBLE);
            }

            // Clear and stop are subscribed in both Galtatra modes, though in RPC mode their
            // buttons stay GONE.
            addDisposable(
                RxViews.clicks(cardPaymentClearButton)
                    .subscribe(object -> {
                        // The lambda reads cardPaymentHandler at click time, after the Galtatra
                        // branch has assigned it.
                        DialogHelper.showWarningConfirmDialog(this, R.string.confirm_terminal_command, (dlg, id) -> cardPaymentHandler.onStart());
                    })
            );

            addDisposable(
                RxViews.clicks(cardPaymentStopButton)
                    .subscribe(object -> {
                        DialogHelper.showWarningConfirmDialog(this, R.string.confirm_terminal_command, (dlg, id) -> cardPaymentHandler.onStop());
                    })
            );

            addDisposable(
                RxViews.clicks(cardPaymentButtonsContainer)
                    .subscribe(object -> {
                        DialogHelper.showConfirmDialog(this, R.string.confirm_reconciliation, (dialog, id) -> cardPaymentHandler.reconcile());
                    })
            );
        } else if (cardPaySystem.getType() == CardPaySystemType.INGENICO) {
            // The container is shown for every Ingenico connection type, but a click is wired only
            // for null, ARCUS and AAR.
            cardPaymentButtonsContainer.setVisibility(View.VISIBLE);
            IngenicoSettings ingenicoSettings = IngenicoSettings.fromJson(cardPaySystem.getSettings());
            // A missing connection type is handled the same as ARCUS.
            if (ingenicoSettings.getConnectionType() == null
                || ingenicoSettings.getConnectionType() == IngenicoConnectionType.ARCUS) {
                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(new IngenicoClickHandler(this, cardPaySystem))
                );
            } else if (ingenicoSettings.getConnectionType() == IngenicoConnectionType.AAR) {
                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(o -> {
                            DialogHelper.showConfirmDialog(this, R.string.confirm_reconciliation, (dialog, id) -> {
                                // A new AAR handler is created on each confirmation, replacing any
                                // earlier one in the field, and reconciled at once.
                                cardPaymentHandler = new IngenicoCardPayment().attach(ReportsActivity.this);
                                cardPaymentHandler.reconcile();
                            });
                        })
                );
            }
        } else if (cardPaySystem.getType() == CardPaySystemType.IBOX_PRO) {
            cardPaymentButtonsContainer.setVisibility(View.VISIBLE);

            addDisposable(
                RxViews.clicks(cardPaymentButtonsContainer)
                    .subscribe(object -> {
                        DialogHelper.showConfirmDialog(this, R.string.confirm_reconciliation, (dialog, which) -> {
                            // iBox Pro reconciliation runs as a CardPaymentTask for this system;
                            // no handler is assigned.
                            CardPaymentTask cardPaymentTask = new CardPaymentTask(cardPaySystem);
                            cardPaymentTask.executeAsync();
                        });
                    })
            );
        } else if (cardPaySystem.getType() == CardPaySystemType.SBERBANK) {
            // Only BLUETOOTH, AIDL and TCP_IP show the container; any other Sberbank connection
            // type leaves the section hidden.
            SberbankSettings sberbankSettings = JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
            if (sberbankSettings.getConnectionType() == SberbankConnectionType.BLUETOOTH) {
                cardPaymentButtonsContainer.setVisibility(View.VISIBLE);

                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(new BluetoothClickHandler(this, cardPaySystem))
                );
            } else if (sberbankSettings.getConnectionType() == SberbankConnectionType.AIDL) {
                cardPaymentButtonsContainer.setVisibility(View.VISIBLE);

                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(object -> DialogHelper.showConfirmDialog(this, R.string.confirm_reconciliation, (dialog, id) -> new TerminalWaitTask(ReportsActivity.this).executeAsync()))
                );
            } else if (sberbankSettings.getConnectionType() == SberbankConnectionType.TCP_IP) {
                cardPaymentButtonsContainer.setVisibility(View.VISIBLE);

                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(new TcpIpClickHandler(this, cardPaySystem))
                );
            }
        } else if (cardPaySystem.getType() == CardPaySystemType.SKY_TECH) {
                // The MULTIPOS driver gets SkyTechCardPayment; any other driver gets
                // PriroToCardPayment. Both show failure messages to the user, and their error and
                // warning callbacks have empty bodies.
                SkyTechSettings skyTechSettings = SkyTechSettings.fromJson(cardPaySystem.getSettings());

                if (skyTechSettings.getDriver() == SkyTechDriver.MULTIPOS) {
                    cardPaymentHandler = new SkyTechCardPayment(cardPaySystem)
                        .attachListAndMessages(this, ReportsActivity::showCashReportResult, new CardPaymentBase.MessageCallback() {
                            @Override
                            public void onFailure(String message) {
                                MessageUtils.showMessage(ReportsActivity.this, message);
                            }

                            @Override
                            public void onError(String message, String detailedMessage) {
                            }

                            @Override
                            public void onWarning(String message) {
                            }
                        });


                    // Clear and stop appear only for the AUTO, INGENICO, SBERBANK and SKYPOS
                    // modes; other modes get just the container.
                    if (skyTechSettings.getMode() == Mode.AUTO
                        || skyTechSettings.getMode() == Mode.INGENICO
                        || skyTechSettings.getMode() == Mode.SBERBANK
                        || skyTechSettings.getMode() == Mode.SKYPOS) {
                        cardPaymentClearButton.setVisibility(View.VISIBLE);
                        cardPaymentStopButton.setVisibility(View.VISIBLE);
                        addDisposable(
                            RxViews.clicks(cardPaymentClearButton)
                                .subscribe(this::onCardPaymentOneClick)
                        );

                        addDisposable(
                            RxViews.clicks(cardPaymentStopButton)
                                .subscribe(this::onCardPaymentTwoClick)
                        );
                    }

                    cardPaymentButtonsContainer.setVisibility(View.VISIBLE);
                } else {
                    cardPaymentHandler = new PriroToCardPayment()
                        .attachListAndMessages(this, ReportsActivity::showIboxReportResult, new CardPaymentBase.MessageCallback() {
                            @Override
                            public void onFailure(String message) {
                                MessageUtils.showMessage(ReportsActivity.this, message);
                            }

                            @Override
                            public void onError(String message, String detailedMessage) {
                            }

                            @Override
                            public void onWarning(String message) {
                            }
                        });

                    cardPaymentButtonsContainer.setVisibility(View.VISIBLE);
                }

                // Shared by both SkyTech driver branches: a container click asks for confirmation,
                // then reconciles through the handler assigned above.
                addDisposable(
                    RxViews.clicks(cardPaymentButtonsContainer)
                        .subscribe(this::onCardPaymentReportClick)
                );
        }
    }

    /**
     * Sticky delivery hands over a result posted while the activity was not registered; removing
     * it first keeps the same result from being delivered again when the activity registers later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReportResult(KktTask.Result2 result){
        EventBus.getDefault().removeStickyEvent(result);
        // After a successful close-connection, the user is offered cash entry; confirming opens
        // CashActivity for an ENTRY_CASH receipt, flagged as started from this dialog.
        if (result.getValue() instanceof CloseConnectionStep.SuccessResult) {
            DialogHelper.showConfirmDialog(ReportsActivity.this, R.string.offer_cash_entry, (dialog, id) -> {
                Intent intent = new Intent(ReportsActivity.this, CashActivity.class);
                intent.putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.ENTRY_CASH);
                intent.putExtra("extra_from_dialog", true);
                startActivity(intent);
            });
        }
        else if(result.getValue() instanceof ConnectivityTask.ConnectivityResult && cardPaymentButtonsContainer.getVisibility() == View.VISIBLE){
            // Invokes the container's click listener, if one is attached, so a successful
            // connectivity check leads straight into the card system's reconciliation prompt.
            cardPaymentButtonsContainer.callOnClick();
        }
        // Shown for every result type, including ones matched by neither branch above.
        MessageUtils.showMessage(ReportsActivity.this, getString(R.string.report_completed));
    }

    /**
     * Click consumer for Sberbank Bluetooth: it opens the reconciliation confirmation, and the
     * nested listener starts ReceiptPrintTask with the stored activity and card system.
     */
    static class BluetoothClickHandler implements Consumer {
        final ReportsActivity activity;
        final CardPaySystem system;

        BluetoothClickHandler(ReportsActivity activity, CardPaySystem system) {
            this.activity = activity;
            this.system = system;
        }

        @Override
        public void accept(Object object) {
            BluetoothDialogClickListener listener = new BluetoothDialogClickListener(this);
            DialogHelper.showConfirmDialog(activity, R.string.confirm_reconciliation, listener);
        }

        /**
         * Reaches the activity and system through the outer handler it is given.
         */
        static class BluetoothDialogClickListener implements DialogInterface.OnClickListener {
            final BluetoothClickHandler handler;

            BluetoothDialogClickListener(BluetoothClickHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                ReceiptPrintTask receiptPrintTask = new ReceiptPrintTask(handler.activity, handler.system);
                receiptPrintTask.executeAsync();
            }
        }
    }

    /**
     * Click consumer for Sberbank TCP/IP; confirming runs ReconciliationTask for the stored
     * system.
     */
    static class TcpIpClickHandler implements Consumer {
        final ReportsActivity activity;
        final CardPaySystem system;

        TcpIpClickHandler(ReportsActivity activity, CardPaySystem system) {
            this.activity = activity;
            this.system = system;
        }

        @Override
        public void accept(Object object) {
            TcpIpDialogClickListener listener = new TcpIpDialogClickListener(this);
            DialogHelper.showConfirmDialog(activity, R.string.confirm_reconciliation, listener);
        }

        static class TcpIpDialogClickListener implements DialogInterface.OnClickListener {
            final TcpIpClickHandler handler;

            TcpIpDialogClickListener(TcpIpClickHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                ReconciliationTask receiptPrintTask = new ReconciliationTask(handler.activity, handler.system);
                receiptPrintTask.executeAsync();
            }
        }
    }

    /**
     * Click consumer for Ingenico ARCUS or an unset connection type; confirming runs
     * IngenicoReportAction for the stored system.
     */
    static class IngenicoClickHandler implements Consumer {
        final ReportsActivity activity;
        final CardPaySystem system;

        IngenicoClickHandler(ReportsActivity activity, CardPaySystem system) {
            this.activity = activity;
            this.system = system;
        }

        @Override
        public void accept(Object object) {
            IngenicoDialogClickListener listener = new IngenicoDialogClickListener(this);
            DialogHelper.showConfirmDialog(activity, R.string.confirm_reconciliation, listener);
        }

        static class IngenicoDialogClickListener implements DialogInterface.OnClickListener {
            final IngenicoClickHandler handler;

            IngenicoDialogClickListener(IngenicoClickHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                IngenicoReportAction receiptPrintTask = new IngenicoReportAction(handler.activity, handler.system);
                receiptPrintTask.executeAsync();
            }
        }
    }
}
