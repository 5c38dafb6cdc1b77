/*
 * Screen for a cash entry or cash payment receipt, chosen by the ReceiptDtoType in the
 * EXTRA_RECEIPT_TYPE extra. ENTRY_CASH gives the entry texts, and any other value gives the
 * payment texts and navigation item. A submit click validates the amount, builds optional reason
 * and info lines and starts a CloseReceiptTask. A sticky KktTask.Result2 event then arrives on the
 * main thread; it clears the amount, shows a success message and, if the screen was opened from a
 * dialog, restarts the receipts list as a new task. The three text fields survive recreation
 * through saved instance state.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.R;
import app.task.CloseReceiptTask;
import app.task.KktTask;
import app.util.DecimalInputFilter;
import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

import app.animation.ViewAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashActivity extends AbstractActivityWithDrawer {

  /**
   * Key under which callers put the ReceiptDtoType as a Serializable extra.
   */
  public static String EXTRA_RECEIPT_TYPE = "receipt type";

  private View toggleButton;

  private ImageSwitcher imageSwitcher;

  private View detailsPanel;

  private TextInputLayout reasonLayout;

  private TextInputLayout infoLayout;

  private TextInputLayout amountLayout;

  private Button submitButton;

  private Toolbar toolbar2;

  private ReceiptDtoType receiptType;

  /**
   * Each toggle click swaps the ImageSwitcher image, switching its in-animation between the two
   * loaded animations. It expands the details panel when it is GONE and collapses it otherwise.
   * With no in-animation set yet, the first click uses the secondary one.
   */
  private void setupToggleAnimation() {
    toggleButton = findViewById(R.id.detailsButton);
    imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
    detailsPanel = findViewById(R.id.details_panel);

    final Animation secondaryAnimation = AnimationUtils.loadAnimation(this, R.anim.switch_in_secondary);
    final Animation primaryAnimation = AnimationUtils.loadAnimation(this, R.anim.switch_in_primary);

    addDisposable(RxViews.clicks(toggleButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            if (imageSwitcher.getInAnimation() == null ||
                imageSwitcher.getInAnimation().equals(primaryAnimation)) {
              imageSwitcher.setInAnimation(secondaryAnimation);
            } else {
              imageSwitcher.setInAnimation(primaryAnimation);
            }
            imageSwitcher.showNext();

            if (detailsPanel.getVisibility() == View.GONE) {
              ViewAnimator.expand(detailsPanel, CashActivity.this);
            } else {
              ViewAnimator.collapse(detailsPanel, CashActivity.this);
            }
          }
        }));

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_toolbar_container);

    receiptType = (ReceiptDtoType) getIntent().getSerializableExtra(EXTRA_RECEIPT_TYPE);
    // Any type other than ENTRY_CASH takes the payment texts below, including a missing extra,
    // which gives null.
    final boolean isEntryCash = receiptType == ReceiptDtoType.ENTRY_CASH;

    toolbar2 = (Toolbar) findViewById(R.id.toolbar);
    toolbar2.setTitle(getString(isEntryCash ? R.string.entry_cash_title : R.string.pay_cash_title));
    toolbar2.setNavigationIcon(R.drawable.ic_arrow_back);
    toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    getLayoutInflater()
        .inflate(R.layout.content_cash, (ViewGroup) findViewById(R.id.containerLayout));

    setupToggleAnimation();

    final TextView prompt = (TextView) findViewById(R.id.prompt);
    reasonLayout = (TextInputLayout) findViewById(R.id.reasonLayout);
    infoLayout = (TextInputLayout) findViewById(R.id.infoLayout);
    infoLayout.setHint(getString(isEntryCash ? R.string.entry_cash_info_hint : R.string.pay_cash_info_hint));

    amountLayout = (TextInputLayout) findViewById(R.id.sumLayout);

    InputValidator.bind(amountLayout);

    prompt.setText(
        isEntryCash ?
            getString(R.string.entry_cash_prompt) :
            getString(R.string.pay_cash_prompt));

    // setFilters replaces the whole array, so this decimal filter is the only one on the amount
    // field.
    amountLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(null, 2)});

    submitButton = (Button) findViewById(R.id.submitButton);
    submitButton.setText(isEntryCash ?
        getString(R.string.entry_cash_button) :
        getString(R.string.pay_cash_button));

    final CashInputView cashInputView = (CashInputView) findViewById(R.id.cashInputView);
    // The on-screen cash input writes into the same EditText that the submit handler reads and
    // that state saving stores.
    cashInputView.setEditText(amountLayout.getEditText());

    addDisposable(RxViews.clicks(submitButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {

            // Empty text is rejected before parsing. Non-empty text that DecimalUtils.parse
            // rejects is logged and flagged below, and value stays null, so no task starts.
            if (amountLayout.getEditText().getText().length() == 0) {
              amountLayout.setError(getString(R.string.error_empty_amount));
              return;
            }

            KeyboardUtils.hideKeyboard(CashActivity.this);
            String reason = null;
            String info = null;

            BigDecimal value = null;

            try {
              value = DecimalUtils.parse(amountLayout.getEditText().getText().toString());
            } catch (Exception e) {
              ErrorLogger.log(e);
              amountLayout.setError(getString(R.string.error_invalid_amount));
            }

            if (value != null) {

              // Reason and info are sent only when non-empty; otherwise they stay null. The reason
              // gets a fixed label prefix, and the info line is the field's own hint string, a
              // space, then the typed text.
              if (!StringUtils2.isEmpty(reasonLayout.getEditText().getText().toString())) {
                reason = "Основание: " + reasonLayout.getEditText().getText().toString();
              }
              if (!StringUtils2.isEmpty(infoLayout.getEditText().getText().toString())) {
                info = isEntryCash ? getString(R.string.entry_cash_info_hint) : getString(R.string.pay_cash_info_hint);

                info = info + " " + infoLayout.getEditText().getText().toString();
              }

              // Nothing here waits for the task; on this screen, success is handled only in
              // onKkmCash below.
              new CloseReceiptTask(reason, info, isEntryCash, value, receiptType).executeAsync();
            }
          }
        }));
  }

  /**
   * A sticky event is delivered even if it was posted while this activity was not subscribed.
   * Removing it first keeps it from being delivered again on a later registration, for example
   * after rotation.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onKkmCash(KktTask.Result2 event) {
    EventBus.getDefault().removeStickyEvent(event);
    amountLayout.getEditText().setText(null);

    MessageUtils.show(this, getResources().getString(R.string.operation_success));
    
    // When the screen was started from a dialog, the task stack is cleared and ReceiptsActivity
    // opens with the SALE type code under RECEIPT_TYPE.
    if (getIntent().getBooleanExtra("extra_from_dialog",false)) {
      Intent openReceiptsIntent = new Intent(this, ReceiptsActivity.class);
      openReceiptsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
      openReceiptsIntent.putExtra("RECEIPT_TYPE", ReceiptDtoType.SALE.code);
      startActivity(openReceiptsIntent);
    }
  }

  /**
   * Runs after onCreate, so the layouts are already bound. The cursor is moved to the end of the
   * restored amount.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    reasonLayout.getEditText().setText(savedInstanceState.getString("textInputReason"));
    infoLayout.getEditText().setText(savedInstanceState.getString("textInputInfo"));
    amountLayout.getEditText().setText(savedInstanceState.getString("textInputAmount"));
    amountLayout.getEditText().setSelection(amountLayout.getEditText().getText().length());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("textInputReason", reasonLayout.getEditText().getText().toString());
    outState.putString("textInputInfo", infoLayout.getEditText().getText().toString());
    outState.putString("textInputAmount", amountLayout.getEditText().getText().toString());
  }

  /**
   * Uses the same rule as the texts: ENTRY_CASH selects the entry item, and everything else
   * selects the payment item.
   */
  @Override
  protected AbstractActivityWithDrawer.NavigationItem getNavigationItem() {
    return receiptType == ReceiptDtoType.ENTRY_CASH ?
        NavigationItem.ENTRY_CASH :
        NavigationItem.PAY_CASH;
  }
}
