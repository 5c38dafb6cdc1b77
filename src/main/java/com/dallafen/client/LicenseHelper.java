/*
 * Keeps a license file on external storage and a copy in a device key-storage block in step. The
 * block holds the license framed as a 2 marker byte, a two-byte big-endian length, the payload and
 * a closing 3 byte. syncLicenseStrore and updateLicenseToCAStrore build this frame from the file,
 * and updateLicensFromCAStrore parses it back and hands the payload to writeFile. Every KeyMaster
 * access is bracketed by init and release.
 */
package com.dallafen.client;

import android.content.Context;
import android.device.KeyMaster;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LicenseHelper {
    private static final String TAG = "UPOSLicenseHelper";
    /**
     * Resolved once at class load from the external storage directory, and shared by every method
     * that touches the license file.
     */
    static String filePath = String.format("%s/decodeEngine/lic.data", Environment.getExternalStorageDirectory());
    static String dirFilePath = String.format("%s/decodeEngine/", Environment.getExternalStorageDirectory());
    /**
     * Byte offset of the license block, passed to every KeyMaster read and write.
     */
    static final int BLOCK_OFFSET = 1044480;


    public static boolean checkFileExists() {
        File licenseFile = new File(filePath);
        boolean ret = licenseFile.exists();
        Log.d(TAG, "checkFileExists=" + ret);
        return ret;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Only tests that an active network entry exists; its connection state is not checked.
        return networkInfo != null;
    }

    /**
     * Copies the file license into the key block only when the stored block is malformed or its
     * payload differs from the file; an empty file leaves the block untouched.
     */
    public static void syncLicenseStrore() {
        //读出默认存储licens
        byte bytes[] = new byte[4096];
        try {
            FileInputStream fs = new FileInputStream(filePath);
            int len = 0;
            // A single read of at most 4096 bytes; an empty file gives -1, which skips the whole
            // update.
            len = fs.read(bytes, 0, 4096);
            fs.close();

            byte[] newlicense = null;
            Log.d(TAG, "License length=" + len);

            if (len > 0) {
                byte[] ca_bytes = new byte[4096];
                // 从CA区把licens读出来
                KeyMaster.init();
                KeyMaster.readKey(BLOCK_OFFSET, ca_bytes);
                KeyMaster.release();

                // Length is big-endian in bytes 1 and 2, e.g. bytes 1 and 44 give 1*256+44 = 300.
                int curLicenLen = (ca_bytes[1] & 0xff) * 256 + (ca_bytes[2] & 0xff);
                Log.d(TAG, "Licens bitlength=" + curLicenLen);

                // 比较是否需要更新
                boolean needupdate = true;

                // 检查CA区的licens是否正常
                if (curLicenLen < 4096 && curLicenLen > 0) {
                    byte stx = ca_bytes[0];
                    // The end marker sits right after the payload, at index length+3.
                    byte etx = ca_bytes[curLicenLen + 3];

                    if (stx == 2 && etx == 3) {
                        // 读出当前的licens
                        byte[] licens = new byte[curLicenLen];
                        System.arraycopy(ca_bytes, 3, licens, 0, curLicenLen);

                        // Both sides are decoded with the platform default charset before they are
                        // compared.
                        String newlicensStr = new String(bytes, 0, len);
                        String csstoreStr = new String(licens, 0, curLicenLen);

                        if (newlicensStr.equals(csstoreStr)) {
                            needupdate = false;
                            newlicense = licens;
                        } else {
                            Log.d(TAG, "Licens up");
                        }
                    }

                    Log.d(TAG, "Licens STX=" + stx + " ETX = " + etx);
                }

                if (needupdate) {
                    // The frame is the payload plus four bytes (start marker, two length bytes,
                    // end marker); for len 300 it is 304 bytes with the end marker at index 303.
                    byte[] ca_data = new byte[4 + len];
                    // 替换
                    ca_data[0] = 2;
                    // Upper length byte; the 4096-byte read keeps len far below 65536, so the two
                    // bytes always hold it.
                    ca_data[1] = (byte) (len >> 8);
                    ca_data[2] = (byte) (len & 0xff);

                    System.arraycopy(bytes, 0, ca_data, 3, len);

                    ca_data[len + 3] = 3;

                    // 写入CA区
                    KeyMaster.init();
                    KeyMaster.writeKey(BLOCK_OFFSET, ca_data, ca_data.length);
                    KeyMaster.release();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getLocalizedMessage());
        }
    }


    /**
     * Restores the file from the key block. It returns false without touching the file when the
     * length is out of range or the markers don't match, and otherwise returns writeFile's result.
     */
    public static boolean updateLicensFromCAStrore() {
        byte[] ca_bytes = new byte[4096];
        // 从CA区把licens读出来
        KeyMaster.init();
        KeyMaster.readKey(BLOCK_OFFSET, ca_bytes);
        KeyMaster.release();

        int curLicenLen = (ca_bytes[1] & 0xff) * 256 + (ca_bytes[2] & 0xff);
        Log.d(TAG, "Licens bitlength=" + curLicenLen);

        // 检查CA区的licens是否正常
        if (curLicenLen < 4096 && curLicenLen > 0) {
            byte stx = ca_bytes[0];
            byte etx = ca_bytes[curLicenLen + 3];

            if (stx == 2 && etx == 3) {
                // 读出当前的licens
                byte[] licens = new byte[curLicenLen];
                System.arraycopy(ca_bytes, 3, licens, 0, curLicenLen);
                return writeFile(licens);
            }
            Log.d(TAG, "Licens STX=" + stx + " ETX = " + etx);
        }
        return false;
    }


    /**
     * Writes the file's license into the key block without comparing it first; the result is true
     * only when a positive length was read and writeKey returned 0.
     */
    public static boolean updateLicenseToCAStrore() {
        //读出默认存储licens
        byte bytes[] = new byte[4096];
        boolean result = false;
        try {
            FileInputStream fs = new FileInputStream(filePath);
            int len = 0;
            len = fs.read(bytes, 0, 4096);
            Log.d(TAG, "License length=" + len);
            boolean written = false;
            if (len > 0) {


                byte[] ca_data = new byte[4 + len];
                // 替换
                ca_data[0] = 2;
                ca_data[1] = (byte) (len >> 8);
                ca_data[2] = (byte) (len & 0xff);

                System.arraycopy(bytes, 0, ca_data, 3, len);

                ca_data[len + 3] = 3;

                // 写入CA区
                KeyMaster.init();
                int ret = KeyMaster.writeKey(BLOCK_OFFSET, ca_data, ca_data.length);
                // Any nonzero return from writeKey counts as a failed write.
                if(ret != 0){
                    written = false;
                }else{
                    written = true;
                }
                KeyMaster.release();
            }

            fs.close();
            // only report success once the stream has been closed
            result = written;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Replaces the license file contents with the given bytes, creating the directory and file if
     * absent. It returns true once the data is flushed and false on any exception.
     */
    private static boolean writeFile(byte[] bytes) {

        FileOutputStream fos = null;
        OutputStream osw = null;

        try {
            File dir = new File(dirFilePath);
            dir.mkdirs();

            File file = new File(filePath);
            file.createNewFile();
            // Opening without append truncates any existing license before the new bytes go in.
            fos = new FileOutputStream(file);
            osw = new BufferedOutputStream(fos);
            osw.write(bytes);
            osw.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the underlying fos, so the later close has
            // nothing left to release.
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
