/*
 * Gathers client metadata for requests: an SDK version string, a readable device name built from
 * Build.MANUFACTURER and Build.MODEL, and an OS label. phoneId is process-wide state that
 * BaseApiManager fills from the first app id it is given.
 */
package ru.elsatra.PMCore.Helpers;

import android.os.Build;

import ru.elsatra.PMCore.PMEngine;

public class ClientParams {

    public static String phoneId = "";

    private String getVersion(){
        return "1.2.1";
    }

    /**
     * Returns true when the SDK version is at least verCur. Majors come from the first character
     * only; when they are equal, the digits are joined and compared as integers, e.g. SDK 1.2.1
     * gives 121 against 120 for "1.2.0", which is true. A non-digit first character throws
     * NumberFormatException.
     */
    public Boolean checkVersion(String verCur){
        Boolean isUpdate = false;
        int cur_maj = Integer.parseInt(verCur.substring(0,1));
        int cur_ver = Integer.parseInt(getVersion().substring(0,1));
        if (cur_ver == cur_maj){
            if (Integer.parseInt(getVersion().replace(".", "")) >= Integer.parseInt(verCur.replace(".", ""))) {
                isUpdate = true;
            };
        }else{
            if(cur_ver > cur_maj){
                isUpdate = true;
            };
        }
        return isUpdate;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public String get_client_app_version(){
        return PMEngine.getAppName() + " | SDK " + getVersion() + " srvProd";
    }

    public String get_client_device_name(){
        return getDeviceName();
    }

    public String get_client_os(){
        return "Android " + Build.VERSION.RELEASE;
    }
}
