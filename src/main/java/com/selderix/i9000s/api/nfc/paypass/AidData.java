/*
 * Holds one contactless application's terminal configuration as hex strings, one per EMV tag, each
 * preset with a default, and turns them into a single nested TLV hex string. Setters replace
 * values as given. formTLVFormat() then reads the fields it encodes, wraps most tags in a 7F00
 * container, puts the 9F06 identifier ahead of that container inside a 7F30 container, and finally
 * prefixes the DF36 transaction type. The private two-argument formTLVFormat builds each element,
 * and formLongLength builds the two container lengths. Nothing is cached between calls, so the
 * output reflects the field values at the moment of the call.
 */
package com.selderix.i9000s.api.nfc.paypass;

/**
 * Every field is a hex string whose character count, halved, becomes its encoded length. Each
 * value therefore needs an even number of hex characters to encode the intended byte count.
 */
public class AidData {

    /**
     * 交易类型（Traansaction Type）。
     */
    private String strTransType_DF36 = "00";

    /**
     * 专用文件标识 DF 名（Dedicated File Name）
     */
    private String strApplicationIdentifier_9F06 = "A0000000041010";

    /**
     * 【非接触式】
     * 收单行标识 Acquirer Identifier
     */
    private String strAcquirerIdentifier_9F01 = "";

    /**
     * 【非接触式】
     * 附加终端性能  Additional Terminal Capabilities
     */
    private String strAdditionalTerminalCapabilities_9F40 = "0000000000";

    /**
     * 【非接触式】
     * 应用版本号 Application Version Number
     */

    private String strApplicationVersionNumber_9F09 = "0002";


    /**
     * 【非接触式】
     * 卡数据输入性能 6 0: Not support data input 1: Support data input
     */
    private String strCardDataInputCapability_DF8117 = "00";


    /**
     * 【非接触式】
     *CVM Capability – CVM Required
     */
    private String strCVMCapabilityPerCVMRequired_DF8118 = "60";


    /**
     * 【非接触式】
     * CVM Capability – No CVM Required
     */
    private String strCVMCapabilityPerNoCVMRequired_DF8119 = "08";


    /**
     * 【非接触式】
     * 默认 UDOL Default UDOL
     */
    private String strDefaultUDOL_DF811A = "9F6A04";


    /**
     * 【非接触式】
     * DS ACType
     * 0 01: AAC 02: TC 03: ARQC
     */

    private String strDSACType_DF8108 = "";


    /**
     * 【非接触式】
     * Reserved for Future Use
     */

    private String strDSInput_DF60 = "";


    /**
     * 【非接触式】
     * DS Input (Terminal)
     */

    private String strDSInput_DF8109 = "";


    /**
     * 【非接触式】
     * DS ODS Info 非接触式
     */

    private String strDSODSInfo_DF62 = "";


    /**
     * 【非接触式】
     * DS Operator Shared DSREMV Data
     * For reader
     */

    private String strDSODSInfoForReader_DF810A = "";


    /**
     * 【非接触式】
     * DS ODS Term
     * DSREMV(Data Storage Removable)
     * 00：Data Storage is not support 01：Data Storage is support
     */

    private String strDSODSTerm_DF63 = "";


    /**
     * 【非接触式】
     * DS Summary 1 (Reserved but with Length = ‘00’)
     * Data Storage Non-removable
     */

    private String strDSVNTerm_DF810D = "";


    /**
     * 【非接触式】
     * 接口设备序列号 Interface Device (IFD) Serial Number 8
     * The diagnostic information to be sent to acquirer
     * if the Terminal requests DSDOL data in MSG_DATA_STORE
     */

    private String strInterfaceDeviceSerialNumber_9F1E = "11223344";


    /**
     * 【非接触式】
     * Kernel Configuration 8
     * Kernel 配置
     */

    private String strKernelConfiguration_DF811B = "20";


    /**
     * 【非接触式】
     * Kernel ID 8
     * Kernel 标识号
     */

    private String strKernelID_DF810C = "02";


    /**
     * 【非接触式】
     * Mag-stripe Application Version Number (Reader) 4
     * 支持磁条通道时的应用版本号
     */

    private String strMagStripeApplicationVersionNumber_9F6D = "0001";


    /**
     * 【非接触式】
     * Kernel Configuration 8 1: Do not support on device offline PIN
     * Mag-stripe CVM Capability – Reader CVM Required
     */

    private String strMagStripeCVMCapabilityPerCVMRequired_DF811E = "10";


    /**
     * 【非接触式】
     * Mag-stripe CVM Capability – no Reader CVM Required
     */

    private String strMagStripeCVMCapabilityPerNoCVMRequired_DF812C = "00";


    /**
     * 【非接触式】
     * 交易跟踪日志数量
     * Maximum Lifetime of Transaction Log Records
     */

    private String strMaxLifetimeTransactLogRecord_DF811C = "0000";


    /**
     * 【非接触式】
     * 交易跟踪日志数量 3
     * Maximum Number of Transaction Log Records
     */

    private String strMaxNumTransactLogRecords_DF811D = "00";


    /**
     * 【非接触式】
     * 商户分类码 Merchant Category Code
     */

    private String strMerchantCategoryCode_9F15 = "11223344";


    /**
     * 【非接触式】
     * 商户标识 Merchant Identifier
     */

    private String strMerchantIdentifier_9F16 = "";


    /**
     * 【非接触式】
     * 商户名称和位置 Merchant Name and Location
     */

    private String strMerchantName_9F4E = "";


    /**
     * 【非接触式】
     * 移动设备支持指示 1 Bit 1~8B: Reserved Mobile Support Indicator If not supported (b8): 0
     */

    private String strMobileSupportIndicator_9F7E = "";


    /**
     * 【非接触式】
     * 脱机最高限额 Reader Contactless Floor Limit
     */

    private String strReaderContactlessFloorLimit_DF8123 = "000000010000";


    /**
     * 【非接触式】
     * 无持卡人验证的脱机最高限额 No On-device CVM Reader CVM Required Limit
     */

    private String strNoOnDeviceCVM_DF8124 = "000000030000";

    /**
     * 持卡人验证最高限额
     */

    private String strOnDeviceCVM_DF8125 = "000000050000";


    /**
     * 非接触式】
     * 持卡人验证最高限额 Reader CVM Required Limit
     */

    private String strReaderCVMRequiredLimit_DF8126 = "000000001000";


    /**
     * 非接触式】
     * 安全认证方式 Security Capability
     */
    private String strSecurityCapability_DF811F = "08";


    /**
     * 非接触式】
     * 联机终端行为码 Terminal Action Codes – Online
     */

    private String strTerminalActionCodesOnLine_DF8122 = "0000000000";


    /**
     * 非接触式】
     * 拒绝终端行为码 Terminal Action Codes – Denial
     */
    private String strTerminalActionCodesDenial_DF8121 = "0000000000";


    /**
     * 非接触式】
     * Terminal Action Codes – Default
     */

    private String strTerminalActionCodesDefault_DF8120 = "0000000000";


    /**
     * 非接触式】Mastercard
     * 定义终端所支持的功能 Terminal Capabilities
     */
    private String strTerminalCapabilities_9F33 = "E068C8";


    /**
     * 终端国家代码
     */

    private String strTerminalCountryCode_9F1A = "0643";


    /**
     * 非接触式】Mastercard
     * 终端特征 Terminal Identification
     */

    private String strTerminalIdentification_9F1C = "";


    /**
     * 非接触式】Mastercard
     * ⾮接触终端风险管理数据 Terminal Risk Management Data
     */

    private String strTerminalRiskManagement_9F1D = "6CFF000000000000";


    /**
     * 非接触式】
     * 终端类型 Terminal Type
     */
    private String strTerminalType_9F35 = "22";


    /**
     * 非接触式】
     * 终端交易属性 Terminal Transaction Qualifiers
     */

    private String strTerminalTransactionQualifiers_9F66 = "36004000";


    /**
     * 将配置信息转换为tvl字符串
     *
     * @param strValue 配置信息
     * @return tvl字符串
     */
    private String formTLVFormat(String strValue, String strTag) {
        // Builds tag, one length byte and value, all as hex text. An empty value yields the tag
        // followed by 00, so the default empty acquirer identifier encodes as 9F0100.
        String strReturn = "";

        // A null value fails here with NullPointerException, so no encoded field may be set to
        // null before formTLVFormat() runs.
        if (strValue.isEmpty()) {
            strReturn += strTag + "00";
        } else {
            // The byte count is the hex-character count halved with integer division.
            // Integer.toHexString writes it in lowercase without leading zeros. For example, the
            // default UDOL 9F6A04 has 6 characters, so 3 bytes, giving "3".
            String strTemp = Integer.toHexString(strValue.length() / 2);
            // A single hex digit is padded to two so the length fills one whole byte. Counts from
            // 16 to 255 already give two digits. No long-form prefix is added here; the container
            // lengths use formLongLength instead.
            if (strTemp.length() < 2) {
                strTemp = "0" + strTemp;
            }
            // Continuing the example, "03" plus "9F6A04" follows tag DF811A, so the element is
            // DF811A039F6A04.
            strTemp += strValue;
            strReturn += strTag + strTemp;
        }

        return strReturn;
    }

    /**
     * Long-form length: "81" + one byte up to 255 bytes, otherwise "82" + two bytes.
     */
    private String formLongLength(int iLength) {
        // Integer.toHexString gives lowercase digits with no leading zeros; for example, 300
        // becomes "12c".
        String strLen = Integer.toHexString(iLength);
        // Above one byte's range the count takes two bytes. "0000" plus "12c" is cut from index 3
        // to "012c", so 300 bytes gives "82012c".
        if (iLength > 0xFF) {
            return "82" + ("0000" + strLen).substring(strLen.length());
        }
        // Left-pads to two digits: 200 gives "c8", and "00c8" from index 2 is "c8", so the result
        // is "81c8". Counts below 128 also take this 81 form here.
        return "81" + ("00" + strLen).substring(strLen.length());
    }

    /**
     * 将AID配置信息转换为Tlv字符串
     *
     * @return TLV字符串
     */
    public String formTLVFormat() {

        //AID 配置信息
        String strAidData = "";

        // Each call appends one complete tag-length-value element. The order of these calls is the
        // order of the elements inside the 7F00 container. Every field listed here is emitted even
        // when empty, as its tag plus 00.
        strAidData += formTLVFormat(strAcquirerIdentifier_9F01, "9F01");
        strAidData += formTLVFormat(strAdditionalTerminalCapabilities_9F40, "9F40");
        strAidData += formTLVFormat(strApplicationVersionNumber_9F09, "9F09");
        strAidData += formTLVFormat(strCardDataInputCapability_DF8117, "DF8117");
        strAidData += formTLVFormat(strCVMCapabilityPerCVMRequired_DF8118, "DF8118");
        strAidData += formTLVFormat(strCVMCapabilityPerNoCVMRequired_DF8119, "DF8119");
        strAidData += formTLVFormat(strDefaultUDOL_DF811A, "DF811A");
        // The data-storage fields from DF8108 through DF810D all default to empty. With defaults,
        // each is written as just its tag followed by 00.
        strAidData += formTLVFormat(strDSACType_DF8108, "DF8108");
        strAidData += formTLVFormat(strDSInput_DF60, "DF60");
        strAidData += formTLVFormat(strDSInput_DF8109, "DF8109");
        strAidData += formTLVFormat(strDSODSInfo_DF62, "DF62");
        strAidData += formTLVFormat(strDSODSInfoForReader_DF810A, "DF810A");
        strAidData += formTLVFormat(strDSODSTerm_DF63, "DF63");
        strAidData += formTLVFormat(strDSVNTerm_DF810D, "DF810D");
        // The default serial number 11223344 is 8 hex characters, so it encodes as 9F1E0411223344.
        strAidData += formTLVFormat(strInterfaceDeviceSerialNumber_9F1E, "9F1E");
        strAidData += formTLVFormat(strKernelConfiguration_DF811B, "DF811B");
        strAidData += formTLVFormat(strKernelID_DF810C, "DF810C");
        // The mag-stripe version default 0001 encodes as 9F6D020001. The two single-byte
        // mag-stripe CVM values that follow each get length 01.
        strAidData += formTLVFormat(strMagStripeApplicationVersionNumber_9F6D, "9F6D");
        strAidData += formTLVFormat(strMagStripeCVMCapabilityPerCVMRequired_DF811E, "DF811E");
        strAidData += formTLVFormat(strMagStripeCVMCapabilityPerNoCVMRequired_DF812C, "DF812C");
        // The log lifetime default 0000 is two bytes and the log count default 00 is one, so they
        // encode as DF811C020000 and DF811D0100.
        strAidData += formTLVFormat(strMaxLifetimeTransactLogRecord_DF811C, "DF811C");
        strAidData += formTLVFormat(strMaxNumTransactLogRecords_DF811D, "DF811D");
        strAidData += formTLVFormat(strMerchantCategoryCode_9F15, "9F15");
        strAidData += formTLVFormat(strMerchantIdentifier_9F16, "9F16");
        strAidData += formTLVFormat(strMerchantName_9F4E, "9F4E");
        strAidData += formTLVFormat(strMobileSupportIndicator_9F7E, "9F7E");
        // The four limit amounts, DF8123 through DF8126, default to 12 hex digits, giving a length
        // byte of 06. A value set with a different number of digits changes that length byte to
        // match.
        strAidData += formTLVFormat(strReaderContactlessFloorLimit_DF8123, "DF8123");
        strAidData += formTLVFormat(strNoOnDeviceCVM_DF8124, "DF8124");
        strAidData += formTLVFormat(strOnDeviceCVM_DF8125, "DF8125");

        strAidData += formTLVFormat(strReaderCVMRequiredLimit_DF8126, "DF8126");

        // The security capability default 08 encodes as DF811F0108.
        strAidData += formTLVFormat(strSecurityCapability_DF811F, "DF811F");

        // The three action-code defaults are 10 hex digits each, so each encodes as five bytes,
        // for example DF8122050000000000.
        strAidData += formTLVFormat(strTerminalActionCodesOnLine_DF8122, "DF8122");
        strAidData += formTLVFormat(strTerminalActionCodesDenial_DF8121, "DF8121");
        strAidData += formTLVFormat(strTerminalActionCodesDefault_DF8120, "DF8120");
        // The terminal capabilities default E068C8 is three bytes, giving 9F3303E068C8.
        strAidData += formTLVFormat(strTerminalCapabilities_9F33, "9F33");
        // The country code default is two bytes, so its length byte is 02.
        strAidData += formTLVFormat(strTerminalCountryCode_9F1A, "9F1A");
        strAidData += formTLVFormat(strTerminalIdentification_9F1C, "9F1C");
        // The risk-management default has 16 hex digits, so its length byte is 08.
        strAidData += formTLVFormat(strTerminalRiskManagement_9F1D, "9F1D");
        // This is the last element inside the 7F00 container; with the default 22 it encodes as
        // 9F350122.
        strAidData += formTLVFormat(strTerminalType_9F35, "9F35");

        // Wraps the tags above in a 7F00 container. "81" marks a one-byte long-form length ("82" a
        // two-byte one above 255 bytes), followed by the byte count in hex. For example, 200 bytes
        // gives "7F0081C8".
        strAidData = "7F00" + formLongLength(strAidData.length() / 2) + strAidData;
        // This must run after the 7F00 wrap. The application identifier sits ahead of the
        // container, not inside it, so it is not counted in the length just computed. The default
        // A0000000041010 is 7 bytes, giving 9F0607A0000000041010.
        strAidData = formTLVFormat(strApplicationIdentifier_9F06, "9F06") + strAidData;

        // The 7F30 length is taken after 9F06 is prepended. It therefore counts the 9F06 element
        // plus the whole 7F00 container, including that container's own tag and length bytes.
        strAidData = "7F30" + formLongLength(strAidData.length() / 2) + strAidData;

        // DF36 is prepended last and so lies outside 7F30; the default 00 places DF360100 at the
        // very start of the result.
        strAidData = formTLVFormat(strTransType_DF36, "DF36") + strAidData;

        // The result layout is: the DF36 element, then 7F30 and its length enclosing the 9F06
        // element and the 7F00 container, which holds the elements appended above.
        return strAidData;
    }

    /**
     * Getters return the stored strings exactly as set, which are the same values that
     * formTLVFormat() encodes.
     */
    public String getStrAcquirerIdentifier_9F01() {
        return strAcquirerIdentifier_9F01;
    }

    public String getStrAdditionalTerminalCapabilities_9F40() {
        return strAdditionalTerminalCapabilities_9F40;
    }

    /**
     * Returns the identifier that formTLVFormat() places between the 7F30 length and the 7F00
     * container.
     */
    public String getStrApplicationIdentifier_9F06() {
        return strApplicationIdentifier_9F06;
    }

    public String getStrApplicationVersionNumber_9F09() {
        return strApplicationVersionNumber_9F09;
    }

    public String getStrCVMCapabilityPerCVMRequired_DF8118() {
        return strCVMCapabilityPerCVMRequired_DF8118;
    }

    public String getStrCVMCapabilityPerNoCVMRequired_DF8119() {
        return strCVMCapabilityPerNoCVMRequired_DF8119;
    }

    public String getStrCardDataInputCapability_DF8117() {
        return strCardDataInputCapability_DF8117;
    }

    public String getStrDSACType_DF8108() {
        return strDSACType_DF8108;
    }

    public String getStrDSInput_DF60() {
        return strDSInput_DF60;
    }

    public String getStrDSInput_DF8109() {
        return strDSInput_DF8109;
    }

    public String getStrDSODSInfoForReader_DF810A() {
        return strDSODSInfoForReader_DF810A;
    }

    public String getStrDSODSInfo_DF62() {
        return strDSODSInfo_DF62;
    }

    public String getStrDSODSTerm_DF63() {
        return strDSODSTerm_DF63;
    }

    public String getStrDSVNTerm_DF810D() {
        return strDSVNTerm_DF810D;
    }

    public String getStrDefaultUDOL_DF811A() {
        return strDefaultUDOL_DF811A;
    }

    public String getStrInterfaceDeviceSerialNumber_9F1E() {
        return strInterfaceDeviceSerialNumber_9F1E;
    }

    public String getStrKernelConfiguration_DF811B() {
        return strKernelConfiguration_DF811B;
    }

    public String getStrKernelID_DF810C() {
        return strKernelID_DF810C;
    }

    public String getStrMagStripeApplicationVersionNumber_9F6D() {
        return strMagStripeApplicationVersionNumber_9F6D;
    }

    public String getStrMagStripeCVMCapabilityPerCVMRequired_DF811E() {
        return strMagStripeCVMCapabilityPerCVMRequired_DF811E;
    }

    public String getStrMagStripeCVMCapabilityPerNoCVMRequired_DF812C() {
        return strMagStripeCVMCapabilityPerNoCVMRequired_DF812C;
    }

    public String getStrMaxLifetimeTransactLogRecord_DF811C() {
        return strMaxLifetimeTransactLogRecord_DF811C;
    }

    public String getStrMaxNumTransactLogRecords_DF811D() {
        return strMaxNumTransactLogRecords_DF811D;
    }

    public String getStrMerchantCategoryCode_9F15() {
        return strMerchantCategoryCode_9F15;
    }

    public String getStrMerchantIdentifier_9F16() {
        return strMerchantIdentifier_9F16;
    }

    public String getStrMerchantName_9F4E() {
        return strMerchantName_9F4E;
    }

    public String getStrMobileSupportIndicator_9F7E() {
        return strMobileSupportIndicator_9F7E;
    }

    public String getStrNoOnDeviceCVM_DF8124() {
        return strNoOnDeviceCVM_DF8124;
    }

    public String getStrOnDeviceCVM_DF8125() {
        return strOnDeviceCVM_DF8125;
    }

    public String getStrReaderCVMRequiredLimit_DF8126() {
        return strReaderCVMRequiredLimit_DF8126;
    }

    public String getStrReaderContactlessFloorLimit_DF8123() {
        return strReaderContactlessFloorLimit_DF8123;
    }

    public String getStrSecurityCapability_DF811F() {
        return strSecurityCapability_DF811F;
    }

    public String getStrTerminalActionCodesDefault_DF8120() {
        return strTerminalActionCodesDefault_DF8120;
    }

    public String getStrTerminalActionCodesDenial_DF8121() {
        return strTerminalActionCodesDenial_DF8121;
    }

    public String getStrTerminalActionCodesOnLine_DF8122() {
        return strTerminalActionCodesOnLine_DF8122;
    }

    public String getStrTerminalCapabilities_9F33() {
        return strTerminalCapabilities_9F33;
    }

    public String getStrTerminalCountryCode_9F1A() {
        return strTerminalCountryCode_9F1A;
    }

    public String getStrTerminalIdentification_9F1C() {
        return strTerminalIdentification_9F1C;
    }

    public String getStrTerminalRiskManagement_9F1D() {
        return strTerminalRiskManagement_9F1D;
    }

    public String getStrTerminalTransactionQualifiers_9F66() {
        return strTerminalTransactionQualifiers_9F66;
    }

    public String getStrTerminalType_9F35() {
        return strTerminalType_9F35;
    }

    /**
     * Returns the DF36 value, the element written first and outside the 7F30 container.
     */
    public String getStrTransType_DF36() {
        return strTransType_DF36;
    }

    /**
     * Setters store the argument unchanged, with no check of length or hex content. The new value
     * takes effect on the next formTLVFormat() call. An empty string encodes as the tag plus 00,
     * while null makes that call throw.
     */
    public void setStrAcquirerIdentifier_9F01(String strAcquirerIdentifier_9F01) {
        this.strAcquirerIdentifier_9F01 = strAcquirerIdentifier_9F01;
    }

    public void setStrAdditionalTerminalCapabilities_9F40(String strAdditionalTerminalCapabilities_9F40) {
        this.strAdditionalTerminalCapabilities_9F40 = strAdditionalTerminalCapabilities_9F40;
    }

    /**
     * Changing the identifier's length changes its own length byte and also the 7F30 length, since
     * that length is counted after this element is prepended.
     */
    public void setStrApplicationIdentifier_9F06(String strApplicationIdentifier_9F06) {
        this.strApplicationIdentifier_9F06 = strApplicationIdentifier_9F06;
    }

    public void setStrApplicationVersionNumber_9F09(String strApplicationVersionNumber_9F09) {
        this.strApplicationVersionNumber_9F09 = strApplicationVersionNumber_9F09;
    }

    public void setStrCVMCapabilityPerCVMRequired_DF8118(String strCVMCapabilityPerCVMRequired_DF8118) {
        this.strCVMCapabilityPerCVMRequired_DF8118 = strCVMCapabilityPerCVMRequired_DF8118;
    }

    public void setStrCVMCapabilityPerNoCVMRequired_DF8119(String strCVMCapabilityPerNoCVMRequired_DF8119) {
        this.strCVMCapabilityPerNoCVMRequired_DF8119 = strCVMCapabilityPerNoCVMRequired_DF8119;
    }

    public void setStrCardDataInputCapability_DF8117(String strCardDataInputCapability_DF8117) {
        this.strCardDataInputCapability_DF8117 = strCardDataInputCapability_DF8117;
    }

    public void setStrDSACType_DF8108(String strDSACType_DF8108) {
        this.strDSACType_DF8108 = strDSACType_DF8108;
    }

    public void setStrDSInput_DF60(String strDSInput_DF60) {
        this.strDSInput_DF60 = strDSInput_DF60;
    }

    public void setStrDSInput_DF8109(String strDSInput_DF8109) {
        this.strDSInput_DF8109 = strDSInput_DF8109;
    }

    public void setStrDSODSInfoForReader_DF810A(String strDSODSInfoForReader_DF810A) {
        this.strDSODSInfoForReader_DF810A = strDSODSInfoForReader_DF810A;
    }

    public void setStrDSODSInfo_DF62(String strDSODSInfo_DF62) {
        this.strDSODSInfo_DF62 = strDSODSInfo_DF62;
    }

    public void setStrDSODSTerm_DF63(String strDSODSTerm_DF63) {
        this.strDSODSTerm_DF63 = strDSODSTerm_DF63;
    }

    public void setStrDSVNTerm_DF810D(String strDSVNTerm_DF810D) {
        this.strDSVNTerm_DF810D = strDSVNTerm_DF810D;
    }

    /**
     * Expects the hex of the data object list itself. Its length byte is derived from the
     * character count, so "9F6A04" is encoded with length 03.
     */
    public void setStrDefaultUDOL_DF811A(String strDefaultUDOL_DF811A) {
        this.strDefaultUDOL_DF811A = strDefaultUDOL_DF811A;
    }

    public void setStrInterfaceDeviceSerialNumber_9F1E(String strInterfaceDeviceSerialNumber_9F1E) {
        this.strInterfaceDeviceSerialNumber_9F1E = strInterfaceDeviceSerialNumber_9F1E;
    }

    public void setStrKernelConfiguration_DF811B(String strKernelConfiguration_DF811B) {
        this.strKernelConfiguration_DF811B = strKernelConfiguration_DF811B;
    }

    public void setStrKernelID_DF810C(String strKernelID_DF810C) {
        this.strKernelID_DF810C = strKernelID_DF810C;
    }

    public void setStrMagStripeApplicationVersionNumber_9F6D(String strMagStripeApplicationVersionNumber_9F6D) {
        this.strMagStripeApplicationVersionNumber_9F6D = strMagStripeApplicationVersionNumber_9F6D;
    }

    public void setStrMagStripeCVMCapabilityPerCVMRequired_DF811E(String strMagStripeCVMCapabilityPerCVMRequired_DF811E) {
        this.strMagStripeCVMCapabilityPerCVMRequired_DF811E = strMagStripeCVMCapabilityPerCVMRequired_DF811E;
    }

    public void setStrMagStripeCVMCapabilityPerNoCVMRequired_DF812C(String strMagStripeCVMCapabilityPerNoCVMRequired_DF812C) {
        this.strMagStripeCVMCapabilityPerNoCVMRequired_DF812C = strMagStripeCVMCapabilityPerNoCVMRequired_DF812C;
    }

    public void setStrMaxLifetimeTransactLogRecord_DF811C(String strMaxLifetimeTransactLogRecord_DF811C) {
        this.strMaxLifetimeTransactLogRecord_DF811C = strMaxLifetimeTransactLogRecord_DF811C;
    }

    public void setStrMaxNumTransactLogRecords_DF811D(String strMaxNumTransactLogRecords_DF811D) {
        this.strMaxNumTransactLogRecords_DF811D = strMaxNumTransactLogRecords_DF811D;
    }

    public void setStrMerchantCategoryCode_9F15(String strMerchantCategoryCode_9F15) {
        this.strMerchantCategoryCode_9F15 = strMerchantCategoryCode_9F15;
    }

    public void setStrMerchantIdentifier_9F16(String strMerchantIdentifier_9F16) {
        this.strMerchantIdentifier_9F16 = strMerchantIdentifier_9F16;
    }

    public void setStrMerchantName_9F4E(String strMerchantName_9F4E) {
        this.strMerchantName_9F4E = strMerchantName_9F4E;
    }

    public void setStrMobileSupportIndicator_9F7E(String strMobileSupportIndicator_9F7E) {
        this.strMobileSupportIndicator_9F7E = strMobileSupportIndicator_9F7E;
    }

    public void setStrNoOnDeviceCVM_DF8124(String strNoOnDeviceCVM_DF8124) {
        this.strNoOnDeviceCVM_DF8124 = strNoOnDeviceCVM_DF8124;
    }

    public void setStrOnDeviceCVM_DF8125(String strOnDeviceCVM_DF8125) {
        this.strOnDeviceCVM_DF8125 = strOnDeviceCVM_DF8125;
    }

    public void setStrReaderCVMRequiredLimit_DF8126(String strReaderCVMRequiredLimit_DF8126) {
        this.strReaderCVMRequiredLimit_DF8126 = strReaderCVMRequiredLimit_DF8126;
    }

    /**
     * Amount limits are kept as hex-digit strings. Keeping 12 digits keeps the encoded length byte
     * at 06, as with the defaults.
     */
    public void setStrReaderContactlessFloorLimit_DF8123(String strReaderContactlessFloorLimit_DF8123) {
        this.strReaderContactlessFloorLimit_DF8123 = strReaderContactlessFloorLimit_DF8123;
    }

    public void setStrSecurityCapability_DF811F(String strSecurityCapability_DF811F) {
        this.strSecurityCapability_DF811F = strSecurityCapability_DF811F;
    }

    public void setStrTerminalActionCodesDefault_DF8120(String strTerminalActionCodesDefault_DF8120) {
        this.strTerminalActionCodesDefault_DF8120 = strTerminalActionCodesDefault_DF8120;
    }

    public void setStrTerminalActionCodesDenial_DF8121(String strTerminalActionCodesDenial_DF8121) {
        this.strTerminalActionCodesDenial_DF8121 = strTerminalActionCodesDenial_DF8121;
    }

    public void setStrTerminalActionCodesOnLine_DF8122(String strTerminalActionCodesOnLine_DF8122) {
        this.strTerminalActionCodesOnLine_DF8122 = strTerminalActionCodesOnLine_DF8122;
    }

    /**
     * Expects hex; six characters keep the three-byte length that the default encodes with.
     */
    public void setStrTerminalCapabilities_9F33(String strTerminalCapabilities_9F33) {
        this.strTerminalCapabilities_9F33 = strTerminalCapabilities_9F33;
    }

    public void setStrTerminalCountryCode_9F1A(String strTerminalCountryCode_9F1A) {
        this.strTerminalCountryCode_9F1A = strTerminalCountryCode_9F1A;
    }

    public void setStrTerminalIdentification_9F1C(String strTerminalIdentification_9F1C) {
        this.strTerminalIdentification_9F1C = strTerminalIdentification_9F1C;
    }

    public void setStrTerminalRiskManagement_9F1D(String strTerminalRiskManagement_9F1D) {
        this.strTerminalRiskManagement_9F1D = strTerminalRiskManagement_9F1D;
    }

    public void setStrTerminalTransactionQualifiers_9F66(String strTerminalTransactionQualifiers_9F66) {
        this.strTerminalTransactionQualifiers_9F66 = strTerminalTransactionQualifiers_9F66;
    }

    public void setStrTerminalType_9F35(String strTerminalType_9F35) {
        this.strTerminalType_9F35 = strTerminalType_9F35;
    }

    /**
     * DF36 stays outside both containers, so changing it affects neither container length.
     */
    public void setStrTransType_DF36(String strTransType_DF36) {
        this.strTransType_DF36 = strTransType_DF36;
    }
}
