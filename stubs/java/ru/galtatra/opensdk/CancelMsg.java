package ru.galtatra.opensdk;

/** Stand-in for the payment app's open SDK (no served package): the cancel of a voucher. */
public class CancelMsg {

    public static class Request extends BaseRequest {
        public String getCommand() { return "CANCEL"; }
        public void setVoucherNo(long voucherNo) { extras.putLong("voucherNo", voucherNo); }
    }

    public static class Response extends TransResponse {
    }
}
