package app.pos;

import com.dorrania.ingenicopos.m_2;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.functions.Function;

/**
 * Builds a CallResponse from an m_2 and maps terminal states.
 */
abstract class IngenicoResponseMapper {

    static CallResponse toResponse(m_2 response, Type type) {
        CallResponse multiposResponse = new CallResponse(type);

        if (response.h()) {
            multiposResponse.result = Result.SUCCESS;
        } else {
            multiposResponse.result = Result.FAILED;
        }

        String responseCode = response.e();
        if (responseCode != null) {
            // Unlike PosResponseMapper, a non-numeric code throws NumberFormatException here, and
            // that failure reaches the Single built from this mapper.
            multiposResponse.numericCode = Integer.parseInt(responseCode);
        }

        multiposResponse.responseCode = responseCode;
        multiposResponse.reference = response.d();
        multiposResponse.authCode = response.f();
        multiposResponse.receipt = response.b();
        multiposResponse.amount = response.a();
        // message and code are never set here, so they stay null.
        multiposResponse.date = response.c();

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
