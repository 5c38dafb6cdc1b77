/*
 * Parses a BER-TLV byte stream, finds the RESPONSE tag and flattens its child TLVs into a Map from
 * tag code string to value string. The keys are compared with IcmpTransactionTag getCodeTag
 * strings, which is how the result builders look fields up. Values are hex strings, except for the
 * REFERENCE_TRANSACTION and RESPONSE_MASKED_PAN tags, which are read as text.
 */
package m4bank.ru.icmplibrary.operation.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.IBerTlvLogger;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;

public class BerTlvDecoder {
    /**
     * Empty logger.
     */
    private static final IBerTlvLogger EMPTY_LOGGER = new IBerTlvLogger() {

        @Override
        public void debug(String pMessage, Object... pArgs) {
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }
    };

    /**
     * Дешифрует данные. Представленные в TLV структуре.
     */
    public Map decode(byte[] byteStream, long[] lens) {
        // Парсинг массива байтов и сбор тегов ICMP с использованием BER-TLV парсера
        BerTlvs tlv = new BerTlvParser(EMPTY_LOGGER).parse(byteStream, 0, (int) lens[0]);
        // Only the first lens[0] bytes are parsed, with the long narrowed to int. Null is returned
        // when nothing parses, when the RESPONSE tag is absent, or when it has no children.
        byte[] responseTag = IcmpTransactionTag.RESPONSE.getByteTag();
        BerTag berTagTemp = new BerTag(responseTag, 0, responseTag.length);
        if (tlv.getList() != null && tlv.getList().size() > 0) {
            BerTlv berTlv = tlv.find(berTagTemp);
            if (berTlv != null && berTlv.getValues() != null && !berTlv.getValues().isEmpty()) {
                return convertByteToHexTagInArray(berTlv.getValues());
            }
        }
        return null;
    }

    /**
     * Конвертирует значения. Представленные в byte to hex
     */
    private Map convertByteToHexTagInArray(List<BerTlv> tags) {
        String codeTagTemp;
        Map parameterTlv = new HashMap<>();
        if (tags != null && !tags.isEmpty()) {
            // Сборка параметров и их значений
            for (BerTlv berTlv : tags) {
                codeTagTemp = berTlv.getTag().toString();
                codeTagTemp = deleteSpecialSymbol(codeTagTemp);
                // A child tag repeated under RESPONSE overwrites the earlier map entry, so the
                // last value wins.
                parameterTlv.put(codeTagTemp, getValueTag(codeTagTemp, berTlv));
            }
        }
        return parameterTlv;
    }

    /**
     * Удаляет лишние символы -.
     */
    private String deleteSpecialSymbol(String value) {
        if (value != null) {
            // Removes every '-' and trims the tag text so that it can be compared with plain code
            // strings.
            return value.replace("-", "").trim();
        }
        return value;
    }

    /**
     * Read value.
     */
    private String getValueTag(String tag, BerTlv berTlv) {
        // Only the two tags named here get text values; every other tag keeps its hex form, which
        // callers hex-decode when they need text.
        return tag.equals(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag()) ||
                tag.equals(IcmpTransactionTag.RESPONSE_MASKED_PAN.getCodeTag()) ?
                berTlv.getTextValue() : berTlv.getHexValue();
    }
}
