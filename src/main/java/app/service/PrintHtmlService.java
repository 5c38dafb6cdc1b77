/*
 * Binds to an external HTML-printing service over AIDL and makes the constructor wait until it
 * connects. bindPrintService starts the bind, then polls every 50 ms for up to 5 seconds until the
 * connection callback has set printService, and throws if it never does. printDocument forwards
 * HTML to that binder. unbind releases the binding and clears both context and printService, so no
 * call may follow it.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ru.zenvetia.printhtml.IPrintHtmlAIDL;

public class PrintHtmlService {
    private IPrintHtmlAIDL printService;
    private ServiceConnection connection;
    private Context context;

    public PrintHtmlService(Context context) throws Exception {
        this.context = context;
        bindPrintService();
    }

    private void bindPrintService() throws Exception{
        connection = new PrintServiceConnection();
        Intent service = new Intent("ru.zenvetia.printhtml.IPrintHtmlAIDL");
        service.setPackage("ru.zenvetia.printhtml");
        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        long timeOut = System.currentTimeMillis() + 5 * 1000L;
        // Must run off the main thread: Android delivers onServiceConnected there, so a loop on
        // that thread would never see printService set and would always time out.
        while (System.currentTimeMillis() < timeOut && printService == null) {
            Thread.sleep(50);
        }
        if (printService == null) {
            throw new Exception("Не удалось подключиться к сервису IPrintHtml");
        }
    }

    public void unbind(){
        context.unbindService(connection);
        context = null;
        printService = null;
    }

    public void printDocument(String html) throws RemoteException {
        printService.printHtml(html);
    }

    private class PrintServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            printService = IPrintHtmlAIDL.Stub.asInterface(iservice);
            Log.v("SalutProtocol", "Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            printService = null;
            Log.v("SalutProtocol", "Service disconnected");
        }
    }


}
