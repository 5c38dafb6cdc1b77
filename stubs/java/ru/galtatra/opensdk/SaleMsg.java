package ru.galtatra.opensdk;

/** Stand-in for the payment app's open SDK (no served package): a sale. */
public class SaleMsg {

    public static class Request extends BaseRequest {
        public String getCommand() { return "SALE"; }
        public void setAmount(long amount) { extras.putLong("amount", amount); }
        public void setCurrencyCode(String currencyCode) { extras.putString("currency", currencyCode); }
    }

    public static class Response extends TransResponse {
    }
}
