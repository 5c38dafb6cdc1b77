/*
 * Shows a three-line receipt header by inflating a fixed layout into this LinearLayout and setting
 * the text of its three lines, either as plain strings or with spans.
 */
package app.receipt.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.R;

public class ReceiptHeaderView extends LinearLayout {
    private TextView firstLine;
    private TextView secondLine;
    private TextView thirdLine;

    public ReceiptHeaderView(Context context) {
        super(context);
        bindViews(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's contents as children of this view, so the
     * lookups find the three text views inside it.
     */
    private void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.receipt_header_layout, this, true);
        firstLine = (TextView) view.findViewById(R.id.firstLineText);
        secondLine = (TextView) view.findViewById(R.id.secondLineText);
        thirdLine = (TextView) view.findViewById(R.id.thirdLineText);
    }

    /**
     * Each setter replaces all three lines at once; this variant keeps the spans' styling.
     */
    public void setSpannedLines(SpannableString first, SpannableString second, SpannableString third) {
        firstLine.setText(first);
        secondLine.setText(second);
        thirdLine.setText(third);
    }

    public void setLines(String first, String second, String third) {
        firstLine.setText(first);
        secondLine.setText(second);
        thirdLine.setText(third);
    }

}
