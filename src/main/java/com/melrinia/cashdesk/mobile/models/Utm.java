/*
 * Holds connection and identity data for one Utm entry, plus a nested Usage enum that maps a
 * numeric code to a usage mode and its display-string resource. Values are filled through setters,
 * and Usage.fromCode turns a stored code back into a constant.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.R;

public class Utm {

    /**
     * address, inn, kpp and name start as literal strings equal to their field names, so they are
     * never null on a fresh object. fsrarId, hostAddress, id, tradeObjectId and usage start null.
     */
    private String address = "address";
    private String fsrarId;
    private String hostAddress;
    private Integer id;
    private String inn = "inn";
    private String kpp = "kpp";
    private String name = "name";
    private String tradeObjectId;
    private Usage usage;

    public enum Usage {
        FULLY (0, R.string.utm_usage_fully),

        ONLY_MARKS (1, R.string.utm_usage_only_marks),

        NONE (2, R.string.utm_usage_none);

        public int code;
        /**
         * Holds an Android string resource id, an int, not the text itself.
         */
        public int description;

        Usage (int code, int description) {
            this.code = code;
            this.description = description;
        }

        /**
         * Scans the three constants in order; an unknown code such as 5 returns null rather than a
         * default.
         */
        public static Usage fromCode (int code) {
            for (Usage usage : values()){
                if (usage.code == code) {
                    return usage;
                }
            }
            return null;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getFsrarId() {
        return fsrarId;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public Integer getId() {
        return id;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }

    public String getName() {
        return name;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFsrarId(String fsrarId) {
        this.fsrarId = fsrarId;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }
}
