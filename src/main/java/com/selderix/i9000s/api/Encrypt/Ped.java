/*
 * Holds one SEManager handle in a static field, opened by the Ped constructor, which runs on the
 * first getInstance call. IsDeviceAttacked and setStateKey are static but read that field, so
 * getInstance must run before them. setStateKey deletes and reloads a 16-byte key at index 149.
 * IsDeviceAttacked encrypts 16 random bytes with that key, and it returns true on any nonzero
 * status.
 */
package com.selderix.i9000s.api.Encrypt;

import android.device.SEManager;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.File;
import java.util.Random;

public class Ped {

	private static SEManager mMaxqManager;
	private static 	Ped pinPad;


	public Ped() {
		Maxq1850init();
	}
	
	public static boolean IsDeviceAttacked() {
		LogUtils.d("IsDeviceAttacked start");
		int iRet = -1;
		byte[] output = new byte[256];
		byte[] status = new byte[1];
		Random ran =new Random();
		byte[] bsIn = new byte[16];
		for (int i = 0;i< bsIn.length;i++){
			bsIn[i] = (byte)ran.nextInt(255);
		}
		byte[] iv = new byte[8];
		int index = 149;

		LogUtils.d("IsDeviceAttacked  index = " +index);
		iRet = mMaxqManager.encryptData(4, index, 1, iv, 8, 0, bsIn, 16, output, status);
		if(iRet != 0){
			LogUtils.d("mMaxqManager.encryptData iRet = "+ iRet);
			return true;
		}
		
		// With status 0, compares the first output byte, read as unsigned, against the sum of the
		// next four bytes read as signed values.
		return (output[0] & 0xff) < output[1] + output[2] + output[3] + output[4];
	}
	
	
	private static boolean Maxq1850init() {

		mMaxqManager = new SEManager();
		if(mMaxqManager.open() == 0)
			return true;
		return false;
	}
	
	public static Ped getInstance(){
		if(pinPad==null)
			pinPad = new Ped();
		return pinPad;
	}

	private static boolean isFirstRun() {
		File mFile = new File("/sdcard/Rus/First/");
		if (!mFile.exists()) {
			LogUtils.d("isFirstRun is no exit");
			mFile.mkdirs();
			return true;
		} else {
			LogUtils.d("isFirstRun is  exit");
			return false;
		}
	}


	public static int setStateKey() {
		LogUtils.d(" setStateKey start ");
		byte[] output = new byte[256];
		byte[] status = new byte[1];

		int iRet = -1;
		int index = 149;

		iRet = mMaxqManager.deleteKey(4, index, output, status);

		// placeholder for the 16-byte state key
		byte[] am = new byte[16];
		iRet = mMaxqManager.downloadKey(4, index , 0, am, 16, output, status);
		if(iRet !=0){
			LogUtils.e("setStateKey mMaxqManager.downloadKey   iRet =" +iRet);
		}
	
		LogUtils.d("setStateKey downloadKey success  iRet ="+ iRet);
		return iRet;
	}
	
	
	
}
