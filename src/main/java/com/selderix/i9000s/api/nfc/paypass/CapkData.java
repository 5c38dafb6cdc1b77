/*
 * Holds one certification authority public key as hex strings for tags 9F06, DF33, DF34 and DF35,
 * each with a default. formTLVFormat() encodes them in that order as TLV elements wrapped in a
 * 7F11 container. The private helper derives each element's length from the value's hex-character
 * count halved, and the lengths are written as lowercase hex.
 */
package com.selderix.i9000s.api.nfc.paypass;

public class CapkData {

    /**
     * RID - 应用标识符
     */
    private String strRid_9F06 = "A000000004";

    /**
     * CAPK 索引 - 对应 EMV 标签 DF33，定位到实际的 CAPK
     */
    private String strIndex_DF33 = "FA";

    /**
     * RSA Modulus
     */
    private String strMode_DF34 = "A90FCD55AA2D5D9963E35ED0F440177699832F49C6BAB15CDAE5794BE93F934D4462D5D12762E48C38BA83D8445DEAA74195A301A102B2F114EADA0D180EE5E7A5C73E0C4E11F67A43DDAB5D55683B1474CC0627F44B8D3088A492FFAADAD4F42422D0E7013536C3C49AD3D0FAE96459B0F6B1B6056538A3D6D44640F94467B108867DEC40FAAECD740C00E2B7A8852D";

    /***
     * RSA Exponent
     */
    private String strExp_DF35 = "03";

    /**
     * 将配置信息转换为tvl字符串
     *
     * @param strValue 配置信息
     * @return tvl字符串
     */
    private String formTLVFormat(String strValue, String strTag) {
        String strReturn = "";

        if (strValue.isEmpty()) {
            strReturn += strTag + "00";
        } else {
            String strTemp = Integer.toHexString(strValue.length() / 2);
            if (strTemp.length() < 2) {
                strTemp = "0" + strTemp;
            } else if (strValue.length() / 2 >= 128) {
                strTemp = "81" + strTemp;
            } else if (strValue.length() / 2 > 255) {
                strTemp = "820" + strTemp;
            }

            strTemp += strValue;
            strReturn += strTag + strTemp;
        }

        return strReturn;
    }

    /**
     * 将CAPK配置信息转换为Tlv字符串
     *
     * @return TLV字符串
     */
    public String formTLVFormat() {
        //CapkData 配置信息
        String strCapkData = "";

        strCapkData += formTLVFormat(strRid_9F06, "9F06");
        strCapkData += formTLVFormat(strIndex_DF33, "DF33");
        strCapkData += formTLVFormat(strMode_DF34, "DF34");
        strCapkData += formTLVFormat(strExp_DF35, "DF35");

        // The container length is the halved character count of all four elements. Below 255 bytes
        // it is written as 81 plus Integer.toHexString of that count, so 200 bytes gives 7F1181c8.
        if (strCapkData.length() / 2 < 255) {
            strCapkData = "7F1181" + Integer.toHexString(strCapkData.length() / 2) + strCapkData;
        } else {
            strCapkData = "7F11820" + Integer.toHexString(strCapkData.length() / 2) + strCapkData;
        }

        return strCapkData;
    }

    public String getStrExp_DF35() {
        return strExp_DF35;
    }

    public String getStrIndex_DF33() {
        return strIndex_DF33;
    }

    public String getStrMode_DF34() {
        return strMode_DF34;
    }

    public String getStrRid_9F06() {
        return strRid_9F06;
    }

    public void setStrExp_DF35(String strExp_DF35) {
        this.strExp_DF35 = strExp_DF35;
    }

    public void setStrIndex_DF33(String strIndex_DF33) {
        this.strIndex_DF33 = strIndex_DF33;
    }

    public void setStrMode_DF34(String strMode_DF34) {
        this.strMode_DF34 = strMode_DF34;
    }

    public void setStrRid_9F06(String strRid_9F06) {
        this.strRid_9F06 = strRid_9F06;
    }
}
