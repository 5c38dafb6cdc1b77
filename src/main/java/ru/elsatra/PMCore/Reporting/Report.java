/*
 * Collects diagnostic report fields through chained setters, each of which stores one value and
 * returns this. Send then posts them as JSON to a fixed URL on a new thread, but only when the
 * isSend flag is true. Send serializes the shared ReportSinglton.report instance rather than the
 * object it is called on. Callers therefore fill in and send that shared instance, and fields set
 * earlier stay in place for later sends until overwritten.
 */
package ru.elsatra.PMCore.Reporting;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class Report {

    @Expose
    private String REPORT_ID;

    //*Api версия мобильной*
    @Expose
    private String APP_VERSION;
    @Expose
    private String APP_ID;
    @Expose
    private String APP_STAGE;

    //Версия Андроид устрйсва
    @Expose
    private String PHONE_VERSION;

    //Модель Андроид устройства
    @Expose
    private String PHONE_MODEL;

    //Информация об устройстве
    @Expose
    private String ENV_NAME;
    @Expose
    private String ENV_SN;
    @Expose
    private String ENV_HOST;


    @Expose
    private String CODE_MODULE;
    @Expose
    private String CODE_PROCEDURE;
    @Expose
    private String CODE_STATUS;
    @Expose
    private String CODE_MESSAGE;

    //Уникальный идентификтор устрйства
    @Expose
    private String PHONE_ID;


    private boolean isSend = false;

    public void Send() {
        // When the flag is false, Send returns without starting a thread or making a request.
        if (isSend) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gson omits null fields by default, so any field never set is left out of the
                    // posted JSON.
                    String json = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create()
                            .toJson(ReportSinglton.report);
                    // A new OkHttpClient is created on every Send.
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                    Request request = new Request.Builder()
                            .url("https://reports.vendor.example/")
                            .post(body)
                            .build();
                    try {
                        // Execute blocks the background thread until the response arrives. The
                        // body is read and discarded, so the caller gets no result. An IOException
                        // is only printed, with no retry.
                        client.newCall(request).execute().body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Send returns immediately after starting the thread, so reaching the end of Send does
            // not mean the report was delivered.
            thread.start();
        }
    }

    /**
     * Setter names differ from the fields they write. This one sets APP_VERSION,
     * setClientDeviceName sets PHONE_MODEL, and setClientOs sets PHONE_VERSION.
     */
    public Report setClientAppVersion(@Nullable String client_app_version){
        this.APP_VERSION = client_app_version;
        return this;
    }
    public Report setClientDeviceName(@Nullable String phone_model){
        this.PHONE_MODEL = phone_model;
        return this;
    }
    public Report setClientOs(@Nullable String phone_version){
        this.PHONE_VERSION = phone_version;
        return this;
    }
    public Report setCodeStatus(@Nullable String code_status){
        this.CODE_STATUS = code_status;
        return this;
    }
    /**
     * Sets ENV_NAME, which is separate from the PHONE_MODEL set by setClientDeviceName.
     */
    public Report setDeviceName(@Nullable String env_name){
        this.ENV_NAME = env_name;
        return this;
    }
    public Report setDeviceSN(@Nullable String env_sn){
        this.ENV_SN = env_sn;
        return this;
    }
    public Report setHost(@Nullable String env_host){
        this.ENV_HOST = env_host;
        return this;
    }
    public Report setMessage(@Nullable String code_message){
        this.CODE_MESSAGE = code_message;
        return this;
    }
    /**
     * Writes APP_ID.
     */
    public Report setMobilApi(@Nullable String app_id){
        this.APP_ID = app_id;
        return this;
    }
    public Report setModule(@Nullable String code_module){
        this.CODE_MODULE = code_module;
        return this;
    }
    public Report setPhoneId(@Nullable String phone_id){
        this.PHONE_ID = phone_id;
        return this;
    }
    public Report setProcedure(@Nullable String code_procedure){
        this.CODE_PROCEDURE = code_procedure;
        return this;
    }
    public Report setReportId(@Nullable String report_id){
        this.REPORT_ID = report_id;
        return this;
    }
    /**
     * The only switch that lets Send post anything.
     */
    public Report setSend(@NotNull boolean send){
        this.isSend = send;
        return this;
    }
    public Report setStage(@Nullable String app_stage){
        this.APP_STAGE = app_stage;
        return this;
    }
}
