package ru.elsatra.PMCore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.provider.Settings;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.elsatra.PMCore.Helpers.ClientParams;
import ru.elsatra.PMCore.Network.Rest.ApiEvents;
import ru.elsatra.PMCore.Network.Rest.ApiManager;
import ru.elsatra.PMCore.Network.Rest.BaseWebService;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Update.UpdaterEvents;

/**
 * The payment engine of PMCore: the app's single entry to the payment server (login, reversal,
 * slips, payment lists, update checks, through ApiManager) and to the card reader. The card
 * reader (a Bluetooth device read by the reader SDK) is not rebuilt here: it is a stand-in that
 * finds no reader, so a purchase ends with PMStatus.ReaderConnectionFailed.
 */
public class PMEngine {

    /**
     * Steps of a purchase told to Events.paymentStatusUpdated.
     */
    public enum PMStatus {
        ReaderConnecting,
        ReaderConnectionFailed,
        WaitingForCard,
        SignatureRequired,
        PaymentProcessing,
        PaymentSuccess,
        PaymentFailed
    }

    public static PMEngineEvents Events = new PMEngineEvents();
    public static UpdaterEvents updaterEvents = new UpdaterEvents();
    public static ReaderUpdateEvents readerUpdateEvents = new ReaderUpdateEvents();
    public static OnlinePINEvents onlinePINEvents = new OnlinePINEvents();
    public static CheckVersionEvents checkversionEvents = new CheckVersionEvents() {
        @Override
        public void checkVersion(Boolean hasUpdates) {
        }
    };

    private static Context context;
    private static String appToken;
    private static String appName;
    private static ApiManager api;
    private static String readerSn;
    private static String answer;
    private static boolean onlinePIN;
    private static String tmsURL;

    private PMEngine() {
    }

    /**
     * Prepares the engine for one merchant application: its token, its name and the locale of the
     * server's texts.
     */
    public static void init(Context ctx, String token, String name, String locale) {
        context = ctx;
        appToken = token;
        appName = name;
        api = new ApiManager(locale);
        api.Events = new ApiEvents() {
            @Override
            public void loginSuccess() {
                Events.loginSuccess(api.CurrentUser);
            }

            @Override
            public void paymentSuccess(PurchaseResult result) {
                Events.paymentDataReceived(result);
                Events.paymentStatusUpdated(PMStatus.PaymentSuccess, result);
            }

            @Override
            public void paymentFailed(PurchaseResult result) {
                Events.paymentStatusUpdated(PMStatus.PaymentFailed, result);
            }

            @Override
            public void getPaymentsResult(GetPaymentsResponse result) {
                Events.getPaymentsResult(result);
            }

            @Override
            public void GiftDataResult(GiftDecodeResponse result) {
                Events.giftDataReceived(result.amount);
            }

            @Override
            public void OrderReversaled(String id, int code) {
                Events.reversalPaymentResult(id, code);
            }

            @Override
            public void checkUpdates(Boolean result) {
                updaterEvents.checkUpdates(result);
            }
        };
        api.BaseEvents = new BaseWebService.Events() {
            @Override
            public void OnEventOccured(int code, String message) {
                Events.errorOccured(code, message);
            }
        };
    }

    private static ApiManager api() {
        if (api == null) {
            throw new IllegalStateException("PMEngine.init was not called");
        }
        return api;
    }

    /** Logs in to the payment server; the answer comes to Events.loginSuccess. */
    public static void login(String login, String password) {
        String phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        api().Login(phoneId, appToken, login, password, appName);
    }

    /** Starts a purchase on the reader of model.device. */
    public static void purchase(Context ctx, PMStartPurchaseModel model) {
        api();
        Events.paymentStatusUpdated(PMStatus.ReaderConnecting, model.device);
        // no card reader can be reached here (see the class comment)
        Events.paymentStatusUpdated(PMStatus.ReaderConnectionFailed, null);
    }

    /** Goes on with a purchase that waits for the customer's signature. */
    public static void continuePurchase(PMSignatureView signatureView) {
        // only a purchase whose card was read waits for a signature, and none is
    }

    public static void cancelPurchase() {
        readerSn = null;
    }

    /** Reverses a payment; the answer comes to Events.reversalPaymentResult. */
    public static void paymentReversal(String transactionId) {
        api().paymentReversal(transactionId);
    }

    /** The slip of a payment, read from the server on the calling thread; null when it fails. */
    public static SlipResponse getSlipCheque(String transactionId) {
        return api().getSlipCheque(transactionId);
    }

    public static Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return Collections.emptySet();
        }
        return adapter.getBondedDevices();
    }

    /** Names of the paired Bluetooth devices, among them the readers. */
    public static List<String> getDevices() {
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : getBondedDevices()) {
            names.add(device.getName());
        }
        return names;
    }

    public static Flowable<Object> isNeedUpdates(String serial) {
        return api().checkUpdates(serial);
    }

    public static Boolean checkVersion(String minVersion) {
        return new ClientParams().checkVersion(minVersion);
    }

    public static String getAppName() {
        return appName;
    }

    public static String getReaderSn() {
        return readerSn;
    }

    public static String getAnswer() {
        return answer;
    }

    public static boolean getOnlinePIN() {
        return onlinePIN;
    }

    public static String getTmsURL() {
        return tmsURL;
    }
}
