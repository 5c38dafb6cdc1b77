/*
 * Builds a MerchantIdResultData.Builder from a terminal response. The bytes are decoded by
 * BerTlvDecoder, the RESPONSE_TERMINAL_IG_GROUP value is cut into 16-hex-digit chunks, and each
 * chunk is decoded to a text terminal ID. When that value is missing or shorter than 16 digits,
 * the builder is returned with no list and no result code.
 */
package m4bank.ru.icmplibrary.operation.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;

public class GetMerhantResultBuilder {
    /**
     * Chunk width in hex digits, so each ID spans eight bytes.
     */
    private final int lengthTerminalId = 16;
    private BerTlvDecoder berTlvDecoder;

    public GetMerhantResultBuilder() {
        this.berTlvDecoder = new BerTlvDecoder();
    }

    public MerchantIdResultData.Builder build(byte[] byteStream, long[] lens) {

        MerchantIdResultData.Builder builder = new MerchantIdResultData.Builder();
        // Null or empty input returns an empty builder without decoding.
        if (byteStream != null && byteStream.length > 0) {

            HexUtil.toFormattedHexString(byteStream);
            Map tlvMap  = new BerTlvDecoder().decode(byteStream, lens);
            if (tlvMap  != null && !tlvMap.isEmpty()) {
                builder = appendBuilderFromTlvMap(builder, tlvMap);
            }
        }

        return builder;
    }

    private MerchantIdResultData.Builder appendBuilderFromTlvMap(MerchantIdResultData.Builder builder, Map tlvMap) {
        String merchantIdDataListENC = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_TERMINAL_IG_GROUP.getCodeTag());
        //считывать и создать по 16 симв. заные
        if (merchantIdDataListENC != null  && merchantIdDataListENC.length() >= lengthTerminalId) {
            // Example: 40 hex digits split into chunks of 16, 16 and 8, giving three IDs of 8, 8
            // and 4 characters; the last chunk is whatever remains.
            List<String> merchantIdList = new ArrayList<>();
            int index = 0;
            int maxCode = lengthTerminalId;
            while (merchantIdDataListENC.length() > 0) {
                if (merchantIdDataListENC.length() < maxCode) {
                    index = merchantIdDataListENC.length();
                } else {
                    index = maxCode;
                }
                merchantIdList.add(createTID(merchantIdDataListENC.substring(0, index)));
                merchantIdDataListENC = merchantIdDataListENC.substring(index, merchantIdDataListENC.length());
            }
            builder.setMerchantIdDataList(merchantIdList);

            // Result code "0" is set only after the list has been filled.
            builder.setResultCode("0");
        }

        return builder;
    }

    private String createTID(String enc) {
        // Hex pairs become bytes, which are decoded with the platform default charset.
        return new String(hexStringToByteArray(enc));
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

}
