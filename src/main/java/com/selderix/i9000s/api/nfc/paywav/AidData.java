/*
 * Turns AID settings kept as hex-digit strings into one TLV-encoded hex string. The private
 * formTLVFormat(value, tag) builds each entry. formTLVFormat1 puts all eight settings into a 7F00
 * group. formTLVFormat places the 9F06 entry beside a 7F00 group of the other seven and wraps both
 * in 7F30. Both public methods put the DF36 entry in front and log the result.
 */
package com.selderix.i9000s.api.nfc.paywav;

import com.selderix.i9000s.api.utils.LogUtils;

public class AidData {
    private String strTransType_DF36 = "00";
    private String strApplicationIdentifier_9F06 = "A000000003";
    private String strTerminalTransactionQualifiers_9F66 = "36004000";
    private String strTransactionLimit_9F92810D = "000000010000";
    private String strFloorLimit_9F92810F = "000000008000";
    /**
     * Empty by default, so it is emitted as a zero-length entry unless a setter replaces it first.
     */
    private String strCvmRequiredLimit_9F92810E = "";
    private String strLimitSwitch_9F92810A = "FE00";
    private String strEmvTerminalFloorLimit_9F1B = "00002710";
    private String strKernelToUse_9F928101 = "01";

    /**
     * The length is half the digit count, in lowercase hex padded to two digits: "A000000003" has
     * 10 digits, so 5 bytes, giving "9F0605A000000003", and 26 bytes gives "1a". An empty value
     * yields the tag plus "00", an odd digit count rounds down, and 256 bytes or more produces
     * three length digits.
     */
    private String formTLVFormat(String value, String tag) {
        if (value.isEmpty()) {
            return tag + "00";
        }
        String valuehex = Integer.toHexString(value.length() / 2);
        if (valuehex.length() < 2) {
            valuehex = "0" + valuehex;
        }
        return tag + valuehex + value;
    }

    /**
     * With the defaults, the eight entries total 124 digits (62 bytes), so the group header is
     * "7F003e", and "DF360100" goes in front.
     */
    public String formTLVFormat1() {
        String str1 = "";
        str1 += formTLVFormat(strApplicationIdentifier_9F06, "9F06");
        str1 += formTLVFormat(strTerminalTransactionQualifiers_9F66, "9F66");
        str1 += formTLVFormat(strTransactionLimit_9F92810D, "9F92810D");
        str1 += formTLVFormat(strFloorLimit_9F92810F, "9F92810F");
        str1 += formTLVFormat(strCvmRequiredLimit_9F92810E, "9F92810E");
        str1 += formTLVFormat(strLimitSwitch_9F92810A, "9F92810A");
        str1 += formTLVFormat(strEmvTerminalFloorLimit_9F1B, "9F1B");
        str1 += formTLVFormat(strKernelToUse_9F928101, "9F928101");
        String str2 = "7F00";
        // This length is not padded, so inner content under 16 bytes gets a single hex digit.
        str2 += Integer.toHexString(str1.length() / 2);
        str2 += str1;
        str1 = str2;
        str2 = formTLVFormat(strTransType_DF36, "DF36");
        str2 += str1;
        LogUtils.d("formTLVFormat str2=" + str2);
        return str2;
    }

    @Override
    public String toString() {
        return "AidData{" +
                "strTransType_DF36='" + strTransType_DF36 + '\'' +
                ", strApplicationIdentifier_9F06='" + strApplicationIdentifier_9F06 + '\'' +
                ", strTerminalTransactionQualifiers_9F66='" + strTerminalTransactionQualifiers_9F66 + '\'' +
                ", strTransactionLimit_9F92810D='" + strTransactionLimit_9F92810D + '\'' +
                ", strFloorLimit_9F92810F='" + strFloorLimit_9F92810F + '\'' +
                ", strCvmRequiredLimit_9F92810E='" + strCvmRequiredLimit_9F92810E + '\'' +
                ", strLimitSwitch_9F92810A='" + strLimitSwitch_9F92810A + '\'' +
                ", strEmvTerminalFloorLimit_9F1B='" + strEmvTerminalFloorLimit_9F1B + '\'' +
                ", strKernelToUse_9F928101='" + strKernelToUse_9F928101 + '\'' +
                '}';
    }

    /**
     * With the defaults, the seven grouped entries are 108 digits, so the inner header reads
     * "7F0036". Adding the 16-digit 9F06 entry makes 130 digits, so the outer header is "7F3041",
     * and "DF360100" is prepended.
     */
    public String formTLVFormat() {

        String str1 = "";
        str1 += formTLVFormat(strApplicationIdentifier_9F06, "9F06");
        String str2 = "";
        str2 += formTLVFormat(strTerminalTransactionQualifiers_9F66, "9F66");
        str2 += formTLVFormat(strTransactionLimit_9F92810D, "9F92810D");
        str2 += formTLVFormat(strFloorLimit_9F92810F, "9F92810F");
        str2 += formTLVFormat(strCvmRequiredLimit_9F92810E, "9F92810E");
        str2 += formTLVFormat(strLimitSwitch_9F92810A, "9F92810A");
        str2 += formTLVFormat(strEmvTerminalFloorLimit_9F1B, "9F1B");
        str2 += formTLVFormat(strKernelToUse_9F928101, "9F928101");
        // Group lengths here are also unpadded lowercase hex, so a group under 16 bytes gets a
        // one-digit length.
        str2 = "7F00" + Integer.toHexString(str2.length() / 2) + str2;
        str1 += str2;
        // This length must be taken after both 9F06 and the whole 7F00 group are appended, since
        // it counts both.
        str1 = "7F30" + Integer.toHexString(str1.length() / 2) + str1;
        // DF36 sits outside both groups, so its bytes are counted in neither length.
        str1 = formTLVFormat(strTransType_DF36, "DF36") + str1;
        LogUtils.d("formTLVFormat str2=" + str1);
        return str1;
    }

    public String getStrApplicationIdentifier_9F06() {
        return strApplicationIdentifier_9F06;
    }

    public String getStrCvmRequiredLimit_9F92810E() {
        return strCvmRequiredLimit_9F92810E;
    }

    public String getStrEmvTerminalFloorLimit_9F1B() {
        return strEmvTerminalFloorLimit_9F1B;
    }

    public String getStrFloorLimit_9F92810F() {
        return strFloorLimit_9F92810F;
    }

    public String getStrKernelToUse_9F928101() {
        return strKernelToUse_9F928101;
    }

    public String getStrLimitSwitch_9F92810A() {
        return strLimitSwitch_9F92810A;
    }

    public String getStrTerminalTransactionQualifiers_9F66() {
        return strTerminalTransactionQualifiers_9F66;
    }

    public String getStrTransType_DF36() {
        return strTransType_DF36;
    }

    public String getStrTransactionLimit_9F92810D() {
        return strTransactionLimit_9F92810D;
    }

    /**
     * Setters store the string as given; its digit count decides the length written for that
     * entry, and an empty value gives a zero-length entry.
     */
    public void setStrApplicationIdentifier_9F06(String strApplicationIdentifier_9F06) {
        this.strApplicationIdentifier_9F06 = strApplicationIdentifier_9F06;
    }

    public void setStrCvmRequiredLimit_9F92810E(String strCvmRequiredLimit_9F92810E) {
        this.strCvmRequiredLimit_9F92810E = strCvmRequiredLimit_9F92810E;
    }

    public void setStrEmvTerminalFloorLimit_9F1B(String strEmvTerminalFloorLimit_9F1B) {
        this.strEmvTerminalFloorLimit_9F1B = strEmvTerminalFloorLimit_9F1B;
    }

    public void setStrFloorLimit_9F92810F(String strFloorLimit_9F92810F) {
        this.strFloorLimit_9F92810F = strFloorLimit_9F92810F;
    }

    public void setStrKernelToUse_9F928101(String strKernelToUse_9F928101) {
        this.strKernelToUse_9F928101 = strKernelToUse_9F928101;
    }

    public void setStrLimitSwitch_9F92810A(String strLimitSwitch_9F92810A) {
        this.strLimitSwitch_9F92810A = strLimitSwitch_9F92810A;
    }

    public void setStrTerminalTransactionQualifiers_9F66(String strTerminalTransactionQualifiers_9F66) {
        this.strTerminalTransactionQualifiers_9F66 = strTerminalTransactionQualifiers_9F66;
    }

    public void setStrTransType_DF36(String strTransType_DF36) {
        this.strTransType_DF36 = strTransType_DF36;
    }

    public void setStrTransactionLimit_9F92810D(String strTransactionLimit_9F92810D) {
        this.strTransactionLimit_9F92810D = strTransactionLimit_9F92810D;
    }

}
