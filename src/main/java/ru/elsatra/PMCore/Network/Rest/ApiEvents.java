/*
 * Callback base for BaseApiManager results: every method is an empty default, so a subclass
 * overrides only the events it needs. Most are invoked from the worker thread that made the
 * request, not from the caller's thread; OrderReversalStarted is the exception and runs
 * synchronously.
 */
package ru.elsatra.PMCore.Network.Rest;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SessionResponse;

public class ApiEvents {
    public void checkUpdates(Boolean result){}
    public void loginSuccess(){}
    public void paymentSuccess(PurchaseResult result){}
    public void paymentFailed(PurchaseResult result){}
    public void getPaymentsResult(GetPaymentsResponse result){}
    public void CVMCheckResult(CheckCardVerificationResponse result){}
    public void GiftDataResult(GiftDecodeResponse result){}
    public void OrderReversalStarted(){}
    public void OrderReversaled(String id, int code){}
    public void sessionReceived(SessionResponse result){}
}
