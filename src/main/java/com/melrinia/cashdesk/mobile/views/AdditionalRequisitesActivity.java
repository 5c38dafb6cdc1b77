/*
 * Shows and edits eight additional requisite fields of the cash register whose KkmInfoDao id
 * arrives as the intent extra "id". onCreate loads that record, parses its profile JSON and starts
 * RequisitesTask, whose sticky KktTask.Result2 event later fills the fields. The save button
 * gathers the current texts and sends them with the same id through SetRequisitesTask.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.RxViews;

import android.os.Bundle;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import com.melrinia.cashdesk.mobile.R;

import app.task.RequisitesTask;
import app.task.SetRequisitesTask;
import app.task.KktTask;

import app.db.KkmInfoDao;

import app.json.JsonUtils;

import app.cashdesk.permissions.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdditionalRequisitesActivity extends BaseActivity {

    private TextInputLayout translationOperatorLayout;
    private TextInputLayout translationOperatorInnLayout;
    private TextInputLayout translationOperatorPhoneLayout;
    private TextInputLayout translationOperatorAddressLayout;
    private TextInputLayout paymentAgentPhoneLayout;
    private TextInputLayout paymentAgentOperationLayout;
    private TextInputLayout recPaymentsOperatorPhoneLayout;
    private TextInputLayout supplierPhoneLayout;
    private Button saveButton;

    /**
     * The eight texts are passed by position and are all Strings, so their order must follow the
     * AdditionalRequisites constructor's parameters; two swapped lines would compile and store one
     * field under another's name. Empty fields are sent as empty strings.
     */
    private void setupSaveClick() {
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                AdditionalRequisites requisites =  new AdditionalRequisites(
                        translationOperatorLayout.getEditText().getText().toString(),
                        translationOperatorInnLayout.getEditText().getText().toString(),
                        translationOperatorPhoneLayout.getEditText().getText().toString(),
                        translationOperatorAddressLayout.getEditText().getText().toString(),
                        paymentAgentPhoneLayout.getEditText().getText().toString(),
                        paymentAgentOperationLayout.getEditText().getText().toString(),
                        recPaymentsOperatorPhoneLayout.getEditText().getText().toString(),
                        supplierPhoneLayout.getEditText().getText().toString()
                );
                new SetRequisitesTask(getIntent().getStringExtra("id"), requisites).executeAsync();
            }
        }));
    }

    /**
     * Must run before setupSaveClick and fillFields, which dereference these fields.
     */
    private void findViews() {
        translationOperatorLayout = (TextInputLayout) findViewById(R.id.translation_operator);
        translationOperatorInnLayout = (TextInputLayout) findViewById(R.id.translation_operator_inn);
        translationOperatorPhoneLayout = (TextInputLayout) findViewById(R.id.translation_operator_phone);
        translationOperatorAddressLayout = (TextInputLayout) findViewById(R.id.translation_operator_address);
        paymentAgentPhoneLayout = (TextInputLayout) findViewById(R.id.payment_agent_phone);
        paymentAgentOperationLayout = (TextInputLayout) findViewById(R.id.payment_agent_operation);
        recPaymentsOperatorPhoneLayout = (TextInputLayout) findViewById(R.id.rec_payments_operator_phone);
        supplierPhoneLayout = (TextInputLayout) findViewById(R.id.supplier_phone);
        saveButton = (Button) findViewById(R.id.save_button);
    }

    /**
     * Overwrites whatever is already typed, so a result arriving after editing began replaces the
     * edits.
     */
    private void fillFields(AdditionalRequisites requisites) {
        translationOperatorLayout.getEditText().setText(requisites.getTranslationOperator());
        translationOperatorInnLayout.getEditText().setText(requisites.getTranslationOperatorInn());
        translationOperatorPhoneLayout.getEditText().setText(requisites.getTranslationOperatorPhone());
        translationOperatorAddressLayout.getEditText().setText(requisites.getTranslationOperatorAddress());
        paymentAgentPhoneLayout.getEditText().setText(requisites.getPaymentAgentPhone());
        paymentAgentOperationLayout.getEditText().setText(requisites.getPaymentAgentOperation());
        recPaymentsOperatorPhoneLayout.getEditText().setText(requisites.getRecPaymentsOperatorPhone());
        supplierPhoneLayout.getEditText().setText(requisites.getSupplierPhone());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_requisites);
        setupToolbarWithSubtitle(getString(R.string.additional_requisites_title),
                getString(R.string.additional_requisites_subtitle), true);
        findViews();
        // The click is wired before the read finishes, so saving before the result arrives sends
        // whatever the fields hold at that moment, possibly empty.
        setupSaveClick();
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        // Expects a stored record for the id, since its profile is parsed without a null check.
        KkmInfoDto kkmInfoDto = kkmInfoDao.findById(getIntent().getStringExtra("id"));
        KktProfile kktProfile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
        kktProfile.getKktType();
        // Runs asynchronously; its result comes back through onRequisitesReaded, not as a return
        // value.
        new RequisitesTask(getIntent().getStringExtra("id")).executeAsync();
    }

    /**
     * Sticky delivery still hands over a result posted before this screen subscribed; removing it
     * stops the same result arriving again later. A null value leaves the fields untouched;
     * otherwise it is cast to AdditionalRequisites.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequisitesReaded(KktTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getValue() != null) {
            fillFields((AdditionalRequisites) result.getValue());
        }
    }
}
