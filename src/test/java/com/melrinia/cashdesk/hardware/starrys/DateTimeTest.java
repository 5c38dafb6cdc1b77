package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.pojo.DateTime;
import com.melrinia.cashdesk.hardware.starrys.response.CloseDocumentResponse;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The register's date and time, whether read from its JSON reply or from its binary answer, give
 * the same calendar date.
 */
public class DateTimeTest {

    @Test
    public void theRegistersDateKeepsItsMonth() throws Exception {
        CloseDocumentResponse reply = GsonWrapper.getGson().fromJson(
                "{\"Date\":{\"Date\":{\"Day\":31,\"Month\":12,\"Year\":2024},\"Time\":{\"Hour\":23,\"Minute\":59,\"Second\":30}}}",
                CloseDocumentResponse.class);
        Calendar fromJson = reply.getDate().toCalendar();
        assertEquals("2024-12-31 23:59:30", String.format("%tF %<tT", fromJson));

        DateTime decoded = ByteUtils.decodeDateTime(new ByteArrayInputStream(new byte[]{31, 12, 24, 23, 59, 30}));
        assertEquals(fromJson.getTime(), decoded.toCalendar().getTime());
    }
}
