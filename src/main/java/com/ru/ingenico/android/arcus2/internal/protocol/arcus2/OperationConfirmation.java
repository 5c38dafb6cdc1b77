package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.BaseBundle;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

import java.util.List;

/**
 * Parses operation confirmation dialog parameters
 *
 * Puts such parameters to extra data bundle:
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;operation_id - current operation id</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;amount - transaction amount to be confirmed</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;pan - current masked entry PAN</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;card_expiration - current entry expiration date</p>
 */

final class OperationConfirmation extends Arcus2ProtocolCommand {

    public OperationConfirmation() {
        super(CommandType.OPERATION_CONFIRMATION);
    }

    /**
     * Parse OPCONFIRMATION command paramerers
     * @param commandData command data read from transport
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        List<byte[]> elements = ArrayUtils.split(commandData, commandType.length(), ((byte) 0x1B));
        BaseBundle data = getData();
        // With fewer than four fields nothing is put.
        if (elements.size() >= 4) {
            // The operation id is the first byte only, sign-extended, so 0x80 and above become
            // negative. An empty first field throws.
            data.putInt("operation_id", elements.get(0)[0]);
            // These fields are decoded with the default charset, not CP1251.
            data.putString("amount", new String(elements.get(1)));
            data.putString("pan", new String(elements.get(2)));
            data.putString("card_expiration", new String(elements.get(3)));
        }
    }

    /** Defaults to terminating with an error */

    @Override
    public byte[] getResponse() {
        // Unless overridden, the operation is declined.
        return RESPONSE_ERROR;
    }
}
