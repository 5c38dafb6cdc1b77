package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Response to get common info command.
 */
public class GetCommonInfoResponse extends AbstractResponse {

    /**
     * Supported protocol list.
     */
    private Long[] cpl;

    /**
     * Checksum of transferred data.
     */
    private String crc;

    /**
     * Cash machine datetime.
     */
    private Date dateTime;

    /**
     * Installed devices list.
     */
    private Long dpl;

    /**
     * FFD version of FN.
     */
    private String ffdFnVer;

    /**
     * FFD version of cash machine.
     */
    private String ffdKktVer;

    /**
     * FN factory number.
     */
    private String fnNum;

    /**
     * Cash machine factory number.
     */
    private String kktNum;

    /**
     * Control sum of cash machine files (binary view).
     */
    private String mac;

    /**
     * Max check sum.
     */
    private Long maxCheckSum;

    /**
     * Max amount of goods in check.
     */
    private Long maxGoodsQty;

    /**
     * Max sum of commodity position.
     */
    private Long maxGoodsSum;

    /**
     * Cash machine model type.
     */
    private String model;

    /**
     * Cash machine program date.
     */
    private Date programDate;

    /**
     * Cash machine program version.
     */
    private String programVer;

    /**
     * Protocol version.
     */
    private String protocolVer;

    /**
     * Getter.
     *
     * @return cpl
     */
    public Long[] getCpl() {
        // This returns the internal array itself, so changes a caller makes to its elements also
        // change this response; it can also be null.
        return cpl;
    }

    /**
     * Getter.
     *
     * @return crc
     */
    public String getCrc() {
        // This can be null.
        return crc;
    }

    /**
     * Getter.
     *
     * @return dateTime
     */
    public Date getDateTime() {
        // java.util.Date is mutable and this returns the stored instance, so a caller that changes
        // it also changes this response.
        return dateTime;
    }

    /**
     * Getter.
     *
     * @return dpl
     */
    public Long getDpl() {
        // This can be null; it is a single Long, not a list.
        return dpl;
    }

    /**
     * Getter.
     *
     * @return ffdFnVer
     */
    public String getFfdFnVer() {
        // This can be null.
        return ffdFnVer;
    }

    /**
     * Getter.
     *
     * @return ffdKktVer
     */
    public String getFfdKktVer() {
        // This can be null.
        return ffdKktVer;
    }

    /**
     * Getter.
     *
     * @return fnNum
     */
    public String getFnNum() {
        // This can be null.
        return fnNum;
    }

    /**
     * Getter.
     *
     * @return kktNum
     */
    public String getKktNum() {
        // This can be null.
        return kktNum;
    }

    /**
     * Getter.
     *
     * @return mac
     */
    public String getMac() {
        // This can be null.
        return mac;
    }

    /**
     * Getter.
     *
     * @return maxCheckSum
     */
    public Long getMaxCheckSum() {
        // This can be null; check it before comparing it with a check total.
        return maxCheckSum;
    }

    /**
     * Getter.
     *
     * @return maxGoodsQty
     */
    public Long getMaxGoodsQty() {
        // This can be null; check it before comparing it with a goods count.
        return maxGoodsQty;
    }

    /**
     * Getter.
     *
     * @return maxGoodsSum
     */
    public Long getMaxGoodsSum() {
        // This can be null; check it before unboxing.
        return maxGoodsSum;
    }

    /**
     * Getter.
     *
     * @return model
     */
    public String getModel() {
        // This can be null.
        return model;
    }

    /**
     * Getter.
     *
     * @return programDate
     */
    public Date getProgramDate() {
        // This returns the stored mutable Date, which a caller's changes would alter.
        return programDate;
    }

    /**
     * Getter.
     *
     * @return programVer
     */
    public String getProgramVer() {
        // This can be null.
        return programVer;
    }

    /**
     * Getter.
     *
     * @return protocolVer
     */
    public String getProtocolVer() {
        // This can be null.
        return protocolVer;
    }
}
