package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.Transaction;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * PAYMENTGETDATA protocol command implementation
 * Return data to payment terminal.
 *
 * Possible request strings are:
 *  <p>"PID" - return payment id {@link Transaction#getExtraData()#getString("payment_id")}</p>
 *  <p>"Tag29" - return tag 29 of payment id {@link Transaction#getExtraData()#getString("payment_tag_29")}</p>
 *  <p>"fval1" - return 1st field value {@link Transaction#getExtraData()#getString("payment_field_1")}</p>
 *  <p>"fval2" - return 2nd field value {@link Transaction#getExtraData()#getString("payment_field_2")}</p>
 *  <p>"fval3" - return 3rd field value {@link Transaction#getExtraData()#getString("payment_field_3")}</p>
 */
final class PaymentGetData extends Arcus2ProtocolCommand {

    private static final String OPTION_PAYMENT_ID = "PID";
    private static final String OPTION_TAG29 = "Tag29";
    private static final String OPTION_FVAL1 = "fval1";
    private static final String OPTION_FVAL2 = "fval2";
    private static final String OPTION_FVAL3 = "fval3";

    private String response;

    public PaymentGetData() {
        super(CommandType.PAYMENT_GET_DATA);
    }

    /**
     * Response to payment server with requested field value or an empty array if there is no such value.
     *
     * @return textual representation of requested field
     */

    @Override
    public byte[] getResponse() {
        // A null or empty value gives an empty reply rather than ERROR.
        if (response != null && !response.isEmpty()) {
            try {
                return response.getBytes("CP1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return response.getBytes();
            }
        }
        return new byte[0];
    }

    @Override
    public void parseCommandData(byte[] bytes) {
        // Cleared first so a reply never carries a value from an earlier request.
        response = null;
            if (transIn != null && transIn.hasExtraData()) {
                // Everything after the command name must match an option exactly; unknown options
                // leave the reply empty.
                switch (new String(Arrays.copyOfRange(bytes, commandType.length(), bytes.length))) {
                    case OPTION_PAYMENT_ID:
                        response = transIn.getExtraData().getString("payment_id", null);
                        // A payment id is sent only if it is exactly 3 characters long.
                        if (response != null && response.length() != 3) response = null;
                        break;
                    case OPTION_TAG29:
                        response = transIn.getExtraData().getString("payment_tag_29", null);
                        // A tag 29 value is sent only if it is exactly 34 characters long.
                        if (response != null && response.length() != 34) response = null;
                        break;
                    case OPTION_FVAL1:
                        response = transIn.getExtraData().getString("payment_field_1", null);
                        break;
                    case OPTION_FVAL2:
                        response = transIn.getExtraData().getString("payment_field_2", null);
                        break;
                    case OPTION_FVAL3:
                        response = transIn.getExtraData().getString("payment_field_3", null);
                        break;
                }
            }

    }
}
