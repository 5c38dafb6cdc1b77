/*
 * Feeds response codes to TransactionResponse.isSuccessful through a PURCHASE response. Only "00"
 * and "000" count as approvals. A decline code, a one-digit zero and a null code all fail.
 */
package com.dorrania.ingenicopos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrania.skypos.TransactionType;

import org.junit.Test;

/** Terminal response codes: the two- and three-digit approvals pass, anything else declines. */
public class ResponseCodeTest {

    /**
     * Only the response code is set, so nothing else in the response can affect the outcome.
     */
    private static boolean approved(String code) {
        TransactionResponse response = new TransactionResponse(TransactionType.PURCHASE);
        response.responseCode = code;
        return response.isSuccessful();
    }

    @Test
    public void onlyApprovalCodesSucceed() {
        assertTrue(approved("00"));
        assertTrue(approved("000"));
        assertFalse(approved("51"));
        assertFalse(approved("0"));
        // A response with no code reads as a decline and does not throw.
        assertFalse(approved(null));
    }
}
