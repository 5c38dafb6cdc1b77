/*
 * Binds one online order to a list row and sends row taps back through an ErrorCallback. bind
 * fills the number, paid status, name, address, delivery time and a status-dependent action
 * button. It hides any label whose value is blank or absent. A tap on the row passes the bound
 * order's id to the callback. A tap on the action button of a DISTRIBUTED order opens the dialer
 * with the client's phone.
 */
package app.orders;

import app.callback.ErrorCallback;
import com.melrinia.cashdesk.mobile.R;
import app.res.ResourceIds;
import app.util.BaseViewHolder;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.StringUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;

import java.text.SimpleDateFormat;
import java.util.Date;

class OrderViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Set by bind and read by onClick, so it is null until the first bind.
     */
    private OnlineOrderContainerDto order;
    private ErrorCallback callback;

    private TextView numberLabel;
    private TextView statusLabel;
    private TextView fioLabel;
    private TextView fioText;
    private TextView addressLabel;
    private TextView addressText;
    private TextView deliveryLabel;
    private TextView deliveryText;
    private TextView actionButton;

    OrderViewHolder(ViewGroup parent, ErrorCallback callback) {
        super(parent, R.layout.orderItemLayout);
        this.numberLabel = (TextView) findView(ResourceIds.resourceId2131297532);
        this.statusLabel = (TextView) findView(ResourceIds.resourceId2131297543);
        this.fioLabel = (TextView) findView(ResourceIds.resourceId2131297326);
        this.fioText = (TextView) findView(ResourceIds.resourceId2131297327);
        this.addressLabel = (TextView) findView(ResourceIds.resourceId2131297238);
        this.addressText = (TextView) findView(ResourceIds.resourceId2131297239);
        this.deliveryLabel = (TextView) findView(ResourceIds.resourceId2131297608);
        this.deliveryText = (TextView) findView(ResourceIds.resourceId2131297609);
        this.actionButton = (TextView) findView(ResourceIds.resourceId2131297254);
        this.callback = callback;
        // The holder itself handles row taps; see onClick.
        this.itemView.setOnClickListener(this);
    }

    void bind(OnlineOrderContainerDto order, final Context context) {
        this.order = order;
        numberLabel.setText(String.format("№ %s", order.getOnlineOrder().getExternalId()));
        // Picks the paid or unpaid string from the order's paid flag.
        statusLabel.setText(context.getString(order.getOnlineOrder().getPaid() ?
                R.string.paidText : R.string.unpaidText));
        // Blank names hide both the label and the value, so a recycled row does not show the
        // previous order's name.
        String fio = order.getClient().getFio();
        if (!StringUtils2.isBlank(fio)) {
            fioLabel.setVisibility(View.VISIBLE);
            fioText.setVisibility(View.VISIBLE);
            fioText.setText(fio.trim());
        } else {
            fioLabel.setVisibility(View.GONE);
            fioText.setVisibility(View.GONE);
        }

        // Uses the order's own address first and falls back to the client's address; if both are
        // blank, the row is hidden.
        if (!StringUtils2.isBlank(order.getOnlineOrder().getAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(order.getOnlineOrder().getAddress().trim());
        } else if (!StringUtils2.isBlank(order.getClient().getAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(order.getClient().getAddress().trim());
        } else {
            addressLabel.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        }

        // Delivery time is read as epoch milliseconds and printed with the pattern dd.MM.yyyy
        // HH:mm, prefixed with "до ".
        if (order.getOnlineOrder().getDeliveryTime() != null) {
            deliveryLabel.setVisibility(View.VISIBLE);
            deliveryText.setVisibility(View.VISIBLE);
            String deliveryString = "до " + new SimpleDateFormat("dd.MM.yyyy HH:mm")
                    .format(new Date(order.getOnlineOrder().getDeliveryTime()));
            deliveryText.setText(deliveryString);
        } else {
            deliveryLabel.setVisibility(View.GONE);
            deliveryText.setVisibility(View.GONE);
        }

        // The action button's visibility and click listener are set for each status, so a holder
        // recycled from a hidden or distributed row does not keep that state.
        if (order.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.ACCEPTED) {
            actionButton.setVisibility(View.VISIBLE);
            // Clears any dial listener left over from a DISTRIBUTED row that used this holder
            // before.
            actionButton.setOnClickListener(null);
            actionButton.setText(context.getString(R.string.acceptedText));
        } else if (order.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(context.getString(R.string.distributedText));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // Checks that some app can handle ACTION_DIAL before the number is set. If
                    // none can, it shows a message instead.
                    if (KeyboardUtils.canResolveIntent(context, dialIntent)) {
                        if (!StringUtils2.isBlank(order.getClient().getPhone())) {
                            // A plus sign is put before the stored phone, so a phone of 123
                            // becomes tel:+123.
                            dialIntent.setData(Uri.parse("tel:+" + order.getClient().getPhone()));
                            context.startActivity(dialIntent);
                        } else {
                            // The cast requires the context given to bind to be an Activity.
                            MessageUtils.showMessage((Activity) context, context.getString(R.string.noPhoneText));
                        }
                    } else {
                        MessageUtils.showMessage((Activity) context,
                                context.getString(R.string.noDialerText));
                    }
                }
            });
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the order id as a string through onError. Taps before the first bind, or with no
     * callback, do nothing.
     */
    @Override
    public void onClick(View v) {
        if (order != null && callback != null) {
            callback.onError(String.valueOf(order.getOnlineOrder().getId()));
        }
    }
}
