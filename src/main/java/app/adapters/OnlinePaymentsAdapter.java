/*
 * Lists the payments of an online order and marks which one can be acted on. setItems splits the
 * incoming records into payments and refunds, according to whether they carry a main payment id.
 * It then selects the newest payment that has a receipt and no refund pointing at it. While
 * binding, a refunded payment gets refund styling and a suffix in its title. Only the selected row
 * shows the check mark and forwards taps to the PaymentClickListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.mobile.application.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.melrinia.cashdesk.mobile.R;

public class OnlinePaymentsAdapter extends RecyclerView.Adapter {

    private List payments;
    private List refunds;
    private Long selectedId;
    private PaymentClickListener listener;

    public interface PaymentClickListener {
        void onPaymentClick(OnlineOrderPayment payment);
    }

    class PaymentHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView amountView;
        private TextView dateView;
        private ImageView checkView;

        public PaymentHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.description);
            amountView = (TextView) itemView.findViewById(R.id.total);
            dateView = (TextView) itemView.findViewById(R.id.created_date);
            checkView = (ImageView) itemView.findViewById(R.id.check);
        }

        /**
         * Text appearance is set in both branches because holders are recycled and would otherwise
         * keep the style of the previous payment.
         */
        public void bindPayment(final OnlineOrderPayment payment, final PaymentClickListener listener) {
            if (OnlinePaymentsAdapter.this.hasRefund(payment)) {
                titleView.setTextAppearance(App.getInstance(), R.style.text_refund);
                amountView.setTextAppearance(App.getInstance(), R.style.text_refund);
                titleView.setText(payment.getCalculationMethod().getDescription() + " (Возврат)");
            } else {
                titleView.setTextAppearance(App.getInstance(), R.style.text_regular);
                amountView.setTextAppearance(App.getInstance(), R.style.text_regular);
                titleView.setText(payment.getCalculationMethod().getDescription());
            }
            amountView.setText(MoneyFormatter.formatMoney(payment.getTotal()));
            // The created time is read as epoch milliseconds and printed in the device's default
            // locale, day first, then hours and minutes.
            dateView.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(payment.getCreated().longValue())));

            // equals on the payment id is false when selectedId is null, so no row is checked when
            // nothing is selectable.
            if (payment.getId().equals(selectedId)) {
                checkView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPaymentClick(payment);
                    }
                });
                return;
            }
            checkView.setVisibility(View.GONE);
            // Clearing the click listener stops a recycled row from still reacting as the
            // previously selected payment.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * A payment counts as refunded when any refund's main payment id equals its id. The refunds
     * list exists only after setItems, which is also the only way rows appear.
     */
    private boolean hasRefund(OnlineOrderPayment payment) {
        for (OnlineOrderPayment it : (List<OnlineOrderPayment>) this.refunds) {
            if (payment.getId().equals(it.getMainPaymentId())) {
                return true;
            }
        }
        return false;
    }

    public void bindItem(PaymentHolder holderForItemVH, int position) {
        holderForItemVH.bindPayment((OnlineOrderPayment) this.payments.get(position), this.listener);
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_order_payment, parent, false));
    }

    public void setListener(PaymentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setItems has run.
        if (this.payments != null) {
            return this.payments.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PaymentHolder) holder, position);
    }

    /**
     * Replaces both lists on every call and rebuilds the selection from scratch before refreshing.
     */
    public void setItems(List items) {
        this.payments = new ArrayList();
        this.refunds = new ArrayList();
        for (OnlineOrderPayment payment : (List<OnlineOrderPayment>) items) {
            if (payment.getMainPaymentId() == null) {
                this.payments.add(payment);
            } else if (payment.getMainPaymentId() != null) {
                this.refunds.add(payment);
            }
        }
        List<OnlineOrderPayment> lastPayments = new ArrayList();
        for (OnlineOrderPayment payment : (List<OnlineOrderPayment>) this.payments) {
            if (!hasRefund(payment) && payment.getReceiptId() != null) {
                lastPayments.add(payment);
            }
        }
        // Only the latest payment with a receipt and no refund can be selected
        if (!lastPayments.isEmpty()) {
            Long currentMax = Long.valueOf(0);
            for (OnlineOrderPayment it : lastPayments) {
                if (currentMax.longValue() < it.getCreated().longValue()) {
                    currentMax = it.getCreated();
                    this.selectedId = it.getId();
                }
            }
        } else {
            this.selectedId = null;
        }
        notifyDataSetChanged();
    }
}
