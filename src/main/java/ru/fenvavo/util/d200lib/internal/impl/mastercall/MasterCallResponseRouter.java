/*
 * Routes each master-call message to a per-device strategy chosen by the device code at byte 8:
 * LAN, printer, or a fallback for anything else. The three strategies are created once and reused,
 * so state such as the LAN strategy's open connection carries over between messages.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.ResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.mastercall.enums.MasterCallDevice;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;

public class MasterCallResponseRouter implements ResponseRouter {

    public static final int DEVICE_CODE_POSITION = 8;

    private final MasterCallDeviceResponseHandlingStrategy lanResponseHandlingStrategy;
    private final MasterCallDeviceResponseHandlingStrategy printerResponseHandlingStrategy;
    private final MasterCallDeviceResponseHandlingStrategy unknownDeviceResponseHandlingStrategy;

    public MasterCallResponseRouter(MessagePreparer messagePreparer, ReceiptHolder receiptHolder) {
        this.lanResponseHandlingStrategy = new MasterCallLanResponseHandlingStrategy(messagePreparer);
        // Only the printer strategy gets the receipt holder.
        this.printerResponseHandlingStrategy = new MasterCallPrinterResponseHandlingStrategy(messagePreparer, receiptHolder);
        this.unknownDeviceResponseHandlingStrategy = new MasterCallUnknownDeviceResponseHandlingStrategy(messagePreparer);
    }

    @Override
    public void handle(byte[] response) {
        // Any result other than LAN or PRINTER, null included, falls to the unknown-device
        // strategy.
        MasterCallDevice device = MasterCallDevice.getByCode(response[DEVICE_CODE_POSITION]);
        if (device == MasterCallDevice.LAN) {
            lanResponseHandlingStrategy.handle(response);
        } else if (device == MasterCallDevice.PRINTER) {
            printerResponseHandlingStrategy.handle(response);
        } else {
            unknownDeviceResponseHandlingStrategy.handle(response);
        }
    }
}
