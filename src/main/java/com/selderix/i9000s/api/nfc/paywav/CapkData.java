package com.selderix.i9000s.api.nfc.paywav;

import com.selderix.i9000s.api.utils.LogUtils;

/**
 * Holds one CA public key entry (RID, index, modulus, exponent) for serialisation as TLV.
 */
public class CapkData {


    private String strRid_9F06 = "A000000003";
    private String strIndex_DF32 = "92";
    private String strMode_DF33 = "996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6514EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473BC8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03EBD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E491F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9F";
    private String strExp_DF34 = "03";

    private String formTLVFormat(String value, String tag) {



        if (value.isEmpty()) {
            return tag + "00";
        }
        // Convert the length to a hexadecimal string
        String lengthHex = Integer.toHexString(value.length() / 2);
// Pad to two digits; lengths of 128 bytes or more get the 0x81 prefix
        if (lengthHex.length() < 2){
            lengthHex = "0" + lengthHex;
        }else if ( value.length() / 2 >= 128 ){
            // Lengths above 255 bytes give "81" followed by three hex digits, which does not
            // encode the length correctly.
            lengthHex = "81" + lengthHex;
        }
        return tag + lengthHex + value;
    }


    public String formTLVFormat(){

        String str1 ="" ;
        str1 += formTLVFormat(strRid_9F06,"9F06");
        str1 += formTLVFormat(strIndex_DF32,"DF32");
        str1 += formTLVFormat(strMode_DF33,"DF33");
        str1 += formTLVFormat(strExp_DF34,"DF34");
        // The outer length uses the 81 form, which is not padded, so the content must be at least
        // 16 bytes; content above 255 bytes uses the 82 form with a two-byte length.
        int outerLen = str1.length()/2;
        str1 = "3F00" + (outerLen > 255 ? "82" + String.format("%04x", outerLen) : "81" + Integer.toHexString(outerLen)) + str1;
        LogUtils.d("formTLVFormat str1="+str1);
        return str1;
    }

    public String getStrExp_DF34() {
        return strExp_DF34;
    }

    public String getStrIndex_DF32() {
        return strIndex_DF32;
    }

    public String getStrMode_DF33() {
        return strMode_DF33;
    }

    public String getStrRid_9F06() {
        return strRid_9F06;
    }

    public void setStrExp_DF34(String strExp_DF34) {
        this.strExp_DF34 = strExp_DF34;
    }

    public void setStrIndex_DF32(String strIndex_DF32) {
        this.strIndex_DF32 = strIndex_DF32;
    }

    public void setStrMode_DF33(String strMode_DF33) {
        this.strMode_DF33 = strMode_DF33;
    }

    public void setStrRid_9F06(String strRid_9F06) {
        this.strRid_9F06 = strRid_9F06;
    }
}
