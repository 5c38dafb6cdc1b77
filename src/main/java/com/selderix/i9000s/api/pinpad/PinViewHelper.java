/*
 * Builds a PIN entry view whose digit buttons are shuffled on each construction, and sends key
 * presses to three hooks that subclasses override. The constructor inflates the layout and caps
 * the input length from the bundle. It then gives each shuffled button a digit and wires delete,
 * clear, cancel and enter. Results reach onInput, onCancel and onEnter, and callers display the
 * view from getView.
 */
package com.selderix.i9000s.api.pinpad;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.melrinia.cashdesk.mobile.R;

public class PinViewHelper {
	private final static String DEFAULT_TRANSFORMATION = ".";
	/**
	 * Longest PIN the digit keys accept; it is set once in the constructor and read by every digit
	 * click listener.
	 */
	int maxLen = 0;
	View mView;
	/**
	 * The bundle must hold a "supportPinLen" string, because it is split without a null check;
	 * "mode" defaults to 0 when absent.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public PinViewHelper(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.security_pin_dialog, container, false);
		final int mode = savedInstanceState.getInt("mode", 0);
		final EditText password = (EditText) view.findViewById(R.id.security_password);
		int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		if (mode == 1) {
			inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		CustomPasswordTransformationMethod transformationMethod = new CustomPasswordTransformationMethod(DEFAULT_TRANSFORMATION);
		password.setInputType(inputType);
		password.setTransformationMethod(transformationMethod);
		String supportLensStr = savedInstanceState.getString("supportPinLen");
		String[] lengthArray = supportLensStr.split(",");
		// Keeps the largest listed length, so "4,6,x" gives 6; an unparsable entry falls back to
		// the running maximum and changes nothing.
		for (String s : lengthArray) {
			int len;
			try {
				len = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				len = maxLen;
			}
			if (len > maxLen) {
				maxLen = len;
			}
		}
		// When no entry gives a positive length, for example an empty string or only zeros, the
		// limit would stay 0 and block every digit, so 6 is used.
		if (maxLen == 0) {
			maxLen = 6;
		}
		int[] numKeysIds = {R.id.security_key0, R.id.security_key1, R.id.security_key2, R.id.security_key3,
                R.id.security_key4, R.id.security_key5, R.id.security_key6, R.id.security_key7,
                R.id.security_key8, R.id.security_key9, };
		Drawable[] drawables = new Drawable[10];
		drawables[0] = view.getResources().getDrawable(R.drawable.key_0_selector);
		drawables[1] = view.getResources().getDrawable(R.drawable.key_1_selector);
		drawables[2] = view.getResources().getDrawable(R.drawable.key_2_selector);
		drawables[3] = view.getResources().getDrawable(R.drawable.key_3_selector);
		drawables[4] = view.getResources().getDrawable(R.drawable.key_4_selector);
		drawables[5] = view.getResources().getDrawable(R.drawable.key_5_selector);
		drawables[6] = view.getResources().getDrawable(R.drawable.key_6_selector);
		drawables[7] = view.getResources().getDrawable(R.drawable.key_7_selector);
		drawables[8] = view.getResources().getDrawable(R.drawable.key_8_selector);
		drawables[9] = view.getResources().getDrawable(R.drawable.key_9_selector);
		// The shuffle reorders the id array in place, so button r[i] shows digit i and gets that
		// digit's drawable wherever it lands.
		int[] r = randomNumKey(numKeysIds);
		for (int i = 0; i < 10; i++) {
			Button bt = (Button) view.findViewById(r[i]);
			final String text = String.valueOf(i);
			bt.setText(text);
			bt.setBackground((drawables[Integer.parseInt(text)]));
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = password.getText().toString();
					if (s.length() < maxLen) {
						password.setText(s + text);
						s = password.getText().toString();
						// In mode 1, digit 7 is reported as 55; otherwise the hook gets only the
						// new length and KEYCODE_STAR, so it cannot tell which digit was pressed.
						if (mode == 1) {
							// report the digit as its ASCII code
							onInput(s.length(), '0' + Integer.parseInt(text), false);
						} else {
							onInput(s.length(), KeyEvent.KEYCODE_STAR, false);
						}
					}
				}
			});
		}
		view.findViewById(R.id.security_keydel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = password.getText().toString();
				int len = s.length();
				// Delete on an empty field does nothing; otherwise it reports the shortened
				// length, for example 3 after deleting from "1234".
				if (len > 0) {
					len--;
					s = s.substring(0, len);
					len = s.length();
					password.setText(s);
					onInput(len, KeyEvent.KEYCODE_DEL, false);
				}
			}
		});
		view.findViewById(R.id.security_keydel).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				password.setText("");
				onInput(0, KeyEvent.KEYCODE_CLEAR, true);
				// Returning true consumes the long press, so the short-click delete does not also
				// fire.
				return true;
			}
		});
		// cancel
		view.findViewById(R.id.security_key_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports a cleared state with isCancel true, but the field text is left as
				// it is.
				onCancel();
				onInput(0, KeyEvent.KEYCODE_CLEAR, true);
			}
		});
		// enter
		view.findViewById(R.id.security_key_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEnter(password.getText().toString());
			}
		});
		this.mView = view;
	}

	/**
	 * Makes as many random pair swaps as there are ids, and a swap may pick the same entry twice;
	 * it returns the array it was given.
	 */
	private int[] randomNumKey(int[] numKeysIds) {
		int count = numKeysIds.length;
		for (int i = 0; i < count; i++) {
			int r = (int) (Math.random() * count);
			int r1 = (int) (Math.random() * count);
			int temp = numKeysIds[r];
			numKeysIds[r] = numKeysIds[r1];
			numKeysIds[r1] = temp;
		}
		return numKeysIds;
	}

	public void onCancel() {

	}


	/**
	 * Empty hook; pinlen is the field length after the change, and isCancel is true only for
	 * long-press clear and cancel.
	 */
	public void onInput(int pinlen, int keyCode, boolean isCancel) {
	}


	public void onEnter(String pin) {
	}

	public View getView() {
		return this.mView;
	}

}
