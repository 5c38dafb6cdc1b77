/*
 * Sends rich-text print jobs to a local service through MescheraClient, posting to
 * printrichtext.json. Each job is a map whose "document" entry holds the text as base64 UTF-8
 * BBCode under "bbcode" and, when present, an "images" list of entries with a file name and base64
 * image data that [img name=...] tags point to. Both print methods build this same structure, and
 * any failure is rethrown as RuntimeException. The other Printer methods do nothing.
 */
package app.printer;

import android.util.Base64;

import app.kkt.meschera.MescheraClient;
import app.util.ImageUtils;

import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MescheraPrinter implements Printer {

    private MescheraClient meschera;
    private int width = 32;

    /**
     * Connection settings are fixed: local host, port 8088, printing on.
     */
    public MescheraPrinter() {
        MescheraConnectionSettings settings = new MescheraConnectionSettings();
        settings.setHost("localhost");
        settings.setPort(8088);
        settings.setPrint(true);
        settings.setLogin("99");
        settings.setPassword("99");
        meschera = new MescheraClient(settings);
    }

    @Override
    public void reset() {

    }

    @Override
    public void close() {

    }

    @Override
    public void feed() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void printWithFooter(String text, String footer) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> query = new HashMap<>();

        List<Map<String, Object>> attachments = new ArrayList<>();
        Map<String, Object> image = new HashMap<>();
        // The image map is in the list from the start, but the list joins the document only when a
        // footer exists, so no empty image is ever sent.
        attachments.add(image);

        params.put("document", query);

        if (footer != null) {
            query.put("images", attachments);
            image.put("fileName", "qr.png");
            image.put("image", ImageUtils.createQrCodeBase64(footer, 312, 312));
            // The QR tag is appended after the text, so the code prints centred below the receipt.
            text += "[center][img name=qr]QR[/img][/center]";
        }

        // NO_WRAP keeps the base64 text free of line breaks.
        query.put("bbcode", Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        try {
            meschera.post(params, "printrichtext.json");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void printWithImage(String printDataValue, String sberImage) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> query = new HashMap<>();

        List<Map<String, Object>> attachments = new ArrayList<>();
        Map<String, Object> image = new HashMap<>();
        attachments.add(image);

        params.put("document", query);

        // Starts empty so the optional image tag comes before the receipt text.
        String text = "";
        if (sberImage != null) {
            query.put("images", attachments);
            image.put("fileName", "sber.png");
            // sberImage must already be base64; it is passed on unchanged.
            image.put("image", sberImage);
            text += "[center][img name=sber]Сбербанк[/img][/center]";
        }

        if (printDataValue != null) {
            text += printDataValue
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("\nКомиссия", "[/b]\nКомиссия");
        }

        // With both arguments null an empty document is still posted.
        query.put("bbcode", Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));

        try {
            meschera.post(params, "printrichtext.json");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
