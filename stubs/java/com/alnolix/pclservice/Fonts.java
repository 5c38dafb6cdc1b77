// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the printer
// fonts a terminal reports, by index.
package com.alnolix.pclservice;

public enum Fonts {
    FONT_0, FONT_1, FONT_2, FONT_3
}
