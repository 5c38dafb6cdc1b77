/*
 * Drives a fiscal cash register through a locally bound cashbox SDK service, translating the app's
 * receipt, correction, shift and text-printing calls into SDK requests. The constructor binds the
 * service and waits for the connection callback to fill the shared service field, which nearly
 * every later call reads. Sale and correction receipts are built from app DTOs, with code tables
 * converting VAT rates and calculation methods into device codes. Fiscal results are read back
 * from the device info and returned as ClosedReceiptInfo. Many interface operations are empty,
 * return null or throw an unsupported-operation RuntimeException, and close unbinds the service.
 */
package app.kkt.prinetec;

import app.slip.SlipPrinter;

import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.util.DecimalUtils;
import app.util.MoneyFormatter;
import app.util.StringUtils2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.telrotor.cashbox.sdk.CashboxCoreService;
import ru.telrotor.cashbox.sdk.domain.AgentInfo;
import ru.telrotor.cashbox.sdk.domain.CheckData;
import ru.telrotor.cashbox.sdk.domain.CheckItem;
import ru.telrotor.cashbox.sdk.domain.CorrectionInfo;
import ru.telrotor.cashbox.sdk.domain.CorrectionMoney;
import ru.telrotor.cashbox.sdk.domain.DeviceInfo;
import ru.telrotor.cashbox.sdk.domain.FiscalData;
import ru.telrotor.cashbox.sdk.domain.PrintFrag;
import ru.telrotor.cashbox.sdk.domain.RegisterData;
import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class PrinetecKkt implements KkmDevice {

    /**
     * Parsed once in the constructor from the profile's JSON settings; getKktInfo reads the model
     * name from it.
     */
    private PrinetecConnectionSettings connectionSettings;
    /**
     * Set by CashboxServiceConnection when the binding completes and cleared on disconnect or
     * close; while it is null, any method that calls the service throws NullPointerException.
     */
    private CashboxCoreService cashboxService;
    /**
     * Kept so close can unbind the same connection object that was bound.
     */
    private ServiceConnection serviceConnection;

    // код способа расчёта -> код ККТ
    private static final Map calcMethodMap = new HashMap() {{
        // Only method code 0 and codes 4–6 are renumbered: for example app code 0 becomes device
        // code 4 and app code 4 becomes 5, while 1–3 pass through unchanged. A code outside 0–6
        // makes get return null.
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    // ставка НДС -> код ККТ
    private static final Map vatCodeMap = new HashMap() {{
        // Keys are the integer VAT values, so a 20% rate and the 20/120 rate are told apart by 20
        // versus 120. The map is a HashMap, which accepts the null key used for items without VAT.
        put(20, 1); //20 %
        put(10, 2); // 10 %
        put(120, 3); //20/120
        put(110, 4); //10/110
        put(0, 5); //0%
        // printClosedReceipt and printCorrectionReceipt look up null here when the VAT value is
        // absent, giving code 6.
        put(null, 6); // Без НДС
        put(5, 7); //5%
        put(7, 8); //7%
        put(105, 9); //5/105
        put(107, 10); //7/107
        put(22, 11); // 22 %
        put(122, 12); // 22/122
    }};

    /**
     * Fails with a checked Exception if the service has not connected within about five seconds.
     */
    public PrinetecKkt(KktProfile kktProfile) throws Exception {
        this.connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), PrinetecConnectionSettings.class);
        this.serviceConnection = new CashboxServiceConnection();
        // BIND_AUTO_CREATE starts the service if needed; the service reference only arrives later
        // through CashboxServiceConnection.onServiceConnected.
        App.getInstance().bindService(new Intent(App.getInstance().getApplicationContext(), CashboxCoreService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        long endTime = System.currentTimeMillis() + 5000;
        // Polls every 50 ms until the callback sets cashboxService or the 5000 ms deadline passes,
        // so construction blocks the calling thread for up to that long.
        while (System.currentTimeMillis() < endTime && this.cashboxService == null) {
            Thread.sleep(50);
        }
        if (this.cashboxService == null) {
            throw new Exception("Невозможно подключиться к фискальному ядру");
        } else {
            try {
                // Asks the core to finish any interrupted printing before use; any failure here is
                // swallowed so it cannot stop the device from being created.
                this.cashboxService.continuePrinting();
            } catch (Exception e) {
                // ошибка продолжения печати не мешает работе
            }
        }
    }

    /**
     * Builds the marking code as bytes, Base64-encoded: a zero byte, the low 8 bits of the mark
     * type's FN code, the GTIN digits, then the serial's bytes in the platform default charset.
     */
    private String buildNomenclatureCode(ReceiptItemDto receiptItem) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(0);
        bout.write(receiptItem.getMarkType().getFnCode().intValue());
        // Parsing through long drops leading zeros, so a GTIN of "04600000000000" is written as
        // "4600000000000"; a GTIN with non-digits throws NumberFormatException.
        bout.write(String.valueOf(Long.parseLong(receiptItem.getGtin())).getBytes());
        bout.write(receiptItem.getSerial().getBytes());
        return StringUtils2.toBase64(bout.toByteArray());
    }

    @Override
    public FnInfo getFnInfo() {
        try {
            // The fiscal serial must be all digits, otherwise Long.parseLong throws; any exception
            // is passed on unchanged through rethrowUnchecked.
            DeviceInfo deviceInfo = this.cashboxService.getDeviceInfo();
            FnInfo fnInfo = new FnInfo();
            fnInfo.setFnNumber(Long.parseLong(deviceInfo.getFiscalSerial()));
            fnInfo.setLastFdNumber(deviceInfo.getLastDocumentNumber());
            return fnInfo;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public Integer getDocumentNumber() {
        // Fixed value, not read from the device; printSlip passes it to SlipPrinter.format for
        // both copies.
        return 32;
    }

    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public KktInfo getKktInfo() {
        try {
            KktInfo kktInfo = new KktInfo();
            // Combines two service queries: registration data supplies the registration number and
            // INN, device info supplies the factory serial, last document and session numbers.
            RegisterData registerData = this.cashboxService.getRegisterData();
            DeviceInfo deviceInfo = this.cashboxService.getDeviceInfo();
            kktInfo.setFactoryNumber(deviceInfo.getDeviceSerial());
            kktInfo.setRegistartionNumber(registerData.getRnm());
            kktInfo.setModel(this.connectionSettings.getModel().getName());
            kktInfo.setInn(registerData.getOrgInn());
            kktInfo.setDocumentNumber(deviceInfo.getLastDocumentNumber());
            kktInfo.setSessionNumber((long) deviceInfo.getSessionNumber());
            return kktInfo;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public String getSerialNumber() {
        // Returns a constant string rather than a value read from the device.
        return "ИНКОТЕКС";
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {

    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void resetDevice() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        return null;
    }

    @Override
    public boolean setKktDate(Date date, boolean z) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
    }

    @Override
    public void sendCommand(String s) throws RemoteException, CommandExecutionException {
        // Prints the text as a single fragment with 2 as the second constructor argument, the same
        // value addNomenclature uses, whereas printText and printLines pass 1.
        List<PrintFrag> printFrags = Arrays.asList(new PrintFrag[]{new PrintFrag(s, 2, 0, 0, false)});
        cashboxService.printFragments(printFrags);
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        try {
            // Prints a label: organization name, item name, barcode, a price caption, the
            // formatted selling price and a rule line, separated by single-space fragments and
            // ending with two blank ones.
            List<PrintFrag> printFrags = new ArrayList<>();
            printFrags.add(new PrintFrag(App.getInstance().getOrganization().getName(), 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            printFrags.add(new PrintFrag(nomenclatureDto.getName(), 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            // The barcode is the only fragment here built with the final flag set to true.
            printFrags.add(new PrintFrag(nomenclatureDto.getBarcode(), 2, 0, 0, true));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            printFrags.add(new PrintFrag("Цена, руб.", 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            printFrags.add(new PrintFrag(MoneyFormatter.format(nomenclatureDto.getSellingPrice()), 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            printFrags.add(new PrintFrag("_____________________________", 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            printFrags.add(new PrintFrag(" ", 2, 0, 0, false));
            cashboxService.printFragments(printFrags);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public void selectMode(int i) {
        // Prints i blank lines through printLines, for example 3 gives three single-space lines; a
        // negative i makes the ArrayList constructor throw IllegalArgumentException.
        List<String> list = new ArrayList<>(i);
        list.addAll(Collections.nCopies(i, " "));
        this.printLines(list);
    }

    @Override
    public  ShiftState getShiftState() throws RemoteException, CommandExecutionException {
        // All three values come from one device info snapshot so they describe the same moment.
        DeviceInfo deviceInfo = this.cashboxService.getDeviceInfo();
        boolean z = deviceInfo.isSessionIsOpen();
        long sessionNumber = deviceInfo.getSessionNumber();
        long lastDocumentNumber = deviceInfo.getLastDocumentNumber();
        return new ShiftState(z, sessionNumber, lastDocumentNumber);
    }

    @Override
    public void setOperator(String s, String s1) {

    }

    @Override
    public void openShift() {

    }

    @Override
    public void closeShift() throws RemoteException, CommandExecutionException {
        // Calls processOpenSession with the cashier from App, which is why the receipt methods
        // call this method when the shift is closed.
        this.cashboxService.processOpenSession(App.getInstance().getCashierName(), App.getInstance().getInn());
    }

    @Override
    public void printXReport() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void printSlip(Slip slip, boolean b, long l) throws InterruptedException {
        // When b is true, the same slip is printed a second time after sleeping l milliseconds; an
        // interrupt during the sleep stops the second copy.
        printLines(SlipPrinter.format(slip, this.getDocumentNumber(), true));
        if (b) {
            Thread.sleep(l);
            printLines(SlipPrinter.format(slip, this.getDocumentNumber(), true));
        }
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List list, ReceiptDto receiptDto) {
        try {
            // A closed shift is opened first through closeShift, which calls processOpenSession.
            if(!getShiftState().isOpen()) {
                closeShift();
            }

            CheckData checkData = new CheckData();
            checkData.setCashier(App.getInstance().getCashierName());
            checkData.setCashierInn(App.getInstance().getInn());
            checkData.setTaxSystem(receiptDto.getTaxSystem().getValueForKkt());
            // The device calculation type is the receipt type code plus one, for example code 0 is
            // sent as 1.
            checkData.setCalculationType(receiptDto.getReceiptType().getCode() + 1);
            // A phone number takes priority over e-mail; only one address is sent, and none if
            // both are empty.
            if(StringUtils2.isNotEmpty(receiptDto.getPhoneNotificationAddress())) {
                checkData.setUserMailOrPhone(receiptDto.getPhoneNotificationAddress());
            } else if(StringUtils2.isNotEmpty(receiptDto.getEmailNotificationAddress())) {
                checkData.setUserMailOrPhone(receiptDto.getEmailNotificationAddress());
            }

            if (StringUtils2.isNotEmpty(receiptDto.getCustomerInn())) {
                checkData.setClientInn(receiptDto.getCustomerInn());
            }

            checkData.setPointPlace(App.getInstance().getOrganization().getAddress());
            final Map<String, BigDecimal> paymentAmountsInfo = receiptDto.getPaymentAmountsInfo();
            // Change is worked out in two steps: first the part of the total not covered by card,
            // prepayment, postpayment and other; then cash minus that part. With total 950.00,
            // card 200.00, others 0 and cash 800.00, the first step gives 750.00 and change is
            // 800.00 - 750.00 = 50.00.
            BigDecimal change = DecimalUtils.subtract(receiptDto.getTotalAmount(),
                    DecimalUtils.sum(paymentAmountsInfo.get(PaymentType.CARD.getDescription()),
                            paymentAmountsInfo.get(PaymentType.PREPAYMENT.getDescription()),
                            paymentAmountsInfo.get(PaymentType.POSTPAYMENT.getDescription()),
                            paymentAmountsInfo.get(PaymentType.OTHER.getDescription())));
            change = DecimalUtils.subtract(paymentAmountsInfo.get(PaymentType.CASH.getDescription()),
                    change);
            // Each payment kind is sent in kopecks, and the cash figure sent is what the customer
            // handed over, not cash net of change.
            checkData.setPayCash(DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())));
            checkData.setPayElectron(DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())));
            checkData.setPayDeposit(DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())));
            checkData.setPayCredit(DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())));
            checkData.setPayBarter(DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription())));
            List<CheckItem> items = new ArrayList<>();
            // The untyped list must hold ReceiptItemDto objects, otherwise the cast in the loop
            // throws ClassCastException.
            for (ReceiptItemDto cd : (List<ReceiptItemDto>)list) {
                CheckItem cashboxSDK = new CheckItem();
                cashboxSDK.setProductName(cd.getDescription());
                // Uses the discounted price, converted to double as the SDK item expects.
                cashboxSDK.setPrice(cd.getPriceDiscounted().doubleValue());
                cashboxSDK.setQuantity(cd.getQuantity().doubleValue());
                // Looks up the integer VAT value, or null when the item has none, so a 10% item
                // gets code 2 and a VAT-free item gets code 6.
                cashboxSDK.setNds((Integer) vatCodeMap.get(cd.getVatValue() != null ? cd.getVatValue().intValue() : null));
                cashboxSDK.setProductAttribute(cd.getPaymentSubject().getCode());
                cashboxSDK.setProductCalcMethod((Integer) calcMethodMap.get(cd.getCalculationMethod().getCode()));
                // A marking code is added only when the item's mark type has an FN code, since
                // buildNomenclatureCode writes that code as its second byte.
                if (cd.getMarkType().getFnCode() != null) {
                    cashboxSDK.setNomenclatureCode(buildNomenclatureCode(cd));
                }

                // The first switch picks the SDK agent type; the second fills in the requisites
                // each group needs.
                if (cd.getContractorActivityType() != null) {
                    AgentInfo agentInfo = new AgentInfo();
                    cashboxSDK.setAgentInfo(agentInfo);
                    switch (cd.getContractorActivityType()) {
                        case AGENT:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.AGENT.getId());
                            break;
                        case BANK_PAYMENT_AGENT:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.BPA.getId());
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.BPSA.getId());
                            break;
                        case PAYMENT_AGENT:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.PA.getId());
                            break;
                        case PAYMENT_SUBAGENT:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.PSA.getId());
                            break;
                        case ATTORNEY:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.TRUSTED.getId());
                            break;
                        case COMMISSIONER:
                            agentInfo.setAgentType(ru.telrotor.cashbox.sdk.domain.enums.AgentType.COMISSIONER.getId());
                            break;
                    }

                    switch (cd.getContractorActivityType()) {
                        // Bank payment agents and subagents get transfer-operator details from the
                        // contractor, and the item description is sent as the agent operation.
                        case BANK_PAYMENT_AGENT:
                        case BANK_PAYMENT_SUBAGENT:
                            agentInfo.setTransferOperatorAddress(cd.getContractorAddress());
                            agentInfo.setTransferOperatorInn(cd.getContractorInn());
                            agentInfo.setTransferOperatorName(cd.getContractorName());
                            agentInfo.setAgentOperation(cd.getDescription());
                            agentInfo.setAgentPhone(cd.getOrganizationPhone());
                            agentInfo.setTransferOperatorPhone(cd.getContractorPhone());
                            break;
                        // Payment agents and subagents send the contractor phone both as the
                        // provider phone and as the payment operator phone.
                        case PAYMENT_AGENT:
                        case PAYMENT_SUBAGENT:
                            agentInfo.setProviderPhone(cd.getContractorPhone());
                            agentInfo.setProviderName(cd.getContractorName());
                            agentInfo.setProviderInn(cd.getContractorInn());
                            agentInfo.setAgentPhone(cd.getOrganizationPhone());
                            agentInfo.setPaymentOperatorPhone(cd.getContractorPhone());
                            break;
                        // For these three types only the provider's phone, name and INN are sent.
                        case ATTORNEY:
                        case COMMISSIONER:
                        case AGENT:
                            agentInfo.setProviderPhone(cd.getContractorPhone());
                            agentInfo.setProviderName(cd.getContractorName());
                            agentInfo.setProviderInn(cd.getContractorInn());
                            break;
                    }
                }

                items.add(cashboxSDK);
            }

            // On the device's out-of-paper message, printing of the pending document is resumed
            // and the check is sent once more; a second failure propagates. Any other command
            // error is rethrown as a RuntimeException that carries only the message text.
            try {
                cashboxService.processPrintCheck(checkData, items);
            } catch (CommandExecutionException e) {
                // Matches the exact message text, so any change in the SDK's wording makes this
                // case fall through to the rethrow branch.
                if(e.getMessage().equals("Необходимо вставить рулон бумаги и распечатать последний документ, сформированный ККТ")) {
                    cashboxService.continuePrinting();
                    cashboxService.processPrintCheck(checkData, items);
                } else {
                    throw new RuntimeException(e.getMessage());
                }
            }

            // The result is read back from the device's last document rather than from the print
            // call, so it reflects whatever document the device printed last.
            DeviceInfo deviceInfo = cashboxService.getDeviceInfo();
            Calendar dateTime = Calendar.getInstance();
            // The device datetime must match the pattern dd.MM.yy HH:mm; a ParseException is
            // rethrown unchanged by rethrowUnchecked.
            dateTime.setTime(new SimpleDateFormat("dd.MM.yy HH:mm").parse(deviceInfo.getLastDocumentFiscalData().getDatetime()));
            return new ClosedReceiptInfo(
                    Long.valueOf(deviceInfo.getLastDocumentFiscalData().getReceipt().intValue()),
                    change,
                    Long.valueOf(deviceInfo.getLastDocumentFiscalData().getSession().intValue()),
                    deviceInfo.getLastDocumentFiscalData().getFd(),
                    Long.valueOf(Long.parseLong(deviceInfo.getFiscalSerial())),
                    deviceInfo.getLastDocumentFiscalData().getFpd(),
                    dateTime);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason correctionReason, String description, long timestamp, String documentNumber, TaxSystemCodeDto taxSystem) {
        try {
            if (!this.getShiftState().isOpen()) {
                closeShift();
            }

            CorrectionMoney correctionMoney = new CorrectionMoney();
            // The whole amount goes to the single payment field matching paymentType, converted to
            // kopecks; PROVISION is sent as the barter field.
            switch (paymentType) {
                case CASH:
                    correctionMoney.setPayCash(DecimalUtils.toKopecks(amount));
                    break;
                case CARD:
                    correctionMoney.setPayElectron(DecimalUtils.toKopecks(amount));
                    break;
                case PREPAYMENT:
                    correctionMoney.setPayDeposit(DecimalUtils.toKopecks(amount));
                    break;
                case POSTPAYMENT:
                    correctionMoney.setPayCredit(DecimalUtils.toKopecks(amount));
                    break;
                case PROVISION:
                    correctionMoney.setPayBarter(DecimalUtils.toKopecks(amount));
                    break;
            }

            // Maps the VAT value to a device code as in printClosedReceipt and puts the whole
            // amount under that rate. An unmapped value makes get return null, and switching on a
            // null Integer throws NullPointerException. Codes 7 through 12 match no case, so no
            // per-rate sum is set for them.
            switch ((Integer) vatCodeMap.get(vat.getValue() != null ? vat.getValue().intValue() : null)) {
                case 1:
                    correctionMoney.setSum_for_nds_20(DecimalUtils.toKopecks(amount));
                    break;
                case 2:
                    correctionMoney.setSum_for_nds_10(DecimalUtils.toKopecks(amount));
                    break;
                case 3:
                    correctionMoney.setSum_for_nds_20_120(DecimalUtils.toKopecks(amount));
                    break;
                case 4:
                    correctionMoney.setSum_for_nds_10_110(DecimalUtils.toKopecks(amount));
                    break;
                case 5:
                    correctionMoney.setSum_for_nds_0(DecimalUtils.toKopecks(amount));
                    break;
                case 6:
                    correctionMoney.setSum_for_nds_free(DecimalUtils.toKopecks(amount));
                    break;
            }

            CorrectionInfo correctionInfo = new CorrectionInfo();
            correctionInfo.setCorrectionDescription(description);
            correctionInfo.setCorrectionType(correctionReason.getValue());
            // Converts the millisecond timestamp to whole seconds, for example 1234567 ms becomes
            // 1234.
            correctionInfo.setDocDate(timestamp / 1000L);
            correctionInfo.setDocNumber(documentNumber);
            // Receipt type code 6 sends 1 as the correction operation argument, and every other
            // code sends 3.
            FiscalData fiscalData = this.cashboxService.processCorrection(App.getInstance().getCashierName(), App.getInstance().getInn(), taxSystem.getValueForKkt(), receiptDtoType.code == 6 ? 1 : 3, correctionInfo, correctionMoney);
            // Corrections report zero change and use the shorter ClosedReceiptInfo form without
            // serial, fiscal sign or date.
            return new ClosedReceiptInfo(Long.valueOf(fiscalData.getReceipt().intValue()), BigDecimal.ZERO, Long.valueOf(fiscalData.getSession().intValue()), fiscalData.getFd());
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public void cancelReceipt() throws RemoteException, CommandExecutionException {
        // Calls processCloseSession with the cashier from App.
        this.cashboxService.processCloseSession(App.getInstance().getCashierName(), App.getInstance().getInn());
    }

    @Override
    public ClosedReceiptInfo printRefund(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo printPayment(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void printText(String s) throws RemoteException, CommandExecutionException {
        // Prints the text as one fragment with 1 as the second argument, the same value printLines
        // uses.
        List<PrintFrag> printFrags = Arrays.asList(new PrintFrag[]{new PrintFrag(s, 1, 0, 0, false)});
        cashboxService.printFragments(printFrags);
    }

    @Override
    public String getVersion() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void printItems(List list) {
        // Items are treated as plain text lines, so each element must be a String.
        this.printLines(list);
    }

    @Override
    public void printLines(List list) {
        try {
            List<PrintFrag> frags = new ArrayList<>();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Empty strings become a single space before printing. Each element is cast to
                // String, so a non-string element throws ClassCastException and a null one throws
                // NullPointerException.
                if (str.equals("")) {
                    str = " ";
                }
                frags.add(new PrintFrag(str, 1, 0, 0, false));
            }

            this.cashboxService.printFragments(frags);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // Reports a socket connection even though the device is reached through a bound local
        // service.
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public void close() {
        // After unbinding, the field is cleared, so any later call that uses the service on this
        // instance throws NullPointerException.
        App.getInstance().unbindService(this.serviceConnection);
        this.cashboxService = null;
    }

    // пробрасывает проверяемое исключение без обёртки
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable, checked or
        // not, leaves the method unchanged. The RuntimeException return type only lets callers
        // write throw rethrowUnchecked(th), and no value is ever returned.
        throw (T) th;
    }

    /**
     * Feeds the binding outcome into the outer instance's cashboxService field, which the
     * constructor polls while waiting.
     */
    private class CashboxServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only when the binder is the service's LocalBinder, which is what an
            // in-process bound service returns.
            cashboxService = ((CashboxCoreService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the reference when the service connection is lost, so later device calls
            // throw NullPointerException until the service is bound again.
            cashboxService = null;
        }
    }

}
