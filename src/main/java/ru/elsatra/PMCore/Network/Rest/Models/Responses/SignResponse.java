package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Answer to an uploaded signature: the id the purchase then names.
 */
public class SignResponse extends BaseResponse {
    /**
     * Stays null when the answer lacks it, even when code is 0.
     */
    public String id;
}
