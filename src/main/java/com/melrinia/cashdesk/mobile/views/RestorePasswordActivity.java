/*
 * Runs password restore as a chain of fragments in one container, driven by sticky EventBus
 * results. An entered phone starts EncryptPasswordTask, and its result adds CodeInputFragment with
 * the returned password and hash. A confirmed code starts RegistrationTask2, whose result swaps
 * the code fragment for RegistrationCodeFragment. Submitting that form runs RegistrationTask, and
 * its result shows a message and finishes the activity. Each handler removes its sticky event
 * first so a later registration does not replay it.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.EncryptPasswordTask;
import app.task.RegistrationTask;
import app.task.RegistrationTask2;
import app.util.MessageUtils;

import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.views.fragments.CodeInputFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PhoneNumberFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RegistrationCodeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestorePasswordActivity extends BaseActivity implements
        PhoneNumberFragment.PhoneListener, CodeInputFragment.ConfirmListener,
        RegistrationCodeFragment.RegistrationListener {

    @Override
    public void onRegistrationSubmitted(RegistrationBean registrationBean) {
        RegistrationTask task = new RegistrationTask(registrationBean);
        task.executeAsync();
    }

    @Override
    public void onCodeConfirmed(String login, String password, String email) {
        // The fourth constructor argument is left null for this step.
        RegistrationBean registrationBean = new RegistrationBean(login, password, email, null);
        RegistrationTask2 task = new RegistrationTask2(registrationBean);
        task.executeAsync();
    }

    @Override
    public void onPhoneEntered(String number) {
        EncryptPasswordTask encryptPasswordTask = new EncryptPasswordTask(number);
        encryptPasswordTask.executeAsync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);
        setupToolbar(null);

        String initialPhone = null;
        // An optional phone number from the launching intent prefills the first fragment; it stays
        // null without the extra.
        if (getIntent() != null)
            initialPhone = getIntent().getStringExtra("EXTRA_PHONE");

        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragments.
        if (savedInstanceState == null) {
            PhoneNumberFragment phoneNumberFragment = PhoneNumberFragment.newInstance(initialPhone);
            replaceFragment(phoneNumberFragment, R.id.container);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSendSmsResponse(EncryptPasswordTask.EncryptResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        CodeInputFragment fragment = CodeInputFragment.newInstance(
                response.getPassword(), response.getHash());
        addFragment(fragment, R.id.container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showLogin(RegistrationTask.DoneResult response) {
        EventBus.getDefault().removeStickyEvent(response);
        MessageUtils.showMessage(this, getString(R.string.password_restored));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showPasswordInput(RegistrationTask2.RegistrationRequest resp) {
        EventBus.getDefault().removeStickyEvent(resp);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(CodeInputFragment.class.getName());
        // The code fragment is found by its class-name tag and removed, the back stack is popped,
        // and only then is the registration form added.
        removeFragment(fragment);
        getSupportFragmentManager().popBackStack();
        addFragment(RegistrationCodeFragment.newInstance(resp), R.id.container);
    }
}
