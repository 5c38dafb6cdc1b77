/*
 * Shows a count and a sum of receipts per receipt type in an alert dialog with a single OK button.
 * It finds the open ReceiptListFragment among the parent manager's fragments, queries
 * ReceiptRepository with that list's type, search, status and sync filters, and folds each row
 * into two maps keyed by type. The text is built once, when the dialog is created.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptListFragment;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import app.db.ReceiptRepository;
import app.util.MoneyFormatter;

/**
 * Totals of the receipts the receipt list shows (its filters and search), by receipt type.
 */
public class ReceiptListDialogFragment extends BaseDialogFragment {

    /**
     * Returns the first ReceiptListFragment found, or null, in which case the summary shows the
     * not-found text.
     */
    private ReceiptListFragment findList() {
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof ReceiptListFragment) {
                return (ReceiptListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * One line per receipt type: count and sum, in the order the types first appear.
     */
    String buildSummary() {
        ReceiptListFragment list = findList();
        // Insertion order keeps types in the order they first appear, and both maps get the same
        // keys in the same pass. Example: type A 100, type B 30, type A 50 gives A with 2 receipts
        // and 150, then B with 1 receipt and 30.
        Map<ReceiptDtoType, BigDecimal> sums = new LinkedHashMap<>();
        Map<ReceiptDtoType, Integer> counts = new LinkedHashMap<>();
        if (list != null) {
            ReceiptRepository repository = new ReceiptRepository();
            Cursor cursor = repository.queryFiltered(list.getTypeFilter(), list.getSearchQuery(),
                    list.getStatusFilter(), list.getSyncStatusFilter());
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        ReceiptDto receipt = repository.readRow(cursor);
                        // A receipt with no total still counts as one receipt but adds zero to the
                        // sum.
                        BigDecimal total = receipt.getTotalAmount() == null ? BigDecimal.ZERO : receipt.getTotalAmount();
                        sums.put(receipt.getReceiptType(), total.add(sums.getOrDefault(receipt.getReceiptType(), BigDecimal.ZERO)));
                        counts.put(receipt.getReceiptType(), counts.getOrDefault(receipt.getReceiptType(), 0) + 1);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    cursor.close();
                }
            }
        }
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<ReceiptDtoType, BigDecimal> entry : sums.entrySet()) {
            summary.append(getString(R.string.receipt_list_summary_line, entry.getKey().description,
                    counts.get(entry.getKey()), MoneyFormatter.formatMoney(entry.getValue()))).append('\n');
        }
        // trim drops the newline after the last line; with no rows, or no list found, the
        // not-found text is shown instead.
        return summary.length() == 0 ? getString(R.string.receiptsNotFound) : summary.toString().trim();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.receipt_list_summary_title)
                .setMessage(buildSummary())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
