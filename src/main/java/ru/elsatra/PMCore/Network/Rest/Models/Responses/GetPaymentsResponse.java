package ru.elsatra.PMCore.Network.Rest.Models.Responses;

import java.util.List;

/**
 * Payments of a period, as the server lists them.
 */
public class GetPaymentsResponse extends BaseResponse {
    /**
     * Null, not an empty list, when the answer has no payments key.
     */
    public List<PurchaseResult> payments;
}
