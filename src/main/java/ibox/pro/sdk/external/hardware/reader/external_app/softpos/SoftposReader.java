/*
 * Uses a separate SoftPOS Android app as the card reader. Sale, refund, void and card-attach calls
 * each build an explicit intent for that app's package, launch it, and block the calling thread on
 * a shared monitor until a broadcast from the app supplies a result. start() registers a receiver
 * that sends each incoming notification, by its action, to a handler; payment and attach handlers
 * fill the shared result field and wake the waiting thread, while config notifications go straight
 * to the listener. setListener and setSettings should come before start(), since start does
 * nothing without a listener and every intent takes its credentials from the settings.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Nullable;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.ReversePaymentContext;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;

import org.apache.commons.lang.StringUtils;

public class SoftposReader implements IExternalAppReaderHandler  {
    /* Actions */

    private static class Actions {

        /* the SoftPOS app, the one app these intents may reach (PaymentController.ReaderType.SOFTPOS) */
        static final String Package = "com.tap2go.softpos";

        /* Common Actions */
        static final String Login = "Login";
        /**
         * Login and SecretKey are extra keys filled from Settings and added to every outgoing
         * intent (config, attach, payment, reverse) when settings are present.
         */
        static final String SecretKey = "SecretKey";

        static final String TranID = "TranID";

        /**
         * Amount and Currency carry the sale amount or the return amount, and the currency code;
         * the attach intent sends only Currency.
         */
        static final String Amount = "Amount";
        static final String Currency = "Currency";

        static final String SuppressSignatureWarning = "SuppressSignatureWarning";
        static final String ReceiptEmail = "ReceiptEmail";
        static final String ReceiptPhone = "ReceiptPhone";
        static final String Description = "Description";
        static final String Purchases = "Purchases";

        static final String ExtID = "ExtID";

        static final String ErrorMessage = "ErrorMessage";

        /**
         * Each nested class holds the intent action that opens one screen of the SoftPOS app, plus
         * any extra keys used only by that action.
         */
        static class Config {
            static final String Action = "com.tap2go.softpos.config";
        }

        static class Attach {
            public static final String Action = "com.tap2go.softpos.attach.new";
        }

        static class Payment {
            static final String Action = "com.tap2go.softpos.acceptpayment";

            static final String ProductCode = "ProductCode";
            static final String ProductTextData = "ProductTextData";
            static final String ProductImageData = "ProductImageData";
        }

        static class Reverse {
            static final String Action = "com.tap2go.softpos.reversepayment";
            static final String Mode = "Mode";
            static final String TranID= "TranID";
        }
    }

    /* Receive Results */

    static class Broadcast {

        /* Broadcast Reader Actions */

        private static final String READER_EVENT = "READER_EVENT";
        private static final String STARTED = "STARTED";
        private static final String ERROR = "ERROR";
        private static final String FINISHED = "FINISHED";

        /**
         * The three broadcast actions the receiver listens for; onReceive picks the handler by
         * comparing the incoming action with these.
         */
        public static final String ActionPayment = "com.tap2go.softpos.payment.NOTIFICATION";
        public static final String ActionConfig = "com.tap2go.softpos.config.NOTIFICATION";
        public static final String ActionAttach = "com.tap2go.softpos.attach.NOTIFICATION";
        /**
         * Each broadcast carries a Notification extra, compared with FINISHED or ERROR, and an
         * optional Data extra that holds a transaction ID on success or an error message on error.
         */
        static final String Notification = "Notification";
        static final String Data = "Data";
    }

    private class PaymentEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped unless the payment controller's current reader type is
            // SOFTPOS and this reader was started. After stop(), a late result from the app is
            // therefore ignored.
            if (PaymentController.getInstance().getReaderType() == PaymentController.ReaderType.SOFTPOS && isRunning() && StringUtils.isNotEmpty(intent.getAction())) {
                String notification = intent.getStringExtra(Broadcast.Notification);
                // A broadcast with no Notification extra is ignored, so a waiting operation keeps
                // waiting.
                if (StringUtils.isNotEmpty(notification)) {
                    String data = intent.getStringExtra(Broadcast.Data);
                    if ( intent.getAction().equals(Broadcast.ActionPayment) )
                        onPaymentBroadcastReceived(notification, data);
                    else if (intent.getAction().equals(Broadcast.ActionConfig))
                        onConfigBroadcastReceived(notification, data);
                    else if ( intent.getAction().equals(Broadcast.ActionAttach) )
                        onAttachBroadcastReceived(notification, data);
                }
            }
        }
    }

    /**
     * Static, so the running state is shared by the whole process rather than tied to one object;
     * volatile because the receiver reads it on the main thread while operations run on others.
     */
    private static volatile boolean mRunning;
    private ReaderListener mReaderListener;
    /**
     * Guards subscribe/unSubscribe so the receiver is never registered or unregistered twice.
     */
    private volatile boolean mSubscribed;
    private PaymentEventReceiver softposReceiver = new PaymentEventReceiver();
    private Context mContext;

    private Settings mSettings;

    // for operation monitor
    private final Object mOperationMonitor = new Object();
    /**
     * Set only when the SoftPOS app can't be reached. It ends the wait loop at once and makes the
     * operation return a plain failure.
     */
    private volatile boolean mOperationCancelled;
    /**
     * null means no result has arrived for the current operation. Each operation resets it to null
     * before launching the app.
     */
    private PaymentOperationResult mOperationResult;

    private static SoftposReader instance;

    /**
     * Double-checked lazy creation. Only the context passed on the first call is kept; contexts
     * passed to later calls are ignored.
     */
    public static SoftposReader getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftposReader.class) {
                if (instance == null) {
                    instance = new SoftposReader(context);
                }
            }
        }
        return instance;
    }

    private SoftposReader(Context context) {
        mContext = context;
    }

    /**
     * Completes a pending createLinkedCard. FINISHED counts as success only if Data is non-empty:
     * Data "" or null gives success=false. ERROR stores Data as the error message. Nothing is
     * recorded while no listener is set.
     */
    private void onAttachBroadcastReceived(String notification, @Nullable String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.FINISHED: {
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(data).setSuccess(StringUtils.isNotEmpty(data));

                        mOperationMonitor.notifyAll();
                    }
                    break;
                }

                case Broadcast.ERROR: {
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false).setErrorMsg(data);

                        mOperationMonitor.notifyAll();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Auto-config results don't use the monitor; they go straight to the listener. The FINISHED
     * payload is ignored and onAutoConfigFinished always gets an empty string and false.
     */
    private void onConfigBroadcastReceived(String notification, @Nullable String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.FINISHED: {
                    mReaderListener.onAutoConfigFinished("", false);
                    break;
                }

                case Broadcast.ERROR: {
                    mReaderListener.onAutoConfigError();
                    break;
                }
            }
        }
    }

    /**
     * Completes a pending sale, refund or void. FINISHED with Data "12345" yields success with
     * tran ID "12345"; empty Data yields failure. Other notifications such as STARTED are ignored.
     */
    private void onPaymentBroadcastReceived(String notification, @Nullable String data) {
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.FINISHED: {
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(data).setSuccess(StringUtils.isNotEmpty(data));

                        mOperationMonitor.notifyAll();
                    }
                    break;
                }

                case Broadcast.ERROR: {
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false).setErrorMsg(data);

                        mOperationMonitor.notifyAll();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shared body of refund (RETURN) and void_ (CANCEL). It sends the original transaction ID, the
     * mode as its enum name (for example "RETURN"), the return amount and the receipt fields, then
     * blocks like sale().
     */
    private PaymentOperationResult reverse(ReversePaymentContext context, PaymentController.ReverseAction Mode){
        synchronized(mOperationMonitor) {

            Context mContext = getContext();

            // Without a context nothing is launched, and a failure result with no tran ID is
            // returned.
            if (mContext != null) {
                // Clear the previous operation's outcome first so the wait loop doesn't return a
                // stale result.
                mOperationResult = null;
                mOperationCancelled = false;

                Intent reverseIntent = new Intent(Actions.Reverse.Action);
                reverseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                reverseIntent.setPackage(Actions.Package);
                Settings settings = (Settings) getSettings();
                if (settings != null) {
                    reverseIntent.putExtra(Actions.Login, settings.getLogin());
                    reverseIntent.putExtra(Actions.SecretKey, settings.getSecretKey());
                }

                if (context != null) {
                    reverseIntent.putExtra(Actions.TranID, context.getTransactionID());
                    reverseIntent.putExtra(Actions.Reverse.Mode, Mode.name());
                    reverseIntent.putExtra(Actions.Amount, context.getReturnAmount());
                    reverseIntent.putExtra(Actions.Currency, context.getCurrency().getCode());
                    // Aux data is sent as its toString() form; an empty string stands in when
                    // there is none.
                    reverseIntent.putExtra(Actions.Purchases, context.getAuxData() == null ? "" : context.getAuxData().toString());
                    reverseIntent.putExtra(Actions.ReceiptEmail, context.getReceiptEmail());
                    reverseIntent.putExtra(Actions.ReceiptPhone, context.getReceiptPhone());
                    reverseIntent.putExtra(Actions.ExtID, context.getExtID());
                    reverseIntent.putExtra(Actions.SuppressSignatureWarning, context.isSuppressSignatureWaiting());
                }

                // If nothing can handle the intent, the operation is marked cancelled and the
                // listener sees a disconnect. The wait loop is then skipped, and the method falls
                // through to the failure result.
                if (Utils.isAccessible(mContext, reverseIntent)) {
                    mContext.startActivity(reverseIntent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                // Each wait lasts up to 30,000 ms, but a timeout only repeats the loop, so there
                // is no overall deadline. The loop ends when a handler stores a result, on
                // cancellation, or on interrupt; an interrupt returns whatever mOperationResult
                // holds then.
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            return (PaymentOperationResult) new PaymentOperationResult()
                    .setSuccess(false);
        }
    }

    /**
     * Launches the SoftPOS attach screen with only the currency and credentials, then waits for an
     * attach broadcast. On success the returned tran ID is the Data that broadcast carried.
     */
    @Override
    public PaymentOperationResult createLinkedCard(AttachCardContext context) {
        synchronized(mOperationMonitor) {

            Context mContext = getContext();

            if (mContext != null) {
                mOperationResult = null;
                mOperationCancelled = false;

                // Like the other intents, it is bound to the SoftPOS package, so no other app can
                // handle it. NEW_TASK is needed because the context may not be an Activity.
                Intent attachIntent = new Intent(Actions.Attach.Action);
                attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                attachIntent.setPackage(Actions.Package);
                Settings settings = (Settings) getSettings();
                if (settings != null) {
                    attachIntent.putExtra(Actions.Login, settings.getLogin());
                    attachIntent.putExtra(Actions.SecretKey, settings.getSecretKey());
                }

                attachIntent.putExtra(Actions.Currency, context.getCurrency().getCode());

                if (Utils.isAccessible(mContext, attachIntent)) {
                    mContext.startActivity(attachIntent);

                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            return (PaymentOperationResult) new PaymentOperationResult()
                    .setSuccess(false);
        }
    }

    @Override
    public PaymentOperationResult refund(ReversePaymentContext context) {
        return reverse(context, PaymentController.ReverseAction.RETURN);
    }

    /**
     * Launches the SoftPOS payment screen and blocks until a payment broadcast stores a result.
     * Returns that result, or a failure when there is no context or the app can't be reached.
     */
    @Override
    public IExternalAppReaderHandler.PaymentOperationResult sale(PaymentContext context) {
        synchronized(mOperationMonitor) {

            Context mContext = getContext();

            if (mContext != null) {
                mOperationResult = null;
                mOperationCancelled = false;

                Intent acceptpaymentIntent = new Intent(Actions.Payment.Action);
                acceptpaymentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                acceptpaymentIntent.setPackage(Actions.Package);
                Settings settings = (Settings) getSettings();
                if (settings != null) {
                    acceptpaymentIntent.putExtra(Actions.Login, settings.getLogin());
                    acceptpaymentIntent.putExtra(Actions.SecretKey, settings.getSecretKey());
                }

                if (context != null) {
                    acceptpaymentIntent.putExtra(Actions.Amount, context.getAmount());
                    acceptpaymentIntent.putExtra(Actions.Currency, context.getCurrency().getCode());
                    acceptpaymentIntent.putExtra(Actions.Description, context.getDescription());
                    acceptpaymentIntent.putExtra(Actions.Purchases, context.getAuxData() == null ? "" :
                            context.getAuxData().toString());
                    acceptpaymentIntent.putExtra(Actions.ReceiptEmail, context.getReceiptEmail());
                    acceptpaymentIntent.putExtra(Actions.ReceiptPhone, context.getReceiptPhone());
                    acceptpaymentIntent.putExtra(Actions.ExtID, context.getExtID());
                    acceptpaymentIntent.putExtra(Actions.SuppressSignatureWarning, context.isSuppressSignatureWaiting());


                    // Product extras are sent only when a product code is non-empty. Text data is
                    // added only when it is non-null.
                    if (StringUtils.isNotEmpty(context.getPaymentProductCode())) {
                        acceptpaymentIntent.putExtra(Actions.Payment.ProductCode, context.getPaymentProductCode());

                        if (context.getPaymentProductTextData() != null) {
                            acceptpaymentIntent.putExtra(Actions.Payment.ProductTextData, context.getPaymentProductTextData());
                        }

                        // image data is read but not passed to the app
                        context.getPaymentProductImageData();
                    }
                }

                if (Utils.isAccessible(mContext, acceptpaymentIntent)) {
                    mContext.startActivity(acceptpaymentIntent);

                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
            return (PaymentOperationResult) new PaymentOperationResult()
                    .setSuccess(false);
        }
    }

    @Override
    public boolean setSettings(ISettings settings) {
        // Only this reader's own Settings type is accepted. Any other ISettings returns false and
        // leaves the stored settings unchanged.
        if (settings instanceof Settings) {
            mSettings = (Settings) settings;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing without a listener. With a context, it marks the reader running, registers the
     * broadcast receiver, then reports connected and an immediate successful init (start followed
     * by stop-init true) in that order. Without a context it only reports a disconnect.
     */
    @Override
    public void start() {
        if (mReaderListener != null) {
            Context mContext = getContext();
            if ( mContext != null ) {
                mRunning = true;
                subscribe();
                mReaderListener.onConnectionChanged(true);
                mReaderListener.onStartInit();
                mReaderListener.onStopInit(true);
            } else {
                mReaderListener.onConnectionChanged(false);
            }
        }
    }

    /**
     * Fire-and-forget: the outcome comes later through the config broadcast. That broadcast is
     * handled only while the reader is running, so start() must have been called. A missing
     * context or unreachable app is reported at once as onAutoConfigError.
     */
    public void startAutoConfig() {
        Context mContext = getContext();
        if ( mContext != null ) {
            Intent settingsIntent = new Intent(Actions.Config.Action);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.setPackage(Actions.Package);

            Settings settings = (Settings) getSettings();
            if (settings != null) {
                settingsIntent.putExtra(Actions.Login, settings.getLogin());
                settingsIntent.putExtra(Actions.SecretKey, settings.getSecretKey());
            }

            if (Utils.isAccessible(mContext, settingsIntent)) {
                mContext.startActivity(settingsIntent);
            } else {
                if (mReaderListener != null) {
                    mReaderListener.onAutoConfigError();
                }
            }
        } else {
            if (mReaderListener != null) {
                mReaderListener.onAutoConfigError();
            }
        }
    }

    @Override
    public void stop() {
        // Unregisters only when registered and a context exists, then clears the running flag. A
        // thread already blocked in an operation is not woken by stop().
        if ( isSubscribed() && getContext() != null) {
            unSubscribe();
        }
        mRunning = false;
    }

    /**
     * Listens for the payment, config and attach notifications. Registering uses mContext
     * directly, so the reader must have been built with a non-null context.
     */
    public void subscribe() {
        if (!mSubscribed) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(Broadcast.ActionPayment); //"com.tap2go.softpos.payment.NOTIFICATION"
            filter.addAction(Broadcast.ActionConfig); //"com.tap2go.softpos.config.NOTIFICATION"
            filter.addAction(Broadcast.ActionAttach); //"com.tap2go.softpos.attach.NOTIFICATION"

            // exported: the notifications come from the SoftPOS app, another app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, a receiver registered at runtime must declare whether
                // it is exported; the older overload has no such flag.
                mContext.registerReceiver(softposReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(softposReceiver, filter);
            }
            mSubscribed = true;
        }
    }

    public void unSubscribe() {
        if (mSubscribed) {
            // Android throws if a receiver not currently registered is unregistered, which the
            // mSubscribed check prevents.
            mContext.unregisterReceiver(softposReceiver);
            mSubscribed = false;
        }
    }

    @Override
    public PaymentOperationResult void_(ReversePaymentContext context) {
        return reverse(context, PaymentController.ReverseAction.CANCEL);
    }

    @Override
    public void setListener(ReaderListener listener) {
        // The listener also gates the broadcast handlers. With a null listener, results from the
        // app are dropped.
        mReaderListener = listener;
    }

    private Context getContext() {
        return mContext;
    }

    private boolean isRunning() {
        return mRunning;
    }

    @Override
    public ISettings getSettings() {
        return mSettings;
    }

    /**
     * "Connected" only means start() ran with a context. The SoftPOS app's reachability is checked
     * separately when each intent is launched.
     */
    @Override
    public boolean isConnected() {
        return mRunning;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }
}
