/*
 * Waits for a receipt to get its fiscal status, then shows a QR code for it and follows the sync
 * of the CommunalPayment linked to it. onViewCreated starts a one-second status timer that reads
 * the receipt; depending on the saved output preference it draws a QR of the fiscal data or of the
 * receipt's web link, starts a print task and hands over to startPaymentPolling, whose own
 * one-second timer watches the payment row. Both timers run off the UI thread, share
 * startTimeMillis and timeoutMillis, touch views only through runOnUiThread, and are cancelled in
 * onDetach.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.RxViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.TypeOfOutputQr;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

import app.config.FiscalProcessingKkt;
import app.db.CommunalPaymentTable;
import app.db.ReceiptRepository;
import app.receipt.print.PrintReceiptTask;
import app.receipt.print.PrintReferenceTask;

public class ReceiptQrDialog extends BaseDialogFragment {
    /**
     * Set in onAttach from the host context and cleared in onDetach; only the close button's
     * handler uses it.
     */
    private ReceiptQrListener listener;
    private ImageView qrImage;
    private TextView linkText;
    /**
     * Receipt id as text from the arguments; it is the repository lookup key and is parsed with
     * Long.valueOf for the payment lookup.
     */
    private String receiptId;
    private Button actionButton;
    private TextView messageText, statusText;
    /**
     * Each timer is null while its polling is off; the stop methods cancel and null it, so calling
     * them twice does nothing more.
     */
    private Timer statusTimer, paymentTimer;

    // в зависимости от сборки используем адреса разных серверов
    private boolean useTestUrls = App.getInstance().getResources().getBoolean(R.bool.use_test_server);

    // ждём не более 30 секунд
    private long timeoutMillis = 30 * 1000;
    /**
     * Taken when the instance is constructed, not when polling begins, so the status timeout
     * counts from construction; startPaymentPolling overwrites it to open a fresh 30000 ms window
     * for the payment.
     */
    private long startTimeMillis = Calendar.getInstance().getTimeInMillis();

    private void setActionDisabled(boolean disabled) {
        if (disabled) {
            actionButton.setEnabled(false);
            actionButton.setBackgroundColor(getResources().getColor(R.color.button_disabled));
        } else {
            actionButton.setEnabled(true);
            actionButton.setBackgroundColor(getResources().getColor(R.color.button_enabled));
        }

    }

    /**
     * Encoding runs as an AsyncExecutor task; the bitmap is posted to the UI thread only while an
     * activity is attached, and any exception, such as an encoding failure, is dropped so the
     * previous image stays.
     */
    private void showQrCode(final String data, final int messageResId) {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    // ZXing scales the code into a matrix of at least 350 by 350; each set bit
                    // becomes a black pixel and each clear bit a white one, copied one at a time
                    // into an RGB_565 bitmap.
                    BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 350, 350);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                qrImage.setImageBitmap(bmp);
                                messageText.setText(messageResId);
                                linkText.setText(null);
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (ReceiptQrListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither a touch outside nor the back key closes the dialog: the key listener returns
        // true for back, consuming it, so closing is left to the action button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // нельзя выходить по кнопке "назад"
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        // Window features must be requested before the dialog's content is set, which is why this
        // is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_receipt_qr, container, false);
        qrImage = (ImageView) view.findViewById(R.id.id2131297035);
        linkText = (TextView) view.findViewById(R.id.id2131296667);
        receiptId = getArguments().getString("receipt_id");
        actionButton = (Button) view.findViewById(R.id.id2131296407);
        messageText = (TextView) view.findViewById(R.id.id2131297168);
        statusText = (TextView) view.findViewById(R.id.id2131297169);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Stops further ticks of both timers once the fragment leaves its activity.
        stopStatusPolling();
        stopPaymentPolling();
    }


    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Изначально неактивная кнопка закрытия
        setActionDisabled(true);
        addDisposable(RxViews.clicks(actionButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                dismiss();
                // Rereads the receipt and reports true only if its status is CLOSED at the moment
                // of the tap; the button can be tapped once enabled, including after a rejection
                // or a timeout.
                listener.onReceiptClosed(new ReceiptRepository().findById(receiptId).getStatus() == ReceiptDtoStatus.CLOSED);
            }
        }));
        final ReceiptRepository receiptRepository = new ReceiptRepository();

        statusTimer = new Timer();
        // Runs at once, then every 1000 ms on the Timer's own thread.
        statusTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                try {
                    final ReceiptDto dto = receiptRepository.findById(receiptId);
                    Activity activity = getActivity();
                    // The output preference is read on every tick: SHOW_QR waits for a fiscal
                    // status, SHOW_LINK shows the link at once, and any other value just ends
                    // polling without enabling the button.
                    if (AppPreferences.getStringPref(StringPref.TYPE_OF_OUTPUT_RECEIPT_QR).equals(TypeOfOutputQr.SHOW_QR.getValue())) {
                        // Example: online and 12000 ms after startTimeMillis, 12000 <= 30000 keeps
                        // waiting; statuses other than CLOSED and REJECTED fall through to the
                        // next tick. At 31000 ms, or offline, the else branch shows the link QR
                        // instead of the fiscal one.
                        if (App.getInstance().isOnline() &&
                                Calendar.getInstance().getTimeInMillis() - startTimeMillis <=
                                        timeoutMillis) {
                            if (dto.getStatus() == ReceiptDtoStatus.CLOSED) {
                                // Stopping first means no later tick repeats the printing and QR
                                // work below.
                                stopStatusPolling();
                                new PrintReceiptTask(receiptId).executeAsync();
                                // The payload joins the receipt time as yyyyMMdd'T'HHmm, the total
                                // amount, fiscal drive number, fiscal document number, fiscal
                                // sign, and the receipt type code plus one; a type code of 0 gives
                                // n=1.
                                showQrCode("t=" + new SimpleDateFormat("yyyyMMdd'T'HHmm").format(new Date(dto.getFiscalReceiptTime())) +
                                        "&s=" + dto.getTotalAmount() +
                                        "&fn=" + dto.getFiscalDriveNumber() +
                                        "&i=" + dto.getFiscalDocumentNumber() +
                                        "&fp=" + dto.getFiscalSign() +
                                        "&n=" + (dto.getReceiptType().code + 1), R.string.qr_fiscal_receipt);
                                startPaymentPolling();
                            } else if (dto.getStatus() == ReceiptDtoStatus.REJECTED) {

                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // A rejected receipt shows the error icon and its
                                            // error text, hides the link and enables the close
                                            // button; no payment polling follows.
                                            qrImage.setImageResource(R.drawable.ic_error);
                                            messageText.setText(dto.getError());
                                            linkText.setVisibility(View.GONE);
                                            setActionDisabled(false);
                                        }
                                    });
                                }
                                stopStatusPolling();
                            }
                        } else {
                            // статус чека не получен вовремя, выводим ссылку
                            stopStatusPolling();
                            // печатаем ссылку
                            new PrintReferenceTask(receiptId).executeAsync();
                            // The link is the base URL picked by useTestUrls, then receipts/ and
                            // the receipt's external id; it uses this tick's dto, so a null dto
                            // lands in the catch block instead.
                            showQrCode(
                                    (useTestUrls ? FiscalProcessingKkt.testUrl :
                                            FiscalProcessingKkt.productionUrl) + "receipts/" + dto.getExternalId(), R.string.qr_receipt_link);

                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        setActionDisabled(false);
                                    }
                                });
                            }
                            startPaymentPolling();
                        }
                    } else if (AppPreferences.getStringPref(StringPref.TYPE_OF_OUTPUT_RECEIPT_QR).equals(TypeOfOutputQr.SHOW_LINK.getValue())) {
                        stopStatusPolling();
                        // печатаем ссылку
                        new PrintReferenceTask(receiptId).executeAsync();
                        showQrCode(
                                (useTestUrls ? FiscalProcessingKkt.testUrl :
                                        FiscalProcessingKkt.productionUrl) + "receipts/" + dto.getExternalId(), R.string.qr_receipt_link);
                        startPaymentPolling();
                    } else {
                        stopStatusPolling();
                    }
                } catch (Exception e) {
                    // A failure, including a receipt not found and a null dto, is retried on the
                    // next tick until the timeout. Once timed out, or if polling was already
                    // stopped, polling ends and the close button is enabled.
                    if (statusTimer == null || Calendar.getInstance().getTimeInMillis() - startTimeMillis > timeoutMillis) {
                        stopStatusPolling();
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    setActionDisabled(false);
                                }
                            });
                        }
                    }
                }
            }
        }, 0, 1000);
    }


    // ждём синхронизации оплаты с ЖКХ сервисом
    private void startPaymentPolling() {
        // Shows the pending message and enables the close button before any payment tick, so the
        // user can leave without waiting for the sync.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("Добавление оплаты в ЖКХ сервис");
                    setActionDisabled(false);
                }
            });
        }
        final CommunalPaymentTable paymentTable = new CommunalPaymentTable();
        // Every path that reaches here has already stopped the status timer, so after this reset
        // only the payment timer reads the shared clock.
        startTimeMillis = Calendar.getInstance().getTimeInMillis();

        paymentTimer = new Timer();
        paymentTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric receiptId, which
                    // the catch turns into a stop.
                    CommunalPayment payment = paymentTable.findByReceipt(Long.valueOf(receiptId));
                    // No payment row for this receipt means nothing to follow: polling stops and
                    // the status text is emptied.
                    if (payment == null) {
                        stopPaymentPolling();
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    statusText.setVisibility(View.VISIBLE);
                                    statusText.setText("");
                                }
                            });
                        }
                    } else {
                        // && binds tighter than ||, so this reads (online and within 30000 ms) or
                        // sync status not READY. Example: offline with status READY gives false
                        // and shows the timeout text; offline with any other status keeps polling
                        // until SYNCHRONIZED ends it.
                        if (App.getInstance().isOnline() &&
                                Calendar.getInstance().getTimeInMillis() -
                                        startTimeMillis <= timeoutMillis ||
                                payment.getSyncStatus() != SyncStatus.READY.code) {
                            if (payment.getSyncStatus() == SyncStatus.SYNCHRONIZED.code) {
                                stopPaymentPolling();
                                // добавлена в ЖКХ
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            statusText.setVisibility(View.VISIBLE);
                                            statusText.setText("Оплата добавлена");
                                            setActionDisabled(false);
                                        }
                                    });
                                }
                            }
                        } else {
                            stopPaymentPolling();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        statusText.setVisibility(View.VISIBLE);
                                        statusText.setText("Таймаут запроса к ЖКХ сервису");
                                        setActionDisabled(false);
                                    }
                                });
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any failure ends payment polling silently, leaving the status text as it
                    // was.
                    stopPaymentPolling();
                }
            }
        }, 0, 1000);
    }

    /**
     * Also called from inside the timer's own task; Timer.cancel lets the running task finish and
     * schedules no further runs.
     */
    private void stopPaymentPolling() {
        if (paymentTimer != null) {
            paymentTimer.cancel();
            paymentTimer = null;
        }
    }


    private void stopStatusPolling() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    public static ReceiptQrDialog newInstance(String receiptId) {
        ReceiptQrDialog dialog = new ReceiptQrDialog();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Implemented by the host context, which onAttach casts to this type; isClosed is true only if
     * the receipt was CLOSED when the button was pressed.
     */
    public interface ReceiptQrListener {
        void onReceiptClosed(boolean isClosed);
    }
}
