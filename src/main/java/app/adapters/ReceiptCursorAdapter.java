/*
 * Renders receipts from a database cursor as rows with a number, total, status icon, status text
 * with time, type, and a date header that appears only on the first row of each day. The cursor
 * starts empty and is supplied later. bindView decodes the current row through
 * ReceiptRepository.readRow and caches the row's views in a ReceiptHolder2 on the view tag. It
 * also briefly steps the cursor back one row to compare dates with the previous receipt.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.ReceiptRepository;
import app.util.DateFormats;
import app.util.InputValidator;
import app.util.MoneyFormatter;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import java.text.DateFormat;
import java.util.Date;
import com.melrinia.cashdesk.mobile.R;

public class ReceiptCursorAdapter extends CursorAdapter {

    public ReceiptCursorAdapter(Context context) {
        super(context, null, false);
    }

    private String formatNumber(ReceiptDto dto) {
        // The fiscal document number is used when it is positive. Otherwise the receipt number is
        // used, with a dash when it is null or the string "0". For example, fiscal number 12 gives
        // "12", while no fiscal number and receipt number "0" gives "-".
        if (dto.getFiscalDocumentNumber() == null || dto.getFiscalDocumentNumber().longValue() <= 0) {
            return (dto.getReceiptNumber() == null || dto.getReceiptNumber().equals("0")) ? "-" : dto.getReceiptNumber();
        } else {
            return String.valueOf(dto.getFiscalDocumentNumber());
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt, parent, false);
    }

    /**
     * A receipt counts as linked when either its main receipt id or its main refund receipt id is
     * non-empty. Linked receipts use the linked icon variants.
     */
    private static boolean isLinkedToMain(ReceiptDto dto) {
        return StringUtils2.isNotEmpty(dto.getMainReceiptId()) || StringUtils2.isNotEmpty(dto.getMainRefundReceiptId());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ReceiptHolder2 holder;
        if (view.getTag() == null) {
            holder = new ReceiptHolder2(view);
            view.setTag(holder);
        } else {
            holder = (ReceiptHolder2) view.getTag();
        }
        ReceiptDto dto = new ReceiptRepository().readRow(cursor);

        // A null receipt number shows a dash even when a fiscal document number exists, because
        // formatNumber is reached only in this branch.
        if (dto.getReceiptNumber() != null) {
            holder.numberView.setText(String.format("№ %s", new Object[]{formatNumber(dto)}));
        } else {
            holder.numberView.setText("№ -");
        }
        InputValidator.setText(holder.totalView, dto.getTotalAmount() == null ? null : MoneyFormatter.formatMoney(dto.getTotalAmount()));

        // For closed receipts the icon depends on both sync state and link. For rejected and other
        // receipts it depends only on link, and deleted receipts have one icon whatever their
        // link.
        if (dto.getStatus() == ReceiptDtoStatus.CLOSED) {
            if (dto.getSyncStatus().intValue() == SyncStatus.SYNCHRONIZED.code) {
                holder.statusIcon.setImageResource(!isLinkedToMain(dto) ? R.drawable.receipt_closed_synced : R.drawable.receipt_linked_closed_synced);
            } else {
                holder.statusIcon.setImageResource(!isLinkedToMain(dto) ? R.drawable.receipt_closed : R.drawable.receipt_linked_closed);
            }
        } else if (dto.getStatus() == ReceiptDtoStatus.REJECTED) {
            holder.statusIcon.setImageResource(!isLinkedToMain(dto) ? R.drawable.receipt_rejected : R.drawable.receipt_linked_rejected);
        } else if (dto.getStatus() == ReceiptDtoStatus.DELETED) {
            holder.statusIcon.setImageResource(R.drawable.receipt_deleted);
        } else {
            holder.statusIcon.setImageResource(!isLinkedToMain(dto) ? R.drawable.receipt_default : R.drawable.receipt_linked_default);
        }

        // A status time that is not positive is treated as no time, and only the status
        // description is shown.
        if (dto.getStatusTime() > 0) {
            holder.statusView.setText(String.format("%s | %s", new Object[]{DateFormats.getDateFormat().format(new Date(dto.getStatusTime().longValue())), dto.getStatus().getDescription()}));
        } else {
            holder.statusView.setText(dto.getStatus().getDescription());
        }

        // The date header is shown only when the date differs from the previous row
        DateFormat format = DateFormat.getDateInstance();
        String date = format.format(new Date(dto.getStatusTime().longValue()));
        String previousDate = null;
        // Stepping back one row and then forward again leaves the cursor on the row being bound.
        // The first row has no predecessor, so it gets a header unless its time is not positive.
        if (!cursor.isFirst()) {
            cursor.moveToPosition(cursor.getPosition() - 1);
            previousDate = format.format(new Date(new ReceiptRepository().readRow(cursor).getStatusTime().longValue()));
            cursor.moveToNext();
        }
        // Dates are compared as formatted day strings, so two receipts on the same day at
        // different times share one header. Rows dated d1, d1, d2 show a header, then a separator,
        // then a header.
        if (previousDate != null && date.equals(previousDate)) {
            holder.dateView.setVisibility(View.GONE);
            holder.separatorView.setVisibility(View.VISIBLE);
        } else if (dto.getStatusTime() <= 0) {
            holder.dateView.setVisibility(View.GONE);
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setText(date);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.separatorView.setVisibility(View.GONE);
        }
        holder.typeView.setText(dto.getReceiptType().getDescription());
    }

    private class ReceiptHolder2 {
        private TextView dateView;
        private TextView numberView;
        private View separatorView;
        private TextView statusView;
        private TextView totalView;
        private TextView typeView;

        private ImageView statusIcon;

        private ReceiptHolder2(View view) {
            this.numberView = (TextView) view.findViewById(R.id.number);
            this.totalView = (TextView) view.findViewById(R.id.total_amount);
            this.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            this.statusView = (TextView) view.findViewById(R.id.status);
            this.dateView = (TextView) view.findViewById(R.id.date_header);
            this.separatorView = view.findViewById(R.id.separator);
            this.typeView = (TextView) view.findViewById(R.id.type);
        }
    }
}
