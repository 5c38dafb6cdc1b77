/*
 * Holds the string identifiers for payment actions, one constant per action, plus a list of all
 * six in declaration order. Only static members are used; the private constructor and INSTANCE
 * leave a single instance.
 */
package com.alnolix.service.payment;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class TransactionAction {

    private TransactionAction() {
    }

    @NotNull
    public static final String UNKNOWN = "com.alnolix.payment.UNKNOWN";
    @NotNull
    public static final String PURCHASE = "com.alnolix.payment.PURCHASE";
    @NotNull
    public static final String VOID = "com.alnolix.payment.VOID";
    @NotNull
    public static final String REFUND = "com.alnolix.payment.REFUND";
    @NotNull
    public static final String PREAUTHORIZATION = "com.alnolix.payment.PREAUTH";
    @NotNull
    public static final String PREAUTHORIZATION_CONFIRMATION = "com.alnolix.payment.PREAUTH_CONFIRM";

    public static final TransactionAction INSTANCE = new TransactionAction();

    /**
     * Repeats the literals instead of referring to the constants, so renaming or adding an action
     * means editing both places; UNKNOWN stays first.
     */
    @NotNull
    public static final List<String> Actions = CollectionsKt.listOf(new String[]{
            "com.alnolix.payment.UNKNOWN",
            "com.alnolix.payment.PURCHASE",
            "com.alnolix.payment.VOID",
            "com.alnolix.payment.REFUND",
            "com.alnolix.payment.PREAUTH",
            "com.alnolix.payment.PREAUTH_CONFIRM"
    });

}
