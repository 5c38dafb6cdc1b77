/*
 * A PayMe card-payment screen built on the shared card-payment base fragment, which supplies the
 * PayMe logo and protocol processor and adds a signature step. onCreateView inflates the common
 * payment layout and nests a signature panel inside its content container. onViewCreated then
 * looks up the panel, the pad and the confirm button. When onPaymentCancelled is called, the panel
 * replaces the progress view. A confirm click swaps them back and passes the pad to the processor,
 * so the view lookups must be done before that call.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.PayMeCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.models.BillingLocation;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Map;

import ru.elsatra.PMCore.PMSignatureView;

/**
 * PayMe card payment screen with a signature step before the operation completes.
 */
public class PayMeFragment extends AbstractCardPaymentFragment {
    private PMSignatureView signatureView;
    private Button confirmButton;
    private View waitingView;

    /**
     * All values are packed into the fragment arguments by createArguments. Retaining the instance
     * keeps this object and its fields across configuration changes of the host activity.
     */
    public static PayMeFragment newInstance(BillingLocation billingLocation, Map<String,Object> billingRequisites, BigDecimal amount, String receiptId, BigDecimal nds20Amount, int itemId, InspectorAction action) {
        PayMeFragment fragment = new PayMeFragment();
        fragment.setArguments(createArguments(billingLocation,billingRequisites,amount,receiptId,nds20Amount,itemId, action));
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.payme_logo;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // Built on the base class's cardPaySystem field.
        return new PayMeCardPaymentProtocol(cardPaySystem);
    }

    /**
     * Shows the signature pad instead of progress. On confirm, the signature view is passed on to
     * the processor.
     */
    @Override
    protected void onPaymentCancelled() {
        waitingView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // Each call adds another subscription to the confirm button, so repeated calls give
        // repeated handlers.
        this.addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                waitingView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // The pad view object itself is the event, so the processor gets the live view
                // rather than a copy of the drawing.
                paymentProcessor.onEvent(signatureView);
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because this flag is a boolean resource, it can differ between resource qualifiers.
        if (this.getResources().getBoolean(R.bool.lock_orientation)) {
            // 14 is ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps the current orientation.
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        View view = inflater.inflate(R.layout.fragment_card_payment, container, false);
        // With a root given and no attach flag, the signature layout is added as a child of
        // content_container.
        inflater.inflate(R.layout.content_signature, (ViewGroup)view.findViewById(R.id.content_container));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These ids belong to content_signature, so they resolve only because onCreateView nested
        // that layout.
        waitingView = findViewById2(R.id.signature_container);
        signatureView = (PMSignatureView) findViewById2(R.id.signature_view);
        confirmButton = (Button) findViewById2(R.id.signature_confirm_button);
    }
}
