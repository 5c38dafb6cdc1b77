package com.obvonex.drivers.paycard.settings;

/**
 * Extended settings of the Galtatra terminal run through FPrintPay: as for every FPrintPay
 * protocol, how the terminal reaches processing (SberbankFPrintPaySettingsActivity's screen).
 */
public class GaltatraFPrintPaySettingsActivity extends SberbankFPrintPaySettingsActivity {
}
