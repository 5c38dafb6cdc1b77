package ru.galtatra.opensdk;

/** Stand-in for the payment app's open SDK (no served package): the settlement (batch close). */
public class SettleMsg {

    public static class Request extends BaseRequest {
        public String getCommand() { return "SETTLE"; }
    }

    public static class Response extends TransResponse {
    }
}
