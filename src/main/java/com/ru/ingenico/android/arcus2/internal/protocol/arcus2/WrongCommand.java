/*
 * Handler for a command type supplied by the caller; getResponse always answers with
 * RESPONSE_ERROR.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.NonNull;

/**
 * Класс обработки неизвестной команды
 */
final class WrongCommand extends Arcus2ProtocolCommand {

    public WrongCommand(@NonNull CommandType commandType) {
        super(commandType);
    }

    @Override
    public byte[] getResponse() {
        return RESPONSE_ERROR;
    }

}
