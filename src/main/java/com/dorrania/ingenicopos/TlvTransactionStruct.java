/*
 * Holds the fields decoded from one TLV response, along with the tag byte sequences that
 * TlvParser2 compares incoming tags against. The parser fills it through package-private setters.
 * Apart from toString, only amount, card, datetime and rrn can be read back.
 */
package com.dorrania.ingenicopos;

import app.util.hex.HexUtils;

import java.math.BigDecimal;
import java.util.Date;

class TlvTransactionStruct {

    /**
     * Each two-byte tag starts with 0x1F, 0x5F or 0x9F, whose low five bits are all set, so
     * readTag reads both bytes. The one-byte tags lack that pattern and stop after one byte, which
     * lets Arrays.equals match them.
     */
    static final byte[] TLV_RRN = bytesOf(0x1f, 0x03);
    static final byte[] TLV_AUTH_CODE = byteOf(0x89);
    static final byte[] TLV_CARD = byteOf(0x5A);
    static final byte[] TLV_CLIENT = bytesOf(0x5f, 0x20);
    static final byte[] TLV_CHECK = bytesOf(0x1f, 6);
    static final byte[] TLV_TID = bytesOf(0x9f, 0x1c);
    static final byte[] TLV_CRYPTOGRAM = byteOf(0xA1);
    static final byte[] TLV_RESERVED_1E = bytesOf(0x1f, 0x1e);
    static final byte[] TLV_DATETIME = bytesOf(0x1f, 0x1d);
    static final byte[] TLV_AMOUNT = bytesOf(0x9f, 0x02);
    static final byte[] TLV_RESERVED_4F = byteOf(0x4F);
    /**
     * The cast keeps only the low byte, so this is the single byte 0x26, not two bytes.
     */
    static final byte[] TLV_RESERVED_26 = byteOf(0x1F26);

    private String rrn;
    private String authCode;
    private String card;
    private String client;
    /**
     * Stays 0 when no check tag is present; the other fields stay null.
     */
    private long check;
    private String tid;
    private byte[] cryptogram;
    private Date datetime;
    private BigDecimal amount;

    /**
     * Both helpers narrow each int to its low eight bits, so 0x9F becomes the byte -97, which
     * equals the byte readTag stores for 0x9F.
     */
    private static byte[] byteOf(int data) {
        return new byte[]{(byte) data};
    }

    private static byte[] bytesOf(int data1, int data2) {
        return new byte[]{(byte) data1, (byte) data2};
    }

    BigDecimal getAmount() {
        return amount;
    }

    String getCard() {
        return card;
    }

    Date getDatetime() {
        return datetime;
    }

    String getRrn() {
        return rrn;
    }

    void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    void setCard(String card) {
        this.card = card;
    }

    void setCheck(long check) {
        this.check = check;
    }

    void setClient(String client) {
        this.client = client;
    }

    void setCryptogram(byte[] cryptogram) {
        this.cryptogram = cryptogram;
    }

    void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    void setRrn(String rrn) {
        this.rrn = rrn;
    }

    void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        // The cryptogram is shown as hex text.
        return "TlvTransactionStruct{" +
                "rrn='" + rrn + '\'' +
                ", authCode='" + authCode + '\'' +
                ", card='" + card + '\'' +
                ", client='" + client + '\'' +
                ", check='" + check + '\'' +
                ", tid='" + tid + '\'' +
                ", cryptogram='" + HexUtils.toHex(cryptogram) + '\'' +
                ", datetime='" + datetime + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
