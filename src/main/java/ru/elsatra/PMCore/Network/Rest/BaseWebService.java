/*
 * Every POST goes through send, which opens a connection to the server URL plus the method name,
 * writes the body and hands the connection to read. open adds the Accept header and, when
 * access_token is set and non-empty, a bearer Authorization header. read turns an HTTP status of
 * 400 or more into an exception; otherwise it collects the body and decodes it with Gson.
 * GetProcess takes a full URL and lets exceptions through instead of reporting them.
 */
package ru.elsatra.PMCore.Network.Rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ru.elsatra.PMCore.Helpers.BuildHelper;

/**
 * JSON over HTTP to the payment server (BuildHelper.Server + method name): requests go as JSON
 * bodies, answers come back parsed into the class asked for. A call that fails (no connection, an
 * HTTP error, an unreadable answer) gives null and is told to BaseEvents.
 */
public class BaseWebService {

    /**
     * Receives the failures of the calls; the engine points it at its listeners.
     */
    public static class Events {
        public void OnEventOccured(int code, String message) {
        }
    }

    /**
     * Dates are written and parsed in this pattern, which has no time zone part.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    /**
     * Applies separately to connecting and to each read, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30000;

    protected String access_token;
    public Events BaseEvents = new Events();

    protected <T> T SendPostAndProcess(String method, Object request, Class<T> responseClass) {
        return SendPostAndProcess(method, null, request, responseClass);
    }

    /**
     * answer, when given, is the reader's answer to the card, sent with the request as the header
     * "Answer".
     */
    protected <T> T SendPostAndProcess(String method, String answer, Object request, Class<T> responseClass) {
        byte[] body = GSON.toJson(request).getBytes(StandardCharsets.UTF_8);
        return send(method, answer, "application/json; charset=utf-8", body, responseClass);
    }

    protected <T> T SendRawPostAndProcess(String method, byte[] data, Class<T> responseClass) {
        return send(method, null, "application/octet-stream", data, responseClass);
    }

    protected <T> T GetProcess(String url, Class<T> responseClass) throws Exception {
        HttpURLConnection connection = open(url);
        return read(connection, responseClass);
    }

    private <T> T send(String method, String answer, String contentType, byte[] body, Class<T> responseClass) {
        try {
            HttpURLConnection connection = open(BuildHelper.Server + method);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            if (answer != null) {
                connection.setRequestProperty("Answer", answer);
            }
            // Closing the stream ends the request body before read asks for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return read(connection, responseClass);
        } catch (Exception e) {
            // BaseEvents is a public field that can be set to null; the failure then shows only as
            // the null result.
            if (BaseEvents != null) {
                BaseEvents.OnEventOccured(-1, "Ошибка соединения с сервером: " + e.getMessage());
            }
            return null;
        }
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Accept", "application/json");
        if (access_token != null && !access_token.isEmpty()) {
            connection.setRequestProperty("Authorization", "Bearer " + access_token);
        }
        return connection;
    }

    private static <T> T read(HttpURLConnection connection, Class<T> responseClass) throws Exception {
        int status = connection.getResponseCode();
        // A status of 400 or above becomes an exception, which send turns into a null result.
        if (status >= 400) {
            throw new Exception("HTTP " + status);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] chunk = new byte[4096];
            int n;
            // Reads in 4 KB chunks until the stream ends, when read returns -1.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            // Disconnects even when reading fails.
            connection.disconnect();
        }
        // An empty body decodes to null, so a call can also return null without any error being
        // reported.
        return GSON.fromJson(buffer.toString("UTF-8"), responseClass);
    }
}
