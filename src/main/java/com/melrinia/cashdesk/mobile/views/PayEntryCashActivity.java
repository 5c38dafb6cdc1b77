/*
 * Offers two buttons that open CashActivity, one for a cash entry and one for a payout, and passes
 * the chosen ReceiptDtoType as an extra.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.cashdesk.permissions.BaseActivity;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.R;

/**
 * The cashdesk's cash operations: the cash entry and the payout, each opening CashActivity with
 * its type.
 */
public class PayEntryCashActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PayEntryCashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_entry_cash);
        // No title is given, and the back arrow only closes the screen.
        Toolbar toolbar = setupToolbar(null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Each click stream's subscription is handed to addDisposable, and both buttons go through
        // openCash with their own type.
        addDisposable(RxViews.clicks(findViewById(R.id.entryCash)).subscribe(o -> openCash(ReceiptDtoType.ENTRY_CASH)));
        addDisposable(RxViews.clicks(findViewById(R.id.payCash)).subscribe(o -> openCash(ReceiptDtoType.PAY_CASH)));
    }

    private void openCash(ReceiptDtoType type) {
        // CashActivity reads the type from EXTRA_RECEIPT_TYPE.
        startActivity(new Intent(this, CashActivity.class).putExtra(CashActivity.EXTRA_RECEIPT_TYPE, type));
    }
}
