/*
 * Defines no overrides, so parsing and responses come from the base command.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

/**
 * SPREQUEST protocol command implementation
 */

final class SpRequest extends Arcus2ProtocolCommand {

    public SpRequest () {
        super(CommandType.SPREQUEST);
    }
}
