/*
 * Hosts the payment of one receipt. ReceiptPaymentFragment is the main screen, created with the
 * receipt id from the launching intent, and it asks for a card payment through
 * ReceiptPaymentListener. startCardPayment loads the chosen card payment system and adds the
 * fragment for its type over the detail container. When a receipt is closed, the activity either
 * shows a QR dialog or finishes with a result code, and pressing back clears the receipt's
 * recreated state in the repository.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.cashdesk.permissions.BaseActivity;
import app.db.CardPaySystemTable;
import app.db.ReceiptRepository;
import app.util.KeyboardUtils;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptQrDialog;
import com.melrinia.cashdesk.mobile.views.fragments.AzurCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DataphoneCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IBoxProCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IngenicoPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.MercuriusPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PayMeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RaiffeisenPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptConfirmFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SbpPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SkyTechCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;

import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.Map;

public class CommunalPaymentActivity extends BaseActivity implements ReceiptPaymentFragment.ReceiptPaymentListener,
        ReceiptQrDialog.ReceiptQrListener {

    private BaseToolbarFragment paymentFragment;

    private ReceiptPaymentFragment findPaymentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is found by a tag equal to its class name, and the result is null when no
        // such fragment is attached.
        return (ReceiptPaymentFragment) fm.findFragmentByTag(ReceiptPaymentFragment.class.getName());
    }

    private ReceiptPaymentFragment findPaymentFragmentForBack() {
        FragmentManager fm = getSupportFragmentManager();
        return (ReceiptPaymentFragment) fm.findFragmentByTag(ReceiptPaymentFragment.class.getName());
    }

    /**
     * onCreate reads EXTRA_RECEIPT_ID from this intent for the payment fragment; without the extra
     * the fragment gets a null id.
     */
    public static Intent createIntent(Context context, String receiptId) {
        return new Intent(context, CommunalPaymentActivity.class)
                .putExtra("EXTRA_RECEIPT_ID", receiptId);
    }

    @Override
    public void onReceiptClosed(String qr) {
        FragmentManager fm = getSupportFragmentManager();
        // The QR string goes to ReceiptQrDialog, shown under its class name as tag, and the
        // activity stays open.
        ReceiptQrDialog.newInstance(qr).show(fm, ReceiptQrDialog.class.getName());
    }

    @Override
    public void startCardPayment(BillingLocation billingLocation, Map amounts,
                                 BigDecimal total, String receiptId, BigDecimal sharedTotal,
                                 int cardPaySystemId, InspectorAction inspectorAction) {

        // The numeric system id is turned into the string key that findById takes.
        CardPaySystem cardPaySystem = (CardPaySystem) new CardPaySystemTable().findById(String.valueOf(cardPaySystemId));
        // A system stored without a type is treated as NONE; the type is set only on the loaded
        // object here and is not written back to the table.
        if (cardPaySystem.getType() == null) {
            cardPaySystem.setType(CardPaySystemType.NONE);
        }
        // Each known type gets its own fragment with the same receipt arguments plus the system
        // id, except NONE, whose ReceiptConfirmFragment takes no system id.
        switch (cardPaySystem.getType()) {
            case PAY_ME: {
                paymentFragment = PayMeFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case NONE: {
                paymentFragment = ReceiptConfirmFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        inspectorAction);
                break;
            }
            case IBOX_PRO: {
                paymentFragment = IBoxProCardPaymentFragment.newInstance(billingLocation, amounts, total, receiptId,
                        sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case GALTATRA: {
                paymentFragment = CardPaymentFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case SBERBANK: {
                paymentFragment = SberbankPaymentFragment.newInstance(billingLocation, amounts, total, receiptId,
                        sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case SKY_TECH: {
                paymentFragment = SkyTechCardPaymentFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case INGENICO: {
                paymentFragment = IngenicoPaymentFragment.newInstance(billingLocation, amounts, total, receiptId,
                        sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case DATAPHONE: {
                paymentFragment = DataphoneCardPaymentFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case AZUR: {
                paymentFragment = AzurCardPaymentFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case MERCURIUS: {
                paymentFragment = MercuriusPaymentFragment.newInstance(billingLocation, amounts, total, receiptId, sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case RAIFFEISEN: {
                paymentFragment = RaiffeisenPaymentFragment.newInstance(billingLocation, amounts, total, receiptId,
                        sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            case IBANK_SBP: {
                paymentFragment = SbpPaymentFragment.newInstance(billingLocation, amounts, total, receiptId,
                        sharedTotal,
                        cardPaySystem.getId(), inspectorAction);
                break;
            }
            // Any other type returns before addFragment, so nothing is shown and paymentFragment
            // keeps its previous value.
            default: {
                return;
            }
        }
        // The payment fragment is added in the detail container on top of the main one and does
        // not replace it.
        addFragment(paymentFragment, R.id.detail_container);
    }

    @Override
    public void onReceiptClosed(boolean cancelled) {
        KeyboardUtils.hideKeyboard();
        // The top back stack entry is popped before the result is set. Result code 2 tells the
        // caller the receipt was cancelled; otherwise the result is RESULT_OK.
        getSupportFragmentManager().popBackStack();
        if (cancelled)
            setResult(2);
        else
            setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the payment fragment holds a receipt id, that receipt's recreated state is cleared
        // in the repository before the default back handling runs.
        if (findPaymentFragmentForBack() != null && findPaymentFragmentForBack().getReceiptId() != null)
            new ReceiptRepository().clearRecreatedReceipt(findPaymentFragmentForBack().getReceiptId());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        // This is checked by tag and not by savedInstanceState, so a restored payment fragment is
        // reused and not replaced.
        if (findPaymentFragment() == null) {
            replaceFragment(ReceiptPaymentFragment.newInstance(getIntent().getStringExtra("EXTRA_RECEIPT_ID")),
                    R.id.main_container);
        }

    }
}
