/*
 * Gson maps the activation reply's JSON keys onto these fields.
 */
package com.dorrania.skypos.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ActivationResult {

    @SerializedName("Keys")
    String keys;

    @SerializedName("Tms")
    String tms;

    /**
     * Boxed Boolean so a missing key stays null rather than false. Neither flag has a getter in
     * this class.
     */
    @SerializedName("NeedReboot")
    @Nullable
    Boolean needReboot;

    @SerializedName("NeedReconciliation")
    @Nullable
    Boolean needReconciliation;

    public String getKeys() {
        return keys;
    }

    public String getTms() {
        return tms;
    }
}
