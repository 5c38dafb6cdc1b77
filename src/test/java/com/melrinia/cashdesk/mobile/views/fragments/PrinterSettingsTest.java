/*
 * Exercises PrinterSettingsActivity through its form and the PRINTER_SETTINGS string preference.
 * Applied settings are stored there as JSON, which the tests parse back into PrinterSettings; a
 * network printer's address is stored as ip:port. Validation keeps the preference null until the
 * port is filled. The last test skips the screen and connects GprinterPrinter to a local
 * ServerSocket to inspect the raw bytes it writes.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterType;
import com.melrinia.cashdesk.mobile.views.PrinterSettingsActivity;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.json.JsonUtils;
import app.printer.GprinterPrinter;
import app.printer.PrinterSettings;
import testutil.Forms;
import testutil.SignedIn;

/**
 * Settings → "Принтер": a printer on the network needs its port; applied settings are stored, and
 * the screen reopens on them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {

    @Test
    public void aNetworkPrinterNeedsItsPort() {
        SignedIn.cashier();
        PrinterSettingsActivity activity = Robolectric.buildActivity(PrinterSettingsActivity.class).setup().get();
        // Lets work posted during setup run before the toolbar title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.printer_settings_title),
                ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        Forms.pick(activity.findViewById(R.id.printer_type_layout), activity.getString(R.string.printer_type_shtrich));
        // Picking that printer type reveals the connection section, which is needed before the
        // SOCKET connection can be chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_layout).getVisibility());
        Forms.pick(activity.findViewById(R.id.connection_type_layout), KkmConnectionTypeDto.SOCKET.toString());
        TextInputLayout port = activity.findViewById(R.id.port_layout);
        // An empty port is the case validation must reject.
        port.getEditText().setText("");
        activity.findViewById(R.id.apply_button).performClick();
        assertNotNull(port.getError());
        // The failed validation stops the apply before anything is stored.
        assertNull(AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS));

        port.getEditText().setText("9100");
        ((TextInputLayout) activity.findViewById(R.id.ip_layout)).getEditText().setText("10.0.0.7");
        activity.findViewById(R.id.apply_button).performClick();
        PrinterSettings stored = JsonUtils.fromJson(AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS), PrinterSettings.class);
        assertEquals("10.0.0.7:9100", stored.getAddress());

        // reopened, the screen shows the saved printer, and applying it again keeps it
        PrinterSettingsActivity reopened = Robolectric.buildActivity(PrinterSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The port field is filled again from the stored settings.
        assertEquals("9100", ((TextInputLayout) reopened.findViewById(R.id.port_layout)).getEditText().getText().toString());
        reopened.findViewById(R.id.apply_button).performClick();
        stored = JsonUtils.fromJson(AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS), PrinterSettings.class);
        assertEquals("10.0.0.7:9100", stored.getAddress());
    }

    @Test
    public void noPrinterAppliedStoresNoPrinter() {
        SignedIn.cashier();
        PrinterSettingsActivity activity = Robolectric.buildActivity(PrinterSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the "none" type picked, apply is expected to store nothing.
        Forms.pick(activity.findViewById(R.id.printer_type_layout), activity.getString(R.string.printer_type_none));
        activity.findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference stays null and the screen closes.
        assertNull(AppPreferences.getStringPref(StringPref.PRINTER_SETTINGS));
        org.junit.Assert.assertTrue(activity.isFinishing());
    }

    @Test
    public void aGprinterPrintsTheFooterAsTheQrCode() throws Exception {
        SignedIn.cashier();
        // Port 0 makes the system choose a free port, and try-with-resources closes the socket
        // afterwards.
        try (ServerSocket printerPort = new ServerSocket(0)) {
            PrinterSettings settings = new PrinterSettings();
            settings.setType(PrinterType.GPRINTER);
            settings.setAddress("127.0.0.1:" + printerPort.getLocalPort());
            GprinterPrinter printer = new GprinterPrinter(settings);
            // accept blocks until a client connects and nothing else runs meanwhile, so the
            // printer's constructor must already have connected or the test hangs here.
            try (Socket printed = printerPort.accept()) {
                printer.printWithFooter("Итого 100.00", "t=20240315T1200&s=100.00");
                // Closing the printer ends its stream, so readAllBytes returns instead of waiting
                // for more data.
                printer.close();
                // ISO-8859-1 maps each byte to exactly one char, so command bytes survive the
                // decoding and the text can be searched with contains.
                String sent = new String(printed.getInputStream().readAllBytes(), "ISO-8859-1");
                // the QR code's data (stored by GS ( k ... 1 P 0) is the footer
                assertTrue(sent.contains("1P0t=20240315T1200&s=100.00"));
            }
        }
    }
}
