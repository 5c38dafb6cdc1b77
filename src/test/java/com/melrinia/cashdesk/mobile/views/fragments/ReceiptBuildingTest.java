/*
 * Drives the selling screen. Before each test the cashier is signed in and two goods are stored:
 * bread at 45.50 and apples at 120, the only one given true as its last flag and the one that asks
 * for a weight. ReceiptsActivity is then opened. goods polls the list until it shows a given
 * number of rows. tapGood finds a row by exact text and clicks it after a pause longer than the
 * list's double-tap window. dialog reads whatever fragment sits in dialog_frame, and lines reads
 * every stored receipt line. The tests cover adding lines, going to payment, the due shift report,
 * the buyer's email, search and free items.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptItemEditDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.WeightDialogFragment;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import testutil.SignedIn;

/**
 * The selling screen: goods of the back office tapped in the list or scanned go on the receipt; a
 * weighed one asks its weight.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptBuildingTest {
    private ReceiptsActivity activity;

    /** The goods list once it shows the given number of rows (it loads in the background). */
    private RecyclerView goods(int rows) {
        RecyclerView list = activity.findViewById(R.id.nomenclatureList);
        // Up to forty rounds of about 50 ms each; the list is returned even if the count never
        // matches, so callers' asserts catch a list that did not load.
        for (int i = 0; i < 40 && list.getChildCount() != rows; i++) {
            idleAWhile();
        }
        return list;
    }

    private static void idleAWhile() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private void tapGood(String name) {
        // Waits for both goods rows before searching, so a row still loading is not reported as
        // missing.
        RecyclerView list = goods(2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, name)) {
                // the list drops a second tap within 400 ms
                try {
                    Thread.sleep(410);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            // Requires the whole text to match, unlike Screens.shows, which accepts any text
            // containing it.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment dialog() {
        // Null when no dialog is shown, which the tests use to check that a form closed after
        // saving.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_frame);
    }

    private static List<ReceiptItemDto> lines() {
        // Every stored line of every receipt; each test starts with none, so the counts refer to
        // the receipt built here.
        return new ReceiptItemTable().selectAll();
    }

    @Before
    public void openSellingScreen() {
        SignedIn.cashier();
        SignedIn.good(1, "Хлеб", "45.50", false);
        SignedIn.good(2, "Яблоки", "120", true);
        activity = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        idle();
    }

    @Test
    public void tappedGoodsGoOnTheReceiptAndAWeighedOneAsksItsWeight() {
        tapGood("Хлеб");
        tapGood("Хлеб");
        // Two taps on the same good give one line with quantity 2, not two lines.
        assertEquals(1, lines().size());
        assertEquals(0, new BigDecimal(2).compareTo(lines().get(0).getQuantity()));
        // the scanner reads its barcode
        EventBus.getDefault().post(new BarcodeEvent(SignedIn.barcode(1), BarcodeEvent.Source.SCANNER));
        idle();
        assertEquals(1, lines().size());
        assertEquals(0, new BigDecimal(3).compareTo(lines().get(0).getQuantity()));

        tapGood("Яблоки");
        WeightDialogFragment weight = (WeightDialogFragment) dialog();
        assertNotNull(weight);
        TextInputLayout quantity = weight.getView().findViewById(R.id.weight_quantity_layout);
        // OK with an empty weight sets an error on the field and adds no line.
        weight.getView().findViewById(R.id.ok_button).performClick();
        idle();
        assertNotNull(quantity.getError());
        assertEquals(1, lines().size());

        // A comma decimal separator is accepted; after OK the dialog closes and the weighed good
        // becomes a second line.
        quantity.getEditText().setText("0,5");
        weight.getView().findViewById(R.id.ok_button).performClick();
        idle();
        assertNull(dialog());
        assertEquals(2, lines().size());
    }

    @Test
    public void aReceiptWithLinesGoesToPayment() {
        // With no lines, the action button starts no screen.
        activity.findViewById(R.id.actionButton).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapGood("Хлеб");
        // the receipt pane loads the new receipt in the background
        for (int i = 0; i < 20; i++) {
            idleAWhile();
        }
        // The preceding twenty waits of about 50 ms each give the receipt pane time to load the
        // new receipt before the tap.
        activity.findViewById(R.id.actionButton).performClick();
        idle();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunalPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen receives the id of the receipt that holds the tapped line.
        assertEquals(String.valueOf(lines().get(0).getReceiptId()), payment.getStringExtra("EXTRA_RECEIPT_ID"));
    }

    @Test
    public void theDueShiftReportIsOfferedBeforePayment() {
        AppPreferences.setBoolPref(BoolPref.SESSION_CLOSE_ALARM, true);
        // The test expects that, with the alarm on and its time at 00:00, the shift report is due
        // at once.
        AppPreferences.setStringPref(StringPref.SESSION_CLOSE_TIME_ALARM, "00:00");
        tapGood("Хлеб");
        for (int i = 0; i < 20; i++) {
            idleAWhile();
        }
        activity.findViewById(R.id.actionButton).performClick();
        idle();
        // Instead of starting payment, the screen places ReportResultDialogFragment in
        // fragmentContainer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Fragment report = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(report instanceof ReportResultDialogFragment);

        // put off until tomorrow
        report.getView().findViewById(R.id.btn_connectivity_cancel).performClick();
        // Once the report is put off, the next tap starts payment.
        idle();
        activity.findViewById(R.id.actionButton).performClick();
        idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theBuyersEmailIsCheckedThenKeptOnTheReceipt() {
        tapGood("Хлеб");
        for (int i = 0; i < 20; i++) {
            idleAWhile();
        }
        // The print button first opens the contacts form in dialog_frame.
        activity.findViewById(R.id.print_button).performClick();
        idle();
        assertNotNull(dialog());
        TextInputLayout email = activity.findViewById(R.id.email_layout);
        email.getEditText().setText("buyer@");
        activity.findViewById(R.id.contact_submit_button).performClick();
        // An address without a domain is refused at once, with an error on the field.
        assertNotNull(email.getError());

        email.getEditText().setText("buyer@example.com");
        activity.findViewById(R.id.contact_submit_button).performClick();
        idle();
        assertNull(dialog());
        String receiptId = String.valueOf(lines().get(0).getReceiptId());
        // The accepted address is stored on the receipt of the tapped line.
        assertEquals("buyer@example.com", new ReceiptRepository().findById(receiptId).getEmailNotificationAddress());
    }

    @Test
    public void theSearchNarrowsTheGoodsList() {
        // Waiting for both rows first means that a drop to one row can only come from the search.
        goods(2);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ябл", false);
        // The lowercase query "ябл" is expected to narrow the list to the apples row, whose name
        // begins with a capital letter.
        RecyclerView list = goods(1);
        assertEquals(1, list.getChildCount());
        assertTrue(containsText(list.getChildAt(0), "Яблоки"));
    }

    @Test
    public void aFreeItemNeedsItsNameAndAPositivePrice() {
        // The add button opens the free item form in dialog_frame.
        activity.findViewById(R.id.add_item_button).performClick();
        idle();
        ReceiptItemEditDialogFragment form = (ReceiptItemEditDialogFragment) dialog();
        TextInputLayout name = form.getView().findViewById(R.id.item_name_layout);
        TextInputLayout price = form.getView().findViewById(R.id.item_price_layout);
        // One save with an empty name and a price of 0 must mark both fields and store nothing.
        price.getEditText().setText("0");
        form.getView().findViewById(R.id.save_button).performClick();
        idle();
        assertNotNull(name.getError());
        assertNotNull(price.getError());
        assertEquals(0, lines().size());

        name.getEditText().setText("Пакет");
        price.getEditText().setText("5");
        form.getView().findViewById(R.id.save_button).performClick();
        idle();
        assertNull(dialog());
        assertEquals("Пакет", lines().get(0).getDescription());
        // The free item is stored as a line with the typed description and price.
        assertEquals(0, new BigDecimal(5).compareTo(lines().get(0).getPrice()));
    }
}
