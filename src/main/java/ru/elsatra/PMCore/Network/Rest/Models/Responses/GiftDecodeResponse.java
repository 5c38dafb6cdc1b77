package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Balance of a gift card read by the reader.
 */
public class GiftDecodeResponse extends BaseResponse {
    /**
     * Kept as the server's text; it is not parsed as a number here.
     */
    public String amount;
}
