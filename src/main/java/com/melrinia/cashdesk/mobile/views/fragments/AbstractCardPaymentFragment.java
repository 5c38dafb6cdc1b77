/*
 * Runs a card payment or refund for a stored receipt through a subclass-supplied CardPaymentBase
 * processor, then drives slip and fiscal receipt printing while logging each step to a text view.
 * onViewCreated binds views and starts the transaction. The processor reports back through four
 * static callback classes that forward into the fragment. A private State value set by setState
 * decides which buttons are visible and chains the next step: TRANSACTION_OK starts slip or
 * receipt printing, print tasks deliver sticky EventBus results to onReceiptPrinted, and a printed
 * receipt closes the screen or notifies the host activity. The receipt and its card action are
 * reread from the database on each use, and arguments must come from createArguments because
 * onCreate parses them back.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import app.util.ImageUtils;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import app.json.JsonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.functions.Consumer;

import com.melrinia.cashdesk.mobile.R;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.Map;

import app.priroto.PriroToCardPayment;

import app.task.KktTask;
import app.task.ReceiptPrintTask2;
import app.task.ReceiptSlipPrintTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.AsyncExecutor;

import app.db.CardPaySystemTable;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptRepository;

/**
 * Абстрактный класс для проведения опервций с картами
 *
 */
public abstract class AbstractCardPaymentFragment extends BaseToolbarFragment {
    /**
     * Argument keys written by createArguments and read back in onCreate; the two methods must
     * stay in step when a key or its encoding changes.
     */
    protected static final String PARAM_BILLING_LOCATION = "BILLING_LOCATION";
    protected static final String PARAM_PAYMENT_AMOUNTS_INFO = "PAYMENT_AMOUNTS_INFO";
    protected static final String PARAM_TOTAL_SUM = "TOTAL_SUM";
    protected static final String PARAM_RECEIPT_ID = "RECEIPT_ID";
    protected static final String PARAM_USER_TOTAL = "USER_TOTAL";
    protected static final String PARAM_CPS_ID = "CPS_ID";
    protected static final String PARAM_INSPECTOR_ACTION = "INSPECTOR_ACTION";

    /**
     * HEIGHT and WIDTH are the default size of qrImage, returned by createQrLayoutParams; VALUE is
     * the default QR quiet-zone margin returned by getQrMargin.
     */
    private static final int HEIGHT = 50;
    private static final int WIDTH = 100;
    private static final int VALUE = 4;

    /**
     * Current step of the flow; handleReceiptPrinted and handleReceiptFailure read it to tell a
     * receipt cancellation apart from a normal receipt print.
     */
    private State state;
    protected BigDecimal totalSum;
    /**
     * Filled in onCreate from JSON as String keys to BigDecimal values and handed unchanged to
     * ReceiptPrintTask2.
     */
    protected Map paymentAmounts;
    protected String receiptId;
    private BigDecimal userTotal;
    private InspectorAction inspectorAction;
    protected BillingLocation billingLocation;
    protected CardPaySystem cardPaySystem;
    /**
     * Created anew on each startTransaction, released and set to null on TRANSACTION_FAIL, and
     * released in onDestroy if still set.
     */
    protected CardPaymentBase paymentProcessor;
    protected View progressView;
    private TextView logView;
    private View retryButton;
    private View retrySlipButton;
    private View emergencyCancelButton;
    private View nextButton;
    private View closeButton;
    /**
     * qrCodeView shows QR codes generated from processor messages, while qrImage shows the fixed
     * picture from getImageResId.
     */
    private ImageView qrCodeView;
    private TextView qrCaption;
    private TextView qrHint;
    private ImageView qrImage;

    /**
     * Each callback holds the fragment through a SoftReference, so the processor does not keep a
     * destroyed fragment reachable; once the reference is cleared, the event is dropped. This one
     * passes its flag to handleEmergencyCancellation.
     */
    private static class ResultCallback implements CardPaymentBase.ResultCallback {
        private SoftReference fragmentRef;

        private ResultCallback(AbstractCardPaymentFragment fragment) {
            fragmentRef = new SoftReference(fragment);
        }

        @Override
        public void onResult(boolean z) {
            if (fragmentRef.get() != null) {
                ((AbstractCardPaymentFragment) fragmentRef.get()).handleEmergencyCancellation(z);
            }
        }
    }

    /**
     * Routes processor messages: onFailure text is appended to the log, onWarning text is encoded
     * as a QR code, and onError encodes its first argument as a QR code and shows the second in
     * the caption.
     */
    private static class MessageCallback implements CardPaymentBase.MessageCallback {
        private SoftReference fragmentRef;

        @Override
        public void onFailure(String s) {
            if (fragmentRef.get() != null)
                ((AbstractCardPaymentFragment) fragmentRef.get()).appendLog(s);
        }

        @Override
        public void onWarning(String s) {
            if (fragmentRef.get() != null)
                ((AbstractCardPaymentFragment) fragmentRef.get()).showQrAsync(s);
        }

        @Override
        public void onError(String s, String s1) {
            if (fragmentRef.get() != null) {
                ((AbstractCardPaymentFragment) fragmentRef.get()).showQrWithCaptionAsync(s, s1);
            }
        }

        private MessageCallback(AbstractCardPaymentFragment fragment) {
            fragmentRef = new SoftReference(fragment);
        }
    }

    /**
     * Forwards completion to onPaymentCancelled, which does nothing here unless a subclass
     * overrides it.
     */
    private static class CancelCallback implements CardPaymentBase.CompletionCallback {
        private SoftReference fragmentRef;

        @Override
        public void onComplete() {
            if (fragmentRef.get() != null)
                ((AbstractCardPaymentFragment) fragmentRef.get()).onPaymentCancelled();
        }

        private CancelCallback(AbstractCardPaymentFragment fragment) {
            fragmentRef = new SoftReference(fragment);
        }
    }

    /**
     * Обработчик результата операции по карте
     *
     */
    private static class CardActionCallback implements CardPaymentBase.ActionCallback {
        private SoftReference fragmentRef;

        @Override
        public void onAction(CardPayAction cardPayAction) {
            // A null action is still forwarded; onTransactionResult treats it as a declined
            // operation.
            if (fragmentRef.get() != null)
                ((AbstractCardPaymentFragment) fragmentRef.get()).onTransactionResult(cardPayAction);
        }

        private CardActionCallback(AbstractCardPaymentFragment fragment) {
            fragmentRef = new SoftReference(fragment);
        }
    }

    /**
     * Steps of the payment flow; setState maps each one to a log line and the set of visible
     * controls.
     */
    private enum State {
        TRANSACTION_IN_PROGRESS,
        TRANSACTION_OK,
        TRANSACTION_FAIL,
        INIT_PROTOCOL,
        ERROR_CARD_PAY_ACTION_NOT_FOUND,
        EMERGENCY_CANCELLATION_IN_PROGRESS,
        EMERGENCY_CANCELLATION_OK,
        EMERGENCY_CANCELLATION_FAIL,
        RECEIPT_PRINT_IN_PROGRESS,
        RECEIPT_PRINT_OK,
        RECEIPT_PRINT_FAIL,
        SLIP_PRINT_IN_PROGRESS,
        SLIP_PRINT_OK,
        SLIP_PRINT_FAIL,
        RECEIPT_CANCELLATION_IN_PROGRESS,
        RECEIPT_CANCELLATION_OK,
        RECEIPT_CANCELLATION_FAIL
    }

    /**
     * Every value is stored as a string or int so onCreate can rebuild it: the BigDecimals through
     * toString and new BigDecimal, which keeps the exact scale, and inspectorAction by name for
     * valueOf. A null totalSum, userTotal or inspectorAction throws NullPointerException here.
     */
    protected static Bundle createArguments(BillingLocation billingLocation,
                                            Map map, BigDecimal totalSum,
                                            String receiptId, BigDecimal userTotal, int cgsId,
                                            InspectorAction inspectorAction) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BILLING_LOCATION, JsonUtils.toJson(billingLocation));
        bundle.putString(PARAM_PAYMENT_AMOUNTS_INFO, JsonUtils.toJson(map));
        bundle.putString(PARAM_TOTAL_SUM, totalSum.toString());
        bundle.putString(PARAM_RECEIPT_ID, receiptId);
        bundle.putString(PARAM_USER_TOTAL, userTotal.toString());
        bundle.putInt(PARAM_CPS_ID, cgsId);
        bundle.putString(PARAM_INSPECTOR_ACTION,inspectorAction.name());
        return bundle;
    }

    /**
     * Called on every startTransaction, including each retry, so it must return a processor ready
     * for new callbacks.
     */
    protected abstract CardPaymentBase createPaymentProcessor();

    /**
     * Null means a plain black-on-white QR code; a subclass returning a drawable id gets QR
     * modules painted over that image.
     */
    protected Integer getLogoResId() {
        return null;
    }

    protected int getQrMargin() {
        return VALUE;
    }

    /**
     * Must run before any setState, because setState and hideAllButtons touch these views;
     * onViewCreated calls it first.
     */
    private void bindViews(View view) {
        logView = (TextView) view.findViewById(R.id.text_card_payment_log);
        emergencyCancelButton =  view.findViewById(R.id.button_card_payment_emergency_cancel);
        nextButton =  view.findViewById(R.id.button_card_payment_next);
        retryButton =  view.findViewById(R.id.button_card_payment_retry);
        retrySlipButton =  view.findViewById(R.id.button_card_payment_print_slip);
        progressView =  view.findViewById(R.id.layout_card_payment_progress);
        closeButton =  view.findViewById(R.id.button_card_payment_close);
        qrImage = (ImageView) view.findViewById(R.id.board_to_operator_if);
        qrCodeView = (ImageView) view.findViewById(R.id.image_payment_qr);
        qrCaption = (TextView) view.findViewById(R.id.text_qr_caption);
        qrHint = (TextView) view.findViewById(R.id.qr_null);
    }

    private void bindClickListeners() {
        // Retry clears the log and reruns startTransaction, which builds a new processor; an
        // exception is shown as a message so the click subscription keeps working.
        addDisposable(RxViews.clicks(retryButton).subscribe(new Consumer<Object>() {
            public void accept(Object object) throws Exception {
                logView.setText("");
                setState(State.TRANSACTION_IN_PROGRESS);
                try {
                    startTransaction();
                } catch (Exception exception) {
                    MessageUtils.showMessage(getActivity(), exception.getMessage());
                }
            }
        }));
        // The result of the cancellation arrives later through ResultCallback into
        // handleEmergencyCancellation.
        addDisposable(RxViews.clicks(emergencyCancelButton).subscribe(new Consumer<Object>() {
            public void accept(Object object) throws Exception {
                logView.setText("");
                try {
                    emergencyCancel();
                } catch (Exception exception) {
                    MessageUtils.showMessage(getActivity(), exception.getMessage());
                }
            }
        }));
        // Prints the fiscal receipt; SLIP_PRINT_OK also reaches here through
        // nextButton.performClick().
        addDisposable(RxViews.clicks(nextButton).subscribe(new Consumer<Object>() {
            public void accept(Object object) throws Exception {
                printReceipt();
            }
        }));
        addDisposable(RxViews.clicks(retrySlipButton).subscribe(new Consumer<Object>() {
            public void accept(Object object) throws Exception {
                printSlip();
            }
        }));
        // Pops two back-stack entries and finishes the activity with RESULT_OK; RECEIPT_PRINT_OK
        // reaches this through closeButton.performClick() when auto-navigation is off.
        addDisposable(RxViews.clicks(closeButton).subscribe(new Consumer<Object>() {
            public void accept(Object object) throws Exception {
                KeyboardUtils.hideKeyboard();
                getActivityFragmentManager().popBackStack();
                getActivityFragmentManager().popBackStack();
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }));
    }

    /**
     * Builds the QR bitmap on the background executor and posts only the view update to the UI
     * thread; if the fragment has no activity by then, nothing is shown, and any encoding error
     * leaves the QR view unchanged.
     */
    private void showQrWithCaptionAsync(String log, String qrInfo) {
        App.executeAsync(() -> {
            try {
                Bitmap newQr = generateQrCode(log);

                Activity parentActivity = getActivity();
                if (parentActivity != null) {
                    parentActivity.runOnUiThread(() -> showQrWithCaption(qrInfo, newQr));
                }
            } catch (Exception e) {
                // ошибка построения QR-кода игнорируется
            }
        });
    }

    /**
     * Encodes the text as UTF-8 into a matrix that ZXing sizes to the requested 1024 by 1024 or
     * larger. With a logo, the logo scaled to the matrix is the base and only dark modules are
     * painted black, so the logo shows through the light ones. Without a logo, every pixel of an
     * RGB_565 bitmap is set black or white. For a 1024 by 1024 matrix that is 1,048,576 setPixel
     * calls, which is why callers run this off the UI thread.
     */
    private Bitmap generateQrCode(final String content) throws WriterException {
        final QRCodeWriter writer = new QRCodeWriter();
        final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, getQrMargin());
        final BitMatrix bits = writer.encode(content, BarcodeFormat.QR_CODE, 1024, 1024, hints);

        final Bitmap newQr;
        int w = bits.getWidth();
        int h = bits.getHeight();

        // getLogoResId is called again below, so an override must return the same value on both
        // calls.
        boolean logoExists = getLogoResId() != null;
        if (logoExists) {
            Drawable logo = ResourcesCompat.getDrawable(getResources(), getLogoResId(), null);
            newQr = ImageUtils.drawableToBitmap(logo, w, h);
        } else {
            newQr = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        }

        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                boolean isPixelFilled = bits.get(x, y);
                if (logoExists) {
                    if (isPixelFilled) {
                        newQr.setPixel(x, y, Color.BLACK);
                    }
                } else {
                    newQr.setPixel(x, y, isPixelFilled ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return newQr;
    }

    /**
     * Must run on the UI thread; the caption text is formatted into a string resource, and the
     * caption and hint are shown together with the image.
     */
    private void showQrWithCaption(String text, Bitmap newQr) {
        qrCaption.setText(getString(R.string.text_card_payment_qr_caption, text));
        qrCaption.setVisibility(View.VISIBLE);
        qrHint.setVisibility(View.VISIBLE);

        qrCodeView.setImageBitmap(newQr);
        qrCodeView.setVisibility(View.VISIBLE);
    }

    private void showQrAsync(String qrInfo) {
        App.executeAsync(() -> {
            try {
                Bitmap newQr = generateQrCode(qrInfo);

                Activity parentActivity = getActivity();
                if (parentActivity != null) {
                    parentActivity.runOnUiThread(() -> showQrBitmap(newQr));
                }
            } catch (Exception e) {
                // ошибка построения QR-кода игнорируется
            }
        });
    }

    /**
     * Shows the QR code without touching the caption or hint, so they keep whatever state an
     * earlier call left.
     */
    private void showQrBitmap(Bitmap newQr) {
        qrCodeView.setVisibility(View.VISIBLE);
        qrCodeView.setImageBitmap(newQr);
    }

    /**
     * Each call queries the repository again, so callers see the latest saved state, for example
     * the transaction id just stored by handleTransactionResult. processPayment may call it on the
     * background executor.
     */
    protected ReceiptDto getReceipt() {
        return new ReceiptRepository().findById(receiptId);
    }

    public void goBack() {
        getActivityFragmentManager().popBackStack();
    }

    /**
     * Looks up the stored card action by the receipt's id as a string; returns null when none is
     * stored, which callers treat as "no transaction".
     */
    private CardPayAction loadCardPayAction() {
        return new ReceiptHistoryTable().findCardPayAction(String.valueOf(getReceipt().getId()));
    }

    /**
     * setState calls this first, so each state shows only the controls it turns back on; the
     * progress view is hidden too.
     */
    private void hideAllButtons() {
        progressView.setVisibility(View.GONE);
        emergencyCancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        retrySlipButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Callbacks are attached before anything else, because a replayed result below goes through
     * the same handlers.
     */
    private void startTransaction() {
        paymentProcessor = createPaymentProcessor();
        paymentProcessor.attachCallbacks(getActivity(), new CardActionCallback(this),
                new MessageCallback(this), new ResultCallback(this),
                new CancelCallback(this));

        // A stored action whose refund flag differs from the receipt's payment flag is a completed
        // operation of this receipt's kind. For example, on a payment receipt isPayment is true
        // and a finished payment has isRefund false, so false != true holds and the result is
        // replayed instead of charging the card again. The receipt must also still hold a
        // transaction id, which an emergency cancellation clears.
        final CardPayAction lastAction = loadCardPayAction();
        ReceiptDto receipt = getReceipt();
        if (lastAction != null && receipt.getCardTransactionId() != null &&
                lastAction.isRefund() != receipt.isPayment()) {
            handleTransactionResult(lastAction);
            return;
        }

        setState(State.TRANSACTION_IN_PROGRESS);

        // Ingenico and PriroTo processors run the operation on the background executor. Every
        // other processor is posted to the calling thread's looper after a 400 ms delay.
        if (paymentProcessor instanceof IngenicoCardPayment|| paymentProcessor instanceof PriroToCardPayment) {
            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() {
                    processPayment();
                }
            });

        } else {
            // Небольшая задержка перед началом операции на ПИН-паде
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    processPayment();
                }
            }, 400);
        }
    }

    /**
     * Payments charge the receipt's card amount, tagged with receiptId. Refunds need the stored
     * action of the original payment, whose slip amount is overwritten as a float with the current
     * card amount. When no action is found, the error state is posted to the main looper because
     * this method may run on the background executor.
     */
    private void processPayment() {
        if (getReceipt().isPayment()) {
            paymentProcessor.pay(getReceipt().getCardAmount(), receiptId);
        } else {
            final CardPayAction transaction = loadCardPayAction();
            if (transaction == null) {
                new Handler(Looper.getMainLooper()).post(() -> setState(State.ERROR_CARD_PAY_ACTION_NOT_FOUND));
            } else {
                Slip slip = transaction.getSlip();
                if (slip != null) {
                    slip.setAmount(getReceipt().getCardAmount().floatValue());
                }
                paymentProcessor.refund(transaction);
            }
        }
    }

    /**
     * Обработчик результата операции
     *
     * @param cardPayAction объект CardPayAction
     */
    private void onTransactionResult(final CardPayAction cardPayAction) {
        // The operation has finished, so any QR code shown during it is hidden.
        if (qrCodeView != null) {
            qrCodeView.setVisibility(View.GONE);
        }
        if (cardPayAction == null) {
            showDeclined();
        } else {
            handleTransactionResult(cardPayAction);
        }
    }

    /**
     * loadCardPayAction is read twice, once to check for a transaction and once to pass it; the
     * processor's answer comes back through ResultCallback.
     */
    private void emergencyCancel() {
        if (loadCardPayAction() == null) {
            setState(State.ERROR_CARD_PAY_ACTION_NOT_FOUND);
        } else {
            setState(State.EMERGENCY_CANCELLATION_IN_PROGRESS);
            paymentProcessor.checkStatus(loadCardPayAction());
        }
    }

    /**
     * Sets the text to a centered banner in the declined colour and appends the previous log after
     * it, so the banner sits on top; TRANSACTION_FAIL then adds its error line and the retry
     * button.
     */
    private void showDeclined() {
        SpannableString string = new SpannableString("\nОТКАЗАНО\n");
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.colorDeclined)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String oldString = logView.getText().toString();
        logView.setText(string);
        logView.append(oldString);
        setState(State.TRANSACTION_FAIL);
    }

    /**
     * Marks the action as a refund when the receipt is not a payment, stores the transaction id
     * and provider on the receipt, and saves both. It then resumes from the furthest step already
     * done: a printed receipt goes to RECEIPT_PRINT_OK, a printed slip goes to SLIP_PRINT_OK,
     * which prints the receipt, and otherwise TRANSACTION_OK starts printing. This matters when
     * startTransaction replays a stored action.
     */
    private void handleTransactionResult(CardPayAction cardPayAction) {
        ReceiptDto receipt = getReceipt();
        cardPayAction.setRefund(!receipt.isPayment());
        receipt.setCardTransactionId(cardPayAction.getTransactionId());
        receipt.setCardReaderProvider(cardPayAction.getProvider());
        new ReceiptRepository().saveCardAction(receipt, cardPayAction);

        showSlip(cardPayAction);

        if (receipt.isReceiptPrinted()) {
            handleReceiptPrinted();
        } else if (receipt.isSlipPrinted()) {
            handleSlipPrinted();
        } else {
            setState(State.TRANSACTION_OK);
        }
    }

    /**
     * With a slip, the whole log is replaced by the processor's formatted slip text; without one,
     * only "-" is appended.
     */
    private void showSlip(CardPayAction cardPayAction) {
        Slip slip = cardPayAction.getSlip();
        if (slip == null) {
            appendLog("-");
        } else {
            logView.setText(paymentProcessor.buildReceipt(slip));
        }
    }

    /**
     * Обработчик событий смены рабочего  состояния
     *
     * @param state  - рабочее положение определяет список View для отображения
     */
    private void setState(State state) {
        hideAllButtons();
        // Some cases below call printSlip or printReceipt, which call setState again, so after
        // TRANSACTION_OK returns, state already holds the print step's value.
        this.state = state;
        switch (state) {
            case INIT_PROTOCOL:
                appendLog("Инициализация пин-пада");
                progressView.setVisibility(View.VISIBLE);
                break;
            case TRANSACTION_IN_PROGRESS:
                appendLog("Транзакция начата");
                progressView.setVisibility(View.VISIBLE);
                break;
            case TRANSACTION_OK:
                appendLog("Транзакция проведена успешно");
                nextButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    emergencyCancelButton.setVisibility(View.VISIBLE);
                }
                // The app prints a slip only when the pin pad did not print one and the card
                // system's slip type is not NONE; otherwise it goes straight to the fiscal
                // receipt.
                if (!loadCardPayAction().isSlipPrintedOnPinPad() && cardPaySystem.getSlipType() != PrintSlipType.NONE) {
                    printSlip();
                } else {
                    printReceipt();
                }
                break;
            case TRANSACTION_FAIL:
                appendLog("Ошибка при совершении транзакции");
                retryButton.setVisibility(View.VISIBLE);
                if (paymentProcessor != null) {
                    paymentProcessor.release();
                    paymentProcessor = null;
                }
                break;
            case EMERGENCY_CANCELLATION_IN_PROGRESS:
                appendLog("Аварийная отмена транзакции начата");
                progressView.setVisibility(View.VISIBLE);
                break;
            case EMERGENCY_CANCELLATION_OK:
                appendLog("Аварийная отмена транзакции проведена успешно");
                break;
            case EMERGENCY_CANCELLATION_FAIL:
                appendLog("Ошибка при совершении аварийной отмены транзакции");
                nextButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    emergencyCancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case ERROR_CARD_PAY_ACTION_NOT_FOUND:
                appendLog("Не найдена транзакция для отмены");
                break;
            case RECEIPT_PRINT_IN_PROGRESS:
                appendLog("Печать чека");
                break;
            case RECEIPT_PRINT_OK:
                appendLog("Чек распечатан");
                // With communal mode and auto-navigation on, the host activity is told the receipt
                // is closed if it is one of the two known activities; otherwise the close button
                // finishes the screen.
                if (StringUtils2.isCommunal() && StringUtils2.isAutoNavigate()) {
                    if (getActivity() != null && getActivity() instanceof CommunalPaymentActivity) {
                        ((CommunalPaymentActivity)getActivity()).onReceiptClosed(receiptId);
                    } else if (getActivity() != null && getActivity() instanceof ReceiptsHistoryActivity) {
                        ((ReceiptsHistoryActivity)getActivity()).onReceiptClosed(receiptId);
                    }
                } else {
                    closeButton.performClick();
                }
                break;
            case RECEIPT_PRINT_FAIL:
                appendLog("Ошибка при печати чека");
                nextButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    emergencyCancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case SLIP_PRINT_IN_PROGRESS:
                appendLog("Печать слип чека");
                break;
            case SLIP_PRINT_OK:
                // Clicking next prints the fiscal receipt, so a printed slip always leads on to
                // the receipt.
                nextButton.performClick();
                break;
            case SLIP_PRINT_FAIL:
                appendLog("Ошибка при печати слип чека");
                // After a slip failure, the user can retry the slip or cancel the card operation,
                // but cannot close the screen.
                retrySlipButton.setVisibility(View.VISIBLE);
                emergencyCancelButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
            case RECEIPT_CANCELLATION_IN_PROGRESS:
                appendLog("Отмена чека");
                break;
            case RECEIPT_CANCELLATION_OK:
                appendLog("Отмена чека выполнена");
                break;
            case RECEIPT_CANCELLATION_FAIL:
                appendLog("Ошибка при отмене чека, закончите возврат в ручную");
                break;
        }
    }

    /**
     * Each entry starts on a new line, so the first entry leaves an empty line at the top of the
     * log.
     */
    private void appendLog(String str) {
        logView.append("\n" + str);
    }

    /**
     * On success, the receipt's transaction id is cleared and saved, and the latest CARD_ACTION
     * history entry is saved again as a refund with no transaction id. Because the id is cleared,
     * a later startTransaction does not replay the old result. On failure, the user gets next and,
     * for payments, another cancel attempt.
     */
    private void handleEmergencyCancellation(boolean val) {
        if (val) {
            ReceiptDto receipt = getReceipt();
            receipt.setCardTransactionId(null);
            new ReceiptRepository().updateReceipt(receipt);

            ReceiptHistoryTable rht = new ReceiptHistoryTable();
            ReceiptHistoryDto hist = rht.findLatest(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
            if (hist != null) {
                CardPayAction action = JsonUtils.fromJson(hist.getActionDescription(), CardPayAction.class);
                action.setRefund(true);
                action.setTransactionId(null);
                new ReceiptRepository().saveCardAction(receipt, action);
            }
            setState(State.EMERGENCY_CANCELLATION_OK);
        } else {
            setState(State.EMERGENCY_CANCELLATION_FAIL);
        }
    }

    @Override
    protected String getTitle() {
        // Rereads the receipt to choose the payment or refund toolbar title.
        ReceiptDto receipt = getReceipt();
        return getString(receipt.isPayment() ? R.string.text_card_payment_toolbar_title_payment : R.string.text_card_payment_toolbar_title_refund);
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_card_posnet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus rejects registering the same subscriber twice, hence the check; onDetach
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reverses createArguments; a missing argument makes the BigDecimal constructor or valueOf
        // throw. The card system is loaded from its table by id.
        billingLocation = JsonUtils.fromJson(getArguments().getString(PARAM_BILLING_LOCATION), BillingLocation.class);
        paymentAmounts = JsonUtils.mapFromJson(getArguments().getString(PARAM_PAYMENT_AMOUNTS_INFO), String.class, BigDecimal.class);
        totalSum = new BigDecimal(getArguments().getString(PARAM_TOTAL_SUM));
        receiptId = getArguments().getString(PARAM_RECEIPT_ID);
        userTotal = new BigDecimal(getArguments().getString(PARAM_USER_TOTAL));
        cardPaySystem = (CardPaySystem) new CardPaySystemTable().findById(String.valueOf(getArguments().getInt(PARAM_CPS_ID)));
        inspectorAction = InspectorAction.valueOf(getArguments().getString(PARAM_INSPECTOR_ACTION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On one-column layouts, the current screen orientation is locked while this fragment is
        // shown.
        if (getResources().getBoolean(R.bool.one_column_interface)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        View view = inflater.inflate(R.layout.fragment_payment_card_info, container, false);
        // Inflates the status view directly into the resolution container, which bindViews then
        // searches for the buttons.
        inflater.inflate(R.layout.view_card_payment_status, (ViewGroup) view.findViewById(R.id.layout_card_payment_resolution));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the processor if a transaction is still attached; TRANSACTION_FAIL has already
        // released and cleared it otherwise.
        if (paymentProcessor != null) {
            paymentProcessor.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and main-thread: a print result posted while no subscriber was registered is still
     * delivered after register, and removing it at once stops a later fragment from handling it
     * again. The inner value is a Boolean, and null or false counts as failure. The inner type
     * tells a receipt print from a slip print.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiptPrinted(KktTask.Result2 result2) {
        EventBus.getDefault().removeStickyEvent(result2);
        if (result2.getValue() instanceof ReceiptPrintTask2.ReceiptPrintResult) {
            final KktTask.Result2 result = (ReceiptPrintTask2.ReceiptPrintResult) result2.getValue();
            if (result.getValue() != null && ((Boolean) result.getValue())) {
                handleReceiptPrinted();
            } else {
                handleReceiptFailure();
            }
        } else if (result2.getValue() instanceof ReceiptSlipPrintTask.ReceiptSlipResult) {
            final KktTask.Result2 result = (ReceiptSlipPrintTask.ReceiptSlipResult) result2.getValue();
            if (result.getValue() != null && ((Boolean) result.getValue())) {
                handleSlipPrinted();
            } else {
                handleSlipFailure();
            }
        }
    }

    /**
     * Both receipt handlers first check for a cancellation in progress, so one print task result
     * serves both printing and cancelling.
     */
    private void handleReceiptFailure() {
        if (state == State.RECEIPT_CANCELLATION_IN_PROGRESS) {
            setState(State.RECEIPT_CANCELLATION_FAIL);
            return;
        }
        setState(State.RECEIPT_PRINT_FAIL);
    }

    private void handleReceiptPrinted() {
        if (state == State.RECEIPT_CANCELLATION_IN_PROGRESS) {
            setState(State.RECEIPT_CANCELLATION_OK);
            return;
        }
        setState(State.RECEIPT_PRINT_OK);
    }

    /**
     * Hook called from CancelCallback; empty by default.
     */
    protected void onPaymentCancelled() {
    }

    private void handleSlipFailure() {
        setState(State.SLIP_PRINT_FAIL);
    }

    private void handleSlipPrinted() {
        setState(State.SLIP_PRINT_OK);
    }

    /**
     * Only width and height of the returned params are copied onto qrImage in onViewCreated;
     * margins are ignored.
     */
    protected ViewGroup.MarginLayoutParams createQrLayoutParams() {
        return new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners must be bound before startTransaction, because startTransaction
        // calls setState, which updates those views.
        bindViews(view);
        bindClickListeners();
        startTransaction();

        int imageResId = getImageResId();
        ViewGroup.MarginLayoutParams params = createQrLayoutParams();
        // The existing layout params are kept so the parent layout's rules stay, and only their
        // size is replaced.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) qrImage.getLayoutParams();
        layoutParams.height = params.height;
        layoutParams.width = params.width;
        qrImage.setLayoutParams(layoutParams);
        qrImage.setImageDrawable(getResources().getDrawable(imageResId));
    }

    /**
     * Возвращает ID ресурса картинки, отображаемой в qrImage
     *
     * @return ID ресурса картинки
     */
    protected abstract int getImageResId();

    /**
     * The print task's result returns as a ReceiptSlipResult through onReceiptPrinted.
     */
    private void printSlip() {
        setState(State.SLIP_PRINT_IN_PROGRESS);
        new ReceiptSlipPrintTask(receiptId, cardPaySystem.getSlipType()).executeAsync();
    }

    /**
     * The print task's result returns as a ReceiptPrintResult through onReceiptPrinted, leading to
     * RECEIPT_PRINT_OK or RECEIPT_PRINT_FAIL.
     */
    protected void printReceipt() {
        setState(State.RECEIPT_PRINT_IN_PROGRESS);
        new ReceiptPrintTask2(billingLocation, paymentAmounts, receiptId, userTotal, inspectorAction).executeAsync();
    }
}
