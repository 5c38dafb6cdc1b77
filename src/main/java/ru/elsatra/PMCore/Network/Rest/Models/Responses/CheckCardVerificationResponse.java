package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Which cardholder verification the server asks for the card read.
 */
public class CheckCardVerificationResponse extends BaseResponse {
}
