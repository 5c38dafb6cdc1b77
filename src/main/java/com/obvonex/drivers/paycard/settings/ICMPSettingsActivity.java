package com.obvonex.drivers.paycard.settings;

/**
 * Extended settings of the ICMP terminal: its port (Bluetooth, USB or TCP) and device, the
 * connection screen SberbankSettingsActivity gives every terminal protocol.
 */
public class ICMPSettingsActivity extends SberbankSettingsActivity {
}
