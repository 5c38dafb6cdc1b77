/*
 * Embeds a ZXing camera view that passes each decoded barcode to the listener through
 * ScanCallback. In multi-scan mode it resumes the preview one second after each hit. The camera
 * starts 400 ms after onResume through startHandler and stops in onPause and onDestroyView;
 * cameraRunning makes repeated start or stop calls do nothing. The flash state survives recreation
 * through the saved state. The status bar is black while the scanner is shown and is restored when
 * the view is destroyed. showResult reveals a text overlay on top of the camera.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.melrinia.cashdesk.mobile.R;

import app.util.RxViews;

public class ScannerFragment extends SearchBarFragment
	implements ZXingScannerView.ResultHandler
{
	public interface ScanCallback
	{
		void onBarcodeScanned(String barcode);
		
		void onScannerClosed();
	}
	
	private ZXingScannerView scannerView;
	
	private View overlayView;
	
	/**
	 * Read from the EXTRA_MULTI_SCAN argument in onCreate.
	 */
	private boolean multiScan;
	
	/**
	 * Guards startCamera and stopCamera so that each runs only when the state actually changes.
	 */
	private boolean cameraRunning;
	
	private boolean flashEnabled;
	
	private FloatingActionButton flashButton;
	
	private TextView titleText, subtitleText;
	
	/**
	 * Bound to the main looper so that onPause can cancel a pending camera start.
	 */
	private final Handler startHandler = new Handler(Looper.getMainLooper());
	
	
	public static ScannerFragment newInstance(boolean multiScan)
	{
		ScannerFragment fragment = new ScannerFragment();
		
		Bundle args = new Bundle();
		
		args.putBoolean("EXTRA_MULTI_SCAN", multiScan);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	
	/**
	 * The new flash state is the inverse of what the view reports; any error while reading it
	 * leaves the flash off.
	 */
	private void toggleFlash()
	{
		flashButton.setImageDrawable(
			ContextCompat.getDrawable(getContext(), flashEnabled
				? R.drawable.flash_active_icon : R.drawable.flash_inactive_icon));
		
		try
		{
			flashEnabled = !scannerView.getFlash();
		}
		catch (Throwable e)
		{
			flashEnabled = false;
		}
		
		scannerView.setFlash(flashEnabled);
	}
	
	
	public void startScanning()
	{
		if (!cameraRunning)
		{
			scannerView.startCamera();
			
			cameraRunning = true;
		}
	}
	
	
	public void stopScanning()
	{
		if (cameraRunning)
		{
			scannerView.stopCamera();
			
			cameraRunning = false;
		}
	}
	
	
	/**
	 * UPC-A results get a leading zero, so the 12-digit "036000291452" becomes "0036000291452".
	 */
	@Override
	public void handleResult(Result result)
	{
		String barcode = result.getText();
		
		if (result.getBarcodeFormat() == BarcodeFormat.UPC_A)
		{
			barcode = String.format
				("0%s", barcode);
		}
		
		((ScanCallback)listener)
			.onBarcodeScanned(barcode); // Report barcode to a listener
		
		// Without multi-scan the preview is not resumed.
		if (multiScan) // for a continuous scanning
		{
			Handler handler = new Handler();
			
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					scannerView.resumeCameraPreview(
						ScannerFragment.this);
				}
			},
			1000);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		
		multiScan = args.getBoolean("EXTRA_MULTI_SCAN");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.scanner_layout, container, false);
		
		return view;
	}
	
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		setStatusBarColorCompat(savedStatusBarColor);
		
		((ScanCallback)listener).onScannerClosed();
		
		stopScanning();
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Cancels a camera start still pending from onResume, so the camera cannot start after the
		// pause.
		startHandler.removeCallbacksAndMessages(null);
		
		stopScanning();
	}
	
	
	@Override
	public void onResume()
	{
		// onPause has already stopped the camera, so the flag is reset before the delayed start.
		super.onResume();
		
		// Reset, because onPause stopped the camera; the delayed callback then starts it again.
		cameraRunning = false;
		
		// The camera starts 400 ms later, on the main thread.
		startHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Use this fragment as the result handler
				
				scannerView.setResultHandler(
					ScannerFragment.this);
				
				// Start the camera
				
				startScanning();
			}
		},
		400);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("EXTRA_FLASH_ENABLED", flashEnabled);
		
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		addDisposable(RxViews.clicks(view)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						// keep it empty
					}
		}));
		
		// inflate the fragment view
		
		View mainView = LayoutInflater
			.from(getActivity())
			.inflate(R.layout.scanner_content_layout,
				(ViewGroup)view.findViewById(R.id.fragmentContainer));
		
		// setup the ui components

		overlayView = view.findViewById(R.id.resultOverlay);

		titleText = view.findViewById(R.id.resultTitle);

		subtitleText = view.findViewById(R.id.resultSubtitle);
		
		scannerView = new ZXingScannerView(getActivity());
		
		FrameLayout scannerFrame = mainView
			.findViewById(R.id.scannerFrame);
		
		scannerFrame.addView(scannerView);
		
		FloatingActionButton cancelButton = mainView
			.findViewById(R.id.closeButton);

		// Multi-scan mode uses a different close icon.
		if (multiScan)
		{
			cancelButton.setImageDrawable(getResources()
				.getDrawable(R.drawable.multi_scan_close_icon, getContext().getTheme()));
		}
		
		// Notifies the listener before popping the back stack.
		addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) throws Exception {
				((ScanCallback)listener).onScannerClosed();
				getActivityFragmentManager().popBackStack();
			}
		}));
		
		setStatusBarColorCompat(Color.BLACK);

		flashButton = mainView
			.findViewById(R.id.flashButton);
		
		// The flash button is hidden on devices without flash hardware.
		if (!getActivity().getPackageManager()
			.hasSystemFeature("android.hardware.camera.flash"))
		{
			flashButton.setVisibility(View.GONE);
		}
		else // supported
		{
			// restore the flash state
			
			if (savedInstanceState != null &&
				savedInstanceState.getBoolean("EXTRA_FLASH_ENABLED"))
			{
				toggleFlash();
			}
			
			// set a flash button click listener
			
			addDisposable(
				RxViews.clicks(flashButton).subscribe(new Consumer<Object>()
			{
				@Override
				public void accept(Object o) throws Exception
				{
					toggleFlash();
				}
			}));
		}
	}

	/**
	 * Makes the overlay visible and sets both texts; nothing shown here hides it again.
	 */
	public void showResult(String title, String description) {
		overlayView.setVisibility(View.VISIBLE);
		titleText.setText(title);
		subtitleText.setText(description);
	}
}
