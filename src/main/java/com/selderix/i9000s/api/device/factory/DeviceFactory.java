/*
 * Hands out single shared instances of the terminal's device APIs (EMV kernel, encryption, inner
 * scanner, PIN pad, printer, serial port) and relays their callbacks to one controller listener.
 * All fields are static, so every DeviceFactory shares the same APIs, and events go to the
 * listener set by the most recently constructed factory. Each API is created lazily with
 * double-checked locking on the class and gets this factory as its listener. The serial port gets
 * neither context nor listener, and the EMV kernel no context. Every callback is forwarded
 * unchanged and dropped when no listener is set.
 */
package com.selderix.i9000s.api.device.factory;

import android.content.Context;
import android.device.serial.SerialPort;

import com.selderix.i9000s.api.Encrypt.EncryptApi;
import com.selderix.i9000s.api.Encrypt.EncryptListener;
import com.selderix.i9000s.api.InnerScanner.InnerScannerApi;
import com.selderix.i9000s.api.InnerScanner.InnerScannerListtener;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.SelderixDeviceControllerListener;
import com.selderix.i9000s.api.beep.Beeper;
import com.selderix.i9000s.api.emvkernel.EmvKernelApi;
import com.selderix.i9000s.api.emvkernel.EmvKernelListener;
import com.selderix.i9000s.api.nfc.NfcApi;
import com.selderix.i9000s.api.pinpad.PinPadApi;
import com.selderix.i9000s.api.pinpad.PinPadListener;
import com.selderix.i9000s.api.printer.PrinterApi;
import com.selderix.i9000s.api.printer.PrinterListener;

import java.util.Hashtable;

public class DeviceFactory implements EncryptListener, 
		PrinterListener, InnerScannerListtener, PinPadListener,
		EmvKernelListener{

	private static EncryptApi mEncryptApi;
	private static PrinterApi mPrinterApi;
	private static InnerScannerApi mInnerScannerApi;
	private static PinPadApi mPinPadApi;
	private static Context mContext;
	private static SerialPort mSerialPort;
	private static EmvKernelApi mEmvKernelApi;
	private static NfcApi mNfcApi;
	private static SelderixDeviceControllerListener mSelderixDeviceControllerListener;
	/**
	 * Public and static, so callers anywhere can start or stop the beep without a factory
	 * reference.
	 */
	public static Beeper mBeeper;
	
	/**
	 * Replaces the shared listener and context on every construction, but APIs already built keep
	 * the context they were given. The beeper is made only once, with the context of the first
	 * construction.
	 */
	public DeviceFactory(Context context,SelderixDeviceControllerListener selderixDeviceControllerListener){
		mSelderixDeviceControllerListener = selderixDeviceControllerListener;
		mContext = context;
		if(mBeeper==null){
			mBeeper=new Beeper(context);
		}
	}

	/**
	 * The outer null check skips locking once the instance exists. The inner check under the class
	 * lock makes two threads racing on the first call build just one kernel.
	 */
	public EmvKernelApi getEmvDevice() {
		if(mEmvKernelApi==null){
			synchronized (DeviceFactory.class) {
				if(mEmvKernelApi==null){
					mEmvKernelApi = new EmvKernelApi(this);
				}
			}
		}
		return mEmvKernelApi;
	}

	public EncryptApi getEncryptDevice() {
		if(mEncryptApi==null){
			synchronized (DeviceFactory.class) {
				if(mEncryptApi==null){
					// Built with whatever context is current at the first call; later factories
					// receive this same object.
					mEncryptApi = new EncryptApi(mContext,this);
				}
			}
		}
		return mEncryptApi;
	}

	public InnerScannerApi getInnerScannerDevice() {
		if(mInnerScannerApi==null){
			synchronized(DeviceFactory.class){
				if(mInnerScannerApi==null){
					mInnerScannerApi = new InnerScannerApi(mContext,this);
				}
			}
		}
		return mInnerScannerApi;
	}

	public PinPadApi getPinPadDevice() {
		if(mPinPadApi==null){
			synchronized (DeviceFactory.class) {
				if(mPinPadApi==null){
					mPinPadApi = new PinPadApi(mContext, this);
				}
			}
		}
		return mPinPadApi;
	}

	public PrinterApi getPrinterDevice() {
		if(mPrinterApi==null){
			synchronized (DeviceFactory.class) {
				if(mPrinterApi==null){
					mPrinterApi = new PrinterApi(mContext,this);
				}
			}
		}
		return mPrinterApi;
	}

	/**
	 * SerialPort is created with no listener, so serial events never pass through this factory's
	 * callbacks.
	 */
	public SerialPort getSerialPortDevice() {
		if(mSerialPort==null){
			synchronized(DeviceFactory.class)
			{
				if(mSerialPort==null){
					mSerialPort=new SerialPort();
				}
			}
		}
		return mSerialPort;
	}
	@Override
	public void onReturnPrintResult(SelderixDeviceController.PrintResult result) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnPrintResult(result);
		}
	}

	@Override
	public void onReturnInjectSessionKeyResult(boolean result, Hashtable<String, String> data) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnInjectSessionKeyResult(result,data);
		}
	}

	@Override
	public void onReturnEncryptDataResult(boolean result, Hashtable<String, String> data) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnEncryptDataResult(result,data);
		}
	}

	@Override
	public void onReturnPinEntryResult(SelderixDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> data) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnPinEntryResult(pinEntryResult, data);
		}
	}

	@Override
	public void onTransResult(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onTransResult(stringObjectHashtable);
		}
	}

	@Override
	public void onTimeout() {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onTimeout();
		}
	}

	@Override
	public void onSwipeCardFail() {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onSwipeCardFail();
		}
	}

	@Override
	public void onFindRFCard() {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onFindRFCard();
		}
	}

	@Override
	public void onFindMagCard(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onFindMagCard(stringObjectHashtable);
		}
	}

	@Override
	public void onFindICCard() {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onFindICCard();
		}
	}

	@Override
	public void onError(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onError(stringObjectHashtable);
		}
	}

	@Override
	public void onConfirmCardInfo(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onConfirmCardInfo(stringObjectHashtable);
		}
	}

	@Override
	public void onCanceled() {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onCanceled();
		}
	}

	@Override
	public void requestAidSelect(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.requestAidSelect(stringObjectHashtable);
		}
	}

	@Override
	public void requestUserAuth(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.requestUserAuth(stringObjectHashtable);
		}
	}

	@Override
	public void onRequestOnline(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onRequestOnline(stringObjectHashtable);
		}
	}

	@Override
	public void requestImportPin(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.requestImportPin(stringObjectHashtable);
		}
	}

	@Override
	public void requestTipsConfirm(Hashtable<String, Object> stringObjectHashtable) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.requestTipsConfirm(stringObjectHashtable);
		}
	}

	@Override
	public void onReturnGetRsaPkResult(boolean result, Hashtable<String, String> data) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnGetRsaPkResult(result, data);
		}
	}

	@Override
	public void onReturnBarcode(boolean result, Hashtable<String, String> data) {
		if(mSelderixDeviceControllerListener!=null){
			mSelderixDeviceControllerListener.onReturnBarcode(result, data);
		}
	}

}
