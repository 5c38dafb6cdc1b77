/*
 * RecyclerView adapter that shows one row per receipt item: its description, discounted total, VAT
 * name, and quantity with unit price. setItems swaps the whole list and redraws every row. A long
 * press on a row passes the view and its position to the optional listener.
 */
package app.cashdesk.permissions;

import com.melrinia.cashdesk.mobile.R;
import app.util.MoneyFormatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;

import java.util.List;

public class ReceiptItemAdapter extends RecyclerView.Adapter<ReceiptItemAdapter.ReceiptViewHolder> {
  private List<ReceiptItemDto> items;
  /**
   * Null until setOnItemLongClickListener is called; long presses are still consumed without it.
   */
  private ItemLongClickListener listener;

  private boolean handleLongClick(int pos, View view) {
    if(listener != null) {
      listener.onItemLongClick(view, pos);
    }
    // Returning true consumes the long press even when no listener is set.
    return true;
  }

  public void bindItem(ReceiptViewHolder holder, int pos) {
    ReceiptItemDto item = items.get(pos);
    // String.format turns a null description into the text "null" rather than failing.
    holder.descriptionView.setText(String.format("%s", item.getDescription()));
    holder.totalView.setText(MoneyFormatter.formatMoney(item.getPriceForAllDiscounted()));
    EnumVat vatValue = EnumVat.findFromValue(item.getVatValue());
    holder.vatView.setText(vatValue.getName());
    // Quantity 2 at price 150 shows both numbers in MoneyFormatter form joined by " x ".
    String details = String.format("%s x %s", MoneyFormatter.formatQuantity(item.getQuantity()),
        MoneyFormatter.formatMoney(item.getPrice()));
    holder.unitInfoView.setText(details);
    // The position is captured when the row is bound and the listener is set again on each bind,
    // so a recycled view reports the row it currently shows.
    holder.itemView.setOnLongClickListener(v -> handleLongClick(pos, v));
  }

  @NonNull
  @Override
  public ReceiptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_receipt_item, parent, false);
    return new ReceiptViewHolder(v);
  }

  public void setOnItemLongClickListener(ItemLongClickListener listener) {
    this.listener = listener;
  }

  public void setItems(List<ReceiptItemDto> items) {
    // The given list is kept as is, and every row is redrawn.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(ReceiptViewHolder holder, int position) {
    bindItem(holder, position);
  }

  class ReceiptViewHolder extends RecyclerView.ViewHolder {
    TextView descriptionView;
    TextView totalView;
    TextView vatView;
    TextView unitInfoView;

    public ReceiptViewHolder(@NonNull View itemView) {
      super(itemView);
      descriptionView = itemView.findViewById(R.id.tv_description);
      totalView = itemView.findViewById(R.id.tv_total);
      unitInfoView = itemView.findViewById(R.id.tv_details);
      vatView = itemView.findViewById(R.id.tv_vat);
    }
  }

  public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
  }
}
