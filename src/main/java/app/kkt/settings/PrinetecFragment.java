/*
 * Builds a PRINETEC KktProfile from a model, a connection type and a device address and hands it
 * to the hosting listener. onCreate loads the stored profile for an existing register;
 * onViewCreated binds views, creates the three pickers, fills them from stored settings and only
 * then attaches listeners. Choosing a connection starts a scan: USB asks permission for
 * unauthorized devices through a broadcast receiver, and Bluetooth reads paired devices, possibly
 * after a permission dialog or an enable request. Each scan rebuilds deviceAddresses, which maps
 * shown labels to saved addresses and is read when the connect button saves.
 */
package app.kkt.settings;

import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.RxViews;
import app.util.StringUtils2;
import app.formatters.Converter2;
import app.json.JsonUtils;
import app.db.KkmInfoDao;
import app.intervals.DropdownPicker;
import usb.UsbPermissions;
import app.kkt.device.PrinetecDeviceHelper;
import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecModel;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for an Prinetec register. The connection can be USB, Bluetooth or WiFi, and the
 * Mercurius Smart POS model needs no connection fields.
 */
public class PrinetecFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener
{
   public static String KKM_ID_ARG = "EXTRA_KKM_ID";

   private TextInputLayout connectionLayout;
   private TextInputLayout addressLayout;
   private TextInputLayout modelLayout;
   private RelativeLayout modelRow;
   private CheckBox sendReceiptCheckBox;
   private Button connectButton;
   private DropdownPicker connectionAdapter;
   private DropdownPicker deviceAdapter;
   private DropdownPicker modelAdapter;
   /**
    * Label shown in the device picker mapped to the address saved in settings: a Bluetooth name to
    * its MAC address, a USB key to itself.
    */
   private Map<String, String> deviceAddresses;
   private KktProfile kktProfile;
   private String regNumber;
   /**
    * Settings parsed from the stored profile; null for a new register, which also decides whether
    * choosing Bluetooth shows the permission dialog.
    */
   private PrinetecConnectionSettings settings;
   /**
    * onConnectionSelected unregisters the previous receiver before registering another, so at most
    * one is registered; onDestroy unregisters it.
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
   public int getNavigationIcon()
   {
      Activity activity = getActivity();
      // Inside KktListActivity the toolbar uses a dedicated navigation icon.
      if (activity instanceof KktListActivity)
      {
         return R.drawable.ic_kkt_list_navigation;
      }
      return super.getNavigationIcon();
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      if (getArguments() == null)
      {
         return;
      }

      if (getArguments().containsKey(KKM_ID_ARG))
      {
         String kkmId = getArguments().getString(KKM_ID_ARG);
         KkmInfoDto kkm = new KkmInfoDao().findById(kkmId);
         regNumber = kkm.getRegNumber();
         kktProfile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
         // The profile's settings string is parsed as PrinetecConnectionSettings JSON.
         settings = JsonUtils.fromJson(kktProfile.getSettings(), PrinetecConnectionSettings.class);
      }
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View v = inflater.inflate(R.layout.fragment_kkt_settings, container, false);
      ViewGroup parent = v.findViewById(R.id.contentLayout);
      inflater.inflate(R.layout.content_prinetec_settings, parent);
      return v;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      // Created before fillFromSettings, which may put the stored USB address into it.
      deviceAddresses = new HashMap<>();
      addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>()
      {
         @Override
         public void accept(Object o)
         {
         }
      }));
      bindViews(view);
      createAdapters();

      // Stored values are filled before bindListeners runs, so these preselections happen while no
      // selection listener is registered.
      if (settings != null)
      {
         fillFromSettings();
      }

      bindListeners();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // Request code 0 is the Bluetooth enable request started by scanBluetooth; accepting it
      // scans again, declining shows an error.
      if (requestCode == 0)
      {
         if (resultCode == Activity.RESULT_OK)
         {
            scanBluetooth();
         }
         else
         {
            showError(R.string.error_bluetooth_disabled);
         }
      }
      else
      {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();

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

      // No model may be selected yet for a new register.
      PrinetecModel model = (PrinetecModel) modelAdapter.getSelectedItem();
      outState.putString("adapterModel", model == null ? null : model.getName());
      // Connection type, device label and the checkbox are saved as they are for
      // onViewStateRestored.
      outState.putString("adapterConnectionType", (String) connectionAdapter.getSelectedItem());
      outState.putString("adapterDevice", (String) deviceAdapter.getSelectedItem());
      outState.putBoolean("cbSendReceiptInOfd", sendReceiptCheckBox.isChecked());
   }

   @Override
   public void onViewStateRestored(@Nullable Bundle savedInstanceState)
   {
      super.onViewStateRestored(savedInstanceState);

      if (savedInstanceState == null)
      {
         return;
      }

      // The model is saved by name and looked up again with PrinetecModel.findByName.
      String modelName = savedInstanceState.getString("adapterModel");
      if (modelName != null)
      {
         modelAdapter.setSelectedItem(PrinetecModel.findByName(modelName));
      }
      connectionAdapter.setSelectedItem(savedInstanceState.getString("adapterConnectionType"));
      deviceAdapter.setSelectedItem(savedInstanceState.getString("adapterDevice"));
      sendReceiptCheckBox.setChecked(savedInstanceState.getBoolean("cbSendReceiptInOfd"));
   }

   @Override
   public void onConfirmed()
   {
      // Confirming the Bluetooth permission dialog shown by onConnectionSelected continues with
      // the Bluetooth scan.
      scanBluetooth();
   }

   private void bindViews(View view)
   {
      modelRow = (RelativeLayout) view.findViewById(R.id.modelRow);
      modelLayout = (TextInputLayout) view.findViewById(R.id.modelLayout);
      // The connection picker sits in deviceLayout; addressLayout holds the device picker.
      connectionLayout = (TextInputLayout) view.findViewById(R.id.deviceLayout);
      addressLayout = (TextInputLayout) view.findViewById(R.id.addressLayout);
      sendReceiptCheckBox = (CheckBox) view.findViewById(R.id.sendReceiptCheckBox);
      connectButton = (Button) view.findViewById(R.id.removeButton);
   }

   private void bindListeners()
   {
      // Clears errors on the three fields validateFields checks.
      InputValidator.clearError(modelLayout);
      InputValidator.clearError(connectionLayout);
      InputValidator.clearError(addressLayout);

      connectionAdapter.setSelectionListener(new DropdownPicker.SelectionListener<String>()
      {
         @Override
         public void onSelected(String connectionName)
         {
            onConnectionSelected(connectionName);
         }
      });

      addDisposable(RxViews.clicks(connectButton).subscribe(new Consumer<Object>()
      {
         @Override
         public void accept(Object o)
         {
            if (!validateFields())
            {
               return;
            }

            try
            {
               PrinetecConnectionSettings settings = new PrinetecConnectionSettings();
               // The connection type is saved as the text shown in the picker field.
               settings.setConnectionType(connectionLayout.getEditText().getText().toString());
               // The saved address is looked up from the selected label. It is null when no scan
               // has filled the map and no stored address was preselected.
               settings.setAddress(deviceAddresses.get(deviceAdapter.getSelectedItem()));
               settings.setSendReceiptInOfd(sendReceiptCheckBox.isChecked());

               settings.setModel(((PrinetecModel) modelAdapter.getSelectedItem()));

               KktProfile kktProfile = new KktProfile(KktType.PRINETEC, JsonUtils.toJson(settings));
               ((KktProfileListener) listener).saveProfile2(kktProfile);
            }
            catch (Exception e)
            {
               // Any failure while building or saving is logged and nothing else happens; the form
               // stays as it was.
               ErrorLogger.logError(e);
            }
         }
      }));

      modelAdapter.setSelectionListener(new DropdownPicker.SelectionListener<PrinetecModel>()
      {
         @Override
         public void onSelected(PrinetecModel prinetecModel)
         {
            onModelChanged(prinetecModel);
         }

         private void onModelChanged(PrinetecModel model)
         {
            // Mercurius Smart POS hides the connection picker and the model row; this listener
            // only hides them and never shows them again.
            if (model == PrinetecModel.MERCURIUS_SMART_POS)
            {
               connectionLayout.setVisibility(View.GONE);
               modelRow.setVisibility(View.GONE);
            }
         }
      });
   }

   private void showDevices(List<String> devices)
   {
      // Clears an error left on the connection field by an earlier scan.
      connectionLayout.setErrorEnabled(false);
      deviceAdapter.setItems(devices);
      if (devices.size() == 1)
      {
         deviceAdapter.setSelectedItem(devices.get(0));
      }
      else
      {
         // Preselect the first serial port device, if any
         for (String device : devices)
         {
            // Only Bluetooth names can match here, since USB labels are hex id pairs such as
            // 000A:00FF.
            if (device.toLowerCase().contains("serial port device"))
            {
               deviceAdapter.setSelectedItem(device);
               break;
            }
         }
      }
      // The device field is shown whatever the selection.
      addressLayout.setVisibility(View.VISIBLE);
   }

   private void showError(int stringId)
   {
      // The error shows on the connection field, and the device field is hidden until a scan finds
      // devices.
      connectionLayout.setErrorEnabled(true);
      connectionLayout.setError(getString(stringId));
      addressLayout.setVisibility(View.GONE);
   }

   private void createAdapters()
   {
      connectionAdapter = new DropdownPicker(PrinetecDeviceHelper.getConnectionTypes(), connectionLayout);
      deviceAdapter = new DropdownPicker(new ArrayList<String>(), addressLayout);

      // Arrays.asList is fixed-size, so the values are copied into an ArrayList before Mercurius
      // Smart POS may be removed.
      List<PrinetecModel> modelStrings = new ArrayList(Arrays.asList(PrinetecModel.values()));
      // Mercurius Smart POS is offered only when StringUtils2.isMercuriusEnabled returns true.
      if (!StringUtils2.isMercuriusEnabled())
      {
         modelStrings.remove(PrinetecModel.MERCURIUS_SMART_POS);
      }

      // The model picker shows each model by its name.
      modelAdapter = new DropdownPicker<>(modelStrings, modelLayout, new Converter2<PrinetecModel>()
      {
         @Override
         public String convert(PrinetecModel o)
         {
            return toName(o);
         }

         private String toName(PrinetecModel prinetecModel)
         {
            return prinetecModel.getName();
         }
      });
   }

   private void fillFromSettings()
   {
      if (settings == null)
      {
         return;
      }

      // A stored profile with no model falls back to PRINETEC_119_F.
      modelAdapter.setSelectedItem(settings.getModel() == null
         ? PrinetecModel.PRINETEC_119_F
         : settings.getModel());

      sendReceiptCheckBox.setChecked(settings.isSendReceiptInOfd());

      addressLayout.setVisibility(View.VISIBLE);
      // The stored connection type is selected as saved, which is the picker text the connect
      // button wrote.
      connectionAdapter.setSelectedItem(settings.getConnectionType());

      // For USB the stored address is mapped to itself so the connect button can save it without a
      // new scan.
      if (settings.getConnectionType().equals("USB"))
      {
         deviceAddresses.put(settings.getAddress(), settings.getAddress());
         deviceAdapter.setSelectedItem(settings.getAddress());
      }
   }

   private void scanBluetooth()
   {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      // No default adapter means the device has no Bluetooth.
      if (adapter == null)
      {
         showError(R.string.error_bluetooth_unavailable);
         return;
      }

      if (!adapter.isEnabled())
      {
         // A disabled adapter triggers the system enable request; onActivityResult resumes the
         // scan under request code 0.
         startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
      }
      else
      {
         deviceAddresses.clear();
         List<String> names = new ArrayList<>();
         // Only paired devices are listed; no discovery runs.
         List<BluetoothDevice> pairedDevices = new ArrayList<>(adapter.getBondedDevices());
         for (BluetoothDevice device : pairedDevices)
         {
            names.add(device.getName());
            // Two paired devices with the same name both show in the list but share one map entry,
            // and the one iterated later supplies the address.
            deviceAddresses.put(device.getName(), device.getAddress());
         }
         if (names.isEmpty())
         {
            showError(R.string.error_devices_not_found);
            return;
         }
         showDevices(names);
      }
   }

   private void onConnectionSelected(String connectionName)
   {
      // Every new choice hides and clears the device field first; a successful scan shows it again
      // through showDevices.
      addressLayout.setVisibility(View.GONE);
      addressLayout.getEditText().setText(null);
      // The code decides the path: USB scans attached devices, WiFi leaves the device field
      // hidden, BLUETOOTH scans paired devices, and any other code does nothing.
      String type = PrinetecDeviceHelper.toConnectionCode(connectionName);
      if ("USB".equals(type))
      {
         UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
         final List<UsbDevice> unauthorizedDevices = UsbPermissions.getUnauthorizedDevices(manager);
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
                     scanUsb();
                  }
               }
            };
            IntentFilter filter = new IntentFilter("USB_PERMISSION");
            getActivity().registerReceiver(usbReceiver, filter);

            for (UsbDevice device : unauthorizedDevices)
            {
               // All requests share the USB_PERMISSION action, so any answer reaches the one
               // receiver and triggers a full rescan; FLAG_IMMUTABLE is passed from Android 12 on.
               PendingIntent permissionIntent = PendingIntent.getBroadcast(
                  getActivity(), 0, new Intent("USB_PERMISSION"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
               manager.requestPermission(device, permissionIntent);
            }
         }
         else
         {
            scanUsb();
         }
      }
      else if (!"WiFi".equals(type))
      {
         // A new register asks through BluetoothPermissionDialog first, whose confirmation calls
         // onConfirmed; an existing one scans at once.
         if ("BLUETOOTH".equals(type) && settings == null)
         {
            BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
            dialog.setTargetFragment(this, 0);
            dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
         }
         else if ("BLUETOOTH".equals(type))
         {
            scanBluetooth();
         }
      }
   }

   private void scanUsb()
   {
      UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
      // Lists every attached device, not only those with permission, and keeps the supported ones.
      Map<String, UsbDevice> devicesList = manager.getDeviceList();

      Iterator<Map.Entry<String, UsbDevice>> iterator = devicesList.entrySet().iterator();
      List<String> devices = new ArrayList<>();
      deviceAddresses.clear();
      while (iterator.hasNext())
      {
         Map.Entry<String, UsbDevice> entry = iterator.next();
         UsbDevice device = entry.getValue();
         // The key is the vendor and product ids as four hex digits each; vendor 10 and product
         // 255 give 000A:00FF.
         String key = String.format("%04X:%04X", device.getVendorId(), device.getProductId());
         if (!PrinetecDeviceHelper.isSupportedDevice(device.getVendorId(), device.getProductId()))
         {
            continue;
         }
         // The label equals the key, so the map holds each USB key mapped to itself.
         String name = String.format("%s", key);
         devices.add(name);
         deviceAddresses.put(name, key);
      }
      if (devices.isEmpty())
      {
         // No supported device shows a USB-specific not-found error.
         showError(R.string.error_usb_devices_not_found);
      }
      else
      {
         showDevices(devices);
      }
   }

   public static PrinetecFragment newInstance(String kkmId)
   {
      PrinetecFragment result = new PrinetecFragment();

      // Without an id the fragment gets no arguments and opens for a new register.
      if (kkmId != null)
      {
         Bundle args = new Bundle();
         args.putString(KKM_ID_ARG, kkmId);
         result.setArguments(args);
      }

      return result;
   }

   private boolean validateFields()
   {
      // Mercurius Smart POS needs no connection fields
      if (modelAdapter.getSelectedItem() == PrinetecModel.MERCURIUS_SMART_POS)
      {
         return true;
      }

      // With || the address is checked only when the connection field passed, so an empty
      // connection shows its error there and none on the address.
      boolean error = InputValidator.checkRequired(connectionLayout, getString(R.string.error_required_field))
         || InputValidator.checkRequired(addressLayout, getString(R.string.error_required_field));
      // An empty model also blocks saving, and its error is shown as well.
      error = InputValidator.checkRequired(modelLayout, getString(R.string.error_required_field)) || error;

      return !error;
   }
}
