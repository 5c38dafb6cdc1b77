package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * What every server answer carries: code 0 is success, message tells why not.
 */
public class BaseResponse {
    /**
     * A key missing from the answer leaves code at 0, which reads as success.
     */
    public int code;
    public String message;
}
