/*
 * Answer with only BaseResponse's code and message and no fields of its own.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class SessionResponse extends BaseResponse {
}
