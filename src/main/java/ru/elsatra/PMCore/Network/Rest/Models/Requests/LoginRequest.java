/*
 * Public-field login request body.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class LoginRequest {
   public String app_token;
   public String login;
   public String password;
   /**
    * Source is the only preset field, set to "mobile". Every other field starts null until
    * assigned.
    */
   public String source = "mobile";
   public String phoneId;
   public String locale;
   public String client_os;
   public String client_device_name;
   public String client_app_version;
}
