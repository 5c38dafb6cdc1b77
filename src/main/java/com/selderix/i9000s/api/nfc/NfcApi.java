/*
 * Routes contactless EMV work to one of two kernels, PayPass for MasterCard and PayWav for Visa,
 * chosen by the NfcCardType in each call. Callers pass Hashtables of named values, and each method
 * reads them, builds that kernel's own data object (CAPK, AID or transaction) and forwards it. The
 * two kernel objects are static and created once by the first constructor, so every NfcApi
 * instance shares them and whatever was loaded into them. checkCard and processKernel hand this
 * object to the kernel as its listener. Any other card type, including a missing one, skips the
 * kernel call and returns false or an empty string where a value is returned.
 */
package com.selderix.i9000s.api.nfc;

import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.nfc.paypass.AidData;
import com.selderix.i9000s.api.nfc.paypass.CapkData;
import com.selderix.i9000s.api.nfc.paypass.PayPassApi;
import com.selderix.i9000s.api.nfc.paypass.TermParaData;
import com.selderix.i9000s.api.nfc.paypass.TransData;
import com.selderix.i9000s.api.nfc.paywav.PayWavApi;

import java.util.Hashtable;
import java.util.List;

public class NfcApi implements
        com.selderix.i9000s.api.nfc.paypass.CheckCardListener,
        com.selderix.i9000s.api.nfc.paywav.CheckCardListener,
        com.selderix.i9000s.api.nfc.paypass.PayPassListener,
        com.selderix.i9000s.api.nfc.paywav.PayWavListener {
    /**
     * Directories given to the PayPass and PayWav kernel constructors, one each.
     */
    private static final String strPayPassPath = "/sdcard/PayPass/";
    private static final String strPayWavPath = "/sdcard/PayWav/";

    /**
     * Static, so there is one kernel per process: it is created by the first NfcApi constructor
     * and reused by every later instance.
     */
    private static PayPassApi mPayPassApi = null;
    private static PayWavApi mPayWavApi = null;

    /**
     * Overwritten by each constructor call, so the most recently constructed NfcApi's listener is
     * the one held for all instances.
     */
    private static NfcLister mNfcLister = null;

    public NfcApi(NfcLister nfcLister) {
        mNfcLister = nfcLister;
        // The null checks make kernel creation happen only once; a later constructor only replaces
        // the listener.
        if (mPayPassApi == null) {
            mPayPassApi = new PayPassApi(1, strPayPassPath);
            // A new TermParaData is set right after the kernel is created, so the kernel has
            // terminal parameters before any other method here can reach it.
            TermParaData data = new TermParaData();
            mPayPassApi.setTermPara(data);
        }
        if (mPayWavApi == null) {
            mPayWavApi = new PayWavApi(1, strPayWavPath);
            // PayWav has its own TermParaData class in the paywav package, so the class is named
            // in full here.
            com.selderix.i9000s.api.nfc.paywav.TermParaData data = new com.selderix.i9000s.api.nfc.paywav.TermParaData();
            mPayWavApi.setTermPara(data);
        }
    }

    /**
     * 功能 : 检卡
     *
     * @param nfcCardType  MasterCard 或 VisaCard
     * @param checkTimeout 检卡超时
     */
    public void checkCard(SelderixDeviceController.NfcCardType nfcCardType, int checkTimeout) {
        // Only MasterCard and VisaCard start a check. The listener passed is this object, so
        // results come back through the overrides below.
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            mPayPassApi.checkCard(checkTimeout, this);
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {
            mPayWavApi.checkCard(checkTimeout, this);
        }
    }

    public void cancelCheckCard(SelderixDeviceController.NfcCardType nfcCardType) {

        // Pass the same card type as in the checkCard call, because only that type's kernel is
        // told to cancel.
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            mPayPassApi.cancelCheckCard();
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {
            mPayWavApi.cancelCheckCard();
        }
    }

    /**
     * These are the overrides for the four listener interfaces this class implements. checkCard
     * and processKernel pass this object to the kernels as their listener, so these are the
     * methods the kernels can call back.
     */
    @Override
    public void onTransResultNfc(byte onlineResult, byte[] authCode, int authCodeLength, byte[] IssuerAuthData) {

    }

    @Override
    public void onTransResultWav(byte onlineResult) {

    }

    @Override
    public void requestImportPinNfc(int IsOnlinePin, int len, String strMessageShow) {

    }

    @Override
    public void requestImportPinWav(int onlineOfflinePin, int len, String strMessageShow) {

    }

    @Override
    public void requestTipsConfirmNfc(String msg) {

    }

    @Override
    public void requestTipsConfirmWav(String msg) {

    }

    @Override
    public void onRequestOnlineNfc(byte[] emvTags, byte[] track) {

    }

    @Override
    public void onRequestOnlineWav(byte[] info) {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onErrorInforNfc(int strErrorMsg, String cardTlv) {

    }

    @Override
    public void onErrorInforWav(int strErrorMsg, String cardTlv) {

    }

    @Override
    public void onErrorWav(int strErrorMsg, String strMessageShow) {

    }

    @Override
    public void onFindRFCard() {

    }

    @Override
    public void onFindRFCardWav() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onTimeoutWav() {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onCanceledWav() {

    }

    /**
     * 功能 : 更新公钥
     *
     * @param dataHashtable 卡类型及公钥参数
     */
    public boolean updateCAPK(Hashtable<String, Object> dataHashtable) {

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");
        // Stays false for any card type other than MasterCard or VisaCard; otherwise it takes the
        // kernel's result. A value under nfcCardType that is not an NfcCardType makes the cast
        // above throw ClassCastException.
        boolean result = false;


        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            // The PayPass CapkData takes Rid, Index, Mode and Exp as strings. A missing key gives
            // null from the Hashtable, and that null goes to the setter.
            CapkData data = new CapkData();
            data.setStrRid_9F06((String) dataHashtable.get("Rid"));
            data.setStrIndex_DF33((String) dataHashtable.get("Index"));
            data.setStrMode_DF34((String) dataHashtable.get("Mode"));
            data.setStrExp_DF35((String) dataHashtable.get("Exp"));
            // Serialised to TLV and sent with first argument 1; clearCAPK calls the same method
            // with 3 and null data.
            result = mPayPassApi.updateCAPK(1, data.formTLVFormat());
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {
            // The PayWav CapkData reads the same four keys, but its Index, Mode and Exp setters
            // are named with different tags than the PayPass ones.
            com.selderix.i9000s.api.nfc.paywav.CapkData data = new com.selderix.i9000s.api.nfc.paywav.CapkData();
            data.setStrRid_9F06((String) dataHashtable.get("Rid"));
            data.setStrIndex_DF32((String) dataHashtable.get("Index"));
            data.setStrMode_DF33((String) dataHashtable.get("Mode"));
            data.setStrExp_DF34((String) dataHashtable.get("Exp"));
            result = mPayWavApi.updateCAPK(1, data.formTLVFormat());
        }
        return result;
    }

    public boolean updateAID(Hashtable<String, Object> dataHashtable) {

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");

        boolean result = false;

        // For the PayPass AID, keys checked with containsKey are optional and left unset when
        // absent. The others are always set, as null if they are missing.
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {

            AidData data = new AidData();
            data.setStrApplicationIdentifier_9F06((String) dataHashtable.get("ApplicationIdentifier"));
            if (dataHashtable.containsKey("AcquirerIdentifier"))
                data.setStrAcquirerIdentifier_9F01((String) dataHashtable.get("AcquirerIdentifier"));
            if (dataHashtable.containsKey("AdditionalTerminalCapabilities"))
                data.setStrAdditionalTerminalCapabilities_9F40((String) dataHashtable.get("AdditionalTerminalCapabilities"));
            data.setStrApplicationVersionNumber_9F09((String) dataHashtable.get("ApplicationVersionNumber"));
            if (dataHashtable.containsKey("CardDataInputCapability"))
                data.setStrCardDataInputCapability_DF8117((String) dataHashtable.get("CardDataInputCapability"));
            data.setStrCVMCapabilityPerCVMRequired_DF8118((String) dataHashtable.get("CVMCapabilityPerCVMRequired"));
            if (dataHashtable.containsKey("CVMCapabilityPerNoCVMRequired"))
                data.setStrCVMCapabilityPerNoCVMRequired_DF8119((String) dataHashtable.get("CVMCapabilityPerNoCVMRequired"));
            data.setStrDefaultUDOL_DF811A((String) dataHashtable.get("DefaultUDOL"));
            data.setStrReaderContactlessFloorLimit_DF8123((String) dataHashtable.get("ReaderContactlessFloorLimit"));
            data.setStrNoOnDeviceCVM_DF8124((String) dataHashtable.get("NoOnDeviceCVM"));
            // NoOnDeviceCVM is set above before this branch, which reads it back to build the
            // default.
            if (dataHashtable.containsKey("OnDeviceCVM"))
                data.setStrOnDeviceCVM_DF8125((String) dataHashtable.get("OnDeviceCVM"));
            else {
                // Default when OnDeviceCVM is absent: NoOnDeviceCVM plus 20000, zero-padded to 12
                // digits. For example, "000000005000" gives 5000 + 20000 = 25000, stored as
                // "000000025000". The value must parse as an int, so a null value, non-digits or a
                // value above Integer.MAX_VALUE throws NumberFormatException.
                String strOnDeviceCVM = String.format("%012d", Integer.parseInt(data.getStrNoOnDeviceCVM_DF8124()) + 20000);
                data.setStrOnDeviceCVM_DF8125(strOnDeviceCVM);
            }

            data.setStrReaderCVMRequiredLimit_DF8126((String) dataHashtable.get("ReaderCVMRequiredLimit"));
            data.setStrTerminalActionCodesOnLine_DF8122((String) dataHashtable.get("TerminalActionCodesOnLine"));
            data.setStrTerminalActionCodesDenial_DF8121((String) dataHashtable.get("TerminalActionCodesDenial"));
            data.setStrTerminalActionCodesDefault_DF8120((String) dataHashtable.get("TerminalActionCodesDefault"));
            data.setStrTerminalRiskManagement_9F1D((String) dataHashtable.get("TerminalRiskManagement"));

            // Sent with first argument 1, as in updateCAPK; clearAID uses 3 with null data.
            result = mPayPassApi.updateAID(1, data.formTLVFormat());
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            // The PayWav AID takes seven keys, all set without a presence check and with no
            // derived defaults.
            com.selderix.i9000s.api.nfc.paywav.AidData data = new com.selderix.i9000s.api.nfc.paywav.AidData();
            data.setStrApplicationIdentifier_9F06((String) dataHashtable.get("ApplicationIdentifier"));
            data.setStrTerminalTransactionQualifiers_9F66((String) dataHashtable.get("TerminalTransactionQualifiers"));
            data.setStrTransactionLimit_9F92810D((String) dataHashtable.get("TransactionLimit"));
            data.setStrFloorLimit_9F92810F((String) dataHashtable.get("FloorLimit"));
            data.setStrCvmRequiredLimit_9F92810E((String) dataHashtable.get("CvmRequiredLimit"));
            data.setStrLimitSwitch_9F92810A((String) dataHashtable.get("LimitSwitch"));
            data.setStrEmvTerminalFloorLimit_9F1B((String) dataHashtable.get("EmvTerminalFloorLimit"));
            result = mPayWavApi.updateAID(1, data.formTLVFormat());
        }

        return result;
    }

    public void processKernel(Hashtable<String, Object> dataHashtable) {

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");
        // One paypass TransData is built for both kernels. It is filled before the card type is
        // checked, so a missing required key throws even for an unsupported type.
        TransData data = new TransData();
        // The transaction type is fixed at 0 here; callers cannot set it through the Hashtable.
        data.setbTranstype(0);
        // The (int) casts unbox Integer values. TransCurrCode, Amount, AountBack and AccountType
        // must be present as Integer, or the cast throws NullPointerException or
        // ClassCastException.
        data.setTransCurrCode((int) dataHashtable.get("TransCurrCode"));
        data.setiAmount((int) dataHashtable.get("Amount"));
        data.setiAountBack((int) dataHashtable.get("AountBack"));
        data.setAccountType((int) dataHashtable.get("AccountType"));
        // The next four keys are optional and are set only when present.
        if (dataHashtable.containsKey("balanceBeforeGac"))
            data.setBalanceBeforeGac((int) dataHashtable.get("balanceBeforeGac"));
        if (dataHashtable.containsKey("balanceAferGac"))
            data.setBalanceAferGac((int) dataHashtable.get("balanceAferGac"));
        if (dataHashtable.containsKey("transCategoryCode"))
            data.setTransCategoryCode((int) dataHashtable.get("transCategoryCode"));
        if (dataHashtable.containsKey("transCurrExp"))
            data.setTransCurrExp((int) dataHashtable.get("transCurrExp"));

        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {

            // This object is passed as the listener, so kernel events arrive at the override
            // methods above.
            mPayPassApi.processPayPassKernel(data, this);
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            mPayWavApi.processPayWavKernel(data, this);
        }
    }

    public void importOnlineResp(Hashtable<String, Object> dataHashtable) {

        // onlineRes must be present as an Integer, while respCode and icc55 may be null. All three
        // are read before the card type is checked.
        int onlineRes = (int) dataHashtable.get("onlineRes");
        String respCode = (String) dataHashtable.get("respCode");
        String icc55 = (String) dataHashtable.get("icc55");

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");

        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {

            // Both kernels take the same three values, and the call is made only for MasterCard or
            // VisaCard.
            mPayPassApi.importOnlineResp(onlineRes, respCode, icc55);
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            mPayWavApi.importOnlineResp(onlineRes, respCode, icc55);
        }
    }


    /**
     * 功能 ： 清CAPK
     */
    public boolean clearCAPK(SelderixDeviceController.NfcCardType nfcCardType) {

        // Clears by calling updateCAPK with 3 and null data; returns false for other card types.
        boolean bRet = false;
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {

            bRet = mPayPassApi.updateCAPK(3, null);
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            bRet = mPayWavApi.updateCAPK(3, null);
        }
        return bRet;
    }

    /**
     * 功能 ： 清AID
     */
    public boolean clearAID(SelderixDeviceController.NfcCardType nfcCardType) {

        // Clears by calling updateAID with 3 and null data; returns false for other card types.
        boolean bRet = false;
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            bRet = mPayPassApi.updateAID(3, null);
        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {
            bRet = mPayWavApi.updateAID(3, null);
        }
        return bRet;
    }


    /**
     * TagList is cast to List<String>, but only the List type is checked at runtime; a wrong
     * element type surfaces only where the kernel uses the elements.
     */
    public String getTlvByTagLists(Hashtable<String, Object> dataHashtable) {

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");

        // Only the MasterCard and VisaCard branches assign strRet, so every other type returns the empty string.
        String strRet = "";
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            List<String> tagList = (List<String>) dataHashtable.get("TagList");

            // The kernel's string is returned unchanged.
            strRet = mPayPassApi.getTlvByTagLists(tagList);

        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            List<String> tagList = (List<String>) dataHashtable.get("TagList");

            strRet = mPayWavApi.getTlvByTagLists(tagList);
        }
        return strRet;
    }


    /**
     * Same steps as getTlvByTagLists: the card type picks the kernel, TagList is forwarded, and
     * other types return the empty string.
     */
    public String getTlvByTagLists1(Hashtable<String, Object> dataHashtable) {

        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");

        String strRet = "";
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            List<String> tagList = (List<String>) dataHashtable.get("TagList");

            strRet = mPayPassApi.getTlvByTagLists(tagList);

        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            List<String> tagList = (List<String>) dataHashtable.get("TagList");

            strRet = mPayWavApi.getTlvByTagLists(tagList);
        }
        return strRet;
    }


    /**
     * 功能 : 导入PIN
     *
     */
    public boolean importPin(Hashtable<String, Object> dataHashtable) {
        //参数转换  成pass  or wav
        SelderixDeviceController.NfcCardType nfcCardType = (SelderixDeviceController.NfcCardType) dataHashtable.get("nfcCardType");

        // The pin string is forwarded as given; returns false for card types other than MasterCard
        // or VisaCard.
        boolean Ret = false;
        if (nfcCardType == SelderixDeviceController.NfcCardType.MasterCard) {
            String pin = (String) dataHashtable.get("pin");
            Ret = mPayPassApi.importPin(pin);

        } else if (nfcCardType == SelderixDeviceController.NfcCardType.VisaCard) {

            String pin = (String) dataHashtable.get("pin");

            Ret = mPayWavApi.importPin(pin);
        }
        return Ret;
    }

}
