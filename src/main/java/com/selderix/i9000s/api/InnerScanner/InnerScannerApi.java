/*
 * Runs barcode scans for the front camera type and reports each result or failure to one listener
 * as a success flag plus a Hashtable holding "barcode" or "errorMessage". Unless a system property
 * reads "false", the constructor creates a ScanManager and registers a receiver for the scanner's
 * decode broadcast. startScan either restarts hardware decoding directly or posts MSG_SCAN_START
 * so that PortalHandler shows a CaptureDialog on the main looper. Results arrive through
 * mScanReceiver or onDecodeComplete. Timeouts, cancels and stopScan go through PortalHandler
 * messages, and mWorkLonely blocks a new scan until one of these paths clears it.
 */
package com.selderix.i9000s.api.InnerScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.dallafen.client.CaptureDialog;
import com.melrinia.cashdesk.mobile.R;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.device.SystemProperties;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Hashtable;

public class InnerScannerApi implements CaptureDialog.DecodeCallback{

	private Context mContext;
	/**
	 * This field is static, so constructing another InnerScannerApi replaces the listener that
	 * every instance reports to.
	 */
	private static InnerScannerListtener mInnerScannerListtener = null;
	private boolean mWorkLonely = false; //Mean scanner not release
	/**
	 * These are the extra keys read from the decode broadcast for the barcode bytes and their
	 * length.
	 */
	private String data_tag = "barcode";
	private String data_length = "length";
	private CaptureDialog captureDialog;
	String project = "";	
	/**
	 * When true, no MSG_SCAN_TIMEOUT is scheduled, the dialog stays open after a decode, and the
	 * receiver does not stop decoding.
	 */
	boolean blinkMode = false ;
	private static String strBarResult = "";
	/**
	 * Cleared at each accepted startScan and set after a successful camera decode.
	 */
	private boolean blSucessFlag = false;
	private PortalHandler mHandler;
	
	private static final String PWV_SCANNER = "pwv.have.scanner";
	private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
	public  static final String SCAN_RESULT = "android.intent.UMS_SCAN_RESULT";
	public  static final String SCAN_TIMEOUT = "android.intent.UMS_SCAN_TIMEOUT";
	public  static final String SCAN_STOP = "android.intent.UMS_SCAN_STOP";
	/**
	 * MEG_INNER_TIMEOUT restarts hardware decoding every 10 s. MSG_SCAN_TIMEOUT ends the scan with
	 * a "timeOut..." error.
	 */
	private static final int MEG_INNER_TIMEOUT = 1;
	private static final int MSG_SCAN_TIMEOUT = 2;
	private static final int MSG_SCAN_START   = 3;
	private static final int MSG_SCAN_STOP   = 4;
	private int scannerType = 0;
	private int iPayType = 0;
	private ScanManager mScanManager;
	boolean hwScanner ;
	/**
	 * On each stop path, 1 is written to the id parameters if outKeyType is set, then 0 if
	 * beepEnable is set, in that order.
	 */
	boolean beepEnable;
	boolean outKeyType;
	
	/**
	 * Parameter ids passed as a whole to setParameterInts, each time with a one-element value
	 * array.
	 */
	private static int[] id = new int[]{70000, 6};
	
	public InnerScannerApi(Context context,InnerScannerListtener instance){

		mContext = context;
		mInnerScannerListtener = instance;
		project = SystemProperties.getSystemProperty(PWV_SCANNER, "false");
		mHandler = new PortalHandler(mContext.getMainLooper());

		// mScanManager is only created when the property is not "false". While it is null,
		// startScan always takes the dialog path.
		if(!project.equals("false") && mScanManager == null ){
			mScanManager = new ScanManager();
			// This local variable shadows the scannerType field and only decides hwScanner. The
			// field itself is not changed here.
			int scannerType = mScanManager.getScannerType();
			if(scannerType == 4 || scannerType == 6 || scannerType == 8){
				hwScanner = true;
			}

			IntentFilter mScanFilter = new IntentFilter();
			int []idbuf = new int[]{200000, 200002};
			// If the first returned string is present and non-empty, it is used as the broadcast
			// action. Otherwise SCAN_ACTION is used.
			String [] value_buf = mScanManager.getParameterString(idbuf);
			if(value_buf != null && value_buf[0] != null && !value_buf[0].equals("")){
				mScanFilter.addAction(value_buf[0]);
				
				LogUtils.d("  filter.addAction=" + value_buf[0]);
			}else{
				mScanFilter.addAction(SCAN_ACTION);
				
				
				LogUtils.d("   filter.addAction(SCAN_ACTION); =" + SCAN_ACTION);
			}
					
			// From here on, decode results and timeout broadcasts arrive in mScanReceiver.
			mContext.registerReceiver(mScanReceiver, mScanFilter);
			LogUtils.d("  registerReceiver ");
				
		}	

	}

	private void startScan(Bundle bundle) {

		// The timeout is in seconds; startBarcodeReader passes 60.
		long timeout = bundle.getLong("timeout");
		int scannerType = mScanManager != null ? mScanManager.getScannerType() : 0;
		if(scannerType == 4 
				|| scannerType == 6 || scannerType == 8)
			hwScanner = true ;
		
		// While a dialog is showing or a scan is unfinished, the call returns without doing
		// anything, so repeated starts do not stack.
		if ((captureDialog != null && captureDialog.isShowing()) || mWorkLonely) {
			LogUtils.d("startScan working");
			return;
		}
		blSucessFlag = false;
		mWorkLonely = true;

		
		LogUtils.d("startScan scannerType = "+ this.scannerType);
		LogUtils.d("startScan hwScanner =" + hwScanner);
		LogUtils.d("startScan mScanManager =" + mScanManager);
		LogUtils.d("startScan CameraID.FRONT =" + CameraID.FRONT);
		// The log above and this check read the field this.scannerType, not the local variable,
		// and compare it with CameraID.FRONT.
		if(mScanManager != null && (this.scannerType == CameraID.FRONT) && hwScanner ){

			 // Stops and then restarts decoding with a 100 ms pause, which blocks the calling
			 // thread.
			 mScanManager.stopDecode();
			LogUtils.d("startScan  mScanManager.stopDecode ");
			try {
	        Thread.sleep(100);
	    } catch(InterruptedException e) {
	        e.printStackTrace();
	    }

			mScanManager.startDecode();
			mHandler.removeMessages(MSG_SCAN_TIMEOUT);
			// Converts seconds to milliseconds, so 60 s posts MSG_SCAN_TIMEOUT after 60000 ms.
			if (timeout > 0 && !blinkMode) {
				mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, timeout * 1000);
			}
					
			// Timeouts over 5 s, or none, also start the 10 s restart loop. For example, 60 s
			// starts it and 3 s does not.
			if(timeout > 5 || timeout <= 0){
				mHandler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 10000);
			}
		}else{
			Message msg = mHandler.obtainMessage(MSG_SCAN_START);
			// The timeout travels to MSG_SCAN_START in arg1, cast to int.
			msg.arg1 = (int) timeout;	
			LogUtils.d("startScan obtainMessage(MSG_SCAN_START)");
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void onDecodeComplete(int type, Result result) {
		// Clearing the busy flag and dropping MSG_SCAN_TIMEOUT first keeps a late timeout from
		// reporting a failure after this result.
		mWorkLonely = false;
		mHandler.removeMessages(MSG_SCAN_TIMEOUT);
		if (captureDialog != null && captureDialog.isShowing() && !blinkMode ) {
			captureDialog.dismiss();
		}

		if (mInnerScannerListtener != null) {
			Hashtable<String, String> data = new Hashtable<String, String>();
			if (result != null) {
			
				data.put("barcode", result.getText() );
				mInnerScannerListtener.onReturnBarcode(true, data);
				blSucessFlag = true;
			} else {
				// A null result from the dialog is reported as a failure with this message.
				data.put("errorMessage", "init scan module err");
				mInnerScannerListtener.onReturnBarcode(false, data);
			}
		}
	
	}

	void showScanDialog() {
		LogUtils.d("showScanDialog" );
		Bundle intent = new Bundle();
		// The dialog always gets the back camera id, while startScan only runs for the front
		// camera type.
		intent.putInt("cameraId", CameraID.BACK);
		intent.putInt("scannerType", scannerType);
		intent.putBoolean("hwScanner", hwScanner);

		captureDialog = new CaptureDialog(mContext, this, intent);

		Window window = captureDialog.getWindow();
		// The window is shown as a system alert, which needs the overlay permission on Android.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
						| WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		window.setGravity(Gravity.BOTTOM);
		View decor = window.getDecorView();
		decor.setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.pinAnimationstyle);
		captureDialog.setCanceledOnTouchOutside(false);
		// A cancel frees the scanner for a new start, drops the pending timeout, and lets
		// MSG_SCAN_STOP restore the scanner parameters.
		captureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mWorkLonely = false;
				captureDialog.dismiss();
				mHandler.removeMessages(MSG_SCAN_TIMEOUT);
				mHandler.sendEmptyMessage(MSG_SCAN_STOP);
			}
		});

		captureDialog.show();

		window.getDecorView().setSystemUiVisibility(3846);// immersive full-screen flags
		// Full-size layout and the y offset are applied after show() through setAttributes.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		wl.x = 0;
		wl.y = screenHeight;

		window.setAttributes(wl);
	}
	public void startBarcodeReader(SelderixDeviceController.CameraType cameraType) {
		 

		Bundle bundle = new Bundle();
		bundle.putLong("timeout", 60L);
		// Camera types other than FRONT are ignored here and in stopBarcodeReader.
		if (cameraType == SelderixDeviceController.CameraType.FRONT) {
			startScan(bundle);
		}
	}

	public void stopBarcodeReader(SelderixDeviceController.CameraType cameraType) {

		if (cameraType == SelderixDeviceController.CameraType.FRONT) {
			stopScan();
		}
	}
	public void stopScan() {
		LogUtils.d("stopScan " + scannerType + hwScanner);
		mWorkLonely = false;
		{
			// Stopping hardware decoding also ends the 10 s restart loop. MSG_SCAN_STOP then
			// dismisses the dialog, but only when a listener is set.
			if(hwScanner && mScanManager != null){
				LogUtils.d("hwScanner && mScanManager ");
				mScanManager.stopDecode();
				mHandler.removeMessages(MEG_INNER_TIMEOUT);
			}
			mHandler.removeMessages(MSG_SCAN_TIMEOUT);
			mHandler.sendEmptyMessage(MSG_SCAN_STOP);
		}
	}
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d("  BroadcastReceiver " );
			// A timeout broadcast is only logged. Any other action counts as a decode result.
			if (intent.getAction().equals(InnerScannerApi.SCAN_TIMEOUT)) {

				LogUtils.d("  action !=  " + SCAN_TIMEOUT);
			} else {
				LogUtils.d("  action !=  " + SCAN_TIMEOUT);
				mWorkLonely = false;
				mHandler.removeMessages(MEG_INNER_TIMEOUT);
				mHandler.removeMessages(MSG_SCAN_TIMEOUT);
				byte[] barcode = intent.getByteArrayExtra(data_tag);
				int barocodelen = intent.getIntExtra(data_length, 0);
				if (mInnerScannerListtener != null && barcode != null) {
					// A missing length extra gives 0 and so an empty barcode string. A negative or
					// too-large length falls back to the array length; for example, 50 with a
					// 12-byte array gives 12.
					if (barocodelen < 0 || barocodelen > barcode.length) {
						barocodelen = barcode.length;
					}
					String barcodeStr = new String(barcode, 0, barocodelen);
					LogUtils.d("  barcodeStr=" + barcodeStr);
					Hashtable<String, String> data = new Hashtable<String, String>();
					data.put("barcode", barcodeStr);
					mInnerScannerListtener.onReturnBarcode(true, data);
				}
			}
			// Runs after every broadcast, including a timeout, and stops decoding unless blinkMode
			// is set.
			if(mScanManager != null && hwScanner){
					if(!blinkMode) {
					 mScanManager.stopDecode();
			        if(outKeyType){
		                         int [] value_buf = new int[]{1};
		                         mScanManager.setParameterInts(id, value_buf);		        
			        }
			        if(beepEnable){
		                int [] value_buf = new int[]{0};
		                mScanManager.setParameterInts(id, value_buf);		        
			        }
		        }else{
		        	
		        }
			}
		}
	};

	/**
	 * Runs on the main looper given by the constructor, so the dialog work and the sleeps below
	 * happen on the UI thread.
	 */
	private class PortalHandler extends Handler {
		public PortalHandler(Looper myLooper) {
			super(myLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEG_INNER_TIMEOUT:
				LogUtils.d("MEG_INNER_TIMEOUT");
				if (mScanManager != null) {

					mScanManager.stopDecode();
					try {
				        Thread.sleep(50);
				    } catch(InterruptedException e) {
				        e.printStackTrace();
				    }
					mScanManager.startDecode();
					// Reposts itself, so decoding restarts every 10 s until stopScan, the receiver
					// or MSG_SCAN_TIMEOUT removes it.
					mHandler.sendEmptyMessageDelayed(MEG_INNER_TIMEOUT, 10000);
				}
				break;
			case MSG_SCAN_TIMEOUT:
				LogUtils.d("MEG_INNER_TIMEOUT");
				
				// Ends the restart loop and frees the scanner before reporting the timeout to the
				// listener.
				mHandler.removeMessages(MEG_INNER_TIMEOUT);
				mWorkLonely = false;
				if (mScanManager != null && hwScanner) {
					mScanManager.stopDecode();
		        if(outKeyType){
	                         int [] value_buf = new int[]{1};
	                         mScanManager.setParameterInts(id, value_buf);		        
		        }
		        if(beepEnable){
	                int [] value_buf = new int[]{0};
	                mScanManager.setParameterInts(id, value_buf);		        
		        }
				}

				if (captureDialog != null && captureDialog.isShowing()) {
					captureDialog.dismiss();
				}
				
				if (mInnerScannerListtener != null) {
					Hashtable<String, String> data = new Hashtable<String, String>();
					data.put("errorMessage", "timeOut...");
					mInnerScannerListtener.onReturnBarcode(false, data);
				}
				break;
			case MSG_SCAN_START:			
				LogUtils.d("MSG_SCAN_START -- ");

				// Any dialog already showing is replaced, and a new timeout is scheduled from arg1
				// unless blinkMode is set.
				if (captureDialog != null && captureDialog.isShowing()) {
					captureDialog.dismiss();
				}
				showScanDialog();
				int timeons = msg.arg1;

				mHandler.removeMessages(MSG_SCAN_TIMEOUT);
				if (timeons > 0 && !blinkMode) {
					mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, timeons * 1000);
				}
				break;
			case MSG_SCAN_STOP:			
				LogUtils.d("MSG_SCAN_STOP");

				// Both the parameter reset and the dialog dismissal are skipped when no listener
				// is set.
				if (mInnerScannerListtener != null) {
					if (mScanManager != null && hwScanner) {
						mScanManager.stopDecode();
						LogUtils.d("outKeyType="+outKeyType);
						LogUtils.d("beepEnable="+beepEnable);
				        if(outKeyType){
			                         int [] value_buf = new int[]{1};
			                         mScanManager.setParameterInts(id, value_buf);		        
				        }
				        if(beepEnable){
			                int [] value_buf = new int[]{0};
			                mScanManager.setParameterInts(id, value_buf);		        
				        }
					}
					if (captureDialog != null && captureDialog.isShowing()) {
						captureDialog.dismiss();
					}
				}
				break;
			}
		}

	}

	/**
	 * FRONT is compared with the scannerType field, and BACK is passed as the cameraId for
	 * CaptureDialog.
	 */
	public interface CameraID {
		int FRONT = 0;
		int BACK = 1;
	}

}
