// Stand-in for the fiscal core service interface of MSPOS terminals (its AIDL is not served by
// any registry): the calls the drivers make. Here no such service runs, so the drivers never get
// a binder for it and report the core as unreachable.
package com.zenvilin.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFiscalCore extends IInterface {
    String DESCRIPTOR = "com.zenvilin.drivers.fiscalcore.IFiscalCore";

    boolean IsReady() throws RemoteException;
    void CloseFiscalMode(IExceptionCallback callback) throws RemoteException;
    int FNGetState(IExceptionCallback callback) throws RemoteException;
    String FNGetNumber(IExceptionCallback callback) throws RemoteException;
    long FNGetLastFDNum(IExceptionCallback callback) throws RemoteException;
    long FNGetLastFiscalSign(IExceptionCallback callback) throws RemoteException;
    String FNGetLastDocDateTime(IExceptionCallback callback) throws RemoteException;
    int FNGetRegistrationsMade(IExceptionCallback callback) throws RemoteException;
    int FNGetOpModeByNum(int registration, IExceptionCallback callback) throws RemoteException;
    String GetRegistrationParameter(int registration, int tag, IExceptionCallback callback) throws RemoteException;
    void RecVoid(IExceptionCallback callback) throws RemoteException;
    void ForcePrintForm(boolean force, IExceptionCallback callback) throws RemoteException;
    void SetCashierTaxId(String inn, IExceptionCallback callback) throws RemoteException;
    void SetUserName(String name, IExceptionCallback callback) throws RemoteException;
    void SetTaxationUsing(int taxation, IExceptionCallback callback) throws RemoteException;
    void OpenRec(int type, IExceptionCallback callback) throws RemoteException;
    void SendClientAddress(String address, IExceptionCallback callback) throws RemoteException;
    void SetItemTaxes(int tax, IExceptionCallback callback) throws RemoteException;
    void SetShowTaxes(boolean show, IExceptionCallback callback) throws RemoteException;
    void SetTagAttribute(int tag, String value, IExceptionCallback callback) throws RemoteException;
    void SetTagByteAttribute(int tag, byte[] value, IExceptionCallback callback) throws RemoteException;
    void PrintRecItem(String quantity, String price, String name, String article, IExceptionCallback callback) throws RemoteException;
    void PrintRecTotal(IExceptionCallback callback) throws RemoteException;
    void PrintRecItemPay(int type, String amount, String label, IExceptionCallback callback) throws RemoteException;
    void CloseRec(IExceptionCallback callback) throws RemoteException;
    void OpenDrawer(IExceptionCallback callback) throws RemoteException;
    int GetDayLastReceiptNumber(IExceptionCallback callback) throws RemoteException;
    int GetDayNumber(IExceptionCallback callback) throws RemoteException;
    int GetDayState(IExceptionCallback callback) throws RemoteException;
    String GetDayPayTotal(int counter, IExceptionCallback callback) throws RemoteException;
    String GetPayTotal(int counter, IExceptionCallback callback) throws RemoteException;
    void SetOrgName(String value, IExceptionCallback callback) throws RemoteException;
    void SetOrgAddress(String value, IExceptionCallback callback) throws RemoteException;
    void SetPhysicalAddress(String value, IExceptionCallback callback) throws RemoteException;
    void SetSenderEmail(String value, IExceptionCallback callback) throws RemoteException;
    void SetFnsServerAddress(String value, IExceptionCallback callback) throws RemoteException;
    void SetVendingSerial(String value, IExceptionCallback callback) throws RemoteException;
    void SaveOptions(IExceptionCallback callback) throws RemoteException;
    void PrintLine(int align, String text, IExceptionCallback callback) throws RemoteException;
    void PrintQRCode(String data, int align, IExceptionCallback callback) throws RemoteException;
    void PrintBarCode(int type, int align, String data, IExceptionCallback callback) throws RemoteException;
    void DirectIO(int command, String data, IAuth auth, IExceptionCallback callback) throws RemoteException;
    String GetAppVersion(IExceptionCallback callback) throws RemoteException;
    String GetSerial(IExceptionCallback callback) throws RemoteException;
    String GetRegNum(IExceptionCallback callback) throws RemoteException;
    String GetTaxId(IExceptionCallback callback) throws RemoteException;
    int GetCurrentFfdVersion(IExceptionCallback callback) throws RemoteException;
    int GetTaxation(IExceptionCallback callback) throws RemoteException;
    int GetAgentTag(IExceptionCallback callback) throws RemoteException;
    void CorrectRegistration(int reason, String cashier, String inn, String regNumber, int taxSystems, int operatingModes, boolean gambling, boolean lottery, int agentTags, IExceptionCallback callback) throws RemoteException;
    void Register(String cashier, String inn, String regNumber, int taxSystems, int operatingModes, boolean gambling, boolean lottery, int agentTags, IExceptionCallback callback) throws RemoteException;
    String GetOrgName(IExceptionCallback callback) throws RemoteException;
    String GetOrgAddress(IExceptionCallback callback) throws RemoteException;
    String GetPhysicalAddress(IExceptionCallback callback) throws RemoteException;
    String GetSenderEmail(IExceptionCallback callback) throws RemoteException;
    String GetFNSServerAddress(IExceptionCallback callback) throws RemoteException;
    String GetCashierTaxId(IExceptionCallback callback) throws RemoteException;
    String GetVendingSerial(IExceptionCallback callback) throws RemoteException;
    void OpenDay(String cashier, IExceptionCallback callback) throws RemoteException;
    void CloseDay(String cashier, IExceptionCallback callback) throws RemoteException;
    void PrintXReport(IExceptionCallback callback) throws RemoteException;
    void SetDayCloseAutoPayOut(boolean auto, IExceptionCallback callback) throws RemoteException;
    String GetTransferOperatorName(IExceptionCallback callback) throws RemoteException;
    String GetTransferOperatorTaxId(IExceptionCallback callback) throws RemoteException;
    String GetTransferOperatorTelNum(IExceptionCallback callback) throws RemoteException;
    String GetTransferOperatorAddress(IExceptionCallback callback) throws RemoteException;
    String GetPaymentAgentTelNum(IExceptionCallback callback) throws RemoteException;
    String GetPaymentAgentOperation(IExceptionCallback callback) throws RemoteException;
    String GetCommissionAgentTelNum(IExceptionCallback callback) throws RemoteException;
    String GetContractorTelNum(IExceptionCallback callback) throws RemoteException;
    void FNMakeCorrectionRec(int type, String cash, String card, String prepayment, String postpayment, String other, int vatRate, int reason, String description, String date, String number, IExceptionCallback callback) throws RemoteException;
    void SetHeaderLines(java.util.List<String> lines, IExceptionCallback callback) throws RemoteException;
    void SetTrailerLines(java.util.List<String> lines, IExceptionCallback callback) throws RemoteException;
    String GetOfdName(IExceptionCallback callback) throws RemoteException;
    String GetOfdTaxId(IExceptionCallback callback) throws RemoteException;
    String GetOfdHost(IExceptionCallback callback) throws RemoteException;
    int GetOfdPort(IExceptionCallback callback) throws RemoteException;
    void SetOfdName(String value, IExceptionCallback callback) throws RemoteException;
    void SetOfdTaxId(String value, IExceptionCallback callback) throws RemoteException;
    void SetOfdHost(String value, IExceptionCallback callback) throws RemoteException;
    void SetOfdPort(int port, IExceptionCallback callback) throws RemoteException;
    void SetTransferOperatorName(String value, IExceptionCallback callback) throws RemoteException;
    void SetTransferOperatorTaxId(String value, IExceptionCallback callback) throws RemoteException;
    void SetTransferOperatorTelNum(String value, IExceptionCallback callback) throws RemoteException;
    void SetTransferOperatorAddress(String value, IExceptionCallback callback) throws RemoteException;
    void SetPaymentAgentTelNum(String value, IExceptionCallback callback) throws RemoteException;
    void SetPaymentAgentOperation(String value, IExceptionCallback callback) throws RemoteException;
    void SetCommissionAgentTelNum(String value, IExceptionCallback callback) throws RemoteException;
    void SetContractorTelNum(String value, IExceptionCallback callback) throws RemoteException;

    /**
     * Unlike the Stub that the aidl tool generates, this one extends no Binder and implements no
     * IFiscalCore. No service object can be built from it, and it keeps only the asInterface
     * lookup.
     */
    abstract class Stub {
        /** The service's own object when it runs in this process, else null. */
        public static IFiscalCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A service comes back only when queryLocalInterface finds an IFiscalCore for
            // DESCRIPTOR within this process. A binder from another process gives null in this
            // stub, whereas a generated Stub wraps such a binder in a Proxy that sends each call
            // across the process boundary. Callers must therefore treat null as a core they cannot
            // reach.
            return local instanceof IFiscalCore ? (IFiscalCore) local : null;
        }
    }
}
