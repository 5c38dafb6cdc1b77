package com.dorrania.skypos.connection;

/**
 * Link to the SkyPos terminal that SkyPosDriver opens on start.
 */
public enum ConnectionType {
    USB,
    BLUETOOTH
}
