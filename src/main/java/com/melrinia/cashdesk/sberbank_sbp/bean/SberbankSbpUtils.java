/*
 * Static helper only; the private constructor blocks instances.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import org.apache.commons.text.RandomStringGenerator;

public class SberbankSbpUtils {

    private SberbankSbpUtils() {}

    /**
     * Returns 32 characters drawn from a–f, A–F and 0–9, so letter case is mixed. A new generator
     * is built on each call.
     */
    public static String generateUid() {
        RandomStringGenerator randomStringGenerator =
                new RandomStringGenerator.Builder()
                        .withinRange(new char[][]{{'a', 'f'}, {'A', 'F'}, {'0', '9'}})
                        .build();

        return randomStringGenerator.generate(32);
    }

}
