/*
 * Looks up the title and value TextViews once per row view and fills them on every bind. The value
 * line is hidden when it has no text, so the adapters of this package pass null to show a title
 * alone.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

/** A row of two lines, item_two_lines; the adapters of this package share it. */
public class TwoLineHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView value;

    public TwoLineHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.line_title);
        value = itemView.findViewById(R.id.line_value);
    }

    public void bind(String titleText, String valueText) {
        title.setText(titleText);
        value.setText(valueText);
        // Visibility is reset on every bind because recycled rows keep their last state. Without
        // this, a row hidden earlier would stay hidden after it is bound again with a value.
        value.setVisibility(valueText == null || valueText.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
