/*
 * Reversal answer: trans_id and response_code besides BaseResponse's code and message.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class ReversalResponse extends BaseResponse {
    public String trans_id;
    public int response_code;
}
