/*
 * Holds one int field for each of the nine parameters of PayPassApiJni.NativeProcessPayPassKernel,
 * each with a getter and setter. bTranstype, iAmount, iAountBack, TransCurrCode and accountType
 * have no initializer, so they start at 0 until set.
 */
package com.selderix.i9000s.api.nfc.paypass;

public class TransData {

    private int bTranstype;
    private int iAmount;
    private int iAountBack;
    private int TransCurrCode;
    private int accountType;

    /**
     * Defaults to 2 unless changed; the other preset fields below likewise keep 100, 100 and 0x01
     * until their setters run.
     */
    private int transCurrExp = 2;

    private int balanceBeforeGac = 100;

    private int balanceAferGac = 100;

    private int transCategoryCode = 0x01;



    public int getAccountType() {
        return accountType;
    }

    public int getBalanceAferGac() {
        return balanceAferGac;
    }

    public int getBalanceBeforeGac() {
        return balanceBeforeGac;
    }

    public int getTransCategoryCode() {
        return transCategoryCode;
    }

    public int getTransCurrCode() {
        return TransCurrCode;
    }

    public int getTransCurrExp() {
        return transCurrExp;
    }

    public int getbTranstype() {
        return bTranstype;
    }

    public int getiAmount() {
        return iAmount;
    }

    public int getiAountBack() {
        return iAountBack;
    }

    /**
     * Setters take any int, including negatives, with no range check.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBalanceAferGac(int balanceAferGac) {
        this.balanceAferGac = balanceAferGac;
    }

    public void setBalanceBeforeGac(int balanceBeforeGac) {
        this.balanceBeforeGac = balanceBeforeGac;
    }

    public void setTransCategoryCode(int transCategoryCode) {
        this.transCategoryCode = transCategoryCode;
    }

    public void setTransCurrCode(int transCurrCode) {
        TransCurrCode = transCurrCode;
    }

    public void setTransCurrExp(int transCurrExp) {
        this.transCurrExp = transCurrExp;
    }

    public void setbTranstype(int bTranstype) {
        this.bTranstype = bTranstype;
    }

    public void setiAmount(int iAmount) {
        this.iAmount = iAmount;
    }

    public void setiAountBack(int iAountBack) {
        this.iAountBack = iAountBack;
    }
}
