/*
 * JSON body naming by trans_id the transaction whose slip is asked for.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class OrderSlipRequest {
    public String trans_id;
}
