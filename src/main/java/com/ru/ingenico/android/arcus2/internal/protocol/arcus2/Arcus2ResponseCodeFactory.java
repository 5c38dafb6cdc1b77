/*
 * Turns numeric result codes into the library's ResponseCode values, using a separate lookup table
 * for each protocol variant. A static initializer fills all ten SparseArray tables once, when the
 * class is initialized, so every table is complete before any constructor can run. The constructor
 * picks exactly one table from libVersion and protocolName and stores a reference to it in the
 * inherited responseCodeMap field, so all instances for one protocol share one static table rather
 * than a copy. The same number can mean different things in different tables: code 402 becomes
 * CONFIGURATION_ERROR under "CORTEX", CONNECTION_ERROR under "I-CTL" and INVALID_OPERATION under
 * the default table. A change to one protocol's mapping must therefore be made in that protocol's
 * own builder, and it does not carry over to the others.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.ResponseCode;
import com.ru.ingenico.android.arcus2.internal.protocol.ResponseCodeAbstractFactory;

/**
 * Final and visible only inside its package, so it cannot be subclassed and only code in this
 * protocol package can create it. The per-protocol data lives entirely in static fields; the only
 * thing this class sets per instance is which of those tables the inherited responseCodeMap points
 * at.
 */
final class Arcus2ResponseCodeFactory extends ResponseCodeAbstractFactory {

    /**
     * Fallback table, chosen when libVersion is not 1 and the protocol name is null, "NewWay" or
     * any string the switch does not match. It is also the widest table, with keys in the bands 0
     * to 96, 201 to 250, 301 to 321, 401 to 411, 500 to 504 and 941 to 998, so unknown protocol
     * names still get broad coverage.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayOw = new SparseArray<>();
    /**
     * Chosen only for the exact string "SV". The switch compares with String.equals, so "sv" in
     * lower case or " SV" with a space does not match and lands on the NewWay fallback table
     * instead.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwaySv = new SparseArray<>();
    /**
     * Chosen for "TE". Unlike most tables it maps many status codes in the hundreds to SUCCESS,
     * for example 300, 400, 500, 600, 700, 800 and 900, so a result there need not mean failure.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayTe = new SparseArray<>();
    /**
     * Reached through two switch labels, "I-CFT" and "I-CTL"; both names give this one table, so
     * an edit here changes the result for both protocol names at once.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayCtl = new SparseArray<>();
    /**
     * Chosen for "TITP". From 201 upward its entries pair each code with the same result as the
     * Ctl table, but the two are separate arrays, so editing that band in one leaves the other
     * unchanged.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayTitp = new SparseArray<>();
    /**
     * Chosen for "MP". Several of its pairs differ sharply from the other tables; for example 998
     * is SUCCESS here but CONNECTION_ERROR in the fallback table.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayMultiHost = new SparseArray<>();
    /**
     * Chosen for "CORTEX"; a small table of about forty codes, with no entries below 201 apart
     * from 0.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayCortex = new SparseArray<>();
    /**
     * Chosen for "TPTP". It holds the same code-to-result pairs as the Spdh and Unipay tables, but
     * as its own array, so the three can drift apart if only one is edited.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwayTptp = new SparseArray<>();
    /**
     * Chosen for "SPDH"; same pairs as the Tptp and Unipay tables, kept in a separate array.
     */
    private final static SparseArray<ResponseCode> responseCodeMapNewwaySpdh = new SparseArray<>();
    /**
     * The only table picked by libVersion rather than by name. When libVersion is 1 it is used
     * even if protocolName is also set, so (1, "SV") yields this table and not the Sv one.
     */
    private final static SparseArray<ResponseCode> responseCodeMapUnipay = new SparseArray<>();

    static {
        // Runs once, during class initialization, which the JVM completes before any instance can
        // be constructed, so the constructor never sees a partly filled table. Each builder writes
        // only to its own array, so reordering these ten calls changes no result. After this block
        // nothing in this class writes to the tables again.
        buildNewwayOwResponseCodeMap();
        buildNewwaySvResponseCodeMap();
        buildNewwayTeResponseCodeMap();
        buildNewwayCtlResponseCodeMap();
        buildNewwayTitpResponseCodeMap();
        buildNewwayMultiHostResponseCodeMap();
        buildNewwayCortexResponseCodeMap();
        buildNewwayTptpResponseCodeMap();
        buildNewwaySpdhResponseCodeMap();
        // Built like the others even though only libVersion 1 selects it; skipping this call would
        // leave that table empty while the constructor still assigned it.
        buildUnipayResponseCodeMap();
    }

    /**
     * Picks the table in a fixed order of checks: libVersion first, then a null name, then the
     * name itself. No table is built here, only a reference is stored, so creating many factories
     * costs just one assignment each. Traced: (2, "TE") gives the Te table; (1, "TE") gives Unipay
     * because the version check wins; (2, null) gives the NewWay fallback; (2, "Cortex") also
     * gives the fallback because the case differs from "CORTEX".
     */
    public Arcus2ResponseCodeFactory(int libVersion, @Nullable String protocolName) {
        // Only the exact value 1 is tested; 0, 2, negative numbers and every other version go on
        // to the name checks.
        if (libVersion == 1) {
            responseCodeMap = responseCodeMapUnipay;
        } else if (protocolName == null) {
            // The null test must come before the switch, because switching on a null String throws
            // NullPointerException in Java. Here a missing name is mapped to the same fallback
            // table as "NewWay".
            responseCodeMap = responseCodeMapNewwayOw;
        } else {
            // A String switch matches by hashCode and then equals, with no trimming or case
            // folding, so only the exact literals below select a specific table.
            switch (protocolName) {
                case "SV":
                    responseCodeMap = responseCodeMapNewwaySv;
                    break;
                case "TE":
                    responseCodeMap = responseCodeMapNewwayTe;
                    break;
                // The "I-CFT" label has no statements of its own and falls through to "I-CTL",
                // which is why both names share one table.
                case "I-CFT":
                case "I-CTL":
                    responseCodeMap = responseCodeMapNewwayCtl;
                    break;
                case "TITP":
                    responseCodeMap = responseCodeMapNewwayTitp;
                    break;
                // The key compared is the literal "MP"; a longer spelled-out name does not match
                // and goes to the fallback table.
                case "MP": // multi host
                    responseCodeMap = responseCodeMapNewwayMultiHost;
                    break;
                case "CORTEX":
                    responseCodeMap = responseCodeMapNewwayCortex;
                    break;
                case "TPTP":
                    responseCodeMap = responseCodeMapNewwayTptp;
                    break;
                case "SPDH":
                    responseCodeMap = responseCodeMapNewwaySpdh;
                    break;
                // "NewWay" sits on the same branch as default, so naming it explicitly and passing
                // an unknown name behave the same; removing this label would not change any
                // result.
                case "NewWay":
                default:
                    // Being the last branch, it needs no break.
                    responseCodeMap = responseCodeMapNewwayOw;
            }
        }
    }

    /**
     * Fills the Cortex table in bands: 0 for success, 201 to 234 for input and card-reading
     * outcomes, 301 to 305 for terminal and shift conditions, 401 to 411 for reader, configuration
     * and message problems, and 984 to 998 for device and connection problems. Codes between these
     * bands, such as 1 or 100, have no entry in this table.
     */
    private static void buildNewwayCortexResponseCodeMap() {
        responseCodeMapNewwayCortex.put(0, ResponseCode.SUCCESS);
        // 201 is INVALID_DATA and 202 TRANSACTION_NOT_FOUND; from 203 to 216 nearly every code
        // means the input was cancelled. The Ctl, Ow, Sv and Titp tables repeat this same 201 to
        // 218 block.
        responseCodeMapNewwayCortex.put(201, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayCortex.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayCortex.put(203, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(205, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(206, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(207, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(208, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(209, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(210, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(211, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(212, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(213, ResponseCode.DATA_INPUT_CANCELLED);
        // 214 and 217 break the run of cancelled-input codes and are reported as a general ERROR,
        // and 218 as DUPLICATE_TRANSACTION; the same three exceptions appear in every table that
        // carries this block.
        responseCodeMapNewwayCortex.put(214, ResponseCode.ERROR);
        responseCodeMapNewwayCortex.put(215, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(216, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCortex.put(217, ResponseCode.ERROR);
        responseCodeMapNewwayCortex.put(218, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayCortex.put(222, ResponseCode.MAGSTRIPE_READ_ERROR); // TODO: убедиться
        // 233 and 234 split a generic card read failure from a chip read failure; the Ctl table
        // has no entry for 222, 233 or 234, so those codes are unmapped under "I-CTL".
        responseCodeMapNewwayCortex.put(233, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayCortex.put(234, ResponseCode.EMV_CHIP_READ_ERROR);

        // The 301 to 305 band has the same five pairs in the Cortex, Ctl, Ow, Sv and Titp tables:
        // terminal id, general error, close shift, currency and unsupported card.
        responseCodeMapNewwayCortex.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayCortex.put(302, ResponseCode.ERROR);
        responseCodeMapNewwayCortex.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayCortex.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayCortex.put(305, ResponseCode.CARD_NOT_SUPPORTED);

        responseCodeMapNewwayCortex.put(401, ResponseCode.CARD_READ_ERROR);
        // Here 402 and 403 both mean CONFIGURATION_ERROR, while the Ctl and Titp tables read 402
        // as CONNECTION_ERROR and 403 as CONNECTION_INTERRUPTED, so the same number leads to
        // different handling depending on the protocol name.
        responseCodeMapNewwayCortex.put(402, ResponseCode.CONFIGURATION_ERROR);
        responseCodeMapNewwayCortex.put(403, ResponseCode.CONFIGURATION_ERROR);
        responseCodeMapNewwayCortex.put(404, ResponseCode.INVALID_MESSAGE_FORMAT);
        // 410 is SECURITY_ERROR here and in the Ow, Sv, Te and MultiHost tables; the Ctl and Titp
        // tables have no 410 entry.
        responseCodeMapNewwayCortex.put(410, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayCortex.put(411, ResponseCode.CARD_WAIT_TIMEOUT);

        responseCodeMapNewwayCortex.put(984, ResponseCode.ERROR); // Thread Error
        // 987 and 990 both map to CARD_WAIT_TIMEOUT. Unlike the Ow and Sv tables this one has no
        // 985 entry, so that code is unmapped under "CORTEX".
        responseCodeMapNewwayCortex.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayCortex.put(988, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayCortex.put(989, ResponseCode.MAGSTRIPE_READ_ERROR); // TODO: убедиться
        responseCodeMapNewwayCortex.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        // 992 is CANCELLED here and in every other table except MultiHost, which reads 992 as
        // ERROR.
        responseCodeMapNewwayCortex.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwayCortex.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwayCortex.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the table shared by "I-CFT" and "I-CTL". Its first band, 0 to 97, has gaps; codes such
     * as 16, 18, 20, 22, 24, 26 and 27 have no entry. Above that band it carries the common 201 to
     * 218 block, 301 to 321, 401 to 411 without 410, and the 984 to 998 tail.
     */
    private static void buildNewwayCtlResponseCodeMap() {
        responseCodeMapNewwayCtl.put(0, ResponseCode.SUCCESS);
        // Codes 1 and 2 mean CONTACT_BANK here but DECLINE in the Ow fallback table, so the same
        // host reply reads differently depending on the protocol name.
        responseCodeMapNewwayCtl.put(1, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(2, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(3, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwayCtl.put(4, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayCtl.put(5, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(6, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(7, ResponseCode.TAKE_THE_CARD);
        // 8 and 11 count as SUCCESS, 9 as IN_PROGRESS and 10 as PARTIAL_APPROVE. Under the
        // fallback table 8 is CARDHOLDER_VERIFICATION_REQUIRED and 10 is DECLINE, so a result of
        // 10 approves part of the amount only under this table and Titp.
        responseCodeMapNewwayCtl.put(8, ResponseCode.SUCCESS);
        responseCodeMapNewwayCtl.put(9, ResponseCode.IN_PROGRESS);
        responseCodeMapNewwayCtl.put(10, ResponseCode.PARTIAL_APPROVE);
        responseCodeMapNewwayCtl.put(11, ResponseCode.SUCCESS);
        responseCodeMapNewwayCtl.put(12, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayCtl.put(13, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayCtl.put(14, ResponseCode.INVALID_CARD);
        responseCodeMapNewwayCtl.put(15, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(17, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(19, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayCtl.put(21, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(23, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(25, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(28, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(30, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(31, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(32, ResponseCode.DECLINE);
        // 33 and 54 both map to CARD_EXPIRED, and 41 to CARD_LOST; these three pairs match the Ow
        // table, while the 100-based tables use other numbers for the same outcomes.
        responseCodeMapNewwayCtl.put(33, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayCtl.put(34, ResponseCode.FRAUD);
        responseCodeMapNewwayCtl.put(35, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(36, ResponseCode.CARD_RESTRICTED);
        responseCodeMapNewwayCtl.put(37, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(38, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayCtl.put(39, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayCtl.put(40, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayCtl.put(41, ResponseCode.CARD_LOST);
        responseCodeMapNewwayCtl.put(42, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayCtl.put(43, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayCtl.put(44, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        // 51 is INSUFFICIENT_FUNDS here, in Ow and in Titp, but CARD_EXPIRED in the Spdh, Tptp and
        // Unipay tables, which is why a table must be chosen before any code is read.
        responseCodeMapNewwayCtl.put(51, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwayCtl.put(52, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayCtl.put(53, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayCtl.put(54, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayCtl.put(55, ResponseCode.INVALID_PIN);
        responseCodeMapNewwayCtl.put(56, ResponseCode.INVALID_CARD);
        responseCodeMapNewwayCtl.put(57, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayCtl.put(58, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayCtl.put(59, ResponseCode.FRAUD);
        responseCodeMapNewwayCtl.put(60, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(61, ResponseCode.AMOUNT_LIMIT_EXCEEDED);
        responseCodeMapNewwayCtl.put(62, ResponseCode.CARD_RESTRICTED);
        responseCodeMapNewwayCtl.put(63, ResponseCode.FRAUD);
        responseCodeMapNewwayCtl.put(64, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(65, ResponseCode.AMOUNT_LIMIT_EXCEEDED);
        responseCodeMapNewwayCtl.put(66, ResponseCode.CALL_SECURITY);
        responseCodeMapNewwayCtl.put(67, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayCtl.put(68, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(70, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayCtl.put(71, ResponseCode.DECLINE);
        // 75 is PIN_LIMIT_EXCEEDED here, yet 76 and 78 mean TRANSACTION_NOT_FOUND, while the Ow
        // table gives 76 to PIN_LIMIT_EXCEEDED as well.
        responseCodeMapNewwayCtl.put(75, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayCtl.put(76, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayCtl.put(77, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(78, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayCtl.put(80, ResponseCode.INVALID_DATE);
        responseCodeMapNewwayCtl.put(81, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayCtl.put(82, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(84, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(85, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(86, ResponseCode.PIN_ERROR);
        responseCodeMapNewwayCtl.put(87, ResponseCode.DECLINE);
        responseCodeMapNewwayCtl.put(88, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayCtl.put(89, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayCtl.put(89, ResponseCode.DECLINE);
        // 91 is HOST_NOT_AVAILABLE, the same as in the Ow table, while Titp reads 91 as a plain
        // ERROR.
        responseCodeMapNewwayCtl.put(91, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayCtl.put(92, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(93, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(94, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayCtl.put(96, ResponseCode.ERROR);
        // 97 is MAC_ERROR only in this table; Spdh, Tptp and Unipay read 97 as DECLINE, and the
        // remaining tables have no 97 entry.
        responseCodeMapNewwayCtl.put(97, ResponseCode.MAC_ERROR);


        // Start of the 201 to 218 block, identical to the Cortex and Ow versions; unlike those
        // tables it stops at 218, with nothing from 219 to 300.
        responseCodeMapNewwayCtl.put(201, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayCtl.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayCtl.put(203, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(205, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(206, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(207, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(208, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(209, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(210, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(211, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(212, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(213, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(214, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(215, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(216, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayCtl.put(217, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(218, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayCtl.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayCtl.put(302, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayCtl.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayCtl.put(305, ResponseCode.CARD_NOT_SUPPORTED);
        // 320 maps to WAIVER_OF_SIGNATURE and 321 to INVALID_AMOUNT; the Ow, Sv, Titp and
        // MultiHost tables carry the same two pairs.
        responseCodeMapNewwayCtl.put(320, ResponseCode.WAIVER_OF_SIGNATURE);
        responseCodeMapNewwayCtl.put(321, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayCtl.put(401, ResponseCode.CARD_READ_ERROR);
        // 402 and 403 are network results here, CONNECTION_ERROR and CONNECTION_INTERRUPTED, while
        // 404 is a general ERROR; the Titp table copies these three pairs.
        responseCodeMapNewwayCtl.put(402, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayCtl.put(403, ResponseCode.CONNECTION_INTERRUPTED);
        responseCodeMapNewwayCtl.put(404, ResponseCode.ERROR);
        responseCodeMapNewwayCtl.put(411, ResponseCode.CARD_WAIT_TIMEOUT);
        // The 984 to 998 tail matches the Cortex tail pair for pair, so device timeouts, cancels
        // and connection loss read alike under both protocols.
        responseCodeMapNewwayCtl.put(984, ResponseCode.ERROR); // Thread Error
        responseCodeMapNewwayCtl.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayCtl.put(988, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayCtl.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayCtl.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayCtl.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwayCtl.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwayCtl.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the fallback table. It has the most entries of any table, running from 0 to 998, and
     * adds bands that other tables lack, such as 500 to 504 and 941. Because unknown protocol
     * names land here, a code missing from this table stays unmapped for every protocol name the
     * switch does not list.
     */
    private static void buildNewwayOwResponseCodeMap() {
        responseCodeMapNewwayOw.put(0, ResponseCode.SUCCESS);
        // 1 and 2 are plain DECLINE here, whereas the Ctl and Titp tables read 1 as CONTACT_BANK.
        responseCodeMapNewwayOw.put(1, ResponseCode.DECLINE);
        responseCodeMapNewwayOw.put(2, ResponseCode.DECLINE);
        responseCodeMapNewwayOw.put(3, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwayOw.put(4, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(5, ResponseCode.DECLINE);
        responseCodeMapNewwayOw.put(6, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(7, ResponseCode.TAKE_THE_CARD);
        // 8 asks for cardholder verification in this table; under "I-CTL" the same 8 counts as
        // SUCCESS, so code that branches on SUCCESS sees different outcomes for one number.
        responseCodeMapNewwayOw.put(8, ResponseCode.CARDHOLDER_VERIFICATION_REQUIRED);
        responseCodeMapNewwayOw.put(9, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(10, ResponseCode.DECLINE);
        // 11 and 16 both count as SUCCESS, while 17 and 18 are CANCELLED and 19 is RETRY, a run of
        // outcomes the Ctl table does not share.
        responseCodeMapNewwayOw.put(11, ResponseCode.SUCCESS);
        responseCodeMapNewwayOw.put(12, ResponseCode.DECLINE);
        responseCodeMapNewwayOw.put(13, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayOw.put(14, ResponseCode.INVALID_CARD);
        responseCodeMapNewwayOw.put(15, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayOw.put(16, ResponseCode.SUCCESS);
        responseCodeMapNewwayOw.put(17, ResponseCode.CANCELLED);
        responseCodeMapNewwayOw.put(18, ResponseCode.CANCELLED);
        responseCodeMapNewwayOw.put(19, ResponseCode.RETRY);
        responseCodeMapNewwayOw.put(20, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayOw.put(21, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(22, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(23, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(24, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayOw.put(25, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayOw.put(26, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayOw.put(27, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(28, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(29, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(30, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayOw.put(31, ResponseCode.HOST_NOT_AVAILABLE);
        // Partial approval is 32 here, not 10 as in Ctl and Titp, where 10 in this table is
        // DECLINE.
        responseCodeMapNewwayOw.put(32, ResponseCode.PARTIAL_APPROVE);
        responseCodeMapNewwayOw.put(33, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayOw.put(34, ResponseCode.FRAUD);
        responseCodeMapNewwayOw.put(35, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayOw.put(36, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(37, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(38, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(39, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayOw.put(40, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(41, ResponseCode.CARD_LOST);
        responseCodeMapNewwayOw.put(42, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayOw.put(43, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(44, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        // 51 maps to INSUFFICIENT_FUNDS. The same number is CARD_EXPIRED in the Spdh, Tptp and
        // Unipay tables, a worked case of why each protocol keeps its own table.
        responseCodeMapNewwayOw.put(51, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwayOw.put(52, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayOw.put(53, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayOw.put(54, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayOw.put(55, ResponseCode.INVALID_PIN);
        // 56 and 62 mean CARD_NOT_SUPPORTED here, while the Ctl table reads 56 as INVALID_CARD and
        // 62 as CARD_RESTRICTED.
        responseCodeMapNewwayOw.put(56, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayOw.put(57, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayOw.put(58, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayOw.put(59, ResponseCode.FRAUD);
        responseCodeMapNewwayOw.put(60, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayOw.put(61, ResponseCode.AMOUNT_LIMIT_EXCEEDED);
        responseCodeMapNewwayOw.put(62, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayOw.put(63, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayOw.put(64, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayOw.put(65, ResponseCode.TRANSACTIONS_LIMIT_EXCEEDED);
        responseCodeMapNewwayOw.put(66, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayOw.put(67, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayOw.put(68, ResponseCode.ERROR);
        // Both 75 and 76 mean PIN_LIMIT_EXCEEDED here; under "I-CTL", 76 is TRANSACTION_NOT_FOUND
        // instead.
        responseCodeMapNewwayOw.put(75, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayOw.put(76, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayOw.put(77, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwayOw.put(78, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayOw.put(79, ResponseCode.DUPLICATE_TRANSACTION);
        // 80 and 81 are treated as connection failures and 82 as host unavailable, while the Ctl
        // table reads 80 as INVALID_DATE and 81 as SECURITY_ERROR.
        responseCodeMapNewwayOw.put(80, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayOw.put(81, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayOw.put(82, ResponseCode.HOST_NOT_AVAILABLE); // "no auth"
        responseCodeMapNewwayOw.put(83, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(86, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(88, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayOw.put(89, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(91, ResponseCode.HOST_NOT_AVAILABLE); // "sys mal" -?
        responseCodeMapNewwayOw.put(92, ResponseCode.ERROR); // "card on issuer stop list" -?
        responseCodeMapNewwayOw.put(93, ResponseCode.CALL_SECURITY); // "card on issuer stop list" - ?
        responseCodeMapNewwayOw.put(94, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayOw.put(96, ResponseCode.ERROR);

        // Same 201 to 218 block as the Cortex and Ctl tables, then extended with 222, 230, 233 to
        // 235 and 250, so card-read and amount codes above 218 resolve here even when they do not
        // under "I-CTL".
        responseCodeMapNewwayOw.put(201, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayOw.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayOw.put(203, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(205, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(206, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(207, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(208, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(209, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(210, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(211, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(212, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(213, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(214, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(215, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(216, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(217, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(218, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayOw.put(222, ResponseCode.MAGSTRIPE_READ_ERROR); // TODO: убедиться
        responseCodeMapNewwayOw.put(230, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayOw.put(233, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayOw.put(234, ResponseCode.EMV_CHIP_READ_ERROR);
        responseCodeMapNewwayOw.put(235, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayOw.put(250, ResponseCode.CARD_READ_ERROR);

        // The 301 to 321 band matches Ctl, Sv and Titp, so terminal id, shift, currency, signature
        // waiver and amount codes read alike under all four.
        responseCodeMapNewwayOw.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayOw.put(302, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayOw.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayOw.put(305, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayOw.put(320, ResponseCode.WAIVER_OF_SIGNATURE);
        responseCodeMapNewwayOw.put(321, ResponseCode.INVALID_AMOUNT);

        responseCodeMapNewwayOw.put(401, ResponseCode.CARD_READ_ERROR);
        // 402 means INVALID_OPERATION in this table, a third meaning for that number next to
        // CONFIGURATION_ERROR in Cortex and CONNECTION_ERROR in Ctl; 405 adds
        // TRANSACTION_NOT_FOUND, which Ctl lacks.
        responseCodeMapNewwayOw.put(402, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayOw.put(403, ResponseCode.CONFIGURATION_ERROR);
        responseCodeMapNewwayOw.put(404, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayOw.put(405, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayOw.put(410, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayOw.put(411, ResponseCode.CARD_WAIT_TIMEOUT);

        // The 500 band exists only here among the tables that start at 0 with host-style codes:
        // 500 is a card read failure and 501 to 503 are general errors.
        responseCodeMapNewwayOw.put(500, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayOw.put(501, ResponseCode.ERROR);
        responseCodeMapNewwayOw.put(502, ResponseCode.ERROR); // "Failed to get clock frequency"
        responseCodeMapNewwayOw.put(503, ResponseCode.ERROR); // "Failed to read fuel card"
        responseCodeMapNewwayOw.put(504, ResponseCode.INVALID_DATA); // "Invalid Read Fuel Card data"
        responseCodeMapNewwayOw.put(504, ResponseCode.ERROR); // "Failed to write fuel card"

        // 941 maps to INVALID_OPERATION here and in Sv, but to ERROR in the MultiHost table.
        responseCodeMapNewwayOw.put(941, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayOw.put(984, ResponseCode.ERROR); // Thread Error
        // 985 counts as SUCCESS here and in Sv, but as CANCELLED in MultiHost; it has no entry in
        // the Cortex, Ctl, Te, Titp, Spdh, Tptp or Unipay tables.
        responseCodeMapNewwayOw.put(985, ResponseCode.SUCCESS); // Should we cancel external as success?
        responseCodeMapNewwayOw.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayOw.put(988, ResponseCode.CARD_READ_ERROR); // данная конкретная карта не может быть использована на этом терминале
        // 989 stays a magstripe read failure and 990 a card wait timeout, the same as in Cortex,
        // Ctl, Sv, Te and Titp.
        responseCodeMapNewwayOw.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayOw.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayOw.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwayOw.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwayOw.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the "SV" table. It keeps success codes at 0, 1, 3 and 20, places card and host
     * declines in a 100 to 128 band, shares the 201 to 250, 301 to 321 and 401 to 411 bands with
     * the fallback table, and adds a 902 to 998 band of host and device results.
     */
    private static void buildNewwaySvResponseCodeMap() {
        // 27 - 49 undefined

        responseCodeMapNewwaySv.put(0, ResponseCode.SUCCESS);
        // 1, 3 and 20 count as SUCCESS while 2 and 4 have no entry, so under "SV" a result of 2 is
        // unmapped rather than a success.
        responseCodeMapNewwaySv.put(1, ResponseCode.SUCCESS);
        responseCodeMapNewwaySv.put(3, ResponseCode.SUCCESS);
        responseCodeMapNewwaySv.put(5, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(20, ResponseCode.SUCCESS);
        responseCodeMapNewwaySv.put(95, ResponseCode.RECONCILIATION_ERROR);
        // Declines sit in the 100 band: 100 is DECLINE, 101 CARD_EXPIRED, 116 INSUFFICIENT_FUNDS
        // and 117 INVALID_PIN. Low host codes such as 51 or 55 have no entry in this table.
        responseCodeMapNewwaySv.put(100, ResponseCode.DECLINE);
        responseCodeMapNewwaySv.put(101, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwaySv.put(103, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySv.put(104, ResponseCode.CARD_RESTRICTED);
        responseCodeMapNewwaySv.put(105, ResponseCode.CALL_SECURITY);
        responseCodeMapNewwaySv.put(106, ResponseCode.PIN_ENTRY_ERROR);
        responseCodeMapNewwaySv.put(107, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySv.put(109, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwaySv.put(110, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwaySv.put(111, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwaySv.put(116, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwaySv.put(117, ResponseCode.INVALID_PIN);
        responseCodeMapNewwaySv.put(118, ResponseCode.DECLINE);
        responseCodeMapNewwaySv.put(119, ResponseCode.FRAUD);
        responseCodeMapNewwaySv.put(120, ResponseCode.TRANSACTION_FORBIDDEN);
        responseCodeMapNewwaySv.put(121, ResponseCode.AMOUNT_LIMIT_EXCEEDED);
        responseCodeMapNewwaySv.put(123, ResponseCode.TRANSACTIONS_LIMIT_EXCEEDED);
        responseCodeMapNewwaySv.put(125, ResponseCode.INVALID_CARD);
        // 126, 127 and 128 all map to PIN_ERROR here, while the Te table reads 126 and 127 as
        // INVALID_PIN and 128 as SECURITY_ERROR.
        responseCodeMapNewwaySv.put(126, ResponseCode.PIN_ERROR);
        responseCodeMapNewwaySv.put(127, ResponseCode.PIN_ERROR);
        responseCodeMapNewwaySv.put(128, ResponseCode.PIN_ERROR);
        // 200 is INVALID_CARD here, TAKE_THE_CARD under "TE", RECONCILIATION_ERROR under "MP" and
        // ACCOUNT_NOT_AVAILABLE under "SPDH", one number with four meanings.
        responseCodeMapNewwaySv.put(200, ResponseCode.INVALID_CARD); // Сбой MagneticCardReader, не удаётся инициализировать плату
        responseCodeMapNewwaySv.put(201, ResponseCode.INVALID_DATA);
        responseCodeMapNewwaySv.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwaySv.put(203, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(205, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(206, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(207, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(208, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(209, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(210, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(211, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(212, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(213, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(214, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(215, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(216, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(217, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(218, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwaySv.put(222, ResponseCode.MAGSTRIPE_READ_ERROR); // TODO: убедиться
        responseCodeMapNewwaySv.put(230, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwaySv.put(233, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwaySv.put(234, ResponseCode.EMV_CHIP_READ_ERROR);
        responseCodeMapNewwaySv.put(235, ResponseCode.INVALID_AMOUNT);
        // In the 240 to 243 run, 241 alone maps to CLOSE_SHIFT; the other three are general
        // errors. The Te table uses the same four pairs.
        responseCodeMapNewwaySv.put(240, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(241, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwaySv.put(242, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(243, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(250, ResponseCode.CARD_READ_ERROR);

        responseCodeMapNewwaySv.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwaySv.put(302, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwaySv.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwaySv.put(305, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwaySv.put(320, ResponseCode.WAIVER_OF_SIGNATURE);
        responseCodeMapNewwaySv.put(321, ResponseCode.INVALID_AMOUNT);

        responseCodeMapNewwaySv.put(401, ResponseCode.CARD_READ_ERROR);
        // 402 here is CONNECTION_ERROR, but 403 is a plain ERROR rather than
        // CONNECTION_INTERRUPTED as in Ctl.
        responseCodeMapNewwaySv.put(402, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwaySv.put(403, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(404, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwaySv.put(405, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwaySv.put(410, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwaySv.put(411, ResponseCode.CARD_WAIT_TIMEOUT);

        // The 900 band holds results such as invalid operation, retry, host unavailable,
        // connection timeout and duplicate transaction, from 902 up to 923; codes 906 and 917 to
        // 922 have no entry.
        responseCodeMapNewwaySv.put(902, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwaySv.put(903, ResponseCode.RETRY);
        responseCodeMapNewwaySv.put(904, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwaySv.put(905, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySv.put(907, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySv.put(908, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySv.put(909, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(910, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySv.put(911, ResponseCode.ERROR);
        responseCodeMapNewwaySv.put(912, ResponseCode.CONNECTION_TIMEOUT);
        responseCodeMapNewwaySv.put(913, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwaySv.put(914, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwaySv.put(915, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwaySv.put(916, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwaySv.put(920, ResponseCode.PIN_ERROR);
        // 923 is IN_PROGRESS here but ERROR under "TE", so the caller may see the operation as
        // pending under one protocol and failed under another.
        responseCodeMapNewwaySv.put(923, ResponseCode.IN_PROGRESS); // e.g. already processing in terminal memory
        responseCodeMapNewwaySv.put(940, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySv.put(941, ResponseCode.INVALID_OPERATION); // Запрос не отменён IN_PROGRESS?
        responseCodeMapNewwaySv.put(984, ResponseCode.ERROR); // Thread Error
        responseCodeMapNewwaySv.put(985, ResponseCode.SUCCESS);
        responseCodeMapNewwaySv.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwaySv.put(988, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwaySv.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwaySv.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        // 991 maps to INVALID_EXPIRATION_DATE only here and in MultiHost; every other table leaves
        // it unmapped.
        responseCodeMapNewwaySv.put(991, ResponseCode.INVALID_EXPIRATION_DATE);
        responseCodeMapNewwaySv.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwaySv.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwaySv.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the "TE" table. Besides failure codes it maps a large set of status codes to SUCCESS,
     * so callers that branch on the mapped value treat those statuses as completed steps. It has
     * no 984 entry, unlike the fallback, Cortex, Ctl, Sv and Titp tables.
     */
    private static void buildNewwayTeResponseCodeMap() {
        // 0 to 7 all count as SUCCESS, a wider success run than in Ow, where 1 and 2 are declines.
        responseCodeMapNewwayTe.put(0, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(1, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(2, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(3, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(4, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(5, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(6, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(7, ResponseCode.SUCCESS);
        // Host declines start at 100: 100 DECLINE, 101 CARD_EXPIRED, 106 PIN_LIMIT_EXCEEDED, 116
        // INSUFFICIENT_FUNDS, 117 INVALID_PIN, running without a gap to 129.
        responseCodeMapNewwayTe.put(100, ResponseCode.DECLINE);
        responseCodeMapNewwayTe.put(101, ResponseCode.CARD_EXPIRED); // срок действия карты истек
        responseCodeMapNewwayTe.put(102, ResponseCode.FRAUD); // card stolen
        responseCodeMapNewwayTe.put(103, ResponseCode.CONTACT_BANK); // card stolen, pick up
        responseCodeMapNewwayTe.put(104, ResponseCode.CARD_NOT_SUPPORTED); // этот вид карты не поддерживается
        responseCodeMapNewwayTe.put(105, ResponseCode.CONTACT_BANK); // в соединении отказано
        responseCodeMapNewwayTe.put(106, ResponseCode.PIN_LIMIT_EXCEEDED); // Количество PIN попыток превышено
        responseCodeMapNewwayTe.put(107, ResponseCode.CONTACT_BANK); // отказ с особыми условиями
        responseCodeMapNewwayTe.put(108, ResponseCode.DECLINE); // отказ с отменой баланса
        responseCodeMapNewwayTe.put(109, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwayTe.put(110, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayTe.put(111, ResponseCode.INVALID_CARD); // Ошибка чтения IC/verify IC PIN
        // 112 is PIN_ENTRY_REQUIRED and 115 OPERATION_NOT_SUPPORTED_BY_BANK, both outcomes the Sv
        // table does not map.
        responseCodeMapNewwayTe.put(112, ResponseCode.PIN_ENTRY_REQUIRED);
        responseCodeMapNewwayTe.put(113, ResponseCode.DECLINE);
        responseCodeMapNewwayTe.put(114, ResponseCode.ACCOUNT_NOT_AVAILABLE); // Invalid account
        responseCodeMapNewwayTe.put(115, ResponseCode.OPERATION_NOT_SUPPORTED_BY_BANK);
        responseCodeMapNewwayTe.put(116, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwayTe.put(117, ResponseCode.INVALID_PIN);
        responseCodeMapNewwayTe.put(118, ResponseCode.INVALID_CARD); // No card record
        responseCodeMapNewwayTe.put(119, ResponseCode.TRANSACTION_FORBIDDEN); // User not allowed to trade
        responseCodeMapNewwayTe.put(120, ResponseCode.TRANSACTION_FORBIDDEN); // transaction not allowed
        responseCodeMapNewwayTe.put(121, ResponseCode.AMOUNT_LIMIT_EXCEEDED);
        responseCodeMapNewwayTe.put(122, ResponseCode.FRAUD); // security violation
        responseCodeMapNewwayTe.put(123, ResponseCode.AMOUNT_LIMIT_EXCEEDED); // превышение частоты внутренних транзакций
        responseCodeMapNewwayTe.put(124, ResponseCode.FRAUD); // нарушение конфиденциальности
        responseCodeMapNewwayTe.put(125, ResponseCode.INVALID_CARD); // нет эквивалентной записи карты
        responseCodeMapNewwayTe.put(126, ResponseCode.INVALID_PIN); // Ошибка проверки данных PIN
        responseCodeMapNewwayTe.put(127, ResponseCode.INVALID_PIN);
        responseCodeMapNewwayTe.put(128, ResponseCode.SECURITY_ERROR); // Отклонено по причине ошибки безопасности
        responseCodeMapNewwayTe.put(129, ResponseCode.FRAUD); // Контроль рисков: карта подозревается в клонировании.
        // 180 is a decline standing apart from the 100 to 129 run; nothing from 130 to 179 has an
        // entry.
        responseCodeMapNewwayTe.put(180, ResponseCode.DECLINE);
        // Most of 200 to 210 mean TAKE_THE_CARD, except 201 CARD_EXPIRED and 202 FRAUD; 211 has no
        // entry, and 212 is a card read error.
        responseCodeMapNewwayTe.put(200, ResponseCode.TAKE_THE_CARD); // pick up, keep card
        responseCodeMapNewwayTe.put(201, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayTe.put(202, ResponseCode.FRAUD); // card stolen, pick up, keep card
        responseCodeMapNewwayTe.put(203, ResponseCode.TAKE_THE_CARD); // card not valid, pick up, keep card
        responseCodeMapNewwayTe.put(204, ResponseCode.TAKE_THE_CARD); // status card error, pick up, keep card
        responseCodeMapNewwayTe.put(205, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTe.put(206, ResponseCode.TAKE_THE_CARD); // отказ, pick up, keep card
        responseCodeMapNewwayTe.put(207, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTe.put(208, ResponseCode.TAKE_THE_CARD); // lost card, keep card
        responseCodeMapNewwayTe.put(209, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTe.put(210, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTe.put(212, ResponseCode.CARD_READ_ERROR); // invalid card number
        responseCodeMapNewwayTe.put(217, ResponseCode.ERROR);
        responseCodeMapNewwayTe.put(218, ResponseCode.DUPLICATE_TRANSACTION); // Transaction loop
        responseCodeMapNewwayTe.put(222, ResponseCode.MAGSTRIPE_READ_ERROR); // Fail magstripe read
        responseCodeMapNewwayTe.put(230, ResponseCode.DATA_INPUT_CANCELLED); // user cancelled enter from keyboard
        responseCodeMapNewwayTe.put(233, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayTe.put(234, ResponseCode.EMV_CHIP_READ_ERROR);
        responseCodeMapNewwayTe.put(240, ResponseCode.ERROR); // Hard Data Error CORTEX
        responseCodeMapNewwayTe.put(241, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayTe.put(242, ResponseCode.ERROR); // Printer not found
        responseCodeMapNewwayTe.put(243, ResponseCode.ERROR); // Error printer
        responseCodeMapNewwayTe.put(250, ResponseCode.CARD_READ_ERROR);
        // 300 counts as SUCCESS, while 301 to 305 follow the shared terminal and shift pairs and
        // 306 to 309 are general errors.
        responseCodeMapNewwayTe.put(300, ResponseCode.SUCCESS); //BATCH UP
        responseCodeMapNewwayTe.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayTe.put(302, ResponseCode.ERROR); // Код транзакции не найден
        responseCodeMapNewwayTe.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayTe.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayTe.put(305, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayTe.put(306, ResponseCode.ERROR); // PARAMETER DOWNLOAD FAIL
        responseCodeMapNewwayTe.put(307, ResponseCode.ERROR); // CARD BIN PARAMETER DOWNLOAD FAIL
        responseCodeMapNewwayTe.put(308, ResponseCode.ERROR); // PUBLIC KEY DOWNLOAD FAIL
        responseCodeMapNewwayTe.put(309, ResponseCode.ERROR); // PROGRAM DOWNLOAD FAIL

        // 400 is SUCCESS and 410 and 411 follow the common security and timeout pairs; 401 to 409
        // have no entry here.
        responseCodeMapNewwayTe.put(400, ResponseCode.SUCCESS); // POST OP
        responseCodeMapNewwayTe.put(410, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayTe.put(411, ResponseCode.CARD_WAIT_TIMEOUT);

        // From 499 to 606 success and error codes alternate: 499, 500, 502, 600 and 605 count as
        // SUCCESS, 501, 503, 504, 604 and 606 as ERROR, 601 as TRANSACTION_NOT_FOUND.
        responseCodeMapNewwayTe.put(499, ResponseCode.SUCCESS); // не удалось распечатать изображение
        responseCodeMapNewwayTe.put(500, ResponseCode.SUCCESS); // TXRX START
        responseCodeMapNewwayTe.put(501, ResponseCode.ERROR); // network error
        responseCodeMapNewwayTe.put(502, ResponseCode.SUCCESS); // TXRX SUCCESS
        responseCodeMapNewwayTe.put(503, ResponseCode.ERROR); // TXRX FAIL
        responseCodeMapNewwayTe.put(504, ResponseCode.ERROR); // TXRX OFFLINE
        responseCodeMapNewwayTe.put(600, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(601, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayTe.put(602, ResponseCode.INVALID_TRANSACTION_REFERENCE); // Недопустимый номер транзакции
        responseCodeMapNewwayTe.put(603, ResponseCode.INVALID_DATA); // изменен статус транзакции
        responseCodeMapNewwayTe.put(604, ResponseCode.ERROR); // wrong message format, no field 62
        responseCodeMapNewwayTe.put(605, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(606, ResponseCode.ERROR); // Переданное сообщение не имеет 127 полей

        // 680 is SUCCESS and 681 ERROR, a pair that stands alone in the 600s.
        responseCodeMapNewwayTe.put(680, ResponseCode.SUCCESS); // ESC_T_TXRX_SUCCESS_EMV_TC_NO_UPLOAD
        responseCodeMapNewwayTe.put(681, ResponseCode.ERROR); // network error

        responseCodeMapNewwayTe.put(700, ResponseCode.SUCCESS); // POST OP REFUND

        responseCodeMapNewwayTe.put(800, ResponseCode.SUCCESS); // BALANCE TX SUCCESS (MULTI HOST)

        // 900 and 901 count as SUCCESS here, while Sv has no 900 or 901 entry at all.
        responseCodeMapNewwayTe.put(900, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(901, ResponseCode.SUCCESS);
        responseCodeMapNewwayTe.put(902, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayTe.put(903, ResponseCode.RETRY);
        responseCodeMapNewwayTe.put(904, ResponseCode.INVALID_MESSAGE_FORMAT);
        // 905 is INVALID_MERCHANT_ID here but HOST_NOT_AVAILABLE under "SV" and ERROR under
        // "SPDH".
        responseCodeMapNewwayTe.put(905, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwayTe.put(906, ResponseCode.ERROR);
        responseCodeMapNewwayTe.put(907, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayTe.put(908, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayTe.put(909, ResponseCode.ERROR);
        responseCodeMapNewwayTe.put(910, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayTe.put(911, ResponseCode.ERROR);
        responseCodeMapNewwayTe.put(912, ResponseCode.CONNECTION_TIMEOUT);
        responseCodeMapNewwayTe.put(913, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayTe.put(914, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayTe.put(915, ResponseCode.ERROR); // ошибка мультихоста
        responseCodeMapNewwayTe.put(916, ResponseCode.MAC_ERROR); // LOGIC ERROR SSL
        // 917 to 921 are all SECURITY_ERROR, while 922 and 923 are plain errors, so only the first
        // five are handled as security failures.
        responseCodeMapNewwayTe.put(917, ResponseCode.SECURITY_ERROR); // TMS fail RSA key
        responseCodeMapNewwayTe.put(918, ResponseCode.SECURITY_ERROR); // TMS fail session key
        responseCodeMapNewwayTe.put(919, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayTe.put(920, ResponseCode.SECURITY_ERROR); // TMS fail LS endpoint
        responseCodeMapNewwayTe.put(921, ResponseCode.SECURITY_ERROR); // TMS fail SSL context
        responseCodeMapNewwayTe.put(922, ResponseCode.ERROR); // TMS Write keys fail
        responseCodeMapNewwayTe.put(923, ResponseCode.ERROR); // TMS keys corrupted

        // 950 is ERROR; the tail then resumes at 987 and has no 984 entry.
        responseCodeMapNewwayTe.put(950, ResponseCode.ERROR); // CTL_T_FAIL_CARD_TYPE - cardType не поддерживается
        responseCodeMapNewwayTe.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayTe.put(988, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayTe.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayTe.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayTe.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwayTe.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwayTe.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the "TITP" table. Its low band, 0 to 96, is sparse and gives several numbers meanings
     * unlike Ctl and Ow. From 201 on it holds the same pairs as the Ctl table, including 401 to
     * 411 without 410 and the 984 to 998 tail.
     */
    private static void buildNewwayTitpResponseCodeMap() {
        responseCodeMapNewwayTitp.put(0, ResponseCode.SUCCESS);
        responseCodeMapNewwayTitp.put(1, ResponseCode.CONTACT_BANK);
        // 3 is INVALID_MESSAGE_FORMAT here, while the Ctl and Ow tables read 3 as
        // INVALID_MERCHANT_ID.
        responseCodeMapNewwayTitp.put(3, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayTitp.put(5, ResponseCode.DECLINE);
        responseCodeMapNewwayTitp.put(10, ResponseCode.PARTIAL_APPROVE);
        responseCodeMapNewwayTitp.put(12, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayTitp.put(13, ResponseCode.TRANSACTIONS_LIMIT_EXCEEDED);
        // 14 means a magstripe read failure here, while Ctl and Ow read 14 as INVALID_CARD.
        responseCodeMapNewwayTitp.put(14, ResponseCode.MAGSTRIPE_READ_ERROR); // Данная карта не может быть использована на этом терминале, попробуйте вставить карту
        responseCodeMapNewwayTitp.put(22, ResponseCode.DECLINE);
        responseCodeMapNewwayTitp.put(25, ResponseCode.DECLINE);
        responseCodeMapNewwayTitp.put(30, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayTitp.put(41, ResponseCode.CARD_LOST);
        responseCodeMapNewwayTitp.put(43, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTitp.put(51, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwayTitp.put(54, ResponseCode.CARD_EXPIRED);
        // 55 is PIN_LIMIT_EXCEEDED here but INVALID_PIN in Ctl and Ow, so the same PIN result
        // counts as exhausted tries only under "TITP".
        responseCodeMapNewwayTitp.put(55, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayTitp.put(58, ResponseCode.ERROR); // any error code from host or terminal states
        responseCodeMapNewwayTitp.put(62, ResponseCode.MAC_ERROR);
        responseCodeMapNewwayTitp.put(65, ResponseCode.ERROR); // any error code from host or terminal states
        responseCodeMapNewwayTitp.put(78, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayTitp.put(81, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayTitp.put(82, ResponseCode.DECLINE);
        // 89 maps to INVALID_TERMINAL_ID here, a meaning no other table gives to 89.
        responseCodeMapNewwayTitp.put(89, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayTitp.put(91, ResponseCode.ERROR);
        responseCodeMapNewwayTitp.put(94, ResponseCode.DUPLICATE_TRANSACTION);
        // 95 maps to CLOSE_SHIFT here, but to RECONCILIATION_ERROR in Sv and to DECLINE in Spdh,
        // Tptp and Unipay.
        responseCodeMapNewwayTitp.put(95, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayTitp.put(96, ResponseCode.ERROR); // Произошла ошибка старой транзакции...
        // Start of the 201 to 218 block, identical to Ctl; from here to the end, each pair matches
        // the Ctl table.
        responseCodeMapNewwayTitp.put(201, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayTitp.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayTitp.put(203, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(205, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(206, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(207, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(208, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(209, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(210, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(211, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(212, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(213, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(214, ResponseCode.ERROR);
        responseCodeMapNewwayTitp.put(215, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(216, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayTitp.put(217, ResponseCode.ERROR);
        responseCodeMapNewwayTitp.put(218, ResponseCode.DUPLICATE_TRANSACTION);
        responseCodeMapNewwayTitp.put(301, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayTitp.put(302, ResponseCode.ERROR);
        responseCodeMapNewwayTitp.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayTitp.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayTitp.put(305, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayTitp.put(320, ResponseCode.WAIVER_OF_SIGNATURE);
        responseCodeMapNewwayTitp.put(321, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayTitp.put(401, ResponseCode.CARD_READ_ERROR);
        responseCodeMapNewwayTitp.put(402, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayTitp.put(403, ResponseCode.CONNECTION_INTERRUPTED);
        responseCodeMapNewwayTitp.put(404, ResponseCode.ERROR);
        responseCodeMapNewwayTitp.put(411, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayTitp.put(984, ResponseCode.ERROR); // Thread Error
        responseCodeMapNewwayTitp.put(987, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayTitp.put(988, ResponseCode.CARD_READ_ERROR); // данная конкретная карта не может быть использована на этом терминале
        responseCodeMapNewwayTitp.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayTitp.put(990, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayTitp.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwayTitp.put(996, ResponseCode.ERROR); // Unknown error
        responseCodeMapNewwayTitp.put(998, ResponseCode.CONNECTION_ERROR);
    }

    /**
     * Fills the "MP" table. It reuses many of the usual numbers with different results: 201 means
     * cancelled input rather than invalid data, 301 cancelled input rather than a bad terminal id,
     * and 997 to 999 count as SUCCESS. Code written against one table's meanings should not be
     * assumed to hold here.
     */
    private static void buildNewwayMultiHostResponseCodeMap() {
        responseCodeMapNewwayMultiHost.put(0, ResponseCode.SUCCESS);
        // 86 is PIN_ENTRY_ERROR, 88 MAC_ERROR and 96 CONFIGURATION_ERROR; no other low codes are
        // mapped in this table apart from 0 and 99.
        responseCodeMapNewwayMultiHost.put(86, ResponseCode.PIN_ENTRY_ERROR);
        responseCodeMapNewwayMultiHost.put(88, ResponseCode.MAC_ERROR);
        responseCodeMapNewwayMultiHost.put(96, ResponseCode.CONFIGURATION_ERROR);
        responseCodeMapNewwayMultiHost.put(99, ResponseCode.ERROR); // invalid amount
        responseCodeMapNewwayMultiHost.put(100, ResponseCode.DECLINE);
        responseCodeMapNewwayMultiHost.put(200, ResponseCode.RECONCILIATION_ERROR);
        // 201 is DATA_INPUT_CANCELLED here, while every other table with a 201 entry maps it to
        // INVALID_DATA or, in the 100-based tables, to other results.
        responseCodeMapNewwayMultiHost.put(201, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayMultiHost.put(202, ResponseCode.TRANSACTION_NOT_FOUND);
        responseCodeMapNewwayMultiHost.put(203, ResponseCode.DATA_INPUT_CANCELLED); // enter amount cancelled
        responseCodeMapNewwayMultiHost.put(204, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayMultiHost.put(205, ResponseCode.DATA_INPUT_CANCELLED); // error enter card
        responseCodeMapNewwayMultiHost.put(206, ResponseCode.DATA_INPUT_CANCELLED); // operator cancel action
        responseCodeMapNewwayMultiHost.put(209, ResponseCode.ERROR); // Invalid Data
        responseCodeMapNewwayMultiHost.put(210, ResponseCode.DATA_INPUT_CANCELLED); // operator got cancelled
        // 211 maps to TRANSACTION_NOT_FOUND and 212 to CARD_WAIT_TIMEOUT, breaking the
        // cancelled-input run that other tables keep through 213.
        responseCodeMapNewwayMultiHost.put(211, ResponseCode.TRANSACTION_NOT_FOUND); // cortex error reading magstripe
        responseCodeMapNewwayMultiHost.put(212, ResponseCode.CARD_WAIT_TIMEOUT); // cortex error waiting for a card
        responseCodeMapNewwayMultiHost.put(213, ResponseCode.DATA_INPUT_CANCELLED); // pin entry cancelled user err
        responseCodeMapNewwayMultiHost.put(214, ResponseCode.DATA_INPUT_CANCELLED); // pin timeout
        responseCodeMapNewwayMultiHost.put(215, ResponseCode.DATA_INPUT_CANCELLED); // card error
        responseCodeMapNewwayMultiHost.put(216, ResponseCode.DATA_INPUT_CANCELLED); // user read timeout
        responseCodeMapNewwayMultiHost.put(217, ResponseCode.ERROR); // Hard Data Error CORTEX
        responseCodeMapNewwayMultiHost.put(218, ResponseCode.DUPLICATE_TRANSACTION); // Transaction loop
        responseCodeMapNewwayMultiHost.put(219, ResponseCode.DATA_INPUT_CANCELLED);
        responseCodeMapNewwayMultiHost.put(222, ResponseCode.ERROR); // Fail magstripe read
        // 223 is CONNECTION_ERROR here and 230 ERROR, whereas the fallback table reads 230 as
        // DATA_INPUT_CANCELLED.
        responseCodeMapNewwayMultiHost.put(223, ResponseCode.CONNECTION_ERROR);
        responseCodeMapNewwayMultiHost.put(230, ResponseCode.ERROR);
        responseCodeMapNewwayMultiHost.put(233, ResponseCode.MAGSTRIPE_READ_ERROR); //Card Reader Error
        responseCodeMapNewwayMultiHost.put(234, ResponseCode.EMV_CHIP_READ_ERROR);
        responseCodeMapNewwayMultiHost.put(235, ResponseCode.ERROR); // Invalid Response
        responseCodeMapNewwayMultiHost.put(236, ResponseCode.ERROR); // Security Error (missing terminal id eg)

        responseCodeMapNewwayMultiHost.put(240, ResponseCode.ERROR); // Hard Data Error CORTEX
        responseCodeMapNewwayMultiHost.put(241, ResponseCode.ERROR); // FULL HARD DATA ERROR
        responseCodeMapNewwayMultiHost.put(242, ResponseCode.ERROR); // Printer not found
        responseCodeMapNewwayMultiHost.put(243, ResponseCode.ERROR); // Error printer
        responseCodeMapNewwayMultiHost.put(250, ResponseCode.CARD_READ_ERROR);

        // 301 means cancelled input here, 302 has no entry, and 305 is a general ERROR instead of
        // CARD_NOT_SUPPORTED.
        responseCodeMapNewwayMultiHost.put(301, ResponseCode.DATA_INPUT_CANCELLED); // no amount if card used
        responseCodeMapNewwayMultiHost.put(303, ResponseCode.CLOSE_SHIFT);
        responseCodeMapNewwayMultiHost.put(304, ResponseCode.INVALID_CURRENCY);
        responseCodeMapNewwayMultiHost.put(305, ResponseCode.ERROR); // unsupported card type
        responseCodeMapNewwayMultiHost.put(320, ResponseCode.WAIVER_OF_SIGNATURE);
        responseCodeMapNewwayMultiHost.put(321, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayMultiHost.put(322, ResponseCode.INVALID_TERMINAL_ID);
        responseCodeMapNewwayMultiHost.put(323, ResponseCode.ERROR); // No temp fields
        // 401 to 403 are general errors here, while 404 is CONNECTION_ERROR; under "I-CTL" 404 is
        // ERROR instead.
        responseCodeMapNewwayMultiHost.put(401, ResponseCode.ERROR); // API misuse - media resources not acquired
        responseCodeMapNewwayMultiHost.put(402, ResponseCode.ERROR); // API misuse - host configurations unassigned
        responseCodeMapNewwayMultiHost.put(403, ResponseCode.ERROR); // API misuse - no current host
        responseCodeMapNewwayMultiHost.put(404, ResponseCode.CONNECTION_ERROR); // no route to host, unknown host
        responseCodeMapNewwayMultiHost.put(405, ResponseCode.ERROR); // invalid batch uploaded
        responseCodeMapNewwayMultiHost.put(410, ResponseCode.SECURITY_ERROR);
        responseCodeMapNewwayMultiHost.put(411, ResponseCode.CARD_WAIT_TIMEOUT);
        responseCodeMapNewwayMultiHost.put(500, ResponseCode.ERROR);
        responseCodeMapNewwayMultiHost.put(900, ResponseCode.CONNECTION_ERROR); //Error connect to host
        responseCodeMapNewwayMultiHost.put(915, ResponseCode.ERROR); // таймаут соединения с хостом
        responseCodeMapNewwayMultiHost.put(941, ResponseCode.ERROR); // Запрос не был отменен IN_PROGRESS?
        responseCodeMapNewwayMultiHost.put(970, ResponseCode.ERROR); // PIN pad pairing: PinPad not responding
        responseCodeMapNewwayMultiHost.put(971, ResponseCode.ERROR); // Empty list to init PinPad pairing
        responseCodeMapNewwayMultiHost.put(984, ResponseCode.ERROR); // Thread Error
        // 985 is CANCELLED here but SUCCESS in the Ow and Sv tables.
        responseCodeMapNewwayMultiHost.put(985, ResponseCode.CANCELLED);
        // 987 is MAGSTRIPE_TIMEOUT only in this table; elsewhere 987 is CARD_WAIT_TIMEOUT.
        responseCodeMapNewwayMultiHost.put(987, ResponseCode.MAGSTRIPE_TIMEOUT);
        responseCodeMapNewwayMultiHost.put(988, ResponseCode.MAGSTRIPE_READ_ERROR); // данная конкретная карта не может быть использована на этом терминале
        responseCodeMapNewwayMultiHost.put(989, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayMultiHost.put(990, ResponseCode.ERROR); // Watchdog Timer has expired
        responseCodeMapNewwayMultiHost.put(991, ResponseCode.INVALID_EXPIRATION_DATE);
        // 992 is ERROR here, the one table where it is not CANCELLED.
        responseCodeMapNewwayMultiHost.put(992, ResponseCode.ERROR); // ошибка зависимости транзакции, отмена и т.д.
        responseCodeMapNewwayMultiHost.put(993, ResponseCode.PIN_ENTRY_CANCELLED); // NO PIN
        responseCodeMapNewwayMultiHost.put(994, ResponseCode.SECURITY_ERROR); // Crypt fallback
        responseCodeMapNewwayMultiHost.put(995, ResponseCode.SECURITY_ERROR); // Crypt fail
        // 996 is INVALID_COMMAND, and 997, 998 and 999 all count as SUCCESS; under every other
        // table 998 is a connection or host failure.
        responseCodeMapNewwayMultiHost.put(996, ResponseCode.INVALID_COMMAND);
        responseCodeMapNewwayMultiHost.put(997, ResponseCode.SUCCESS);
        responseCodeMapNewwayMultiHost.put(998, ResponseCode.SUCCESS);
        responseCodeMapNewwayMultiHost.put(999, ResponseCode.SUCCESS); // USER CAN TRY REENTER CARD
    }

    /**
     * Fills the "SPDH" table with 0 to 9 as successes, 50 to 100 as host and device outcomes, 130
     * to 252 for account and data results, 400 to 408 for device and banking rules, 800 to 899 for
     * message and batch results and 900 to 999 for card and status results. It holds the same
     * pairs as the Tptp and Unipay tables, so a change meant for all three must be made in each
     * builder.
     */
    private static void buildNewwaySpdhResponseCodeMap() {
        // 0 to 9 all count as SUCCESS, so in this table any single-digit result is a success.
        responseCodeMapNewwaySpdh.put(0, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(1, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(2, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(3, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(4, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(5, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(6, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(7, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(8, ResponseCode.SUCCESS);
        responseCodeMapNewwaySpdh.put(9, ResponseCode.SUCCESS);
        // Declines start at 50 here: 50 is DECLINE, 51 CARD_EXPIRED and 52 PIN_LIMIT_EXCEEDED,
        // unlike the Ow table, where 51 is INSUFFICIENT_FUNDS.
        responseCodeMapNewwaySpdh.put(50, ResponseCode.DECLINE);
        responseCodeMapNewwaySpdh.put(51, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwaySpdh.put(52, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwaySpdh.put(53, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(54, ResponseCode.ERROR); // Amount fail
        responseCodeMapNewwaySpdh.put(55, ResponseCode.INVALID_OPERATION); // Fail data upload
        responseCodeMapNewwaySpdh.put(56, ResponseCode.OPERATION_NOT_SUPPORTED_BY_BANK);
        responseCodeMapNewwaySpdh.put(57, ResponseCode.CARD_LOST);
        responseCodeMapNewwaySpdh.put(58, ResponseCode.ERROR); // chip/conn fail
        responseCodeMapNewwaySpdh.put(59, ResponseCode.CARD_RESTRICTED);
        responseCodeMapNewwaySpdh.put(60, ResponseCode.ERROR); // client request repeat
        responseCodeMapNewwaySpdh.put(61, ResponseCode.ERROR); // disconnect
        responseCodeMapNewwaySpdh.put(62, ResponseCode.ERROR); // connection fail
        responseCodeMapNewwaySpdh.put(63, ResponseCode.ERROR); // tc not found
        responseCodeMapNewwaySpdh.put(64, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwaySpdh.put(65, ResponseCode.ERROR); // print closed endpoint
        responseCodeMapNewwaySpdh.put(66, ResponseCode.ERROR); // https
        responseCodeMapNewwaySpdh.put(67, ResponseCode.INVALID_DATE); // date from original operation
        responseCodeMapNewwaySpdh.put(68, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(69, ResponseCode.INVALID_MESSAGE_FORMAT); // msg format error
        responseCodeMapNewwaySpdh.put(70, ResponseCode.ERROR); // pch cancel timeout
        responseCodeMapNewwaySpdh.put(71, ResponseCode.ERROR); // no print resources or digitized img error
        // 72 is CARD_BLACKLISTED and 89 CARD_DEACTIVATED, results that only the Spdh, Tptp and
        // Unipay tables produce.
        responseCodeMapNewwaySpdh.put(72, ResponseCode.CARD_BLACKLISTED);
        responseCodeMapNewwaySpdh.put(73, ResponseCode.INVALID_MESSAGE_FORMAT); // special format error
        responseCodeMapNewwaySpdh.put(74, ResponseCode.DECLINE);
        responseCodeMapNewwaySpdh.put(75, ResponseCode.INVALID_MESSAGE_FORMAT); // too many pin tries
        responseCodeMapNewwaySpdh.put(76, ResponseCode.INSUFFICIENT_FUNDS); // settled debit
        responseCodeMapNewwaySpdh.put(77, ResponseCode.DECLINE); // note CS-000
        responseCodeMapNewwaySpdh.put(78, ResponseCode.DUPLICATE_TRANSACTION); // batch upload, void msg no orig
        responseCodeMapNewwaySpdh.put(79, ResponseCode.DECLINE); // NS 003
        responseCodeMapNewwaySpdh.put(80, ResponseCode.DECLINE); // note VC-000
        responseCodeMapNewwaySpdh.put(81, ResponseCode.DECLINE); // invalid vsds amount
        responseCodeMapNewwaySpdh.put(82, ResponseCode.DECLINE); // note MR-000
        responseCodeMapNewwaySpdh.put(83, ResponseCode.DECLINE); // note VR-000
        responseCodeMapNewwaySpdh.put(84, ResponseCode.INVALID_CARD); // vcrn invalid form
        responseCodeMapNewwaySpdh.put(85, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(86, ResponseCode.DECLINE); // vcrn invalid
        responseCodeMapNewwaySpdh.put(87, ResponseCode.DECLINE); // vcrn was used
        responseCodeMapNewwaySpdh.put(88, ResponseCode.CONTACT_BANK); // suspected fraud
        responseCodeMapNewwaySpdh.put(89, ResponseCode.CARD_DEACTIVATED);
        responseCodeMapNewwaySpdh.put(90, ResponseCode.ERROR); // cutoff in progress
        responseCodeMapNewwaySpdh.put(91, ResponseCode.ERROR); // card issuer/switch unavailable
        responseCodeMapNewwaySpdh.put(92, ResponseCode.ERROR); // financial institution or intermediate network facility cannot be found or trx cannot be sent?
        responseCodeMapNewwaySpdh.put(93, ResponseCode.ACCOUNT_NOT_AVAILABLE); // trx cannot be completed
        // 94 maps to DECLINE here, whereas Ctl, Ow and Titp map 94 to DUPLICATE_TRANSACTION.
        responseCodeMapNewwaySpdh.put(94, ResponseCode.DECLINE); // duplicate trx detected
        responseCodeMapNewwaySpdh.put(95, ResponseCode.DECLINE); // reconcile error
        responseCodeMapNewwaySpdh.put(96, ResponseCode.PIN_ENTRY_REQUIRED);
        responseCodeMapNewwaySpdh.put(97, ResponseCode.DECLINE); // timeout waiting for response
        // 98 is HOST_NOT_AVAILABLE and 99 ERROR; 96 asks for PIN entry rather than meaning a
        // system error as in Ow.
        responseCodeMapNewwaySpdh.put(98, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySpdh.put(99, ResponseCode.ERROR); // pin validation not possible
        // 100 and 130 to 134 all map to CONTACT_BANK; 101 to 129 and 135 to 149 have no entry.
        responseCodeMapNewwaySpdh.put(100, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(130, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(131, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(132, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(133, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(134, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwaySpdh.put(150, ResponseCode.INVALID_MERCHANT_ID);
        // 200 to 209 cover account, PIN, amount and date results; 207 is INVALID_DATE and 208
        // INVALID_EXPIRATION_DATE.
        responseCodeMapNewwaySpdh.put(200, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwaySpdh.put(201, ResponseCode.INVALID_PIN);
        responseCodeMapNewwaySpdh.put(202, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(203, ResponseCode.ERROR); // sale adjustment not allowed
        responseCodeMapNewwaySpdh.put(204, ResponseCode.CONTACT_BANK); // txn not supported/fuel partial dispense
        responseCodeMapNewwaySpdh.put(205, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwaySpdh.put(206, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(207, ResponseCode.INVALID_DATE);
        responseCodeMapNewwaySpdh.put(208, ResponseCode.INVALID_EXPIRATION_DATE);
        responseCodeMapNewwaySpdh.put(209, ResponseCode.INVALID_OPERATION); // txn type not supported
        responseCodeMapNewwaySpdh.put(251, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwaySpdh.put(252, ResponseCode.CARD_NOT_SUPPORTED);
        // 400 to 404 are general errors and 405 to 408 are declines, so a caller can tell device
        // faults from banking-rule refusals only by the mapped value.
        responseCodeMapNewwaySpdh.put(400, ResponseCode.ERROR);  // cannot cut
        responseCodeMapNewwaySpdh.put(401, ResponseCode.ERROR);  // device not connected
        responseCodeMapNewwaySpdh.put(402, ResponseCode.ERROR);  // mac error
        responseCodeMapNewwaySpdh.put(403, ResponseCode.ERROR);  // settings error
        responseCodeMapNewwaySpdh.put(404, ResponseCode.ERROR);  // empty list of commands
        responseCodeMapNewwaySpdh.put(405, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwaySpdh.put(406, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwaySpdh.put(407, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwaySpdh.put(408, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwaySpdh.put(800, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwaySpdh.put(801, ResponseCode.INVALID_DATA);
        responseCodeMapNewwaySpdh.put(802, ResponseCode.INVALID_DATA);
        responseCodeMapNewwaySpdh.put(809, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwaySpdh.put(810, ResponseCode.HOST_NOT_AVAILABLE); // queue batch error
        responseCodeMapNewwaySpdh.put(811, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(820, ResponseCode.INVALID_TERMINAL_ID); // Если текущий терминал уже зарегистрировался
        responseCodeMapNewwaySpdh.put(821, ResponseCode.INVALID_MESSAGE_FORMAT);
        // 870, 871, 880 and 881 count as SUCCESS, while 882 is CONNECTION_INTERRUPTED and 889 and
        // 898 are MAC_ERROR.
        responseCodeMapNewwaySpdh.put(870, ResponseCode.SUCCESS); // batch is empty
        responseCodeMapNewwaySpdh.put(871, ResponseCode.SUCCESS); // reg
        responseCodeMapNewwaySpdh.put(880, ResponseCode.SUCCESS); // client command was cancelled
        responseCodeMapNewwaySpdh.put(881, ResponseCode.SUCCESS); // cancel error. transaction done
        responseCodeMapNewwaySpdh.put(882, ResponseCode.CONNECTION_INTERRUPTED); // request error
        responseCodeMapNewwaySpdh.put(889, ResponseCode.MAC_ERROR); // later MAC
        responseCodeMapNewwaySpdh.put(898, ResponseCode.MAC_ERROR); // later mac error
        responseCodeMapNewwaySpdh.put(899, ResponseCode.INVALID_MESSAGE_FORMAT); // CALL SUPPORT
        // 900 to 912 hold card outcomes: 900 PIN_LIMIT_EXCEEDED, 901 CARD_EXPIRED, and most of 902
        // to 912 TAKE_THE_CARD, apart from 904 and 905 (ERROR) and 906 (ACCOUNT_NOT_AVAILABLE).
        responseCodeMapNewwaySpdh.put(900, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwaySpdh.put(901, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwaySpdh.put(902, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(903, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(904, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(905, ResponseCode.ERROR);
        responseCodeMapNewwaySpdh.put(906, ResponseCode.ACCOUNT_NOT_AVAILABLE); // Account not valid
        responseCodeMapNewwaySpdh.put(907, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(908, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(909, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(910, ResponseCode.TAKE_THE_CARD); // no such card record
        responseCodeMapNewwaySpdh.put(911, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(912, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwaySpdh.put(950, ResponseCode.INVALID_CARD);
        responseCodeMapNewwaySpdh.put(951, ResponseCode.INVALID_CARD); // alt card number dupl
        // 952 to 957 and 960 to 962 all count as SUCCESS, while 958 is DECLINE and 959
        // INVALID_OPERATION.
        responseCodeMapNewwaySpdh.put(952, ResponseCode.SUCCESS); // SUBINIT OK
        responseCodeMapNewwaySpdh.put(953, ResponseCode.SUCCESS); // BATCH UPLOAD STARTED
        responseCodeMapNewwaySpdh.put(954, ResponseCode.SUCCESS); // BATCH UPLOAD ENDED
        responseCodeMapNewwaySpdh.put(955, ResponseCode.SUCCESS); // P2PE KEYS UPDATE STARTED
        responseCodeMapNewwaySpdh.put(956, ResponseCode.SUCCESS); // P2PE OK KEYS UPDATED
        responseCodeMapNewwaySpdh.put(957, ResponseCode.SUCCESS); // GOOD MAGSTRIPE CARD
        responseCodeMapNewwaySpdh.put(958, ResponseCode.DECLINE); // BAD MAGSTRIPE CARD
        responseCodeMapNewwaySpdh.put(959, ResponseCode.INVALID_OPERATION); // LAN CARD - unsupported
        responseCodeMapNewwaySpdh.put(960, ResponseCode.SUCCESS); // LAN GOOD CARD
        responseCodeMapNewwaySpdh.put(961, ResponseCode.SUCCESS); // LAN UNKNOWN CARD
        responseCodeMapNewwaySpdh.put(962, ResponseCode.SUCCESS); // LAN UNENCRYPTED CARD DATA
        // The tail has only 992, 998 and 999; 998 is HOST_NOT_AVAILABLE here instead of
        // CONNECTION_ERROR as in the fallback table.
        responseCodeMapNewwaySpdh.put(992, ResponseCode.CANCELLED);
        responseCodeMapNewwaySpdh.put(998, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwaySpdh.put(999, ResponseCode.ERROR);
    }

    /**
     * Fills the "TPTP" table with the same pairs as the Spdh builder. It is kept as a separate
     * array, so a fix applied to one of these builders does not reach the other.
     */
    private static void buildNewwayTptpResponseCodeMap() {
        responseCodeMapNewwayTptp.put(0, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(1, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(2, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(3, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(4, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(5, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(6, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(7, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(8, ResponseCode.SUCCESS);
        responseCodeMapNewwayTptp.put(9, ResponseCode.SUCCESS);
        // As in Spdh, declines start at 50 and 0 to 9 count as SUCCESS.
        responseCodeMapNewwayTptp.put(50, ResponseCode.DECLINE);
        responseCodeMapNewwayTptp.put(51, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayTptp.put(52, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayTptp.put(53, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(54, ResponseCode.ERROR); // Amount fail
        responseCodeMapNewwayTptp.put(55, ResponseCode.INVALID_OPERATION); // Fail data upload
        responseCodeMapNewwayTptp.put(56, ResponseCode.OPERATION_NOT_SUPPORTED_BY_BANK);
        responseCodeMapNewwayTptp.put(57, ResponseCode.CARD_LOST);
        responseCodeMapNewwayTptp.put(58, ResponseCode.ERROR); // chip/conn fail
        responseCodeMapNewwayTptp.put(59, ResponseCode.CARD_RESTRICTED);
        responseCodeMapNewwayTptp.put(60, ResponseCode.ERROR); // client request repeat
        responseCodeMapNewwayTptp.put(61, ResponseCode.ERROR); // disconnect
        responseCodeMapNewwayTptp.put(62, ResponseCode.ERROR); // connection fail
        responseCodeMapNewwayTptp.put(63, ResponseCode.ERROR); // tc not found
        responseCodeMapNewwayTptp.put(64, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapNewwayTptp.put(65, ResponseCode.ERROR); // print closed endpoint
        responseCodeMapNewwayTptp.put(66, ResponseCode.ERROR); // https
        responseCodeMapNewwayTptp.put(67, ResponseCode.INVALID_DATE); // date from original operation
        responseCodeMapNewwayTptp.put(68, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(69, ResponseCode.INVALID_MESSAGE_FORMAT); // msg format error
        responseCodeMapNewwayTptp.put(70, ResponseCode.ERROR); // pch cancel timeout
        responseCodeMapNewwayTptp.put(71, ResponseCode.ERROR); // no print resources or digitized img error
        responseCodeMapNewwayTptp.put(72, ResponseCode.CARD_BLACKLISTED);
        responseCodeMapNewwayTptp.put(73, ResponseCode.INVALID_MESSAGE_FORMAT); // special format error
        responseCodeMapNewwayTptp.put(74, ResponseCode.DECLINE);
        responseCodeMapNewwayTptp.put(75, ResponseCode.INVALID_MESSAGE_FORMAT); // too many pin tries
        responseCodeMapNewwayTptp.put(76, ResponseCode.INSUFFICIENT_FUNDS); // settled debit
        responseCodeMapNewwayTptp.put(77, ResponseCode.DECLINE); // note CS-000
        responseCodeMapNewwayTptp.put(78, ResponseCode.DUPLICATE_TRANSACTION); // batch upload, void msg no orig
        responseCodeMapNewwayTptp.put(79, ResponseCode.DECLINE); // NS 003
        responseCodeMapNewwayTptp.put(80, ResponseCode.DECLINE); // note VC-000
        responseCodeMapNewwayTptp.put(81, ResponseCode.DECLINE); // invalid vsds amount
        responseCodeMapNewwayTptp.put(82, ResponseCode.DECLINE); // note MR-000
        responseCodeMapNewwayTptp.put(83, ResponseCode.DECLINE); // note VR-000
        responseCodeMapNewwayTptp.put(84, ResponseCode.INVALID_CARD); // vcrn invalid form
        responseCodeMapNewwayTptp.put(85, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(86, ResponseCode.DECLINE); // vcrn invalid
        responseCodeMapNewwayTptp.put(87, ResponseCode.DECLINE); // vcrn was used
        responseCodeMapNewwayTptp.put(88, ResponseCode.CONTACT_BANK); // suspected fraud
        responseCodeMapNewwayTptp.put(89, ResponseCode.CARD_DEACTIVATED);
        responseCodeMapNewwayTptp.put(90, ResponseCode.ERROR); // cutoff in progress
        responseCodeMapNewwayTptp.put(91, ResponseCode.ERROR); // card issuer/switch unavailable
        responseCodeMapNewwayTptp.put(92, ResponseCode.ERROR); // financial institution or intermediate network facility cannot be found or trx cannot be sent?
        responseCodeMapNewwayTptp.put(93, ResponseCode.ACCOUNT_NOT_AVAILABLE); // trx cannot be completed
        // 94 is DECLINE, not DUPLICATE_TRANSACTION as in Ow, Ctl and Titp.
        responseCodeMapNewwayTptp.put(94, ResponseCode.DECLINE); // duplicate trx detected
        responseCodeMapNewwayTptp.put(95, ResponseCode.DECLINE); // reconcile error
        responseCodeMapNewwayTptp.put(96, ResponseCode.PIN_ENTRY_REQUIRED);
        responseCodeMapNewwayTptp.put(97, ResponseCode.DECLINE); // timeout waiting for response
        responseCodeMapNewwayTptp.put(98, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayTptp.put(99, ResponseCode.ERROR); // pin validation not possible
        responseCodeMapNewwayTptp.put(100, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(130, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(131, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(132, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(133, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(134, ResponseCode.CONTACT_BANK);
        responseCodeMapNewwayTptp.put(150, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapNewwayTptp.put(200, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapNewwayTptp.put(201, ResponseCode.INVALID_PIN);
        responseCodeMapNewwayTptp.put(202, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(203, ResponseCode.ERROR); // sale adjustment not allowed
        responseCodeMapNewwayTptp.put(204, ResponseCode.CONTACT_BANK); // txn not supported/fuel partial dispense
        responseCodeMapNewwayTptp.put(205, ResponseCode.INVALID_AMOUNT);
        responseCodeMapNewwayTptp.put(206, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(207, ResponseCode.INVALID_DATE);
        responseCodeMapNewwayTptp.put(208, ResponseCode.INVALID_EXPIRATION_DATE);
        responseCodeMapNewwayTptp.put(209, ResponseCode.INVALID_OPERATION); // txn type not supported
        responseCodeMapNewwayTptp.put(251, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapNewwayTptp.put(252, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapNewwayTptp.put(400, ResponseCode.ERROR);  // cannot cut
        responseCodeMapNewwayTptp.put(401, ResponseCode.ERROR);  // device not connected
        responseCodeMapNewwayTptp.put(402, ResponseCode.ERROR);  // mac error
        responseCodeMapNewwayTptp.put(403, ResponseCode.ERROR);  // settings error
        responseCodeMapNewwayTptp.put(404, ResponseCode.ERROR);  // empty list of commands
        responseCodeMapNewwayTptp.put(405, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwayTptp.put(406, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwayTptp.put(407, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwayTptp.put(408, ResponseCode.DECLINE); // banking rule
        responseCodeMapNewwayTptp.put(800, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapNewwayTptp.put(801, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayTptp.put(802, ResponseCode.INVALID_DATA);
        responseCodeMapNewwayTptp.put(809, ResponseCode.INVALID_OPERATION);
        responseCodeMapNewwayTptp.put(810, ResponseCode.HOST_NOT_AVAILABLE); // queue batch error
        responseCodeMapNewwayTptp.put(811, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(820, ResponseCode.INVALID_TERMINAL_ID); // Если текущий терминал уже зарегистрировался
        responseCodeMapNewwayTptp.put(821, ResponseCode.INVALID_MESSAGE_FORMAT);
        // The 870 to 881 success run matches the Spdh table.
        responseCodeMapNewwayTptp.put(870, ResponseCode.SUCCESS); // batch is empty
        responseCodeMapNewwayTptp.put(871, ResponseCode.SUCCESS); // reg
        responseCodeMapNewwayTptp.put(880, ResponseCode.SUCCESS); // client command was cancelled
        responseCodeMapNewwayTptp.put(881, ResponseCode.SUCCESS); // cancel error. transaction done
        responseCodeMapNewwayTptp.put(882, ResponseCode.CONNECTION_INTERRUPTED); // request error
        responseCodeMapNewwayTptp.put(889, ResponseCode.MAC_ERROR); // later MAC
        responseCodeMapNewwayTptp.put(898, ResponseCode.MAC_ERROR); // later mac error
        responseCodeMapNewwayTptp.put(899, ResponseCode.INVALID_MESSAGE_FORMAT); // CALL SUPPORT
        responseCodeMapNewwayTptp.put(900, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapNewwayTptp.put(901, ResponseCode.CARD_EXPIRED);
        responseCodeMapNewwayTptp.put(902, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(903, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(904, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(905, ResponseCode.ERROR);
        responseCodeMapNewwayTptp.put(906, ResponseCode.ACCOUNT_NOT_AVAILABLE); // Account not valid
        responseCodeMapNewwayTptp.put(907, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(908, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(909, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(910, ResponseCode.TAKE_THE_CARD); // no such card record
        responseCodeMapNewwayTptp.put(911, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(912, ResponseCode.TAKE_THE_CARD);
        responseCodeMapNewwayTptp.put(950, ResponseCode.INVALID_CARD);
        responseCodeMapNewwayTptp.put(951, ResponseCode.INVALID_CARD); // alt card number dupl
        responseCodeMapNewwayTptp.put(952, ResponseCode.SUCCESS); // SUBINIT OK
        responseCodeMapNewwayTptp.put(953, ResponseCode.SUCCESS); // BATCH UPLOAD STARTED
        responseCodeMapNewwayTptp.put(954, ResponseCode.SUCCESS); // BATCH UPLOAD ENDED
        responseCodeMapNewwayTptp.put(955, ResponseCode.SUCCESS); // P2PE KEYS UPDATE STARTED
        responseCodeMapNewwayTptp.put(956, ResponseCode.SUCCESS); // P2PE OK KEYS UPDATED
        responseCodeMapNewwayTptp.put(957, ResponseCode.SUCCESS); // GOOD MAGSTRIPE CARD
        responseCodeMapNewwayTptp.put(958, ResponseCode.DECLINE); // BAD MAGSTRIPE CARD
        responseCodeMapNewwayTptp.put(959, ResponseCode.INVALID_OPERATION); // LAN CARD - unsupported
        responseCodeMapNewwayTptp.put(960, ResponseCode.SUCCESS); // LAN GOOD CARD
        responseCodeMapNewwayTptp.put(961, ResponseCode.SUCCESS); // LAN UNKNOWN CARD
        responseCodeMapNewwayTptp.put(962, ResponseCode.SUCCESS); // LAN UNENCRYPTED CARD DATA
        responseCodeMapNewwayTptp.put(992, ResponseCode.CANCELLED);
        // 998 is HOST_NOT_AVAILABLE, matching Spdh and Unipay.
        responseCodeMapNewwayTptp.put(998, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapNewwayTptp.put(999, ResponseCode.ERROR);
    }

    /**
     * Fills the table used whenever libVersion is 1, regardless of protocol name. It holds the
     * same pairs as the Spdh and Tptp tables in its own array; edits here change results only for
     * libVersion 1.
     */
    private static void buildUnipayResponseCodeMap() {
        responseCodeMapUnipay.put(0, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(1, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(2, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(3, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(4, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(5, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(6, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(7, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(8, ResponseCode.SUCCESS);
        responseCodeMapUnipay.put(9, ResponseCode.SUCCESS);
        // 50 is DECLINE and 51 CARD_EXPIRED, as in Spdh and Tptp.
        responseCodeMapUnipay.put(50, ResponseCode.DECLINE);
        responseCodeMapUnipay.put(51, ResponseCode.CARD_EXPIRED);
        responseCodeMapUnipay.put(52, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapUnipay.put(53, ResponseCode.ERROR);
        responseCodeMapUnipay.put(54, ResponseCode.ERROR); // Amount fail
        responseCodeMapUnipay.put(55, ResponseCode.INVALID_OPERATION); // Fail data upload
        responseCodeMapUnipay.put(56, ResponseCode.OPERATION_NOT_SUPPORTED_BY_BANK);
        responseCodeMapUnipay.put(57, ResponseCode.CARD_LOST);
        responseCodeMapUnipay.put(58, ResponseCode.ERROR); // chip/conn fail
        responseCodeMapUnipay.put(59, ResponseCode.CARD_RESTRICTED);
        responseCodeMapUnipay.put(60, ResponseCode.ERROR); // client request repeat
        responseCodeMapUnipay.put(61, ResponseCode.ERROR); // disconnect
        responseCodeMapUnipay.put(62, ResponseCode.ERROR); // connection fail
        responseCodeMapUnipay.put(63, ResponseCode.ERROR); // tc not found
        responseCodeMapUnipay.put(64, ResponseCode.MAGSTRIPE_READ_ERROR);
        responseCodeMapUnipay.put(65, ResponseCode.ERROR); // print closed endpoint
        responseCodeMapUnipay.put(66, ResponseCode.ERROR); // https
        responseCodeMapUnipay.put(67, ResponseCode.INVALID_DATE); // date from original operation
        responseCodeMapUnipay.put(68, ResponseCode.ERROR);
        responseCodeMapUnipay.put(69, ResponseCode.INVALID_MESSAGE_FORMAT); // msg format error
        responseCodeMapUnipay.put(70, ResponseCode.ERROR); // pch cancel timeout
        responseCodeMapUnipay.put(71, ResponseCode.ERROR); // no print resources or digitized img error
        responseCodeMapUnipay.put(72, ResponseCode.CARD_BLACKLISTED);
        responseCodeMapUnipay.put(73, ResponseCode.INVALID_MESSAGE_FORMAT); // special format error
        responseCodeMapUnipay.put(74, ResponseCode.DECLINE);
        responseCodeMapUnipay.put(75, ResponseCode.INVALID_MESSAGE_FORMAT); // too many pin tries
        responseCodeMapUnipay.put(76, ResponseCode.INSUFFICIENT_FUNDS); // settled debit
        responseCodeMapUnipay.put(77, ResponseCode.DECLINE); // note CS-000
        responseCodeMapUnipay.put(78, ResponseCode.DUPLICATE_TRANSACTION); // batch upload, void msg no orig
        responseCodeMapUnipay.put(79, ResponseCode.DECLINE); // NS 003
        responseCodeMapUnipay.put(80, ResponseCode.DECLINE); // note VC-000
        responseCodeMapUnipay.put(81, ResponseCode.DECLINE); // invalid vsds amount
        responseCodeMapUnipay.put(82, ResponseCode.DECLINE); // note MR-000
        responseCodeMapUnipay.put(83, ResponseCode.DECLINE); // note VR-000
        responseCodeMapUnipay.put(84, ResponseCode.INVALID_CARD); // vcrn invalid form
        responseCodeMapUnipay.put(85, ResponseCode.ERROR);
        responseCodeMapUnipay.put(86, ResponseCode.DECLINE); // vcrn invalid
        responseCodeMapUnipay.put(87, ResponseCode.DECLINE); // vcrn was used
        responseCodeMapUnipay.put(88, ResponseCode.CONTACT_BANK); // suspected fraud
        responseCodeMapUnipay.put(89, ResponseCode.CARD_DEACTIVATED);
        responseCodeMapUnipay.put(90, ResponseCode.ERROR); // cutoff in progress
        responseCodeMapUnipay.put(91, ResponseCode.ERROR); // card issuer/switch unavailable
        responseCodeMapUnipay.put(92, ResponseCode.ERROR); // financial institution or intermediate network facility cannot be found or trx cannot be sent?
        responseCodeMapUnipay.put(93, ResponseCode.ACCOUNT_NOT_AVAILABLE); // trx cannot be completed
        // 94 is DECLINE, the same as in Spdh and Tptp.
        responseCodeMapUnipay.put(94, ResponseCode.DECLINE);
        responseCodeMapUnipay.put(95, ResponseCode.DECLINE); // reconcile error
        responseCodeMapUnipay.put(96, ResponseCode.PIN_ENTRY_REQUIRED);
        responseCodeMapUnipay.put(97, ResponseCode.DECLINE); // timeout waiting for response
        responseCodeMapUnipay.put(98, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapUnipay.put(99, ResponseCode.ERROR); // pin validation not possible
        responseCodeMapUnipay.put(100, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(130, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(131, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(132, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(133, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(134, ResponseCode.CONTACT_BANK);
        responseCodeMapUnipay.put(150, ResponseCode.INVALID_MERCHANT_ID);
        responseCodeMapUnipay.put(200, ResponseCode.ACCOUNT_NOT_AVAILABLE);
        responseCodeMapUnipay.put(201, ResponseCode.INVALID_PIN);
        responseCodeMapUnipay.put(202, ResponseCode.ERROR);
        responseCodeMapUnipay.put(203, ResponseCode.ERROR); // sale adjustment not allowed
        responseCodeMapUnipay.put(204, ResponseCode.CONTACT_BANK); // txn not supported/fuel partial dispense
        responseCodeMapUnipay.put(205, ResponseCode.INVALID_AMOUNT);
        responseCodeMapUnipay.put(206, ResponseCode.ERROR);
        responseCodeMapUnipay.put(207, ResponseCode.INVALID_DATE);
        responseCodeMapUnipay.put(208, ResponseCode.INVALID_EXPIRATION_DATE);
        responseCodeMapUnipay.put(209, ResponseCode.INVALID_OPERATION); // txn type not supported
        responseCodeMapUnipay.put(251, ResponseCode.INSUFFICIENT_FUNDS);
        responseCodeMapUnipay.put(252, ResponseCode.CARD_NOT_SUPPORTED);
        responseCodeMapUnipay.put(400, ResponseCode.ERROR);  // cannot cut
        responseCodeMapUnipay.put(401, ResponseCode.ERROR);  // device not connected
        responseCodeMapUnipay.put(402, ResponseCode.ERROR);  // mac error
        responseCodeMapUnipay.put(403, ResponseCode.ERROR);  // settings error
        responseCodeMapUnipay.put(404, ResponseCode.ERROR);  // empty list of commands
        responseCodeMapUnipay.put(405, ResponseCode.DECLINE); // banking rule
        responseCodeMapUnipay.put(406, ResponseCode.DECLINE); // banking rule
        responseCodeMapUnipay.put(407, ResponseCode.DECLINE); // banking rule
        responseCodeMapUnipay.put(408, ResponseCode.DECLINE); // banking rule
        responseCodeMapUnipay.put(800, ResponseCode.INVALID_MESSAGE_FORMAT);
        responseCodeMapUnipay.put(801, ResponseCode.INVALID_DATA);
        responseCodeMapUnipay.put(802, ResponseCode.INVALID_DATA);
        responseCodeMapUnipay.put(809, ResponseCode.INVALID_OPERATION);
        responseCodeMapUnipay.put(810, ResponseCode.HOST_NOT_AVAILABLE); // queue batch error
        responseCodeMapUnipay.put(811, ResponseCode.ERROR);
        responseCodeMapUnipay.put(820, ResponseCode.INVALID_TERMINAL_ID); // Если текущий терминал уже зарегистрировался
        responseCodeMapUnipay.put(821, ResponseCode.INVALID_MESSAGE_FORMAT);
        // 870 to 881 count as SUCCESS, while 882 is CONNECTION_INTERRUPTED.
        responseCodeMapUnipay.put(870, ResponseCode.SUCCESS); // batch is empty
        responseCodeMapUnipay.put(871, ResponseCode.SUCCESS); // reg
        responseCodeMapUnipay.put(880, ResponseCode.SUCCESS); // client command was cancelled
        responseCodeMapUnipay.put(881, ResponseCode.SUCCESS); // cancel error. transaction done
        responseCodeMapUnipay.put(882, ResponseCode.CONNECTION_INTERRUPTED); // request error
        responseCodeMapUnipay.put(889, ResponseCode.MAC_ERROR); // later MAC
        responseCodeMapUnipay.put(898, ResponseCode.MAC_ERROR); // later mac error
        responseCodeMapUnipay.put(899, ResponseCode.INVALID_MESSAGE_FORMAT); // CALL SUPPORT
        responseCodeMapUnipay.put(900, ResponseCode.PIN_LIMIT_EXCEEDED);
        responseCodeMapUnipay.put(901, ResponseCode.CARD_EXPIRED);
        responseCodeMapUnipay.put(902, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(903, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(904, ResponseCode.ERROR);
        responseCodeMapUnipay.put(905, ResponseCode.ERROR);
        responseCodeMapUnipay.put(906, ResponseCode.ACCOUNT_NOT_AVAILABLE); // Account not valid
        responseCodeMapUnipay.put(907, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(908, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(909, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(910, ResponseCode.TAKE_THE_CARD); // no such card record
        responseCodeMapUnipay.put(911, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(912, ResponseCode.TAKE_THE_CARD);
        responseCodeMapUnipay.put(950, ResponseCode.INVALID_CARD);
        responseCodeMapUnipay.put(951, ResponseCode.INVALID_CARD); // alt card number dupl
        responseCodeMapUnipay.put(952, ResponseCode.SUCCESS); // SUBINIT OK
        responseCodeMapUnipay.put(953, ResponseCode.SUCCESS); // BATCH UPLOAD STARTED
        responseCodeMapUnipay.put(954, ResponseCode.SUCCESS); // BATCH UPLOAD ENDED
        responseCodeMapUnipay.put(955, ResponseCode.SUCCESS); // P2PE KEYS UPDATE STARTED
        responseCodeMapUnipay.put(956, ResponseCode.SUCCESS); // P2PE OK KEYS UPDATED
        responseCodeMapUnipay.put(957, ResponseCode.SUCCESS); // GOOD MAGSTRIPE CARD
        responseCodeMapUnipay.put(958, ResponseCode.DECLINE); // BAD MAGSTRIPE CARD
        responseCodeMapUnipay.put(959, ResponseCode.INVALID_OPERATION); // LAN CARD - unsupported
        responseCodeMapUnipay.put(960, ResponseCode.SUCCESS); // LAN GOOD CARD
        responseCodeMapUnipay.put(961, ResponseCode.SUCCESS); // LAN UNKNOWN CARD
        responseCodeMapUnipay.put(962, ResponseCode.SUCCESS); // LAN UNENCRYPTED CARD DATA
        // 992 is CANCELLED, 998 HOST_NOT_AVAILABLE and 999 ERROR; there are no 984 to 990 entries,
        // so device timeouts from that range have no entry in this table.
        responseCodeMapUnipay.put(992, ResponseCode.CANCELLED);
        responseCodeMapUnipay.put(998, ResponseCode.HOST_NOT_AVAILABLE);
        responseCodeMapUnipay.put(999, ResponseCode.ERROR);
    }
}
