/*
 * Converts Ingenico driver output into the shared multipos model. toResponse copies a
 * TransactionResponse field by field into a new CallResponse, deriving result from isSuccessful
 * and numericCode from the response code string. stateFunction wraps mapState as an RxJava
 * Function, so it works both in Observable.map and through a direct apply call. The class is
 * abstract and has only static members, so it is not instantiated directly.
 */
package app.pos;

import com.dorrania.ingenicopos.TransactionResponse;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.functions.Function;

/**
 * Builds a CallResponse from a TransactionResponse and maps terminal states.
 */
abstract class IngenicoResponseMapper {

    static CallResponse toResponse(TransactionResponse response, Type type) {
        CallResponse multiposResponse = new CallResponse(type);

        if (response.isSuccessful()) {
            multiposResponse.result = Result.SUCCESS;
        } else {
            multiposResponse.result = Result.FAILED;
        }

        String responseCode = response.getResponseCode();
        // Example: code "00" gives numericCode 0 and responseCode "00"; a null code leaves
        // numericCode at its default and responseCode null.
        if (responseCode != null) {
            // A non-numeric code leaves numericCode unset; the raw code is still kept below.
            try {
                multiposResponse.numericCode = Integer.parseInt(responseCode);
            } catch (NumberFormatException ignored) {
                // keep the default numericCode
            }
        }

        multiposResponse.responseCode = responseCode;
        multiposResponse.reference = response.getRrn();
        multiposResponse.authCode = response.getAuthCode();
        multiposResponse.receipt = response.getLog();
        multiposResponse.amount = response.getAmount();
        multiposResponse.date = response.getDate();

        return multiposResponse;
    }

    /**
     * Only READY, PERMISSION_DENIED and RUNNING have direct counterparts; every other driver state
     * becomes STOPPED, and a null state throws NullPointerException at the switch.
     */
    private static State mapState(com.dorrania.usbpos.State state) {
        switch (state) {
            case READY:
                return State.READY;
            case PERMISSION_DENIED:
                return State.PERMISSION_DENIED;
            case RUNNING:
                return State.RUNNING;
            default:
                return State.STOPPED;
        }
    }

    static Function<com.dorrania.usbpos.State, State> stateFunction() {
        return IngenicoResponseMapper::mapState;
    }
}
