/*
 * Shows a client search form with seven text fields and returns what the user typed to the caller.
 * Starting values come from the launching Intent's extras, or from saved state after recreation,
 * and the result goes back as extras on a RESULT_OK Intent. Each field uses the same
 * CommunalClientsActivity extra key for the incoming Intent, the saved state and the result, so a
 * caller can pass a result back in to reopen the form prefilled. When the IS_RTC preference is
 * true, only the code field is shown, cleared, saved, validated and returned.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.StringUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.google.android.material.textfield.TextInputLayout;

public class SearchClientsActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextInputLayout codeLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout innLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout cardLayout;
    private TextInputLayout noteLayout;
    private Button searchButton;

    /**
     * Builds a launch Intent with no extras, so every field starts empty unless the caller adds
     * extras under the same keys.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SearchClientsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_clients);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        codeLayout = (TextInputLayout) findViewById(R.id.search_clients_code_text_input_layout);
        nameLayout = (TextInputLayout) findViewById(R.id.search_clients_full_name_text_input_layout);
        innLayout = (TextInputLayout) findViewById(R.id.search_clients_inn_text_input_layout);
        phoneLayout = (TextInputLayout) findViewById(R.id.search_clients_phone_text_input_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.search_clients_email_text_input_layout);
        cardLayout = (TextInputLayout) findViewById(R.id.search_clients_card_code_text_input_layout);
        noteLayout = (TextInputLayout) findViewById(R.id.search_clients_note_text_input_layout);
        searchButton = (Button) findViewById(R.id.search_clients_button);


        // A missing extra yields null, and the matching field is then left untouched below.
        String lic = getIntent().getStringExtra(CommunalClientsActivity.extraLic);
        String name = getIntent().getStringExtra(CommunalClientsActivity.extraName);
        String inn = getIntent().getStringExtra(CommunalClientsActivity.extraCity);
        String phone = getIntent().getStringExtra(CommunalClientsActivity.extraStreet);
        String email = getIntent().getStringExtra(CommunalClientsActivity.extraHouse);
        String card = getIntent().getStringExtra(CommunalClientsActivity.extraBuilding);
        String note = getIntent().getStringExtra(CommunalClientsActivity.extraApartment);
        // After recreation, saved state replaces all seven Intent values, including with null. A
        // field the user emptied stays empty instead of refilling from the Intent. In IS_RTC mode
        // the six hidden keys were never saved, so they read back as null.
        if (savedInstanceState != null) {
            lic = savedInstanceState.getString(CommunalClientsActivity.extraLic);
            name = savedInstanceState.getString(CommunalClientsActivity.extraName);
            inn = savedInstanceState.getString(CommunalClientsActivity.extraCity);
            phone = savedInstanceState.getString(CommunalClientsActivity.extraStreet);
            email = savedInstanceState.getString(CommunalClientsActivity.extraHouse);
            card = savedInstanceState.getString(CommunalClientsActivity.extraBuilding);
            note = savedInstanceState.getString(CommunalClientsActivity.extraApartment);
        }

        // Only non-empty values are written, so a null or empty value leaves the field as the
        // layout created it.
        if (!StringUtils2.isEmpty(lic)) codeLayout.getEditText().setText(lic);
        if (!StringUtils2.isEmpty(name)) nameLayout.getEditText().setText(name);
        if (!StringUtils2.isEmpty(inn)) innLayout.getEditText().setText(inn);
        if (!StringUtils2.isEmpty(phone)) phoneLayout.getEditText().setText(phone);
        if (!StringUtils2.isEmpty(email)) emailLayout.getEditText().setText(email);
        if (!StringUtils2.isEmpty(card)) cardLayout.getEditText().setText(card);
        if (!StringUtils2.isEmpty(note)) noteLayout.getEditText().setText(note);

        // The flag is read once here and captured by the menu listener. onSaveInstanceState and
        // onSearchClicked read the preference again, so all three agree only while the preference
        // does not change during the screen's life.
        final boolean IS_RTC = AppPreferences.getBoolPref(BoolPref.IS_RTC);
        if (IS_RTC) {

            // The code field stays visible in every mode; the other six are hidden and take no
            // space.
            nameLayout.setVisibility(View.GONE);
            innLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
        }

        toolbar.setTitle("Поиск клиентов");
        toolbar.inflateMenu(R.menu.clients_to_search_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClicked(IS_RTC, item));

        // codeLayout is always watched, and innLayout only outside IS_RTC mode.
        InputValidator.watchErrors(codeLayout);
        if (!IS_RTC) InputValidator.watchErrors(innLayout);
        searchButton.setOnClickListener(this::onSearchClicked);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Empty text is stored as null, so restoring it in onCreate skips the field rather than
        // writing an empty string.
        String lic = codeLayout.getEditText().getText().toString();
        outState.putString(CommunalClientsActivity.extraLic, StringUtils2.isEmpty(lic) ? null : lic);

        final boolean IS_RTC = AppPreferences.getBoolPref(BoolPref.IS_RTC);
        // In IS_RTC mode the hidden fields are not saved, which is why onCreate restores them as
        // null.
        if (!IS_RTC) {

            String name = nameLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraName, StringUtils2.isEmpty(name) ? null : name);

            String inn = innLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraCity, StringUtils2.isEmpty(inn) ? null : inn);

            String phone = phoneLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraStreet, StringUtils2.isEmpty(phone) ? null : phone);

            String email = emailLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraHouse, StringUtils2.isEmpty(email) ? null : email);

            String card = cardLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraBuilding, StringUtils2.isEmpty(card) ? null : card);

            String note = noteLayout.getEditText().getText().toString();
            outState.putString(CommunalClientsActivity.extraApartment, StringUtils2.isEmpty(note) ? null : note);
        }

        super.onSaveInstanceState(outState);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Only menu_clear changes anything, but every item returns true, so the toolbar treats all
     * clicks as handled. Outside IS_RTC mode all seven fields are emptied; in IS_RTC mode only the
     * code field is.
     */
    private boolean onMenuItemClicked(boolean isRtc, MenuItem item) {
        if (item.getItemId() == R.id.menu_clear) {
            codeLayout.getEditText().setText("");

            if (!isRtc) {
                nameLayout.getEditText().setText("");
                innLayout.getEditText().setText("");
                phoneLayout.getEditText().setText("");
                emailLayout.getEditText().setText("");
                cardLayout.getEditText().setText("");
                noteLayout.getEditText().setText("");
            }
        }
        return true;
    }

    private void onSearchClicked(View unused) {
        // In demo mode a message is shown and the screen stays open with no result set.
        if (App.getInstance().isDemo()) {
            MessageUtils.showMessage(this, "Поиск в демо режиме невозможен");
            return;

        }

        String invalidator = getString(R.string.message_wrong_input);
        final boolean RTC = AppPreferences.getBoolPref(BoolPref.IS_RTC);
        // IS_RTC is checked first, so it wins over IS_BRIS: IS_RTC validates the code field,
        // IS_BRIS skips validation, and any other mode validates the inn field. A failed check
        // returns early, which keeps the screen open with the entered text.
        if (RTC) {

            if (InputValidator.isInvalid(codeLayout, invalidator)) return; // invalid
        } else if (AppPreferences.getBoolPref(BoolPref.IS_BRIS)) {
            // no validation
        } else {
            if (InputValidator.isInvalid(innLayout, invalidator)) return;
        }

        // An empty field is still put as a key holding null, so the caller's getStringExtra
        // returns null for it, the same as for an absent key.
        Intent intent = new Intent();
        String lic = codeLayout.getEditText().getText().toString();
        intent.putExtra(CommunalClientsActivity.extraLic, StringUtils2.isEmpty(lic) ? null : lic);

        // In IS_RTC mode the result carries only the code value.
        if (!RTC) {

            String name = nameLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraName, StringUtils2.isEmpty(name) ? null : name);

            String inn = innLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraCity, StringUtils2.isEmpty(inn) ? null : inn);

            String phone = phoneLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraStreet, StringUtils2.isEmpty(phone) ? null : phone);

            String email = emailLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraHouse, StringUtils2.isEmpty(email) ? null : email);

            String card = cardLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraBuilding, StringUtils2.isEmpty(card) ? null : card);

            String note = noteLayout.getEditText().getText().toString();
            intent.putExtra(CommunalClientsActivity.extraApartment, StringUtils2.isEmpty(note) ? null : note);
        }

        setResult(RESULT_OK, intent);
        // The keyboard is hidden before finish while this activity's window is still current.
        KeyboardUtils.hideKeyboard(this);
        finish();
    }
}
