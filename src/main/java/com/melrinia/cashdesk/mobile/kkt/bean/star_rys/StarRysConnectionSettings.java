/*
 * Holds the connection parameters for a Star Rys device: an IP address string and a vendor and
 * product id pair, with plain accessors and no validation.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.star_rys;

public class StarRysConnectionSettings
{
    private String ip;

    /**
     * Boxed Integer, so this field and productId stay null until a setter assigns them.
     */
    private Integer vendorId;

    private Integer productId;

    public String getIp()
    {
        return ip;
    }

    public Integer getProductId()
    {
        return productId;
    }

    public Integer getVendorId()
    {
        return vendorId;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setProductId(Integer productId)
    {
        this.productId = productId;
    }

    public void setVendorId(Integer vendorId)
    {
        this.vendorId = vendorId;
    }
}
