/*
 * Printer backed by a bound fiscal core service: the constructor binds the service and blocks
 * until its core reports ready, the connection callback stores the core interface and fresh
 * callback stubs, and each print call opens a non-fiscal receipt, prints lines and closes it.
 * Errors the service reports through the exception callback are kept in a shared pending slot, and
 * a print call that completes ends by raising the stored error, if any. close unbinds the service
 * and drops the core, after which print calls fail.
 */
package fiscal.driver;

import app.util.ErrorLogger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.printer.Printer;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.AlignManual;
import com.melrinia.cashdesk.mobile.enums.RecTypeManual;
import com.zenvilin.drivers.fiscalcore.IAuth;
import com.zenvilin.drivers.fiscalcore.IExceptionCallback;
import com.zenvilin.drivers.fiscalcore.IFiscalCore;

public class FiscalCoreDriver implements Printer {
    private AuthCallbackStub authCallback;
    private IFiscalCore core;
    private Context context = App.getInstance();
    private ServiceConnection connection;
    private ExceptionCallbackStub exceptionCallback;
    /**
     * First error message reported since the last check, or null; read and written only under this
     * object's lock in storePendingError and throwPendingError.
     */
    private String pendingError;
    private Integer resultCode;

    private class AuthCallbackStub extends IAuth.Stub {
        AuthCallbackStub() {
        }

        @Override // com.zenvilin.drivers.fiscalcore.IAuth
        public int Result(int result) {
            // Records the result code and hands it back to the service unchanged.
            FiscalCoreDriver.this.resultCode = Integer.valueOf(result);
            return result;
        }

        @Override // com.zenvilin.drivers.fiscalcore.IAuth
        public String Exchange(String request) {
            return request;
        }
    }

    private class CoreServiceConnection implements ServiceConnection {
        CoreServiceConnection() {
        }

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName component, IBinder binder) {
            // The connection callbacks are the only place core and the two stubs are assigned, so
            // until the service connects the print methods have nothing to call.
            FiscalCoreDriver.this.core = IFiscalCore.Stub.asInterface(binder);
            FiscalCoreDriver.this.exceptionCallback = new ExceptionCallbackStub();
            FiscalCoreDriver.this.authCallback = new AuthCallbackStub();
            ErrorLogger.logMessage("Service connected");
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName component) {
            // With core null, print calls fail with a wrapped exception until the service connects
            // again.
            FiscalCoreDriver.this.core = null;
            FiscalCoreDriver.this.exceptionCallback = null;
            FiscalCoreDriver.this.authCallback = null;
            ErrorLogger.logMessage("Service disconnected");
        }
    }

    private class ExceptionCallbackStub extends IExceptionCallback.Stub {
        ExceptionCallbackStub() {
        }

        @Override // com.zenvilin.drivers.fiscalcore.IExceptionCallback
        public void HandleException(int code, String reason, int count, String path) {
            // Exceptions whose path mentions FNGetState or DirectIO are dropped; any other becomes
            // a "code:reason" message, e.g. code 5 with reason "busy" gives "5:busy".
            if (!path.contains("FNGetState") && !path.contains("DirectIO")) {
                FiscalCoreDriver.this.storePendingError(code + ":" + reason);
            }
        }
    }

    public FiscalCoreDriver() {
        connect();
    }

    private void connect() {
        try {
            this.connection = new CoreServiceConnection();
            Intent i = new Intent("com.zenvilin.drivers.fiscalcore.IFiscalCore");
            // Setting the package makes the intent explicit, so the bind targets that one package
            // instead of resolving the action implicitly.
            i.setPackage("com.zenvilin.drivers.fiscalcore");
            App.getInstance().bindService(i, this.connection, Context.BIND_AUTO_CREATE);
            long start = System.currentTimeMillis();
            // wait up to 5 seconds for the fiscal core service to become ready
            while (System.currentTimeMillis() < start + 5000) {
                // Each pass reads core, which only the connection callback sets, and sleeps 50 ms
                // between checks, about 100 checks in the window.
                IFiscalCore iFiscalCore = this.core;
                if (iFiscalCore != null && iFiscalCore.IsReady()) {
                    break;
                }
                Thread.sleep(50L);
            }
            IFiscalCore iFiscalCore2 = this.core;
            // Checked again after the loop because a timeout and a successful break both leave it;
            // a null or unready core ends construction with an exception.
            if (iFiscalCore2 == null || !iFiscalCore2.IsReady()) {
                throw new RuntimeException("Невозможно подключиться к фискальному ядру");
            }
        } catch (Throwable e) {
            // The not-ready exception, an interrupted sleep and any bind failure are all
            // rewrapped, so callers get a RuntimeException whose cause carries the detail.
            throw new RuntimeException(e);
        }
    }

    private synchronized void storePendingError(String errorMessage) {
        // Keeps only the first error until it is consumed, so later reports do not overwrite the
        // original cause.
        if (this.pendingError == null) {
            this.pendingError = errorMessage;
        }
    }

    private synchronized void throwPendingError() {
        try {
            // Waits 50 ms while holding the lock; an interrupted sleep is only logged and the
            // check still runs.
            Thread.sleep(50L);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        if (this.pendingError != null) {
            RuntimeException e = new RuntimeException(this.pendingError);
            // Cleared before throwing so each stored error is raised once.
            this.pendingError = null;
            throw e;
        }
    }

    public void printText(String text) {
        try {
            this.core.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
            // Each newline-separated line is printed left aligned; split drops trailing empty
            // strings, so "a\nb\n" prints two lines while an empty text prints one empty line.
            for (String line : text.split("\n")) {
                this.core.PrintLine(AlignManual.LEFT.getValue(), line, this.exceptionCallback);
            }
            this.core.CloseRec(this.exceptionCallback);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        // Reached only when every core call returned normally; if one threw, it is wrapped above
        // and the stored error stays for the next print.
        throwPendingError();
    }

    @Override // app.printer.Printer
    public void printWithFooter(String text, String footer) {
        try {
            this.core.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
            for (String line : text.split("\n")) {
                this.core.PrintLine(AlignManual.LEFT.getValue(), line, this.exceptionCallback);
            }
            // footer is printed as a centered QR code after the text lines and before the receipt
            // is closed.
            this.core.PrintQRCode(footer, AlignManual.CENTER.getValue(), this.exceptionCallback);
            this.core.CloseRec(this.exceptionCallback);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        throwPendingError();
    }

    @Override // app.printer.Printer
    public void printWithImage(String text, String imagePath) {
        // imagePath is ignored; only the text is printed.
        printText(text);
    }

    @Override // app.printer.Printer
    public void reset() {
    }

    @Override // app.printer.Printer
    public void close() {
        // Unbinds the connection made in connect; core is cleared so later print calls fail with a
        // wrapped exception instead of reaching the service.
        App.getInstance().unbindService(this.connection);
        this.core = null;
    }

    @Override // app.printer.Printer
    public void feed() {
    }

    @Override // app.printer.Printer
    public void flush() {
    }

    @Override // app.printer.Printer
    public int getWidth() {
        return 32;
    }
}
