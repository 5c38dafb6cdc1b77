/*
 * Builds CallResponse objects from TransactionRecord values and maps driver states in the same way
 * as IngenicoResponseMapper. Success comes from isFinished, the receipt comes from the slip, and
 * message and code are also copied, while authCode is left unset. stateFunction exposes mapState
 * as an RxJava Function for use in map calls.
 */
package app.pos;

import app.payment.TransactionRecord;

import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.functions.Function;

abstract class PosResponseMapper {

    static CallResponse toResponse(TransactionRecord response, Type type) {
        CallResponse multiposResponse = new CallResponse(type);

        if (response.isFinished()) {
            multiposResponse.result = Result.SUCCESS;
        } else {
            multiposResponse.result = Result.FAILED;
        }

        String code = response.getResponseCode();
        // A non-numeric code such as "E1" fails to parse, which leaves numericCode null while
        // responseCode still keeps "E1".
        if (code != null) {
            try {
                multiposResponse.numericCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                //Ok
            }
        }

        multiposResponse.responseCode = code;
        multiposResponse.reference = response.getRrn();
        multiposResponse.receipt = response.getSlip();
        multiposResponse.amount = response.getAmount();
        multiposResponse.date = response.getDatetime();
        multiposResponse.message = response.getMessage();
        multiposResponse.code = response.getCode();

        return multiposResponse;
    }

    /**
     * Only three driver states have direct counterparts; any other value falls through to STOPPED.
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
        return PosResponseMapper::mapState;
    }
}
