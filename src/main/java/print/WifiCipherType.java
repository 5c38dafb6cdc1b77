/*
 * Wi-Fi security kinds: WEP, WPA, open network, or an invalid value.
 */
package print;

public enum WifiCipherType {
	WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
}
