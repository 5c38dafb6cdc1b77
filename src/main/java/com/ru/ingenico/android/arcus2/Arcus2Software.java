/*
 * Holds constants naming ARCUS2 software families and editions, plus source-only annotations that
 * let lint check arguments against them. The int family codes and the edition strings are the
 * values Configuration validates and Arcus2ServicePreferences persists.
 */
package com.ru.ingenico.android.arcus2;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class Arcus2Software {
    public static final int FAMILY_UNKNOWN_INT = -1;
    public static final int FAMILY_NEWWAY_INT = 0;
    public static final int FAMILY_UNIPAY_INT = 1;
    public static final String FAMILY_UNIPAY = "UNIPAY";
    public static final String FAMILY_NEWWAY = "NEWWAY";
    public static final String EDITION_OPENWAY = "NewWay";
    public static final String EDITION_MULTIPROCESSING = "MP";
    public static final String EDITION_SMARTVISTA = "SV";
    public static final String EDITION_TIETO = "TE";
    public static final String EDITION_SPDH = "SPDH";
    public static final String EDITION_TITP = "TITP";
    public static final String EDITION_TPTP = "TPTP";
    public static final String EDITION_GOLDENCROWN = "I-CFT";
    public static final String EDITION_CTL = "I-CTL";
    public static final String EDITION_CORTEX = "CORTEX";

    private Arcus2Software() {
        // private constructor to prevent instance creation
    }

    @SuppressWarnings("unused")
    @StringDef({
            EDITION_OPENWAY,
            EDITION_MULTIPROCESSING,
            EDITION_SMARTVISTA,
            EDITION_TIETO,
            EDITION_SPDH,
            EDITION_TITP,
            EDITION_TPTP,
            EDITION_GOLDENCROWN,
            EDITION_CTL,
            EDITION_CORTEX
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Arcus2SoftwareEdition {
    }

    @IntDef({
            // -1 marks a missing family in Configuration and is never persisted.
            FAMILY_UNKNOWN_INT,
            FAMILY_NEWWAY_INT,
            FAMILY_UNIPAY_INT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Arcus2SoftwareFamily {
    }
}
