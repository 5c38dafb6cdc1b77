/*
 * Puts a contact EMV kernel (EmvKernelLogic) and a contactless kernel (PayPassApi) behind one
 * Hashtable-based API, and turns the callbacks of both kernels into EmvKernelListener calls.
 * Callers load keys, AIDs and terminal parameters, call checkCard to wait for a card, then call
 * processEmvKernel, and answer the listener's requests through the import methods. The kernels and
 * the listener are static, so every instance shares them. The card-found callbacks record in
 * iCardType which kernel later abort, online-response and PIN calls go to. Card-type strings this
 * class does not recognise are reported through onError.
 */
package com.selderix.i9000s.api.emvkernel;

import android.text.TextUtils;

import com.selderix.i9000s.api.Encrypt.Ped;
import com.selderix.i9000s.api.nfc.paypass.AidData;
import com.selderix.i9000s.api.nfc.paypass.CapkData;
import com.selderix.i9000s.api.nfc.paypass.PayPassApi;
import com.selderix.i9000s.api.nfc.paypass.PayPassListener;
import com.selderix.i9000s.api.nfc.paypass.TermParaData;
import com.selderix.i9000s.api.nfc.paypass.TransData;

import java.util.Hashtable;

import app.util2.AppLog;
import app.util2.HexUtils;

/**
 * Serves both as the callback target for the two kernels and as the facade that callers use. Each
 * callback packs its arguments into a new Hashtable with string keys before passing it to the
 * shared EmvKernelListener.
 */
public class EmvKernelApi implements EmvListener, PayPassListener{

    /**
     * Holds which kernel the current card belongs to: 0x00 after onFindICCard, 0x01 after
     * onFindRFCard. It starts at 0, and a magnetic card leaves it unchanged, so before any chip or
     * RF card is found, abortEmvKernel, importOnlineResp and importPin go to the contact kernel.
     */
    private static int iCardType;
    /**
     * Created once by the first constructor and shared by all instances; it receives that first
     * instance as its EmvListener.
     */
    private static EmvKernelLogic mEmvKernelLogic = null;
    /**
     * Set only together with mEmvKernelLogic, so an instance built later keeps the first
     * instance's listener and ignores its own argument.
     */
    private static EmvKernelListener mEmvKernelListener = null;

    /**
     * Contactless kernel, also created once; both contactless AID branches of updateAID and the
     * "NfcCard" paths load into it.
     */
    private static PayPassApi mPayPassApi = null;
    private static final String strPayPassPath = "/sdcard/PayPass/";

    /**
     * Each kernel is built under a class lock with a second null check, so two threads racing
     * through the first construction build it only once. The contactless kernel gets a default
     * TermParaData at once; setTerminalCapabilities9F33ForVisaCard sends another one later.
     */
    public EmvKernelApi(EmvKernelListener mEmvKernelListener){
        if(mEmvKernelLogic == null) {
            synchronized (EmvKernelApi.class) {
                if(mEmvKernelLogic == null) {
                    mEmvKernelLogic = new EmvKernelLogic(this);
                    EmvKernelApi.mEmvKernelListener = mEmvKernelListener;
                }
            }
        }
        if(mPayPassApi == null) {
            synchronized (EmvKernelApi.class) {
                if(mPayPassApi == null){
                    mPayPassApi = new PayPassApi(1, strPayPassPath);
                    TermParaData mTermParaData = new TermParaData();
                    mPayPassApi.setTermPara(mTermParaData);
                }
            }
        }
    }

    /**
     * Routes on the exact strings "IcCard" and "NfcCard"; any other value, including a different
     * case, goes to onError, and a null type throws NullPointerException from equals. Both kernels
     * are called with operation code 3 and no data, whereas updateCAPK loads keys with code 1.
     */
    public void clearCapk(String mCapkType) {
        if (mCapkType.equals("IcCard"))
            mEmvKernelLogic.updateCAPK(3, null);
        else if (mCapkType.equals("NfcCard"))
            mPayPassApi.updateCAPK(3, null);
        else {
            Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
            mHashtable.put("errorMessage", "card type err " + mCapkType);
            mEmvKernelListener.onError(mHashtable);
        }
    }
    /**
     * Same routing as clearCapk. Contactless AIDs are loaded under "NfcCardMasterCard" or
     * "NfcCardVisaCard", but both go into mPayPassApi, so "NfcCard" is the value that reaches them
     * here.
     */
    public void clearAID(String mAidType) {
        if (mAidType.equals("IcCard"))
            mEmvKernelLogic.updateAID(3, null);
        else if (mAidType.equals("NfcCard"))
            mPayPassApi.updateAID(3, null);
        else {
            Hashtable<String ,Object> mHashtable = new Hashtable<>();
            mHashtable.put("errorMessage", "card type err " + mAidType);
            mEmvKernelListener.onError(mHashtable);
        }
    }

    public void checkCard(Hashtable<String, Object> mConfigData) {
        //check if the device is attacked
        Ped.getInstance();
        // The tamper check comes first: if Ped reports the device as attacked, the listener gets
        // onError with "device attacked" and no card search starts.
        boolean flag= Ped.IsDeviceAttacked();
        if (flag){
            Hashtable<String ,Object> mHashtable = new Hashtable<>();
            mHashtable.put("errorMessage", "device attacked");
            mEmvKernelListener.onError(mHashtable);
            return;
        }

        // Each flag is true only for the exact string "true". A missing key makes the cast give
        // null and equals throw NullPointerException, so all three keys are required.
        boolean mSupportMag = ((String) mConfigData.get("supportMag")).equals("true");
        boolean mSupportIC = ((String)mConfigData.get("supportIC")).equals("true");
        boolean mSupportRF = ((String)mConfigData.get("supportRF")).equals("true");
        String strTimeout = (String)mConfigData.get("timeout");
        // An absent or empty timeout falls back to 3000, since TextUtils.isEmpty treats null as
        // empty; a non-numeric value throws NumberFormatException. For example, "" gives 3000 and
        // "60000" gives 60000.
        int iTimeout = TextUtils.isEmpty(strTimeout)?3000:Integer.parseInt(strTimeout);
        mEmvKernelLogic.checkCard(mSupportMag, mSupportIC, mSupportRF, iTimeout);

    }

    public void cancelCheckCard() {
        mEmvKernelLogic.cancelCheckCard();
    }

    /**
     * Builds one TLV record from the table and loads it with operation code 1. For an unknown card
     * type it calls onError and returns false; otherwise it returns what the chosen kernel
     * returns. Key lookups are case-sensitive, and a missing value key passes null to the setter.
     */
    public boolean updateCAPK(Hashtable<String, Object> mCapkParamter) {
        boolean ret = false;
        String mCapkType = (String)mCapkParamter.get("CardType");
        if (mCapkType.equals("IcCard")) {
            EmvCapk mEmvCapk =new EmvCapk();
            mEmvCapk.setStrRid_9F06((String)mCapkParamter.get("Rid"));
            mEmvCapk.setStrIndex_9F22((String)mCapkParamter.get("Index"));
            mEmvCapk.setStrExpirationDate_DF05((String)mCapkParamter.get("ExpirationDate"));
            mEmvCapk.setStrMode_DF02((String)mCapkParamter.get("Mode"));
            mEmvCapk.setStrExp_DF04((String)mCapkParamter.get("Exp"));
            ret = mEmvKernelLogic.updateCAPK(1, mEmvCapk.formTLVFormat());
        }else if(mCapkType.equals("NfcCard")) {
            // The contactless record does not read "ExpirationDate". It puts index, mode and
            // exponent under DF33, DF34 and DF35, not the 9F22, DF02 and DF04 used by the contact
            // branch.
            CapkData mCapkData = new CapkData();
            mCapkData.setStrRid_9F06((String)mCapkParamter.get("Rid"));
            mCapkData.setStrIndex_DF33((String)mCapkParamter.get("Index"));
            mCapkData.setStrMode_DF34((String)mCapkParamter.get("Mode"));
            mCapkData.setStrExp_DF35((String)mCapkParamter.get("Exp"));
            ret = mPayPassApi.updateCAPK(1, mCapkData.formTLVFormat());
        }else {
            Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
            mHashtable.put("errorMessage", "card type err " + mCapkType);
            mEmvKernelListener.onError(mHashtable);
        }
        return ret;
    }

    /**
     * Loads one application profile into the kernel that matches "CardType". "IcCard" goes to the
     * contact kernel; "NfcCardMasterCard" and "NfcCardVisaCard" both go to mPayPassApi, each with
     * its own TLV layout. Any other type gets onError and a false return.
     */
    public boolean updateAID(Hashtable<String, Object> mAidParamter) {
        boolean ret = false;
        String mAidType = (String)mAidParamter.get("CardType");
        if(mAidType.equals("IcCard")) {
            EmvAidData mEmvAidData = new EmvAidData();
            mEmvAidData.setStrApplicationIdentifier_9F06((String)mAidParamter.get("ApplicationIdentifier"));
            mEmvAidData.setStrApplicationSelectionIndicator_DF01((String)mAidParamter.get("ApplicationSelectionIndicator"));
            mEmvAidData.setStrtTACDefault_DF11((String)mAidParamter.get("TACDefault"));
            mEmvAidData.setStrtTACOnline_DF12((String)mAidParamter.get("TACOnline"));
            mEmvAidData.setStrTACDeny_DF13((String)mAidParamter.get("TACDeny"));
            mEmvAidData.setStrTerminalFloorLimit_9F1B((String)mAidParamter.get("TerminalFloorLimit"));
            mEmvAidData.setStrBiasRandomSelectionThreshold_DF15((String)mAidParamter.get("BiasRandomSelectionThreshold"));
            mEmvAidData.setStrMaximumTargetPercentage_DF16((String)mAidParamter.get("MaximumTargetPercentage"));
            mEmvAidData.setStrTargetpPercentage_DF17((String)mAidParamter.get("TargetpPercentage"));
            mEmvAidData.setStrDefaultDDOL_DF14((String)mAidParamter.get("DefaultDDOL"));
            mEmvAidData.setStrAidOnlineCapability_DF18((String)mAidParamter.get("AidOnlineCapability"));
            mEmvAidData.setStrTerminalElectronicCashTransactionLimit_9F7B((String)mAidParamter.get("TerminalElectronicCashTransactionLimit"));
            mEmvAidData.setStrNfcOffLineFloorLimit_DF19((String)mAidParamter.get("NfcOffLineFloorLimit"));
            mEmvAidData.setStrNfcFloorLimit_DF20((String)mAidParamter.get("NfcFloorLimit"));
            mEmvAidData.setStrNfcCVMLimit_DF21((String)mAidParamter.get("NfcCVMLimit"));
            mEmvAidData.setStrApplicationVersionNumber_9F09((String)mAidParamter.get("ApplicationVersionNumber"));
            // 9F33 is read here from the key "StrTerminalCapabilities", while the
            // "NfcCardMasterCard" branch reads "TerminalCapabilities".
            mEmvAidData.setStrTerminalCapabilities_9F33((String)mAidParamter.get("StrTerminalCapabilities"));
            ret = mEmvKernelLogic.updateAID(1, mEmvAidData.formTLVFormat());
        }else if (mAidType.equals("NfcCardMasterCard")) {
            AidData mNfcPayPassData = new AidData();
            mNfcPayPassData.setStrApplicationIdentifier_9F06((String)mAidParamter.get("ApplicationIdentifier"));
            // Keys checked with containsKey are optional, and the field keeps AidData's own value
            // when they are absent. The other keys are always read and may set null.
            if (mAidParamter.containsKey("AcquirerIdentifier"))
                mNfcPayPassData.setStrAcquirerIdentifier_9F01((String)mAidParamter.get("AcquirerIdentifier"));
            if (mAidParamter.containsKey("AdditionalTerminalCapabilities"))
                mNfcPayPassData.setStrAdditionalTerminalCapabilities_9F40((String)mAidParamter.get("AdditionalTerminalCapabilities"));
            mNfcPayPassData.setStrApplicationVersionNumber_9F09((String)mAidParamter.get("ApplicationVersionNumber"));
            if (mAidParamter.containsKey("CardDataInputCapability"))
                mNfcPayPassData.setStrCardDataInputCapability_DF8117((String)mAidParamter.get("CardDataInputCapability"));
            mNfcPayPassData.setStrCVMCapabilityPerCVMRequired_DF8118((String)mAidParamter.get("CVMCapabilityPerCVMRequired"));
            if (mAidParamter.containsKey("CVMCapabilityPerNoCVMRequired"))
                mNfcPayPassData.setStrCVMCapabilityPerNoCVMRequired_DF8119((String)mAidParamter.get("CVMCapabilityPerNoCVMRequired"));
            mNfcPayPassData.setStrDefaultUDOL_DF811A((String)mAidParamter.get("DefaultUDOL"));
            mNfcPayPassData.setStrReaderContactlessFloorLimit_DF8123((String)mAidParamter.get("ReaderContactlessFloorLimit"));
            if (mAidParamter.containsKey("NoOnDeviceCVM"))
                mNfcPayPassData.setStrNoOnDeviceCVM_DF8124((String)mAidParamter.get("NoOnDeviceCVM"));
            if (mAidParamter.containsKey("OnDeviceCVM"))
                mNfcPayPassData.setStrOnDeviceCVM_DF8125((String)mAidParamter.get("OnDeviceCVM"));
            else {
                // With no explicit OnDeviceCVM, the limit is NoOnDeviceCVM plus 20000, zero-padded
                // to 12 digits: "000000010000" gives 10000 + 20000 = 30000, stored as
                // "000000030000". This needs NoOnDeviceCVM to be set just above and to parse as an
                // int; a non-numeric value or one above 2147483647 throws NumberFormatException.
                mNfcPayPassData.setStrOnDeviceCVM_DF8125(String.format("%012d", Integer.parseInt(mNfcPayPassData.getStrNoOnDeviceCVM_DF8124())+20000));
            }
            mNfcPayPassData.setStrReaderCVMRequiredLimit_DF8126((String)mAidParamter.get("ReaderCVMRequiredLimit"));
            mNfcPayPassData.setStrTerminalActionCodesOnLine_DF8122((String)mAidParamter.get("TerminalActionCodesOnLine"));
            mNfcPayPassData.setStrTerminalActionCodesDenial_DF8121((String)mAidParamter.get("TerminalActionCodesDenial"));
            mNfcPayPassData.setStrTerminalActionCodesDefault_DF8120((String)mAidParamter.get("TerminalActionCodesDefault"));
            mNfcPayPassData.setStrTerminalRiskManagement_9F1D((String)mAidParamter.get("TerminalRiskManagement"));
            mNfcPayPassData.setStrTerminalCapabilities_9F33((String)mAidParamter.get("TerminalCapabilities"));
            ret = mPayPassApi.updateAID(1, mNfcPayPassData.formTLVFormat());
        }else if (mAidType.equals("NfcCardVisaCard")) {
            // Uses the AidData from the paywav package, written in full because the paypass
            // AidData is imported; its TLV still goes into mPayPassApi.
            com.selderix.i9000s.api.nfc.paywav.AidData mNfcPayWaveData = new com.selderix.i9000s.api.nfc.paywav.AidData();
            mNfcPayWaveData.setStrApplicationIdentifier_9F06((String)mAidParamter.get("ApplicationIdentifier"));
            mNfcPayWaveData.setStrTerminalTransactionQualifiers_9F66((String)mAidParamter.get("TerminalTransactionQualifiers"));
            mNfcPayWaveData.setStrTransactionLimit_9F92810D((String)mAidParamter.get("TransactionLimit"));
            mNfcPayWaveData.setStrFloorLimit_9F92810F((String)mAidParamter.get("FloorLimit"));
            mNfcPayWaveData.setStrCvmRequiredLimit_9F92810E((String)mAidParamter.get("CvmRequiredLimit"));
            mNfcPayWaveData.setStrLimitSwitch_9F92810A((String)mAidParamter.get("LimitSwitch"));
            mNfcPayWaveData.setStrEmvTerminalFloorLimit_9F1B((String)mAidParamter.get("EmvTerminalFloorLimit"));
            ret = mPayPassApi.updateAID(1, mNfcPayWaveData.formTLVFormat());
        }else {
            Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
            mHashtable.put("errorMessage", "card type err " + mAidType);
            mEmvKernelListener.onError(mHashtable);
        }
        return ret;
    }

    /**
     * Sets country code, currency code and 9F33 for the contact kernel only. Values pass through
     * as given, without the six-character check of setTerminalCapabilities9F33ForIc, and missing
     * keys pass null.
     */
    public void setTerminalPara(Hashtable<String, Object> mTerminalParaData) {
        String mTerminalCountryCode = (String)mTerminalParaData.get("TerminalCountryCode");
        mEmvKernelLogic.setTerminalCountryCode9F1AforIc(mTerminalCountryCode);
        String mTransactionCurrencyCode = (String)mTerminalParaData.get("TransactionCurrencyCode");
        mEmvKernelLogic.setTransactionCurrencyCode5F2AforIc(mTransactionCurrencyCode);
        String mTerminalCapabilies = (String)mTerminalParaData.get("TerminalCapabilities");
        mEmvKernelLogic.setTerminalCapabilities9F33ForIc(mTerminalCapabilies);
    }

    /**
     * Starts a transaction on the kernel named by "cardType". The contactless kernel is given this
     * object as its PayPassListener, so its callbacks arrive in the methods ending in Nfc below.
     */
    public void processEmvKernel(Hashtable<String, Object> mEmvData) {
        //check if the device is attacked
        Ped.getInstance();
        // Same tamper check as checkCard; if it trips, no kernel is started.
        boolean flag= Ped.IsDeviceAttacked();
        if (flag){
            Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
            mHashtable.put("errorMessage", "device attacked");
            mEmvKernelListener.onError(mHashtable);
            return;
        }
        String cardType = (String) mEmvData.get("cardType");
        if(cardType.equals("IcCard")) {
            EmvTransData mEmvTransData = new EmvTransData();
            mEmvTransData.setConfirmCardNo(false);
            mEmvTransData.setTranstype((byte) 0X01);
            // "Amount" must hold an Integer; a String value throws ClassCastException.
            mEmvTransData.setRequestAmtPosition((Integer)mEmvData.get("Amount"));
            mEmvKernelLogic.processEmv(mEmvTransData);
        }else if(cardType.equals("NfcCard")) {
            TransData mNfcPayPassTransData = new TransData();
            // Transaction type 0x00 and currency code 1603 are fixed here, not read from mEmvData;
            // the contact path uses type 0x01.
            mNfcPayPassTransData.setbTranstype(0x00);
            mNfcPayPassTransData.setTransCurrCode(1603);
            // "Amount", "AountBack" and "AccountType" are always read and cast to Integer, so they
            // must hold Integer values; the four keys below are optional.
            mNfcPayPassTransData.setiAmount((Integer)mEmvData.get("Amount"));
            mNfcPayPassTransData.setiAountBack((Integer)mEmvData.get("AountBack"));
            mNfcPayPassTransData.setAccountType((Integer)mEmvData.get("AccountType"));
            if (mEmvData.containsKey("balanceBeforeGac"))
                mNfcPayPassTransData.setBalanceBeforeGac((Integer)mEmvData.get("balanceBeforeGac"));
            if (mEmvData.containsKey("balanceAferGac"))
                mNfcPayPassTransData.setBalanceAferGac((Integer)mEmvData.get("balanceAferGac"));
            if (mEmvData.containsKey("transCategoryCode"))
                mNfcPayPassTransData.setTransCategoryCode((Integer)mEmvData.get("transCategoryCode"));
            if (mEmvData.containsKey("transCurrExp"))
                mNfcPayPassTransData.setTransCurrExp((Integer)mEmvData.get("transCurrExp"));
            mPayPassApi.processPayPassKernel(mNfcPayPassTransData, this);
        }else {
            Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
            mHashtable.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(mHashtable);
        }
    }

    public void abortEmvKernel(){
        // Picks the kernel by iCardType alone, so once a contactless card has been found, every
        // abort goes to mPayPassApi until a contact card is found again.
        if (iCardType == 0x00) {
            mEmvKernelLogic.abortPBOC();
        }else {
            mPayPassApi.abortPayPass();
        }
    }

    public boolean setTerminalCapabilities9F33ForVisaCard(String mTerminalCap) {
        // Accepts only a string of exactly six characters and otherwise returns false without
        // touching the kernel: "E0F8C8" passes, "E0F8" does not. A null argument throws
        // NullPointerException. The value is sent in a new TermParaData that carries only this
        // field as set here.
        if (mTerminalCap.length() != 6)
            return false;
        TermParaData termParaData = new TermParaData();
        termParaData.setTermCap_9F33(mTerminalCap);
        mPayPassApi.setTermPara(termParaData);
        return true;
    }

    public boolean setTerminalCapabilities9F33ForIc(String mTerminalCap) {
        // Same six-character check, applied to the contact kernel.
        if (mTerminalCap.length() != 6)
            return false;
        mEmvKernelLogic.setTerminalCapabilities9F33ForIc(mTerminalCap);
        return true;
    }

    public boolean setTSC9F41(String mDF63) {
        return mEmvKernelLogic.setTSC9F41(mDF63);
    }

    /**
     * This answer and the next two always go to the contact kernel, whatever iCardType holds.
     */
    public boolean importUserAuthRes(boolean authRes) {
        return mEmvKernelLogic.importUserAuthRes(authRes);
    }

    public boolean importConfirmCardInfoRes(boolean isCardInfoCorrect) {
        return mEmvKernelLogic.importConfirmCardInfoRes(isCardInfoCorrect);
    }

    public boolean importAidSelectRes(int index) {
        return mEmvKernelLogic.importAidSelectRes(index);
    }

    public void importOnlineResp(boolean bResult, String field91, String field55) {
        // The contact kernel takes the boolean as it is; the contactless kernel takes it as 1 for
        // true and 0 for false. field91 and field55 pass unchanged to either one.
        if (iCardType == 0x00) {
            mEmvKernelLogic.importOnlineResp(bResult, field91, field55);
        }else if(iCardType == 0x01) {
            int bPayPassResult = bResult?1:0;
            mPayPassApi.importOnlineResp(bPayPassResult, field91, field55);
        }
    }

    public boolean importPin(Hashtable<String, Object> mPin) {
        //check if the device is attacked
        Ped.getInstance();
        // Returns false without forwarding when the tamper check trips. Otherwise it hands the
        // string under "epb" to the kernel chosen by iCardType and returns that kernel's result.
        boolean flag= Ped.IsDeviceAttacked();
        if (flag){
            return false;
        }

        String strEPin = (String)mPin.get("epb");
        if(iCardType == 0x00) {
            return mEmvKernelLogic.importPin(strEPin);
        }else if (iCardType == 0x01){
            return mPayPassApi.importPin(strEPin);
        }
        return false;
    }

    @Override
    public void requestTipsConfirm(String msg) {
        Hashtable<String, Object> mMsg = new Hashtable<String, Object>();
        mMsg.put("Msg", msg);
        mEmvKernelListener.requestTipsConfirm(mMsg);
    }

    @Override
    public void requestAidSelect(int aidNum, String[] aidList) {
        Hashtable<String, Object> mRequestAidSelectInfo = new Hashtable<String, Object>();
        // "times" carries aidNum as a decimal string, and "aids" carries the array itself; aidNum
        // is not checked against aidList.length. Each entry is logged first with its index run
        // straight into the text, so index 0 and "A000" log as "requestAidSelect 0A000".
        mRequestAidSelectInfo.put("times", aidNum+"");
        for(int i = 0; i <aidList.length; i++) {
            AppLog.debug("requestAidSelect " + i + aidList[i]);
        }
        mRequestAidSelectInfo.put("aids", aidList);
        mEmvKernelListener.requestAidSelect(mRequestAidSelectInfo);
    }

    @Override
    public void requestImportPin(int type, boolean lasttimeFlag, String amt) {
        Hashtable<String, Object> mRequestImportPin = new Hashtable<String, Object>();
        mRequestImportPin.put("type", type+"");
        // Values are stored as strings, so lasttimeFlag arrives as "true" or "false";
        // requestImportPinNfc fills the same keys but puts a number there.
        mRequestImportPin.put("lasttimeFlag", lasttimeFlag+"");
        mRequestImportPin.put("amt", amt);
        mEmvKernelListener.requestImportPin(mRequestImportPin);
    }

    @Override
    public void onConfirmCardInfo(String cardInfo) {
        Hashtable<String, Object> mCardInfo = new Hashtable<String, Object>();
        mCardInfo.put("cardInfo", cardInfo);
        mEmvKernelListener.onConfirmCardInfo(mCardInfo);
    }

    @Override
    public void onRequestOnline(String strKsn, String strField55) {
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        // strKsn and the kernel's field 55 text go under "strKsn" and "strEnField55".
        // onRequestOnlineNfc and onTransResultNfc reuse these keys, so listeners read one layout.
        mDate.put("strKsn", strKsn);
        mDate.put("strEnField55", strField55);
        mEmvKernelListener.onRequestOnline(mDate);
    }

    @Override
    public void onTransResult(byte bResult) {
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        String strResult = "err";
        // Codes 1, 2, 3 and 5 map to fixed strings, and any other code, including 4, becomes
        // "err"; onTransResultNfc also maps 4.
        if(bResult == 1)
            strResult = "approval";
        else if(bResult == 2)
            strResult = "deny";
        else if(bResult == 3)
            strResult = "abort";
        else if(bResult == 5)
            strResult = "Select other interfaces";
        mDate.put("result", strResult+"");
        mEmvKernelListener.onTransResult(mDate);
    }

    @Override
    public void onError(String errorMessage) {
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        // Kernel errors use the key "erroCode", spelled as stored, while errors raised in this
        // class use "errorMessage", so listeners must check both keys.
        mDate.put("erroCode", errorMessage);
        mEmvKernelListener.onError(mDate);
    }

    @Override
    public void onCanceled() {
        mEmvKernelListener.onCanceled();
    }

    @Override
    public void onTimeout() {
        mEmvKernelListener.onTimeout();
    }

    @Override
    public void onFindRFCard() {
        // Set before the listener is notified, so a listener that calls importPin,
        // importOnlineResp or abortEmvKernel from this callback is already routed to the
        // contactless kernel.
        iCardType = 0x01;
        mEmvKernelListener.onFindRFCard();
    }

    @Override
    public void onFindICCard() {
        // Sets contact routing for later abort, PIN and online-response calls.
        iCardType = 0x00;
        mEmvKernelListener.onFindICCard();
    }

    @Override
    public void onFindMagCard(Hashtable<String, Object> mCardInfo) {
        // A magnetic card does not change iCardType, and the card data map is passed on unchanged.
        mEmvKernelListener.onFindMagCard(mCardInfo);
    }
    @Override
    public void onSwipeCardFail() {
        mEmvKernelListener.onSwipeCardFail();
    }

    @Override
    public void requestUserAuth(int certype, String certnumber) {
        Hashtable<String, Object> mRequestUserAuthInfo = new Hashtable<String, Object>();
        mRequestUserAuthInfo.put("certype", certype+"");
        // certnumber+"" turns a null into the text "null".
        mRequestUserAuthInfo.put("certnumber", certnumber+"");
        mEmvKernelListener.requestUserAuth(mRequestUserAuthInfo);
    }

    @Override
    public void onErrorInforNfc(int errInfr, String strErrorMessage) {
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        // errInfr is dropped; only the message reaches the listener, under "erroCode" as in
        // onError.
        mDate.put("erroCode", strErrorMessage);
        mEmvKernelListener.onError(mDate);
    }

    @Override
    public void onRequestOnlineNfc(byte[] btAC, byte[] btIccData) {
        // The hex of btAC goes under "strKsn" and the ICC data under "strEnField55", the same keys
        // that the contact onRequestOnline uses.
        String strKsn = HexUtils.toHex(btAC);
        String strField55 = HexUtils.toHex(btIccData);
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        mDate.put("strKsn", strKsn);
        mDate.put("strEnField55", strField55);
        mEmvKernelListener.onRequestOnline(mDate);
    }

    @Override
    public void onTransResultNfc(byte statusFlag, byte[] icdatatouserfile, int templen, byte[] markingdata) {
        Hashtable<String, Object> mDate = new Hashtable<String, Object>();
        String strResult = "err";
        // Adds code 4 ("offline approve ", with a trailing space) to the contact mapping; unknown
        // flags still give "err".
        if(statusFlag == 0x01)
            strResult = "approval";
        else if(statusFlag == 0x02)
            strResult = "deny";
        else if(statusFlag == 0x03)
            strResult = "abort";
        else if(statusFlag == 0x04)
            strResult = "offline approve ";
        else if(statusFlag == 0x05)
            strResult = "Select other interfaces";
        mDate.put("result", strResult+"");
        // The hex data is attached only when templen is positive. templen only gates this step and
        // does not trim the arrays, which are converted whole.
        if (templen > 0) {
            String strKsn = HexUtils.toHex(markingdata);
            String strField55 = HexUtils.toHex(icdatatouserfile);
            mDate.put("strKsn", strKsn);
            mDate.put("strEnField55", strField55);
        }
        mEmvKernelListener.onTransResult(mDate);
    }

    @Override
    public void requestImportPinNfc(int i, int transBreak, String s) {
        Hashtable<String, Object> mRequestImportPin = new Hashtable<String, Object>();
        mRequestImportPin.put("type", i+"");
        // transBreak is an int, so lasttimeFlag becomes a number string such as "0" here, not
        // "true" or "false" as in requestImportPin.
        mRequestImportPin.put("lasttimeFlag", transBreak+"");
        mRequestImportPin.put("amt", s);
        mEmvKernelListener.requestImportPin(mRequestImportPin);
    }

    @Override
    public void requestTipsConfirmNfc(String info) {
        Hashtable<String, Object> mMsg = new Hashtable<String, Object>();
        // Uses the same "Msg" key as requestTipsConfirm, so the listener cannot tell which kernel
        // asked.
        mMsg.put("Msg", info);
        mEmvKernelListener.requestTipsConfirm(mMsg);
    }
}
