/*
 * Response model with an integer status code plus error and message strings.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses

data class CheckNotFoundResponse (
    var statusCode: Int,
    var error: String,
    var message: String
) : BaseResponse()
