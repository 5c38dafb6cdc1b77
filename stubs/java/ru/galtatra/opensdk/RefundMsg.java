package ru.galtatra.opensdk;

/** Stand-in for the payment app's open SDK (no served package): a refund of an earlier sale. */
public class RefundMsg {

    public static class Request extends BaseRequest {
        public String getCommand() { return "REFUND"; }
        public void setAmount(long amount) { extras.putLong("amount", amount); }
        public void setOrgAmount(long orgAmount) { extras.putLong("orgAmount", orgAmount); }
        public void setCurrency(String currency) { extras.putString("currency", currency); }
        public void setOrgRefNo(String orgRefNo) { extras.putString("orgRefNo", orgRefNo); }
        public void setAuthCode(String authCode) { extras.putString("authCode", authCode); }
    }

    public static class Response extends TransResponse {
    }
}
