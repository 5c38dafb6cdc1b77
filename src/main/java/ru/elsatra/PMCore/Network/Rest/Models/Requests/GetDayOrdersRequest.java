/*
 * JSON body of two dates, date_from and date_to, bounding a period.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

import java.util.Date;

public class GetDayOrdersRequest {
    public Date date_from;
    public Date date_to;
}
