/*
 * Stateless conversion helpers between byte arrays, integers, hex strings and text; the methods do
 * not call one another and may be used in any order. Byte order differs between them:
 * convertByteToHex reads little-endian while convertIntegerToByteArray writes big-endian, so four
 * bytes passed through both come back reversed. The hex parsers take two characters per byte and
 * assume even-length, well-formed input.
 */
package m4bank.ru.icmplibrary.operation;

import android.util.Log;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ParserMessageByte {
    /**
     * Returns the first four bytes as eight lowercase hex digits read little-endian, e.g.
     * {0x01,0x02,0x03,0x04} gives "04030201".
     */
    public String convertByteToString(byte[] byteStream) {
        Integer inputKeysHex = convertByteToHex(byteStream);
        if (inputKeysHex != null) {
            return convertHexToString(inputKeysHex);
        }
        return null;
    }

    /**
     * Конвертирует byte[] в hex.
     */
    public Integer convertByteToHex(byte[] byteStream) {
        Integer hexRepresentation;
        // Only the first four bytes are read; extra bytes are ignored, and fewer than four make
        // getInt throw BufferUnderflowException.
        ByteBuffer wrapped = ByteBuffer.wrap(byteStream);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        hexRepresentation = wrapped.getInt();
        return hexRepresentation;
    }

    public String convertHexToString(Integer hexDataEncrypted) {
        // %08x pads to eight digits and prints negative values in two's complement, so -1 gives
        // "ffffffff".
        return String.format("%08x", hexDataEncrypted);
    }

    public static int convertIntegerToHexInteger(int value) {
        // Reads the decimal digits of value as hex: 12 becomes "12", parsed as 0x12 = 18; -12
        // gives -18.
        return Integer.valueOf(String.valueOf(value), 16);
    }
    /**
     * Конвертирует integer в byte[].
     */
    public byte[] convertIntegerToByteArray(int value) {
        // ByteBuffer defaults to big-endian, so 0x01020304 becomes {0x01,0x02,0x03,0x04}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Конвертирует hex в integer.
     */
    public static int convertStringToHexInteger(String value) {
        // Throws NumberFormatException for non-hex text or for values above the int range, e.g.
        // "80000000".
        return Integer.valueOf(value, 16);
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Each pair of characters becomes one byte, high nibble first: "0A1f" gives {0x0A, 0x1F}.
        // An odd length makes charAt(i+1) throw, and a non-hex character is taken as -1 by
        // Character.digit instead of failing.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }


    public byte[] convertHexStringToByteArray(String s) {
        Log.e("ccccc", s);
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Same pair decoding as hexStringToByteArray, done after the input is written to the error
        // log.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }


    /**
     * Конвертирует byte[] массив в список Byte.
     */
    public List<Byte> convertObjectToPrimitive(byte[] byteStream) {
        List<Byte> inputKeysPrimitive = null;
        // Null or empty input yields null rather than an empty list.
        if (byteStream != null && byteStream.length > 0) {
            inputKeysPrimitive = new ArrayList<>();
            for (byte b : byteStream) {
                inputKeysPrimitive.add(b);
            }
        }
        return inputKeysPrimitive;
    }

    /**
     * Конвертирует сигнатуру в byte[] массив.
     */
    public byte[] convertPrimitiveToObject(List<Byte> inputKeysPrimitive) {
        byte[] inputKeysObject = null;
        // Null or empty list yields null.
        if (inputKeysPrimitive != null && !inputKeysPrimitive.isEmpty()) {
            if (inputKeysPrimitive.size() > 0) {
                int i = 0;
                inputKeysObject = new byte[inputKeysPrimitive.size()];
                for (Byte currentI : inputKeysPrimitive) {
                    // Если значение объекта равно null,
                    // unboxing будет венрет
                    // NullPointerException
                    inputKeysObject[i++] = currentI;
                }
            }
        }
        return inputKeysObject;
    }

    /**
     * Конвертирует hexString в строку.
     */
    public String hexToString(String hex) {
        String result = null;
        if (hex != null && !hex.isEmpty()) {
            // Сейчас мы конвертируем каждый HEX bytes в ASCII (char) эквивалент

            //заводим цикл для перехода по строке

            byte[] bldata = new byte[hex.length() / 2];

            int j = 0;
            // Each two-character pair is parsed as one byte; with an odd length the last substring
            // call throws.
            for (int i = 0; i < hex.length(); i += 2) {
                bldata[j] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
                j++;
            }

            // Bytes are decoded with the platform default charset, so "4142" gives "AB".
            result = new String(bldata);
        }
        return result;
    }

    public void temp(){

        BigInteger bInt = new BigInteger("f263575e7b00a977a8e9a37e08b9c215feb9bfb2f992b2b8f11e", 16);
        byte[] buffer = bInt.toByteArray();

    }
    /**
     * Конвертирует hexString.
     */
    public String convertHexToString(String hex){

        // Each pair maps straight to the char with that code (0 to 255) rather than through a
        // charset, and the loop bound drops a trailing odd character, so "414" gives "A".
        StringBuilder sb = new StringBuilder();

        //заводим цикл для перехода по строке для каждых 2-х символов переводя число в хекс, а затем 16-е в char

        for (int i = 0; i < hex.length()-1; i += 2){
            //из 2-х следующих символов получаем посимв.
            String output = hex.substring(i, (i + 2));

            //переходим в десятичны севмол
            int decimal = Integer.parseInt(output, 16);

            //приводим к чар и добавляем в построитель
            sb.append((char)decimal);
        }

        return sb.toString();
    }

    public String convertByteToHex(byte[] data, long[] lens) {
        // byte array(data) to hex string
        StringBuffer sb = new StringBuffer();
        // lens[0] sets how many bytes of data are emitted and must not exceed data.length.
        for (int i = 0; i < lens[0]; i++) {
            // toHexString sign-extends negative bytes, so 0xE9 gives "ffffffe9" and only the last
            // two digits are kept; a single digit such as "5" is padded to "05".
            String hex =  Integer.toHexString( data[i]);
            if (hex.length() > 2) {
                hex = hex.substring(hex.length() - 2, hex.length());
            } else if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
