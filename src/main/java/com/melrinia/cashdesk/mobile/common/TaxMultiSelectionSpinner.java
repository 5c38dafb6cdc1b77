/*
 * A spinner that lets the user tick several tax systems in a dialog and shows the ticked ones as
 * one comma-separated line. setItems must be called first: it fills the parallel items and checked
 * arrays from six fixed tax system descriptions and marks the given selection. performClick then
 * opens a multi-choice dialog bound to those arrays. Each tick goes through onClick, which updates
 * checked and rebuilds the single adapter entry. getSelected maps the ticked labels back to
 * TaxSystemCodeDto values.
 */
package com.melrinia.cashdesk.mobile.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.melrinia.cashdesk.client.bean.EnumUtils;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

import java.util.ArrayList;
import java.util.List;

public class TaxMultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {
    String[] items = null;
    boolean[] checked = null;
    ArrayAdapter adapter;

    public TaxMultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The adapter is set through super because this class's own setAdapter throws.
        adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    /**
     * Joins the labels of ticked items in list order. For example, items A, B, C with checked
     * true, false, true give "A, C".
     */
    private String buildSelectionText() {
        StringBuilder selection = new StringBuilder();
        boolean anyAppended = false;
        for (int i = 0; i < items.length; i++) {
            if (checked[i]) {
                if (anyAppended) {
                    selection.append(", ");
                }

                selection.append(items[i]);
                anyAppended = true;
            }
        }

        return selection.toString();
    }

    /**
     * Converts each ticked label back to its enum constant by description lookup, keeping the
     * dialog's order.
     */
    public List<TaxSystemCodeDto> getSelected() {
        List<TaxSystemCodeDto> selectedTaxList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (checked[i]) {
                selectedTaxList.add(EnumUtils.fromDescription(items[i], TaxSystemCodeDto.values(), null, null, false));
            }
        }

        return selectedTaxList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // checked stays null until setItems runs, so a click before that is rejected the same way
        // as an out-of-range index.
        if (checked != null && which < checked.length) {
            checked[which] = isChecked;
            // After setItems, the adapter holds a single entry, the joined selection text, which
            // is what the closed spinner displays.
            adapter.clear();
            adapter.add(buildSelectionText());
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Passes the checked array so the dialog opens with the current ticks. Requires setItems
        // to have run.
        builder.setMultiChoiceItems(items, checked, this);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();

        return true;
    }

    /**
     * Builds the list from six fixed tax systems whatever the input. selectedTaxList only decides
     * which entries are ticked, and entries whose description is not among the six are skipped.
     */
    public void setItems(List<TaxSystemCodeDto> selectedTaxList) {
        List<String> itemsList = new ArrayList<>();
        itemsList.add(TaxSystemCodeDto.COMMON.getDescription());
        itemsList.add(TaxSystemCodeDto.SIMPLIFIED.getDescription());
        itemsList.add(TaxSystemCodeDto.ENVD.getDescription());
        itemsList.add(TaxSystemCodeDto.COMMON_AGRICULTURAL.getDescription());
        itemsList.add(TaxSystemCodeDto.PATENT.getDescription());
        itemsList.add(TaxSystemCodeDto.SIMPLIFIED_WITH_EXPENSE.getDescription());

        items = itemsList.toArray(new String[itemsList.size()]);
        checked = new boolean[items.length];

        for (int i = 0; i < selectedTaxList.size(); i++) {
            if (itemsList.contains((selectedTaxList.get(i)).getDescription())) {
                int index = itemsList.indexOf(selectedTaxList.get(i).getDescription());
                checked[index] = true;
            }
        }

        adapter.clear();
        adapter.add(buildSelectionText());
    }

    /**
     * Rejects outside adapters so the internal single-entry adapter stays the one being displayed.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
    }
}
