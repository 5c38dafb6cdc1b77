/*
 * Lets the user set up a card terminal ("dataphone") payment system: pick a connection type and a
 * slip print type, optionally enter BMS login and password, and save it all as a CardPaySystem
 * record. onViewCreated binds the views, wires the three buttons, builds both dropdowns, then
 * fills them from any record passed to newInstance. The connect and BMS-update buttons share one
 * lazily created WelritecServiceClient and start async tasks. Those tasks report back through
 * sticky EventBus events, handled on the main thread and written to the log view. Saving validates
 * the form, stores the settings as JSON inside the record, inserts or updates it, sends provider
 * info and pops the back stack.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.formatters.PrintSlipTypeDescriptionConverter;
import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.intervals.DropdownPicker;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.service.WelritecServiceClient;
import app.task.LoadMapTask;
import app.task.LoadSettingsTask;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on SearchBarFragment for addDisposable, getActivityFragmentManager and the getTitle hook
 * overridden below.
 */
public class DataphoneSettingsFragment extends SearchBarFragment {
  private DropdownPicker connectionTypeSpinner;
  private DropdownPicker slipTypeSpinner;
  private Button saveButton;
  /**
   * The record being edited. It is null when the fragment comes from the no-argument newInstance,
   * and buildSettings then creates it.
   */
  private CardPaySystem cardPaySystem;
  private TextInputLayout connectionTypeLayout;
  private TextInputLayout slipTypeLayout;
  /**
   * Created on the first connect or BMS-update click, or in restoreSettings for an AIDL record.
   * Both tasks reuse it, and onDestroy unbinds and clears it.
   */
  private WelritecServiceClient connector;
  private View progressView;
  private TextInputLayout loginLayout;
  private TextInputLayout passwordLayout;
  private Button updateBmsButton;
  private Button connectButton;
  private NestedScrollView logScrollView;
  private TextView logView;

  /**
   * Each click stream is handed to addDisposable, so the subscriptions live only as long as the
   * base class keeps them.
   */
  private void subscribeToButtons() {
    addDisposable(RxViews.clicks(saveButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            saveSettings();
          }
        }));
    //при первоначальном открытии сбрасываем ошибки на полях логин и пароль
    InputValidator.clearError(loginLayout);
    InputValidator.clearError(passwordLayout);
    addDisposable(RxViews.clicks(connectButton)
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object o) {
                // On the first click the request is not sent here, because the new client is not
                // bound yet; onConnected sends it. Later clicks request at once only when
                // isConnectorReady is true, and otherwise only show a warning.
                if (connector == null) {
                  connector = new WelritecServiceClient(getActivity(), new WelritecServiceClient.WelritecListener() {
                            @Override
                            public void onStatusChanged(final String message) {
                              logMessage(message);
                            }

                            @Override
                            public void onConnected() {
                              requestSettings();
                            }
                          });
                          progressView.setVisibility(View.VISIBLE);
                          logScrollView.setVisibility(View.VISIBLE);
                } else {
                  if(isConnectorReady()) {
                    progressView.setVisibility(View.VISIBLE);
                    logScrollView.setVisibility(View.VISIBLE);
                    requestSettings();
                  } else {
                    MessageUtils.showWarning(getActivity(), "Банковское приложение еще не инициализировалось");
                  }
                }
              }
            }));

    addDisposable(RxViews.clicks(updateBmsButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            // hasError tracks only the login. A blank password sets its own error and skips the
            // else branch, so a request goes out only when both fields are filled. Example: login
            // "a" with an empty password shows the password error and sends nothing.
            boolean hasError = false;
            if (StringUtils2.isBlank(loginLayout.getEditText().getText().toString())) {
              loginLayout.setError(getText(R.string.requiredFieldError));
              hasError = true;
            }
            if (StringUtils2.isBlank(passwordLayout.getEditText().getText().toString())) {
              passwordLayout.setError(getText(R.string.requiredFieldError));
            } else {
              if (!hasError) {
                if (connector == null) {
                  connector = new WelritecServiceClient(getActivity(), new WelritecServiceClient.WelritecListener() {
                            @Override
                            public void onStatusChanged(final String message) {
                              logMessage(message);
                            }

                            @Override
                            public void onConnected() {
                              requestBmsSettings();
                            }
                          });
                          progressView.setVisibility(View.VISIBLE);
                          logScrollView.setVisibility(View.VISIBLE);
                } else {
                  if(isConnectorReady()) {
                    progressView.setVisibility(View.VISIBLE);
                    logScrollView.setVisibility(View.VISIBLE);
                    requestBmsSettings();
                  } else {
                    MessageUtils.showWarning(getActivity(), "Банковское приложение еще не инициализировалось");
                  }
                }
              }
            }
          }
        }));
  }

  private void bindViews(View view) {
    connectionTypeLayout = view.findViewById(R.id.contTypeSpinner);
    slipTypeLayout = view.findViewById(R.id.slipTypeSpinner);
    saveButton = view.findViewById(R.id.saveButton);
    loginLayout = view.findViewById(R.id.loginLayout);
    passwordLayout = view.findViewById(R.id.passwordLayout);
    updateBmsButton = view.findViewById(R.id.bmsUpdateButton);
    connectButton = view.findViewById(R.id.connectButton);
    progressView = view.findViewById(R.id.progressView);
    logScrollView = view.findViewById(R.id.logScrollView);
    logView = view.findViewById(R.id.logTextView);
  }

  private DataphoneSettings buildSettings() {
    // A true result means the connection type is missing. The null return makes saveSettings stop
    // without saving.
    final boolean hasError = InputValidator.validateRequired(connectionTypeLayout, getString(R.string.connectionTypeRequiredError));
    if (hasError) {
      return null;
    }
    // A new record has a null id, which makes saveCardPaySystem insert rather than update.
    if (cardPaySystem == null) {
      cardPaySystem = new CardPaySystem();
    }
    cardPaySystem.setType(CardPaySystemType.DATAPHONE);
    cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());
    DataphoneSettings settings = new DataphoneSettings();
    settings.setConnectionType((DataphoneConnectionType) connectionTypeSpinner.getSelectedItem());
    // Each of the four AIDL variants stores its own description as the device name. saveSettings
    // later sends that name as the provider's device number.
    if (connectionTypeSpinner.getSelectedItem() == DataphoneConnectionType.AIDL ||
            connectionTypeSpinner.getSelectedItem() == DataphoneConnectionType.AIDL_VTB ||
    connectionTypeSpinner.getSelectedItem() == DataphoneConnectionType.AIDL_GPB ||
            connectionTypeSpinner.getSelectedItem() == DataphoneConnectionType.AIDL_ALPHA) {
      settings.setDeviceName(((DataphoneConnectionType) connectionTypeSpinner.getSelectedItem()).getDescription());
    }
    // BMS credentials are kept only for plain AIDL. Blank fields leave them unset rather than
    // storing empty strings.
    if (connectionTypeSpinner.getSelectedItem() == DataphoneConnectionType.AIDL) {
      if (!StringUtils2.isBlank(loginLayout.getEditText().getText().toString())) {
        settings.setBmsLogin(loginLayout.getEditText().getText().toString());
      }
      if (!StringUtils2.isBlank(passwordLayout.getEditText().getText().toString())) {
        settings.setBmsPassword(passwordLayout.getEditText().getText().toString());
      }
    }
    cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
    // The settings live inside the record as JSON. The object is still returned so saveSettings
    // can read the connection type and device name.
    cardPaySystem.setSettings(settings.toJson());
    return settings;
  }

  private void restoreSettings() {
    // Nothing is restored when no record was passed in, or when its JSON yields no settings. The
    // dropdowns then keep their defaults.
    DataphoneSettings settings = cardPaySystem != null ? DataphoneSettings.fromJson(cardPaySystem.getSettings()) : null;
    if (settings != null) {
      slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
      connectionTypeSpinner.setSelectedItem(settings.getConnectionType());
      slipTypeLayout.setVisibility(View.VISIBLE);
      // For a stored AIDL setup the client connects as soon as the screen opens, so later clicks
      // find it bound. Here onConnected only hides the progress view and sends no request.
      if(settings.getConnectionType() == DataphoneConnectionType.AIDL) {
        connector = new WelritecServiceClient(getActivity(), new WelritecServiceClient.WelritecListener() {
                    @Override
                    public void onStatusChanged(final String message) {
                      logMessage(message);
                    }

                    @Override
                    public void onConnected() {
                      progressView.setVisibility(View.GONE);
                    }
                  });
                  progressView.setVisibility(View.VISIBLE);
                  logScrollView.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        updateBmsButton.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.VISIBLE);
        if(!StringUtils2.isBlank(settings.getBmsLogin())) {
          loginLayout.getEditText().setText(settings.getBmsLogin());
        }
        if(!StringUtils2.isBlank(settings.getBmsPassword())) {
          passwordLayout.getEditText().setText(settings.getBmsPassword());
        }
      }
    }
  }

  private void setupSpinners() {
    // Selecting a type shows the slip type field. The BMS fields and both BMS buttons stay visible
    // only for plain AIDL.
    connectionTypeSpinner = new DropdownPicker(DataphoneConnectionType.values(), connectionTypeLayout);
    connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
      @Override
      public void onSelected(Object item) {
        applyConnectionType((DataphoneConnectionType) item);
      }

      public void applyConnectionType(DataphoneConnectionType type) {
        slipTypeLayout.setVisibility(View.VISIBLE); //работаем с видимостью элементов
        if (type == DataphoneConnectionType.AIDL) {
          loginLayout.setVisibility(View.VISIBLE);
          passwordLayout.setVisibility(View.VISIBLE);
          updateBmsButton.setVisibility(View.VISIBLE);
          connectButton.setVisibility(View.VISIBLE);
        } else {
          loginLayout.setVisibility(View.GONE);
          passwordLayout.setVisibility(View.GONE);
          updateBmsButton.setVisibility(View.GONE);
          connectButton.setVisibility(View.GONE);
        }
      }
    });
    slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeLayout, new PrintSlipTypeDescriptionConverter());
    // Default slip type. restoreSettings overwrites it when a stored record exists, so it must run
    // after this method.
    slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
  }

  private boolean isConnectorReady() {
    // A client that exists but is not yet bound counts as not ready.
    return connector != null && connector.isBound();
  }

  private void scrollLogToBottom() {
    logScrollView.fullScroll(View.FOCUS_DOWN);
  }

  private void appendLog(String message) {
    logView.append("\n" + message);
    // The scroll is posted to run after the current UI work, once the appended line has been
    // handled, so it reaches the new bottom.
    logScrollView.post(() -> scrollLogToBottom());
  }

  public static DataphoneSettingsFragment newInstance() {
    return new DataphoneSettingsFragment();
  }

  public static DataphoneSettingsFragment newInstance(CardPaySystem source) {
    DataphoneSettingsFragment fragment = new DataphoneSettingsFragment();
    fragment.setCardPaySystem(source);
    return fragment;
  }

  /**
   * Callbacks can arrive after the fragment has left its activity. The message is then dropped
   * instead of failing on a null activity.
   */
  private void runOnUiThread(Runnable operation) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(operation);
    }
  }

  @Override
  protected String getTitle() {
    return getString(CardPaySystemType.DATAPHONE.resId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.dataphone_settings_fragment, container, false);
    inflater.inflate(R.layout.dataphone_header, (ViewGroup) view.findViewById(R.id.container));
    return view;
  }

  private void saveSettings() {
    final DataphoneSettings settings = buildSettings();
    if (settings == null) {
      return;
    }
    // Only the four AIDL types lead to saving. Any other valid selection makes the save click do
    // nothing.
    if(settings.getConnectionType() == DataphoneConnectionType.AIDL ||
            settings.getConnectionType() == DataphoneConnectionType.AIDL_VTB ||
    settings.getConnectionType() == DataphoneConnectionType.AIDL_GPB ||
            settings.getConnectionType() == DataphoneConnectionType.AIDL_ALPHA){
      saveCardPaySystem();
      // The provider info request is not awaited; closeScreen runs right after it starts.
      sendCardProviderInfo(CardProviderDtoType.DATAPHONE, settings.getDeviceName());
      closeScreen();
    }
  }

  private void setCardPaySystem(CardPaySystem cardPaySystem) {
    this.cardPaySystem = cardPaySystem;
  }

  private void logMessage(final String message) {
    // Callers may be on any thread; the log append is always moved to the UI thread.
    runOnUiThread(() -> appendLog(message));
  }

  private void closeScreen() {
    // Notifying the table's URI lets observers of the card pay system table reload before the
    // screen is popped.
    App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
    getActivityFragmentManager().popBackStack();
  }

  private void saveCardPaySystem() {
    BaseTable table = new CardPaySystemTable();
    // An existing id means update. Otherwise the id is taken from the current time in
    // milliseconds, narrowed to int, before the insert.
    if (cardPaySystem.getId() != null) {
      table.update(cardPaySystem);
    } else {
      cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
      table.insert(cardPaySystem);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The check avoids registering twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void requestBmsSettings() {
    // Login and password are read when the task starts, so edits made after the click are not
    // used.
    new LoadSettingsTask(true, connector, loginLayout.getEditText().getText().toString(), passwordLayout.getEditText().getText().toString())
            .executeAsync();
  }

  private void requestSettings() {
    new LoadMapTask(true, connector).executeAsync();
  }

  private void sendCardProviderInfo(CardProviderDtoType type, String deviceNumber) {
    CardProviderInfoDto info = new CardProviderInfoDto();
    info.setType(type);
    info.setOrganizationId(App.getInstance().getOrganization().getId());
    info.setDeviceNumber(deviceNumber);
    new CardProviderRequest(info).executeAsyncQuietly();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onSettingsUpdated(LoadMapTask.MapResult event) {
    // Removing the sticky event stops a later registration from receiving this same result again.
    EventBus.getDefault().removeStickyEvent(event);
    Map<String, String> map = event.getMap();
    if(map != null) {
      String resCode = map.get("result_code");
      String resDesc = map.get("error_description");
      // Only result_code "000" counts as success. Example: result_code "05" with error_description
      // "busy" logs the error prefix followed by "05 busy".
      if(resCode != null && resCode.equals("000")) {
        progressView.setVisibility(View.GONE);
        logMessage("Настройки обновлены");
      } else {
        progressView.setVisibility(View.GONE);
        logMessage("Код ошибки: " + resCode + (resDesc != null ? " " + resDesc : ""));
      }
    } else {
      // With no map the progress view stays visible and only an error dialog is shown.
      MessageUtils.showError(getActivity(), "Платежное ядро не инициализировано");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onBmsSettingsUpdated(LoadSettingsTask.LoadSettingsResult event) {
    EventBus.getDefault().removeStickyEvent(event);
    Map<String, String> map = event.getMap();
    if(map != null) {
      String resCode = map.get("result_code");
      String resDesc = map.get("error_description");
      // Unlike onSettingsUpdated, a missing result_code counts as success here. A null map is
      // ignored without any message.
      if(resCode != null && !resCode.equals("000")) {
        progressView.setVisibility(View.GONE);
        logMessage("Код ошибки: " + resCode + (resDesc != null ? " " + resDesc : ""));
      } else {
        progressView.setVisibility(View.GONE);
        logMessage("Настройки БМС обновлены");
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Pairs with the registration in onAttach, so events stop reaching a detached fragment.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before the subscriptions and dropdowns use them. restoreSettings runs
    // last because it sets values on both dropdowns.
    bindViews(view);
    subscribeToButtons();
    setupSpinners();
    restoreSettings();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(connector != null) {
      // Releases the service binding that the connect, update or restore path created.
      connector.unbind();
      connector = null;
    }
  }
}
