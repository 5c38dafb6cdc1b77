/*
 * Request body with a single public field, phoneId, which starts null.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class GetUserRequest {
    public String phoneId;
}
