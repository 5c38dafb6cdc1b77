/*
 * Turns integer result codes received in PCL Extended responses into ResponseCode values through
 * one static SparseArray filled when the class loads. Each constructor call points the inherited
 * responseCodeMap at that same array, so all instances share one table rather than building their
 * own.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.pclextended;

import android.util.SparseArray;

import com.ru.ingenico.android.arcus2.ResponseCode;
import com.ru.ingenico.android.arcus2.internal.protocol.ResponseCodeAbstractFactory;

/**
 * Protocol-specific factory responsible for generating {@link ResponseCode} instances according to integer values
 * passed in.
 *
 * @see ResponseCode
 */
final class PclExtendedResponseCodeFactory extends ResponseCodeAbstractFactory {

    /**
     * Keyed by int, so each code is stored once; putting a code that is already present would
     * replace its earlier ResponseCode.
     */
    private static final SparseArray<ResponseCode> pclExtendedResponseCodes = new SparseArray<>();

    static {
        /** Used convert received response codes into {@link ResponseCode} representation. */
        pclExtendedResponseCodes.put(0, ResponseCode.SUCCESS);
        pclExtendedResponseCodes.put(0x200C0008, ResponseCode.TIMEOUT);
        pclExtendedResponseCodes.put(0x200C0009, ResponseCode.CANCELLED);
        // Several distinct codes map to the same ResponseCode, as here and the earlier entry, so
        // the mapping cannot be reversed to recover the original code.
        pclExtendedResponseCodes.put(0x20131008, ResponseCode.CANCELLED);
        pclExtendedResponseCodes.put(0x2013102C, ResponseCode.TRANSACTION_NOT_FOUND);
        pclExtendedResponseCodes.put(0x20132021, ResponseCode.INVALID_AMOUNT);
        pclExtendedResponseCodes.put(0x20132025, ResponseCode.DUPLICATE_TRANSACTION);
        pclExtendedResponseCodes.put(0x20133005, ResponseCode.TRANSACTION_NOT_FOUND);
        pclExtendedResponseCodes.put(0x20260021, ResponseCode.INVALID_CARD);
        pclExtendedResponseCodes.put(0x20260032, ResponseCode.WAIVER_OF_SIGNATURE);
        pclExtendedResponseCodes.put(0x20270008, ResponseCode.CANCELLED);
        pclExtendedResponseCodes.put(0x30110001, ResponseCode.ERROR);
    }

    public PclExtendedResponseCodeFactory() {
        // Assigns a reference, not a copy, so any change made through responseCodeMap is seen by
        // every instance of this factory.
        this.responseCodeMap = pclExtendedResponseCodes;
    }
}
