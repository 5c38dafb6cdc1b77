/*
 * Mutable holder for four String fields, with plain getters and setters; Gson annotations give two
 * of the fields JSON names that differ from their Java names.
 */
package com.melrinia.cashdesk.client.bean;

import com.google.gson.annotations.SerializedName;

public class SbpBank {

    private String address;

    private String bic;

    /**
     * Gson reads and writes this field under the JSON key member_id.
     */
    @SerializedName("member_id")
    private String memberId;

    /**
     * Gson maps the JSON key member_name_rus to this field, so renaming the Java field leaves the
     * JSON name unchanged.
     */
    @SerializedName("member_name_rus")
    private String name;

    public String getAddress() {
        return address;
    }

    public String getBic() {
        return bic;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
