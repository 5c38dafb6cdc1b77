/*
 * Pairs a list of merchant id strings with a result code and renders the list as one string. The
 * constructor keeps the list reference it is given, so later changes to that list show in
 * toString.
 */
package ru.fenvavo.cardreaderlib.data;

import java.util.List;

public class TerminalIdResultDataConv {

    private List<String> merchantIdDataList;
    private String resultCode;

    public TerminalIdResultDataConv(List<String> merchantIdDataList, String resultCode) {
        this.merchantIdDataList = merchantIdDataList;
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        String mr = "";
        // Entries are joined with no separator, so ids "A" and "B" give "AB"; a null list makes
        // this loop throw NullPointerException.
        for (String merchantIdData : getMerchantIdDataList()) {
            mr += merchantIdData;
        }
        return (resultCode != getResultCode() ? "Result Code" + getResultCode() : "") + "MerchantList" + mr;
    }

    public List<String> getMerchantIdDataList() {
        return merchantIdDataList;
    }

    public String getResultCode() {
        return resultCode;
    }
}
