package com.dorrania.multipos;

/**
 * Terminal protocol to use; AUTO tries INGENICO, SKYPOS, SBERBANK, CASTLES and LAN4GATE in turn.
 */
public enum Mode {
    /**
     * AUTO is the only constant that names no single protocol.
     */
    AUTO,
    INGENICO,
    SKYPOS,
    SBERBANK,
    CASTLES,
    LAN4GATE
}
