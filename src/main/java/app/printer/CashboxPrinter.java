/*
 * Prints through a fiscal core service from the cashbox SDK that is bound inside this process. The
 * constructor binds with the application context and polls until the connection callback sets
 * service, throwing RuntimeException after five seconds. Text is split into one PrintFrag per line
 * and handed to the service in one call; printWithFooter adds the footer as a last fragment whose
 * boolean is true. close unbinds and clears the service.
 */
package app.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.List;

import ru.telrotor.cashbox.sdk.CashboxCoreService;
import ru.telrotor.cashbox.sdk.domain.PrintFrag;

public class CashboxPrinter implements Printer {

    /**
     * Application context, so the binding does not depend on any activity.
     */
    private Context context = App.getInstance();
    /**
     * Set and cleared only by CoreServiceConnection's callbacks, and polled by the constructor.
     */
    private CashboxCoreService service;
    private ServiceConnection serviceConnection;

    public CashboxPrinter() {
        try {
            serviceConnection = new CoreServiceConnection();
            context.bindService(new Intent(context, CashboxCoreService.class), serviceConnection, Context.BIND_AUTO_CREATE);

            // Polls every 50 ms against a 5000 ms deadline, about 100 checks at most; the binding
            // callback arrives on the main thread, so this must be called off it.
            long timeLimit = System.currentTimeMillis() + 5_000L;
            while (System.currentTimeMillis() < timeLimit && service == null) {
                Thread.sleep(50L);
            }

            if (service == null) {
                throw new Exception("Невозможно подключиться к фискальному ядру");
            }
        } catch(Throwable ex) {
            // All failures, the timeout included, are rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void reset() {

    }

    public void printLines(String text) {
        try {
            List<PrintFrag> fragments = new ArrayList<>();
            // split drops trailing empty strings, so "a\nb\n\n" yields two fragments.
            for (String line : text.split("\n")) {
                fragments.add(new PrintFrag(line, 2, 0, 0, false));
            }
            service.printFragments(fragments);
        } catch(Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void close() {
        context.unbindService(serviceConnection);
        service = null;
    }

    @Override
    public void feed() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void printWithFooter(String schemaProcess, String footer) {
        try {
            List<PrintFrag> fragments = new ArrayList<>();
            for (String line : schemaProcess.split("\n")) {
                fragments.add(new PrintFrag(line, 2, 0, 0, false));
            }
            // The footer stays one fragment even if it holds line breaks; it differs from the text
            // lines only in its last argument.
            fragments.add(new PrintFrag(footer, 2, 0, 0, true));
            service.printFragments(fragments);
        } catch(Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public int getWidth() {
        // Fixed width of 32 characters.
        return 32;
    }

    @Override
    public void printWithImage(String text, String image) {
        // The image argument is ignored; only the text is printed.
        printLines(text);
    }

    private class CoreServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            CashboxCoreService.LocalBinder localBinder = (CashboxCoreService.LocalBinder) iBinder;
            service = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    }
}
