// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the sums of a correction check, in kopecks.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class CorrectionMoney {

    private long payCash;
    private long payElectron;
    private long payDeposit;
    private long payCredit;
    private long payBarter;
    private long sum_for_nds_20;
    private long sum_for_nds_10;
    private long sum_for_nds_20_120;
    private long sum_for_nds_10_110;
    private long sum_for_nds_0;
    private long sum_for_nds_free;
}
