/*
 * Shows a dialog with Bluetooth setup instructions and asks for the runtime Bluetooth scan and
 * connect permissions as soon as its view exists. The instruction text depends on which settings
 * fragment is set as target, with a generic text for any other target. Pressing OK calls the
 * target fragment's ConfirmListener and then dismisses the dialog.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

public class BluetoothPermissionDialog extends BaseDialogFragment {

	private TextView messageText;
	private Button okButton;

	public static BluetoothPermissionDialog newInstance() {
		return new BluetoothPermissionDialog();
	}

	public interface ConfirmListener {

		void onConfirmed();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Tapping outside does not close the dialog, so the OK button is the usual way out.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_bluetooth_permission, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestBluetoothPermissions();

		messageText = view.findViewById(R.id.BluetoothPermissionDialog_message_text);
		// The instanceof chain checks three known settings fragments in turn; a null target or any
		// other fragment gets the generic instructions.
		if (getTargetFragment() instanceof PayMeSettingsFragment) {
			messageText.setText(getString(R.string.appayment_bluetooth_instructions_payme));
		} else if (getTargetFragment() instanceof IboxProSettingsFragment) {
			messageText.setText(getString(R.string.appayment_bluetooth_instructions_ibox_pro));
		} else if (getTargetFragment() instanceof GaltatraSettingsFragment) {
			messageText.setText(getString(R.string.appayment_bluetooth_instructions_galtatra));
		} else {
			messageText.setText(getString(R.string.appayment_bluetooth_instructions_dialog));
		}

		okButton = view.findViewById(R.id.btn_ok);

		// The target fragment must implement ConfirmListener, because the cast has no check and
		// runs before dismiss.
		addDisposable(RxViews.clicks(okButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object view) {
				((ConfirmListener)getTargetFragment()).onConfirmed();
				dismiss();
			}
		}));
	}

	private void requestBluetoothPermissions() {
		// BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (API
		// 31), so older versions request nothing. Request code 1 is what this fragment's
		// onRequestPermissionsResult receives with the answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			String[] permissions = {
					Manifest.permission.BLUETOOTH_SCAN,
					Manifest.permission.BLUETOOTH_CONNECT,
			};
			requestPermissions(permissions, 1);
		}
	}
}
