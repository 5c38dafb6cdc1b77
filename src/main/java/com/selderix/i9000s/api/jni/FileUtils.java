/*
 * Reads and writes key slots through the platform KeyMaster, initialising and releasing it around
 * each single call and returning its status code unchanged.
 */
package com.selderix.i9000s.api.jni;

import android.device.KeyMaster;

import com.selderix.i9000s.api.utils.LogUtils;

public class FileUtils {
	public int callBackReadFlash(int key_id, byte[] keyData, int keyDataLen) {
		int ret = -1;
		byte key[] = new byte[keyDataLen];
		KeyMaster.init();
		ret = KeyMaster.readKey(key_id, key);
		LogUtils.d("KeyMaster.readKey ret=" + ret);
		KeyMaster.release();
		// keyData must hold at least keyDataLen bytes, or arraycopy throws.
		System.arraycopy(key, 0, keyData, 0, keyDataLen);
		return ret;
	}

	public int callBackWriteFlash(int key_id, byte[] keyData, int keyDataLen) {
		int ret = -1;
		KeyMaster.init();
		ret = KeyMaster.writeKey(key_id, keyData, keyDataLen);
		LogUtils.d("KeyMaster.writeKey ret=" + ret);
		KeyMaster.release();
		return ret;
	}
}
