/*
 * Edits the connection settings of a Dreamkas register over USB and hands the result to the
 * hosting listener as a KktProfile. onCreate loads the stored profile when a register id is
 * passed. onViewCreated binds views, pickers and listeners, fills fields from stored settings and,
 * when editing, starts a USB scan. scanUsb either lists supported devices at once through
 * loadUsbDevices, or first asks permission for unauthorized devices and lists them from a
 * broadcast receiver, which onDestroy unregisters. The fields kktProfile, settings, connectionType
 * and devicesByKey are shared between these steps, and the connect button saves only after
 * validateFields passes.
 */
package app.kkt.settings;

import app.util.InputValidator;
import app.util.RxViews;
import app.json.JsonUtils;
import app.db.KkmInfoDao;
import app.intervals.DropdownPicker;
import usb.UsbPermissions;
import app.kkt.device.DreamkasDeviceHelper;
import com.melrinia.cashdesk.mobile.R;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.dreamkas.DreamkasConnectionSettings;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DreamkasFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener
{
   /**
    * Argument key for the register id; newInstance writes it and onCreate reads it.
    */
   public static String KKM_ID_ARG = "EXTRA_KKM_ID";

   private TextInputLayout deviceLayout;
   private TextInputLayout addressLayout;
   private EditText passwordEdit;
   private Button connectButton;
   private DropdownPicker typeAdapter;
   private DropdownPicker deviceAdapter;
   private TextInputLayout passwordLayout;
   /**
    * Stored profile of the register being edited; it stays null for a new register, which also
    * keeps onViewCreated from starting a scan.
    */
   private KktProfile kktProfile;
   /**
    * Set to the code USB only in onViewCreated when editing; loadUsbDevices checks kktProfile
    * before reading it.
    */
   private String connectionType;
   /**
    * Settings parsed from the stored profile, then replaced by freshly built settings each time
    * the connect button saves.
    */
   private DreamkasConnectionSettings settings;
   /**
    * Device keys from the last USB scan, each mapped to itself, plus the stored address when
    * editing.
    */
   private Map<String, String> devicesByKey;
   /**
    * Receiver waiting for the USB permission answer; scanUsb unregisters the previous one before
    * registering another, so at most one is registered at a time.
    */
   private BroadcastReceiver usbReceiver;

   @Override
   protected String getTitle()
   {
      return getString(R.string.title_cash_machine);
   }

   @Override
   protected String getSubtitle()
   {
      return getString(R.string.hint_kkm);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Without arguments the screen starts blank for a new register.
      if (getArguments() == null)
      {
         return;
      }
      if (getArguments().containsKey(KKM_ID_ARG))
      {
         String kkmId = getArguments().getString(KKM_ID_ARG);
         // Loads the register row by id and parses its JSON profile.
         KkmInfoDto kkm = new KkmInfoDao().findById(kkmId);
         kktProfile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
         // The profile's settings string is parsed here as DreamkasConnectionSettings. Later code
         // uses the stored address as a device key.
         settings = JsonUtils.fromJson(kktProfile.getSettings(), DreamkasConnectionSettings.class);
      }
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      // Inflates the shared settings shell and puts the Dreamkas content into its contentLayout
      // container.
      View v = inflater.inflate(R.layout.fragment_kkt_settings, container, false);
      ViewGroup parent = v.findViewById(R.id.contentLayout);
      inflater.inflate(R.layout.content_dreamkas_settings, parent);
      return v;
   }

   @Override
   public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      // Created before bindListeners and any scan, since loadUsbDevices clears and fills it.
      devicesByKey = new HashMap<>();
      addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>()
      {
         @Override
         public void accept(Object o)
         {
         }
      }));
      // Views must be bound before createAdapters attaches pickers to their layouts, and pickers
      // must exist before bindListeners and fillFromSettings use them.
      bindViews(view);
      createAdapters();
      bindListeners();

      if (settings != null)
      {
         fillFromSettings();
      }

      // A new register stops here with the form as filled so far; editing goes on to preselect USB
      // and scan.
      if (kktProfile == null)
      {
         return;
      }

      // Editing switches the type picker to USB, overriding the type fillFromSettings selected
      // from the stored settings.
      connectionType = "USB";
      String type = DreamkasDeviceHelper.toDisplayName(connectionType);
      typeAdapter.setSelectedItem(type);
      addressLayout.setVisibility(View.VISIBLE);
      passwordLayout.setVisibility(View.VISIBLE);
      scanUsb(type);
      // Selects the stored address as the device item. loadUsbDevices selects it again after
      // scanning.
      if (settings != null)
      {
         deviceAdapter.setSelectedItem(settings.getAddress());
      }
      // The same button reads as update when an existing register is edited.
      connectButton.setText(R.string.label_update);

   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();

      // Drops the USB permission receiver if a scan left one registered.
      if (usbReceiver != null)
      {
         getActivity().unregisterReceiver(usbReceiver);
         usbReceiver = null;
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      // Saves both picker selections, the typed password and whether the address field was
      // visible, so onViewStateRestored can rebuild the form.
      outState.putString("adapterConnectionType", (String) typeAdapter.getSelectedItem());
      outState.putString("adapterDevice", (String) deviceAdapter.getSelectedItem());
      outState.putString("editPasswordUser", passwordEdit.getText().toString());
      outState.putBoolean("textInputDevice", addressLayout.getVisibility() == View.VISIBLE);
   }

   @Override
   public void onViewStateRestored(@Nullable Bundle savedInstanceState)
   {
      super.onViewStateRestored(savedInstanceState);

      if (savedInstanceState == null)
      {
         return;
      }

      typeAdapter.setSelectedItem(savedInstanceState.getString("adapterConnectionType"));
      deviceAdapter.setSelectedItem(savedInstanceState.getString("adapterDevice"));
      passwordEdit.setText(savedInstanceState.getString("editPasswordUser"));
      // Address and password fields are made visible again only when they were visible at save
      // time.
      if (savedInstanceState.getBoolean("textInputDevice"))
      {
         addressLayout.setVisibility(View.VISIBLE);
         passwordLayout.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onConfirmed()
   {
      // Confirmation from BluetoothPermissionDialog runs a USB scan here, passing USB as the
      // picker text.
      scanUsb("USB");
   }

   private void bindViews(View view)
   {
      deviceLayout = (TextInputLayout) view.findViewById(R.id.deviceLayout);
      addressLayout = (TextInputLayout) view.findViewById(R.id.addressLayout);
      passwordLayout = (TextInputLayout) view.findViewById(R.id.passwordLayout);
      // The password field is reached through its layout rather than by its own id.
      passwordEdit = passwordLayout.getEditText();
      // The confirm button uses the id removeButton in this layout.
      connectButton = (Button) view.findViewById(R.id.removeButton);
   }

   private void bindListeners()
   {
      addDisposable(RxViews.clicks(connectButton).subscribe(new Consumer<Object>()
      {
         @Override
         public void accept(Object o)
         {
            // Nothing is saved while any required field is empty.
            if (!validateFields())
            {
               return;
            }

            // Fresh settings are built from the form, replacing the loaded ones, and serialized to
            // JSON as the profile's settings string.
            settings = new DreamkasConnectionSettings();
            settings.setConnectionType((String) typeAdapter.getSelectedItem());
            // The address is the text of addressLayout, the field deviceAdapter was created over
            // in createAdapters.
            settings.setAddress(addressLayout.getEditText().getText().toString());
            settings.setGeneralPassword(passwordLayout.getEditText().getText().toString());

            KktProfile kktProfile = new KktProfile(KktType.DREAMKAS, JsonUtils.toJson(settings));
            ((KktProfileListener) listener).saveProfile2(kktProfile);
         }
      }));

      typeAdapter.setSelectionListener(new DropdownPicker.SelectionListener<String>()
      {
         @Override
         public void onSelected(String type)
         {
            onTypeChanged(type);
         }

         private void onTypeChanged(String type)
         {
            // Choosing any type shows the address and password fields; scanUsb then clears the
            // address and lists devices only for the USB code.
            addressLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            scanUsb(type);
         }
      });
   }

   private void showDevices(List<String> devices)
   {
      // Clears an earlier scan error shown on the type field.
      deviceLayout.setErrorEnabled(false);
      deviceAdapter.setItems(devices);
      // A single device is selected at once; with several the user picks one.
      if (devices.size() == 1)
      {
         deviceAdapter.setSelectedItem(devices.get(0));
      }
      addressLayout.setVisibility(View.VISIBLE);
      passwordLayout.setVisibility(View.VISIBLE);
   }

   private void showError(int stringId)
   {
      // The error goes on deviceLayout, which holds the type picker, and the fields that need a
      // device are hidden.
      deviceLayout.setErrorEnabled(true);
      deviceLayout.setError(getString(stringId));
      addressLayout.setVisibility(View.GONE);
      passwordLayout.setVisibility(View.GONE);
   }

   private void createAdapters()
   {
      // The device picker works on addressLayout and the type picker on deviceLayout; the device
      // list starts empty until a scan fills it.
      deviceAdapter = new DropdownPicker(new ArrayList<String>(), addressLayout);
      typeAdapter = new DropdownPicker(DreamkasDeviceHelper.getConnectionTypes(), deviceLayout);
   }

   private void fillFromSettings()
   {
      // Restores type, password and address text from the stored settings.
      typeAdapter.setSelectedItem(settings.getConnectionType());
      passwordEdit.setText(settings.getGeneralPassword());
      addressLayout.getEditText().setText(settings.getAddress());
   }

   private void scanUsb(String typeText)
   {
      // Clears the address before the type is checked, so even a non-USB choice leaves the field
      // empty.
      addressLayout.getEditText().setText(null);
      // Maps the picker text back to a connection code; only USB continues to a scan.
      String type = DreamkasDeviceHelper.toConnectionCode(typeText);
      if (!"USB".equals(type))
      {
         return;
      }

      UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
      final List<UsbDevice> unauthorizedDevices = UsbPermissions.getUnauthorizedDevices(manager);
      // A receiver is registered each time there are unauthorized devices, after the previous one
      // is unregistered, so onDestroy unregisters the only one left.
      if (!unauthorizedDevices.isEmpty())
      {
         // Devices are listed once the user has answered the permission request
         if (usbReceiver != null)
         {
            getActivity().unregisterReceiver(usbReceiver);
         }
         usbReceiver = new BroadcastReceiver()
         {
            @Override
            public void onReceive(Context context, Intent intent)
            {
               String action = intent.getAction();
               if ("USB_PERMISSION".equals(action))
               {
                  loadUsbDevices();
               }
            }
         };
         IntentFilter filter = new IntentFilter("USB_PERMISSION");
         getActivity().registerReceiver(usbReceiver, filter);

         for (UsbDevice device : unauthorizedDevices)
         {
            // Each request uses the same broadcast action, so any answer reaches the single
            // receiver and triggers a full reload. FLAG_IMMUTABLE is passed from Android 12 on,
            // where a PendingIntent must declare its mutability.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(
               getActivity(), 0, new Intent("USB_PERMISSION"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
            manager.requestPermission(device, permissionIntent);
         }
      }
      else
      {
         // With every attached device already permitted, the list is built at once.
         loadUsbDevices();
      }
   }

   private void loadUsbDevices()
   {
      // Only devices the app already has permission for are listed.
      UsbManager manager = App.getInstance().getUsbManager();
      List<UsbDevice> devices = UsbPermissions.getAuthorizedDevices(manager);

      devicesByKey.clear();
      List<String> items = new ArrayList<>();
      for (UsbDevice device : devices)
      {
         // The key is the vendor and product ids in decimal joined by a colon; vendor 10 and
         // product 20 give 10:20.
         String key = device.getVendorId() + ":" + device.getProductId();
         // Unsupported devices are skipped before being added to either collection.
         if (!DreamkasDeviceHelper.isSupportedDevice(device.getVendorId(), device.getProductId()))
         {
            continue;
         }
         items.add(key);
         devicesByKey.put(key, key);
      }

      // An empty result shows the not-found error and hides the address and password fields.
      if (devicesByKey.isEmpty())
      {
         showError(R.string.error_devices_not_found);
      }
      else
      {
         showDevices(items);
      }

      // When editing, the stored address is added as a key and reselected after each scan.
      if (kktProfile != null && settings != null && connectionType.equals("USB"))
      {
         devicesByKey.put(settings.getAddress(), settings.getAddress());
         deviceAdapter.setSelectedItem(settings.getAddress());
      }
   }

   public static DreamkasFragment newInstance(String kkmId)
   {
      // Without an id the fragment gets no arguments and opens for a new register.
      DreamkasFragment result = new DreamkasFragment();

      if (kkmId != null)
      {
         Bundle args = new Bundle();
         args.putString(DreamkasFragment.KKM_ID_ARG, kkmId);
         result.setArguments(args);
      }

      return result;
   }

   private boolean validateFields()
   {
      // checkRequired returns true when a field is empty, and |= runs all three checks so every
      // empty field shows its error at once.
      boolean error = InputValidator.checkRequired(deviceLayout, getString(R.string.error_required_field));
      error |= InputValidator.checkRequired(addressLayout, getString(R.string.error_required_field));
      error |= InputValidator.checkRequired(passwordLayout, getString(R.string.hint_required_field));

      return !error;
   }
}
