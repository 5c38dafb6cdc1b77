/*
 * Menu screen with four tappable rows, each of which opens its own activity: registration,
 * receipt, correction and parameters. The toolbar shows a title, a hint subtitle and a back arrow
 * that finishes this screen.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

public class CustomOperationsMsposActivity extends BaseActivity {
    /**
     * The rows are LinearLayouts used as buttons; each one's click stream is registered with
     * addDisposable.
     */
    private LinearLayout registrationButton, receiptButton, correctionButton, parametersButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_empty_view);
        getLayoutInflater().inflate(R.layout.custom_operations_mspos_main, findViewById(R.id.main_content));
        Toolbar toolbar = setupToolbar(getString(R.string.custom_operations_mspos_operations_menu_title));
        toolbar.setSubtitle(getString(R.string.custom_operations_mspos_operations_menu_title__hint));
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        // The navigation click just finishes this activity and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomOperationsMsposActivity.this.finish();
            }
        });

        registrationButton = (LinearLayout) findViewById(R.id.open_mspos_registration_button);
        receiptButton = (LinearLayout) findViewById(R.id.open_mspos_receipt_button);
        correctionButton = (LinearLayout) findViewById(R.id.open_mspos_correction_button);
        parametersButton = (LinearLayout) findViewById(R.id.open_mspos_parameters_button);
        // Each subscription ignores the click value and starts its activity with no extras and no
        // result request.
        addDisposable(RxViews.clicks(registrationButton).subscribe(this::openRegistration));
        addDisposable(RxViews.clicks(receiptButton).subscribe(this::openReceipt));
        addDisposable(RxViews.clicks(correctionButton).subscribe(this::openCorrection));
        addDisposable(RxViews.clicks(parametersButton).subscribe(this::openParameters));
    }

    /**
     * The four open methods take the click value only to fit the subscriber signature.
     */
    private void openRegistration(Object ignored) {
        startActivity(new Intent(CustomOperationsMsposActivity.this, MsposRegistrationActivity.class));
    }

    private void openReceipt(Object ignored) {
        startActivity(new Intent(CustomOperationsMsposActivity.this, MsposReceiptActivity.class));
    }

    private void openParameters(Object ignored) {
        startActivity(new Intent(CustomOperationsMsposActivity.this, MsposParametersActivity.class));
    }

    private void openCorrection(Object ignored) {
        startActivity(new Intent(CustomOperationsMsposActivity.this, MsposCorrectionActivity.class));
    }
}
