package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Запрос "Промотка чековой ленты"
 */
public class FeedPaperRequest extends AbstractRequest<DefaultResponse>
{
    /**
     * When Gson serializes this request, the field is written under the name "Count".
     */
    @SerializedName("Count")
    private long count;

    public FeedPaperRequest(long count)
    {
        this.count = count;
    }

    @Override
    public Command getCommand()
    {
        return Command.FEED_PAPER;
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "FeedPaperRequest{" +
                "count=" + count +
                '}';
    }

    @Override
    public byte[] getData()
    {
        // The payload is a zero byte followed by the count. The byte cast keeps only the low 8
        // bits, so a count of 300 is sent as 44 (300 − 256), and 255 becomes the byte 0xFF.
        return new byte[]{0, (byte) count};
    }
}
