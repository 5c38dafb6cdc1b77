/*
 * Shows the cash register parameters and lets the user save edits to them. onCreate starts a
 * KktParametersTask right after binding the views. Its sticky KktTask.Result2 result fills the
 * seven text fields when it carries a KktParametersInfo. The save button reads the same seven
 * fields into a new KktParametersInfo and passes it to a ReadParametersTask.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.KktParametersTask;
import app.task.KktTask;
import app.task.ReadParametersTask;
import app.util.RxViews;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposParametersActivity extends BaseActivity {
    private TextInputLayout orgNameLayout;
    private TextInputLayout orgAddressLayout;
    private TextInputLayout physicalAddressLayout;
    private TextInputLayout senderEmailLayout;
    private TextInputLayout cashierTaxIdLayout;
    private TextInputLayout vendingSerialLayout;
    private TextInputLayout fnsServerAddressLayout;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mposLayout);
        getLayoutInflater().inflate(R.layout.parametersContentLayout, (ViewGroup) findViewById(R.id.contentContainer));
        setupToolbarWithSubtitle(getString(R.string.parametersTitle), getString(R.string.parametersSubtitle), true).setNavigationIcon(R.drawable.backIcon);

        bindViews();
        bindActions();

        // The read starts only after bindViews, because the result handler writes into the bound
        // layouts.
        new KktParametersTask().executeAsync();
    }

    private void bindViews() {
        orgNameLayout = findViewById(R.id.orgNameInput);
        orgAddressLayout = findViewById(R.id.orgAddressInput);
        physicalAddressLayout = findViewById(R.id.physicalAddressInput);
        senderEmailLayout = findViewById(R.id.senderEmailInput);
        fnsServerAddressLayout = findViewById(R.id.fnsServerAddressInput);
        cashierTaxIdLayout = findViewById(R.id.cashierTaxIdInput);
        vendingSerialLayout = findViewById(R.id.vendingSerialInput);
        saveButton = findViewById(R.id.saveParametersButton);
    }

    private void bindActions() {
        addDisposable(
                RxViews.clicks(saveButton)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            // The constructor takes the fields in the order name, organization
                            // address, physical address, sender email, FNS server address, cashier
                            // tax id and vending serial. This differs from the field declaration
                            // order, so changes must keep the argument order.
                            KktParametersInfo info = new KktParametersInfo(
                                    orgNameLayout.getEditText().getText().toString(),
                                    orgAddressLayout.getEditText().getText().toString(),
                                    physicalAddressLayout.getEditText().getText().toString(),
                                    senderEmailLayout.getEditText().getText().toString(),
                                    fnsServerAddressLayout.getEditText().getText().toString(),
                                    cashierTaxIdLayout.getEditText().getText().toString(),
                                    vendingSerialLayout.getEditText().getText().toString()
                                );

                            // Each click builds a fresh info object from the current texts and
                            // starts a new task; nothing prevents repeated clicks from starting
                            // several tasks.
                            new ReadParametersTask(info).executeAsync();
                        }
                    })
        );
    }

    /**
     * Writes every field from the info object, overwriting whatever the user had typed.
     */
    private void fillFields(KktParametersInfo info) {
        orgNameLayout.getEditText().setText(info.getOrgName());
        orgAddressLayout.getEditText().setText(info.getOrgAddress());
        physicalAddressLayout.getEditText().setText(info.getPhysicalAddress());
        senderEmailLayout.getEditText().setText(info.getSenderEmail());
        fnsServerAddressLayout.getEditText().setText(info.getFnsServerAddress());
        cashierTaxIdLayout.getEditText().setText(info.getCashierTaxId());
        vendingSerialLayout.getEditText().setText(info.getVendingSerial());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onParametersReaded(KktTask.Result2 result) {
        // The sticky event is removed before it is handled, so recreating the activity does not
        // apply stale parameters again.
        EventBus.getDefault().removeStickyEvent(result);

        // A result without a value leaves the fields unchanged. Any non-null value is cast to
        // KktParametersInfo.
        if(result.getValue() != null) {
            fillFields((KktParametersInfo) result.getValue());
        }
    }
}
