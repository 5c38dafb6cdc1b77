/*
 * Connects to an external payment app over AIDL and relays its status messages to a listener. The
 * constructor registers a broadcast receiver for status changes and starts an asynchronous bind.
 * The binder is available only once onServiceConnected runs, and that callback then calls
 * listener.onConnected. Until then, and after a disconnect, paymentService is null, so callers
 * should check isBound or wait for onConnected before using the payment, settings or query
 * methods.
 */
package app.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import payment.service.IPaymentService;

public class WelritecServiceClient {
    private Context context;
    private IPaymentService paymentService;
    private ServiceConnection connection;
    private BroadcastReceiver statusReceiver;
    private WelritecListener listener;

    public WelritecServiceClient(Activity context, WelritecListener listener) {
        this.context = context;
        this.listener = listener;
        bindServices(context);
    }

    private void bindServices(Activity context) {
        // The listener must be non-null, because it is used here before anything is bound.
        listener.onStatusChanged("Инициализация банковского приложения");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The operation_status extra is passed through unchanged and is null when a
                // broadcast lacks it.
                listener.onStatusChanged(intent.getStringExtra("operation_status"));
            }
        };
        context.registerReceiver(statusReceiver, new IntentFilter("com.dataphone.paylibservice.rncb.action.OPERATION_STATUS_CHANGED"));
        connection = new WelritecConnection();
        Intent service = new Intent();
        service.setAction("com.dataphone.paylibservice.aidl.rncb.IPaymentService");
        service.setPackage("com.dataphone.paylibservice.rncb");
        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    public Map getBmsSettings(String login, String signature) {
        listener.onStatusChanged("Обновление настроек БМС");
        return paymentService.getAuthData(login, signature);
    }

    public void closeSession() throws RemoteException {
        paymentService.reset();
    }

    /**
     * If the service has already disconnected, the receiver was unregistered there, and only the
     * binding is released here.
     */
    public void unbind() {
        context.unbindService(connection);
        if (statusReceiver != null) {
            context.unregisterReceiver(statusReceiver);
        }
    }

    public boolean isBound() {
        return paymentService != null;
    }

    public Map makePayment(double amount, String merchantId, String orderNumber, String description, String email, String phone, String clientId, String login, String signature, String fiscalContent) throws RemoteException {
        return paymentService.startPayment(amount, null, null, null, null, null, null, null, null, null);
    }

    public Map getOperationInfo() throws RemoteException {
        return paymentService.getSettings();
    }

    public Map queryOperation(String orderNumber, String login, String signature) throws RemoteException {
        return paymentService.queryPayment(orderNumber, login, signature);
    }

    public Map getSettings() {
        listener.onStatusChanged("Обновление настроек");
        return paymentService.getInfo();
    }

    /**
     * Android calls both methods on the thread that delivers broadcasts and binding callbacks,
     * which by default is the main thread.
     */
    public interface WelritecListener {
        void onStatusChanged(String status);

        void onConnected();
    }

    private class WelritecConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The field is set before the listener is notified, so onConnected can already call
            // the payment methods.
            paymentService = IPaymentService.PaymentServiceStub.asInterface(service);
            listener.onStatusChanged("Приложение проинициализировано");
            listener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            paymentService = null;
            context.unregisterReceiver(statusReceiver);
            // Clearing the field lets unbind skip a second unregisterReceiver, which Android
            // rejects with an IllegalArgumentException.
            statusReceiver = null;
        }
    }
}
