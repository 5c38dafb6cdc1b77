/*
 * Defines the built-in roles, each with a display name and a permission bit mask that is computed
 * once when the enum is initialized. create turns a list of Permission values into a BigInteger
 * with one bit set per permission code. fromName finds a role by its display name, and getPerms
 * hands out the mask. BigInteger is immutable, so callers cannot change a role's mask. A
 * permission belongs to a role exactly when getPerms().testBit(permission.getCode()) is true.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

/**
 * Предопределенные роли.
 *
 */
public enum PredefinedRole {

    /**
     * Every permission here also appears in SUPERCASHIER. CASHIER lacks EMPLOYEES_VIEW,
     * RECEIPTS_VIEW, CARD_TERMINALS_EDIT, NOMENCLATURES_EDIT, RECEIPTS_ITEM_PRICE_EDIT,
     * ONLINE_ORDERS_ITEM_EDIT, ONLINE_ORDERS_EDIT, CLIENTS_EDIT and SHARED_KKM_RECEIVER_EDIT.
     */
    CASHIER(
            "Кассир",
            create(
                    Permission.REPORTS,
                    Permission.NOMENCLATURES_VIEW,
                    Permission.RECEIPTS_ITEM_EDIT,
                    Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
                    Permission.RECEIPTS_ITEM_REMOVE,
                    Permission.RECEIPTS_REMOVE,
                    Permission.RECEIPTS_ITEM_FREE,
                    Permission.RECEIPTS_REFUND,
                    Permission.RECEIPTS_PAYMENT_TYPE,
                    Permission.KKM_EDIT,
                    Permission.ONLINE_ORDERS_VIEW,
                    Permission.CLIENTS_VIEW,
                    Permission.EGAIS_SELL,
                    Permission.GTIN,
                    Permission.RECEIPTS_CORRECTION,
                    Permission.RECEIPTS_CASH_PAYMENT,
                    Permission.CLIENTS_REQUISITE_EDIT,
                    Permission.ONLINE_ORDERS_STATUS_EDIT,
                    Permission.RECEIPTS_CASH_OPERATION,
                    Permission.RECEIPTS_PREPAY_PAYMENT,
                    Permission.RECEIPTS_POSTPAY_PAYMENT,
                    Permission.RECEIPTS_OTHER_PAYMENT,
                    Permission.RECEIPTS_AGENTS,
                    Permission.RECEIPTS_CARD_PAYMENT,
                    Permission.SUPPORT,
                    Permission.SHARED_KKM_SENDER_EDIT
            )
    ),
    /**
     * Every permission here also appears in CASHIER. COURIER lacks RECEIPTS_ITEM_FREE, EGAIS_SELL,
     * GTIN and RECEIPTS_CORRECTION, so it is the narrowest of the four roles.
     */
    COURIER(
            "Курьер",
            create(
                    Permission.REPORTS,
                    Permission.NOMENCLATURES_VIEW,
                    Permission.RECEIPTS_ITEM_EDIT,
                    Permission.CLIENTS_REQUISITE_EDIT,
                    Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
                    Permission.RECEIPTS_ITEM_REMOVE,
                    Permission.RECEIPTS_REMOVE,
                    Permission.RECEIPTS_REFUND,
                    Permission.RECEIPTS_PAYMENT_TYPE,
                    Permission.KKM_EDIT,
                    Permission.SUPPORT,
                    Permission.ONLINE_ORDERS_VIEW,
                    Permission.CLIENTS_VIEW,
                    Permission.RECEIPTS_CASH_PAYMENT,
                    Permission.RECEIPTS_CASH_OPERATION,
                    Permission.RECEIPTS_PREPAY_PAYMENT,
                    Permission.RECEIPTS_POSTPAY_PAYMENT,
                    Permission.RECEIPTS_OTHER_PAYMENT,
                    Permission.RECEIPTS_AGENTS,
                    Permission.ONLINE_ORDERS_STATUS_EDIT,
                    Permission.RECEIPTS_CARD_PAYMENT,
                    Permission.SHARED_KKM_SENDER_EDIT
            )
    ),
    /**
     * ONLINE_ORDERS_STATUS_EDIT is listed twice. create sets the same bit again, so the repeat
     * leaves the mask unchanged.
     */
    SUPERCASHIER(
            "Старший кассир",
            create(
                    Permission.EMPLOYEES_VIEW,
                    Permission.RECEIPTS_VIEW,
                    Permission.REPORTS,
                    Permission.NOMENCLATURES_VIEW,
                    Permission.RECEIPTS_ITEM_EDIT,
                    Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
                    Permission.RECEIPTS_ITEM_REMOVE,
                    Permission.RECEIPTS_REMOVE,
                    Permission.RECEIPTS_ITEM_FREE,
                    Permission.RECEIPTS_REFUND,
                    Permission.CARD_TERMINALS_EDIT,
                    Permission.NOMENCLATURES_EDIT,
                    Permission.RECEIPTS_PAYMENT_TYPE,
                    Permission.KKM_EDIT,
                    Permission.SUPPORT,
                    Permission.RECEIPTS_ITEM_PRICE_EDIT,
                    Permission.RECEIPTS_CASH_PAYMENT,
                    Permission.CLIENTS_REQUISITE_EDIT,
                    Permission.ONLINE_ORDERS_VIEW,
                    Permission.ONLINE_ORDERS_ITEM_EDIT,
                    Permission.ONLINE_ORDERS_STATUS_EDIT,
                    Permission.ONLINE_ORDERS_EDIT,
                    Permission.CLIENTS_VIEW,
                    Permission.CLIENTS_EDIT,
                    Permission.EGAIS_SELL,
                    Permission.GTIN,
                    Permission.RECEIPTS_CORRECTION,
                    Permission.RECEIPTS_CASH_OPERATION,
                    Permission.RECEIPTS_PREPAY_PAYMENT,
                    Permission.RECEIPTS_POSTPAY_PAYMENT,
                    Permission.RECEIPTS_OTHER_PAYMENT,
                    Permission.RECEIPTS_AGENTS,
                    Permission.ONLINE_ORDERS_STATUS_EDIT,
                    Permission.RECEIPTS_CARD_PAYMENT,
                    Permission.SHARED_KKM_RECEIVER_EDIT,
                    Permission.SHARED_KKM_SENDER_EDIT
            )
    ),
    /**
     * Built from Permission.values(), so a newly added Permission constant reaches ADMIN with no
     * edit here. The other three roles receive it only if it is added to their lists.
     */
    ADMIN(
            "Администратор",
            create(Permission.values())
    );
    /**
     * The display name, which is also the exact key that fromName compares against.
     */
    private final String roleName;
    private final BigInteger perms;

    private PredefinedRole(String roleName, BigInteger perms) {
        this.roleName = roleName;
        this.perms = perms;
    }

    /**
     * Starts from zero and sets bit getCode() for each argument. For example, codes 0, 2 and 5
     * give 1 + 4 + 32 = 37. Order and repeats make no difference, and an empty argument list
     * yields zero. BigInteger.setBit throws ArithmeticException for a negative code. It runs
     * inside the constant arguments, before any static field declared later in this enum is set,
     * so it must not read such a field.
     */
    private static BigInteger create(Permission... permissions) {
        BigInteger result = BigInteger.ZERO;
        for (Permission permission : permissions) {
            result = result.setBit(permission.getCode());
        }
        return result;
    }

    /**
     * Scans the four roles in declaration order and compares names with String.equals, so the
     * match is exact and case-sensitive. A null or unknown name returns null rather than throwing,
     * so callers must check the result.
     */
    public static PredefinedRole fromName(String name) {
        for (PredefinedRole role : values()) {
            if (role.roleName.equals(name)) {
                return role;
            }
        }
        return null;
    }

    public BigInteger getPerms() {
        return perms;
    }

    public String getRoleName() {
        return roleName;
    }
}
