/*
 * Credentials and device parameters for the iBox Pro SDK: login, password, device, company name,
 * Bluetooth name and card reader type, saved and restored as JSON through JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import ibox.pro.sdk.external.PaymentController;

public class IboxProSettings
{
    private String login;

    private String password;

    private String device;

    private String companyName;

    private String bluetoothName;

    /**
     * Instances made with the default constructor start with reader type P17 until setReaderType
     * changes it. Only values defined by the SDK's PaymentController.ReaderType can be stored
     * here.
     */
    private PaymentController.ReaderType readerType = PaymentController.ReaderType.P17;

    /**
     * Reverse of toJson. Whether JSON without a readerType keeps P17 depends on how JsonUtils
     * builds the object.
     */
    public static IboxProSettings fromJson(String json)
    {
        return JsonUtils.fromJson(json, IboxProSettings.class);
    }

    public String toJson()
    {
        return JsonUtils.toJson(this);
    }

    public String getBluetoothName()
    {
        return bluetoothName;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public String getDevice()
    {
        return device;
    }

    public String getLogin()
    {
        return login;
    }

    public String getPassword()
    {
        return password;
    }

    public PaymentController.ReaderType getReaderType()
    {
        return readerType;
    }

    public void setBluetoothName(String bluetoothName)
    {
        this.bluetoothName = bluetoothName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setDevice(String device)
    {
        this.device = device;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setReaderType(PaymentController.ReaderType readerType)
    {
        this.readerType = readerType;
    }
}
