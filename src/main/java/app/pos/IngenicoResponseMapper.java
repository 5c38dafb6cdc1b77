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
        if (responseCode != null) {
            // Unlike PosResponseMapper, a non-numeric code throws NumberFormatException here, and
            // that failure reaches the Single built from this mapper.
            multiposResponse.numericCode = Integer.parseInt(responseCode);
        }

        multiposResponse.responseCode = responseCode;
        multiposResponse.reference = response.getRrn();
        multiposResponse.authCode = response.getAuthCode();
        multiposResponse.receipt = response.getLog();
        multiposResponse.amount = response.getAmount();
        // message and code are never set here, so they stay null.
        multiposResponse.date = response.getDate();

        return multiposResponse;
    }

    private static State mapState(com.dorrania.usbpos.State state) {
        switch (state) {
            case READY:
                return State.READY;
            case PERMISSION_DENIED:
                return State.PERMISSION_DENIED;
            case RUNNING:
                return State.RUNNING;
            // Any unlisted state becomes STOPPED.
            default:
                return State.STOPPED;
        }
    }

    static Function<com.dorrania.usbpos.State, State> stateFunction() {
        return IngenicoResponseMapper::mapState;
    }
}
