/*
 * Drives a fiscal cash register through the classic_interface driver so it can serve as a Printer.
 * The constructor prepares the link by enabling Bluetooth or registering the USB CDC-ACM helper.
 * It then builds a connection URI from the settings, connects, cancels any open document when the
 * status reports mode 8, and reads the device description. Printing methods send text one line at
 * a time, and checkResult turns any nonzero driver code into a RuntimeException. reset and flush
 * switch delayed printing on and off around a batch, depending on the description, and close
 * disconnects and drops the device.
 */
package app.printer2;

import app.printer.Printer;
import app.printer.PrinterSettings;
import app.util.KeyboardUtils;
import app.util.StringUtils2;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.Arrays;
import java.util.List;

import libcore.io.Libcore;

import app.kkt.common.Config;

import ru.talrevo.fr_drv_ng.android_util.UsbCdcAcmHelper;
import ru.talrevo.fr_drv_ng.classic_interface.classic_interface;

public class KkmPrinter implements Printer {

	private UsbCdcAcmHelper usbHelper;
	private classic_interface device;
	/**
	 * Fixed at 32 and only read by getWidth; nothing in this class changes it.
	 */
	private int width = 32;
	/**
	 * Read from the device once while connecting; reset and flush pick their delayed-print
	 * behaviour from it.
	 */
	private String description;

	public KkmPrinter(PrinterSettings settings) {
		try {
			// Sets the driver's log path in the process environment before the driver object
			// exists; a failure is only printed, so construction goes on.
			Libcore.os.setenv("FR_DRV_LOG_PATH", Config.logPath, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (settings.getConnectionType() == KkmConnectionTypeDto.BLUETOOTH) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// BluetoothAdapter.enable() returns before the radio is on, so the code waits two
			// seconds before connecting; an interrupt just ends the wait early.
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ignore) {
				}
			}
		} else if (settings.getConnectionType() == KkmConnectionTypeDto.USB) {
			// Kept in a field so close can unregister the same helper.
			usbHelper = new UsbCdcAcmHelper(App.getInstance());
			usbHelper.register();
		}

		device = new classic_interface();
		device.Set_Password(30L);
		if (settings.getConnectionType() == KkmConnectionTypeDto.BLUETOOTH) {
			device.Set_ConnectionURI("btserial://" + settings.getAddress() + "?timeout=50000&protocol=v1");
		} else if (settings.getConnectionType() == KkmConnectionTypeDto.USB) {
			device.Set_ConnectionURI("cdcacm://" + settings.getAddress() + "?timeout=50000&protocol=v1");
		} else if (settings.getConnectionType() == KkmConnectionTypeDto.SOCKET) {
			device.Set_ConnectionURI("tcp://" + settings.getAddress() + "?timeout=50000&protocol=v1");
		}
		try {
			checkResult(device.Connect());

			// Refreshes the status that Get_ECRMode reads next; the return codes of this call and
			// of the two cancel calls are not checked.
			device.GetShortECRStatus();
			if (device.Get_ECRMode() == 8) {
				device.CancelCheck();
				device.FNCancelDocument();
			}
			description = device.Get_UDescription();
		} catch (Exception e) {
			device.Disconnect();
			device = null;
			throw e;
		}
	}

	/**
	 * A nonzero code first asks the driver for its last error text, e.g. 5 becomes "Ошибка 5: "
	 * followed by that text.
	 */
	private void checkResult(int result) {
		if (result != 0) {
			device.ReadLastErrorDescription();
			throw new RuntimeException("Ошибка " + result + ": " + device.Get_ErrorDescription());
		}
	}

	private void printBlankLines(int count) {
		for (int i = 0; i < count; i++) {
			// A space before the newline makes each empty line a nonempty string, and every line
			// is sent and checked on its own.
			device.Set_StringForPrinting(" \n");
			checkResult(device.PrintStringWithFont());
		}
	}

	/**
	 * A null list prints nothing; blank entries become one blank line each, and the rest go
	 * through printString.
	 */
	private void printLines(List<String> lines) {
		if (lines == null) {
			return;
		}
		for (String line : lines) {
			if (StringUtils2.isBlank(line)) {
				printBlankLines(1);
			} else {
				printString(line);
			}
		}
	}

	/**
	 * The barcode is sent as hex of the string's bytes in the platform default charset, and the
	 * length passed is the length of that hex text. Any Throwable, including a nonzero code turned
	 * into a RuntimeException by checkResult, falls through to the text fallback.
	 */
	private void printBarcode(String barcode) {
		try {
			String barcodeHex = StringUtils2.toHex(barcode.getBytes());
			device.Set_StringForPrinting("");
			device.Set_BarcodeType(3);
			device.Set_BarcodeHex(barcodeHex);
			device.Set_BarcodeDataLength(barcodeHex.length());
			device.Set_BarcodeParameter5(0);
			device.Set_BarcodeParameter3(6);
			device.Set_BarcodeParameter1(0);
			device.Set_BarcodeAlignment(classic_interface.TBarcodeAlignment.baCenter);
			checkResult(device.LoadAndPrint2DBarcode());
		} catch (Throwable t) {
			// fall back to printing the barcode data as text
			printString(barcode);
		}
	}

	/**
	 * Returns at once. If WaitForPrinting gives -34, the printer-not-ready notice is posted to the
	 * main looper because it is UI work. A background thread then polls every second until the
	 * result changes, close nulls the device, or the thread is interrupted.
	 */
	private void awaitPrinting() {
		if (device.WaitForPrinting() == -34) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					KeyboardUtils.notifyPrinterNotReady();
				}
			});
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (device != null && device.WaitForPrinting() == -34) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ignore) {
							break;
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void reset() {
		// For one description it returns without touching delayed printing. Otherwise delayed
		// printing is on when useDelayedPrint() is true or the description is one of the two
		// listed, because && binds tighter than ||.
		if (description != null && description.equals("ШТРИХ-НАНО-Ф")) {
			// skipped for Shtrih-Nano-F
			return;
		}
		device.Set_DelayedPrint(StringUtils2.useDelayedPrint()
				|| description != null && (description.equals("ШТРИХ-СМАРТПОС-Ф") || description.equals("POSCENTER BANK-01Ф")));
	}

	@Override
	public void close() {
		if (device != null) {
			device.Disconnect();
			device = null;
		}
		if (usbHelper != null) {
			usbHelper.unregister();
		}
	}

	@Override
	public void feed() {
		device.CutCheck();
	}

	@Override
	public void flush() {
		// For the same description as in reset nothing is sent here, so lines go out as they are
		// printed.
		if (description != null && description.equals("ШТРИХ-НАНО-Ф")) {
			// skipped for Shtrih-Nano-F
			return;
		}
		device.Set_DelayedPrint(false);
		device.PrintString();
		awaitPrinting();
	}

	@Override
	public void printWithFooter(String text, String footer) {
		// The body is flushed before the barcode, so the text is out first. reset then restores
		// delayed mode, and the five trailing blank lines follow that setting without another
		// flush. Note that split drops trailing empty strings, so "a\n\n" prints one line.
		printLines(Arrays.asList(text.split("\n")));
		printBlankLines(1);
		flush();

		printBarcode(footer);

		reset();
		printBlankLines(5);
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void printString(String s) {
		device.Set_StringForPrinting(StringUtils2.isBlank(s) ? "" : s);
		checkResult(device.PrintStringWithFont());
	}

	@Override
	public void printWithImage(String text, String qrData) {
		// Prints the text lines, then four blank lines, with no flush.
		printLines(Arrays.asList(text.split("\n")));
		printBlankLines(4);
	}
}
