/*
 * Fetches two 4-byte values, sn and pn, from the terminal in the background, stores them as
 * strings in one InformationResultData, and on the main thread reports either that data or an
 * error.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.dto.InformationResultData;

public class GetTerminalInfoTask extends CommandTask {

    private InformationResultData informationResultData;


    public GetTerminalInfoTask() {
        informationResultData = new InformationResultData();
    }

    @Override
    protected boolean handle() {
        byte[] sn = new byte[4];
        byte[] pn = new byte[4];
        boolean exe = false;
        if (pclService != null) {
            // The conversion runs even when getTerminalInfo returns false, but the data reaches
            // the receiver only when the call returned true.
            exe = pclService.getTerminalInfo(sn, pn);
            informationResultData.setSn(parserMessageByte.convertByteToString(sn));
            informationResultData.setPn(parserMessageByte.convertByteToString(pn));
        }

        return exe;
    }

    @Override
    protected void onPostExecute(Boolean executedOk) {
        if (executedOk) {
            internalIcmpOperationCallbackReceiver.onDeviceInformationReceived(informationResultData);
        } else {
            internalIcmpOperationCallbackReceiver.onDeviceInformationError();
        }
    }
}
