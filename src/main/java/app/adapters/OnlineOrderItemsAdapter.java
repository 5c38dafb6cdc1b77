/*
 * Displays the lines of an online order in a RecyclerView: description, quantity times unit price
 * after discount, a VAT label and the line total. Items arrive through setItems and are kept by
 * reference. bindItem computes the discounted price and the total from each OnlineOrderItemDto
 * with DecimalUtils and formats them with MoneyFormatter. When a click listener exists, each row
 * reports its item to it on tap.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DecimalUtils;
import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;

import java.math.BigDecimal;
import java.util.List;
import com.melrinia.cashdesk.mobile.R;

public class OnlineOrderItemsAdapter extends RecyclerView.Adapter {

    private List items;
    private OrderItemClickListener listener;

    public interface OrderItemClickListener {
        void onOrderItemClick(OnlineOrderItemDto dto);
    }

    /**
     * The context must implement OrderItemClickListener, or the cast throws ClassCastException.
     * The no-argument constructor leaves the listener null, so rows then get no click handler.
     */
    public OnlineOrderItemsAdapter(Context context) {
        listener = (OrderItemClickListener) context;
    }

    public OnlineOrderItemsAdapter() {
    }

    public void bindItem(OrderItemHolder holderForItemVH, int position) {
        OnlineOrderItemDto item = (OnlineOrderItemDto) items.get(position);
        if (listener != null) {
            holderForItemVH.bindClick(item, listener);
        }

        holderForItemVH.descriptionView.setText(item.getDescription());
        BigDecimal priceWithDiscount;
        // The discount is a percentage: movePointLeft(2) turns 15 into 0.15, and the factor is one
        // minus that. A price of 200 is then shown as 200 × 0.85 = 170. A null or zero discount
        // keeps the raw price.
        if (item.getDiscount() != null && item.getDiscount().compareTo(BigDecimal.ZERO) != 0) {
            priceWithDiscount = DecimalUtils.subtract(8, BigDecimal.ONE, item.getDiscount().movePointLeft(2));
            priceWithDiscount = DecimalUtils.multiply(item.getPrice(), priceWithDiscount);
        } else {
            priceWithDiscount = item.getPrice();
        }
        String quantityText = (MoneyFormatter.formatDecimal(item.getQuantity()) + " x " + MoneyFormatter.formatMoney(priceWithDiscount));
        holderForItemVH.quantityView.setText(quantityText);

        String vatViewText;
        if (item.getVatValue() != null) {
            // When a vat value is present the label shows it followed by a percent sign; when it
            // is absent, a fixed text replaces the label.
            vatViewText = "НДС " + String.format("%s%%", MoneyFormatter.formatDecimal(item.getVatValue()));
        } else {
            vatViewText = "БЕЗ НДС";
        }
        holderForItemVH.vatView.setText(vatViewText);

        BigDecimal total;
        // The total applies the discount factor again instead of reusing priceWithDiscount. For 3
        // units at 200 with 15 percent off, it is 200 × 3 × 0.85 = 510.
        if (item.getDiscount() != null && item.getDiscount().compareTo(BigDecimal.ZERO) != 0) {
            total = DecimalUtils.subtract(8, BigDecimal.ONE, item.getDiscount().movePointLeft(2));
            total = DecimalUtils.multiply(item.getPrice(), item.getQuantity(), total);
        } else {
            total = DecimalUtils.multiply(item.getPrice(), item.getQuantity());
        }
        holderForItemVH.totalView.setText(MoneyFormatter.formatMoney(total));
    }

    @Override
    public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_order_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Items stay null until setItems is called, and that case counts as an empty list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderItemHolder) holder, position);
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must refresh the
     * adapter.
     */
    public void setItems(List items) {
        this.items = items;
    }

    class OrderItemHolder extends RecyclerView.ViewHolder {

        private TextView descriptionView;
        private TextView quantityView;
        private TextView vatView;
        private TextView totalView;

        public OrderItemHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.item_description);
            quantityView = (TextView) itemView.findViewById(R.id.quantity_price);
            vatView = (TextView) itemView.findViewById(R.id.vat);
            totalView = (TextView) itemView.findViewById(R.id.total);
        }

        private void bindClick(final OnlineOrderItemDto item, final OrderItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderItemClick(item);
                }
            });
        }
    }
}
