/*
 * Currency code and symbol. The symbol starts empty and the code starts null.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import androidx.annotation.NonNull;

public class PMCurrency {
    public String code;
    @NonNull
    public String symbol = "";
}
