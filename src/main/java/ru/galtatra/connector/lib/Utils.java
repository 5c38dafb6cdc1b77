/*
 * Gathers byte-conversion helpers and a file logger. The hex and integer conversions and the
 * 16-bit CRC work on byte arrays owned by the caller. The logger appends leveled lines to a
 * per-day file in the cache directory set by LogSetActivity or LogSetContext and also writes to
 * logcat. It can pack those files with a device-info entry into a zip, saved to a path or sent by
 * email. All state is static, so the log mode and cache directory apply to every caller, and file
 * logging needs the directory set before a level is enabled.
 */
package ru.galtatra.connector.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {

    /**
     * Threshold for file logging; DISABLED suppresses file output, while the one-argument a, d and
     * e still print to logcat.
     */
    private static PosExchange.LogMode log_mode = PosExchange.LogMode.DISABLED;
    private static File cache_dir;
    private static Activity activity;
    private static Context context;

    /**
     * Log files are named prefix plus yyMMdd day stamp plus suffix, so each day gets one file;
     * get_logs_list relies on the exact 13-character length.
     */
    private static final String log_preff = "dc.";
    private static final String log_suff = ".log";
    private static final String log_zip_name = "dc.log.zip";
    private static final String log_mid = "yyMMdd";
    private static final SimpleDateFormat log_sdf_file = new SimpleDateFormat(log_mid);
    private static final SimpleDateFormat log_sdf_text = new SimpleDateFormat("hh:mm:ss ");
    public static String BinToHex(byte [] buffer) { return BinToHex(buffer, null, 0, null); }

    /**
     * Writes each byte as two uppercase hex digits. The delimiter goes between bytes on a line,
     * width caps the characters per line (delimiters counted, new_line prefix not), and new_line
     * prefixes every line. With a one-space delimiter and width 51, a line holds 18 bytes: after n
     * bytes the count is 3n-1, first reaching 51 or more at 53.
     */
    public static String BinToHex(byte [] buffer, String delimiter, int width, String new_line) {
        StringBuilder sb = new StringBuilder();
        int counter = 0;

        if(new_line != null)
            sb.append(new_line);

        for(int index = 0; index < buffer.length; ++index) {
            if(delimiter != null && counter > 0) {
                sb.append(delimiter);
                counter += delimiter.length();
            }

            // The byte is sign-extended before the shift, so the 0x0f mask is what isolates the
            // high nibble; adding 0x30 maps 0-9 to digits and 0x37 maps 10-15 to A-F, e.g. 10 +
            // 0x37 = 0x41, 'A'.
            byte val = (byte)((buffer[index] >>> 4) & 0x0f);
            if(val >= 0 && val <= 9)
                val += 0x30;
            else
                val += 0x37;
            sb.append((char)val);

            val = (byte)(buffer[index] & 0x0f);
            if(val >= 0 && val <= 9)
                val += 0x30;
            else
                val += 0x37;
            sb.append((char)val);

            counter += 2;

            // No line break follows the last byte, and counter is reset so the next line starts
            // without a delimiter.
            if(width > 0 && counter >= width) {
                if((index + 1) < buffer.length) {
                    sb.append('\n');
                    if(new_line != null)
                        sb.append(new_line);
                    counter = 0;
                }
            }
        }

        return sb.toString();
    }

    /**
     * Reads len bytes as an unsigned little-endian integer: bytes {0x34, 0x12} give 0x1234. Bytes
     * are taken from the highest offset down, each shifted in below the earlier ones, so with len
     * above 4 only the four lowest-addressed bytes remain.
     */
    public static int BinToInt(byte [] buffer, int start, int len) {
        int retval = 0;
        int offset = start + len - 1;

        for(int index = 0; index < len; ++index, --offset) {
            int val = buffer[offset];
            if(val < 0)
                val += 256;
            retval = (retval << 8) | val;
        }

        return retval;
    }

    // CRC-16 with polynomial 0x8005 (x^16 + x^15 + x^2 + 1), MSB first
    public static void Crc16(byte [] buffer, int start, int len, int result_at) {
        // Starting from 0, each input bit is processed most significant first, and the result is
        // stored big-endian, high byte at buffer[result_at] and low byte after it.
        int crc = 0;
        byte serial;
        byte t;
        int index, i;
        int feedback, order_h, order_l;

        for(index = 0; index < len; ++index) {
            serial = buffer[start];
            for(i = 0; i < 8; ++i) {
                t = (byte)(serial & 0x80);

                // feedback is the input bit XOR the CRC's bit 15, and order_h and order_l are bits
                // 14 and 1 XOR feedback. After the shift these become bits 15 and 2, with feedback
                // as bit 0, which matches shifting and XORing with 0x8005 when feedback is 1. For
                // input 0x80 and crc 0, the first bit gives crc 0x8005.
                feedback = (((t != 0) && ((crc & 0x8000) != 0)) || ((t == 0) && ((crc & 0x8000) == 0))) ? 0 : 1;
                order_h = ((feedback != 0 && (crc & 0x4000) != 0) || (feedback == 0 && (crc & 0x4000) == 0)) ? 0 : 1;
                order_l = ((feedback != 0 && (crc & 0x0002) != 0) || (feedback == 0 && (crc & 0x0002) == 0)) ? 0 : 1;

                crc <<= 1;
                // serial is promoted to int and narrowed back, so bit 7 always holds the next
                // input bit for the 0x80 test.
                serial <<= 1;

                if(feedback != 0)
                    crc |= 1;

                if(order_l != 0)
                    crc |= 0x0004;
                else
                    crc &= 0xFFFF - 0x0004;

                if(order_h != 0)
                    crc |= 0x8000;
                else
                    crc &= 0xFFFF - 0x8000;
            }

            ++start;
        }

        buffer[result_at + 1] = (byte)(crc & 0xFF);
        buffer[result_at] = (byte)((crc >> 8) & 0xFF);
    }

    /**
     * Builds the text for the device.info zip entry and the email body: a serial number read by
     * reflection through the hidden android.os.SystemProperties.get, a version line and the
     * current time.
     */
    private static String GetDeviceInfo() {

        String devid = "unknown";

        try {
            String[] prop_names = {"sys.serialnumber", "ril.serialnumber", "sys.serial", "ro.serial", "ril.serial", "sys.serialno", "ro.serialno", "ril.serialno"};

            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method get = classType.getMethod("get", new Class<?>[]{String.class, String.class});

            for(int i = 0; i < prop_names.length; ++i) {
                // Properties are tried in order until one returns something other than the default
                // "unknown"; any reflection failure is swallowed and leaves devid as "unknown".
                if(devid.equals("unknown"))
                    devid = (String)get.invoke(classType, prop_names[i], "unknown");
                else
                    break;
            }
        }
        catch (IllegalArgumentException e) {}
        catch (IllegalAccessException e) {}
        catch (InvocationTargetException e) {}
        catch (NoSuchMethodException e) {}
        catch (ClassNotFoundException e) {}

        String ret = "dual connector android device: " + devid + "\n";
        ret += "Version: 2.0.10.1" + "\n";
        ret += "Attachments logs: " + new Date().toString() + "\n";

        return ret;
    }

    /**
     * Parses pairs of hex digits into bytes. An odd trailing character is ignored because the
     * length is halved with integer division, and a non-hex pair makes Integer.parseInt throw
     * NumberFormatException; "ff" gives -1 after the byte cast.
     */
    public static byte[] HexToBin(String hex) {
        int l = hex.length() / 2;
        byte[] data = new byte[l];
        int index;
        for(index = 0; index < l; index++) {
            // Convert the hex string to integer
            data[index] = (byte)Integer.parseInt(hex.substring(2 * index, 2 * index + 2),16);
        }
        return data;
    }

    /**
     * Deletes every day log and the zip in the cache directory, and does nothing until
     * LogSetActivity or LogSetContext has set that directory.
     */
    public static void LogClear() {
        if(cache_dir != null) {
            String[] logs = get_logs_list();

            for(int i = 0; i < logs.length; ++i) {
                File file = new File(cache_dir.getPath() + "/" + logs[i]);
                file.delete();
            }

            File file = new File(cache_dir.getPath() + "/" + log_zip_name);
            if(file.exists())
                file.delete();
        }
    }

    public static void LogSetActivity(Activity a) {
        activity = a;
        cache_dir = activity.getCacheDir();
    }

    public static void LogSetContext(Context c) {
        context = c;
        cache_dir = context.getCacheDir();
    }

    /**
     * Needs an activity or context and at least one address. A single entry starting with / is
     * taken as a file path, and the zip is written there instead. Otherwise the zip is rebuilt in
     * the cache directory, made world-readable, exposed through a FileProvider URI with read
     * permission granted, and offered through a chooser.
     */
    public static void LogToEmail(String [] emails) throws IOException {
        if((activity != null || context != null) && emails != null && emails.length > 0) {
            if(emails.length == 1 && emails[0].startsWith("/")) {
                LogToFile(emails[0]);
            }
            else {
                String mail_text = GetDeviceInfo();
                String zipname = cache_dir.getPath() + "/" + log_zip_name;
                LogToFile(zipname);

                File file = new File(zipname);
                file.setReadable(true, false);

                Uri uri = FileProvider.getUriForFile(activity != null ? activity : context, "com.melrinia.cashdesk.mobile.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                intent.putExtra(Intent.EXTRA_SUBJECT, "android connector logs");
                intent.putExtra(Intent.EXTRA_TEXT, mail_text);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // This second setType replaces message/rfc822, so the intent goes out with type
                // application/zip.
                intent.setType("application/zip");
                if(activity != null)
                    activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                else {
                    if(context != null)
                        context.startActivity(Intent.createChooser(intent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * Replaces any file at path with a zip holding a device.info entry, followed by every day log
     * from get_logs_list, each copied in 1024-byte chunks.
     */
    public static void LogToFile(String path) throws IOException {
        String attachment = GetDeviceInfo();

        File file = new File(path);
        if(file.exists())
            file.delete();

        FileOutputStream fos = null;
        ZipOutputStream zos = null;

        file = new File(path);
        file.createNewFile();
        fos = new FileOutputStream(file);
        zos = new ZipOutputStream(fos);
        zos.putNextEntry(new ZipEntry("device.info"));
        byte [] buffer = attachment.getBytes();
        zos.write(buffer, 0, buffer.length);
        zos.closeEntry();

        String [] logs = get_logs_list();

        if(logs.length > 0) {
            for(int i = 0; i < logs.length; ++i) {
                zos.putNextEntry(new ZipEntry(logs[i]));

                FileInputStream fis = new FileInputStream(cache_dir.getPath() + "/" + logs[i]);
                buffer = new byte [1024];
                int len;

                while((len = fis.read(buffer)) > 0)
                    zos.write(buffer, 0, len);

                zos.closeEntry();
            }
        }

        zos.close();
        fos.close();
    }

    public static void LogSetMode(PosExchange.LogMode lm)
    {
        log_mode = lm;
    }

    /**
     * a, d and e log at ADVANCED, DEBUG and ERROR. The file write is filtered by log_mode, but
     * logcat always gets the text at error priority under tag A-DC.
     */
    public static void a(String text) {
        log_write(PosExchange.LogMode.ADVANCED, text);
        android.util.Log.e("A-DC", text);
    }

    public static void d(String text) {
        log_write(PosExchange.LogMode.DEBUG, text);
        android.util.Log.e("A-DC", text);
    }

    public static void e(String text) {
        log_write(PosExchange.LogMode.ERROR, text);
        android.util.Log.e("A-DC", text);
    }

    /**
     * Lists cache files whose names have the prefix, a six-character stamp and the suffix, 13
     * characters in all; the array is copied to grow by one per match, and an unset cache
     * directory gives an empty array.
     */
    private static String [] get_logs_list() {
        String [] retval = new String [0];

        if(cache_dir != null) {
            File [] c_files = cache_dir.listFiles();
            int len;
            String temp;

            for(int i = 0; i < c_files.length; ++i) {
                temp = c_files[i].getName();
                if(temp.startsWith(log_preff) && temp.endsWith(log_suff)) {
                    len = log_preff.length() + log_mid.length() + log_suff.length();
                    if(temp.length() == len) {
                        if(retval.length < 1)
                            retval = new String[]{temp};
                        else {
                            String[] temp_retval = new String[retval.length + 1];
                            System.arraycopy(retval, 0, temp_retval, 0, retval.length);
                            temp_retval[retval.length] = temp;
                            retval = temp_retval;
                        }
                    }
                }
            }
        }

        return retval;
    }

    private static void log_write(PosExchange.LogMode v, String text) {
        try {
            if(text != null && log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= v.getValue()) {
                while(text.endsWith("\n"))
                    text = text.substring(0, text.length() - 1);
                if(text.length() > 0) {
                    String path = cache_dir.getPath() + "/" + log_preff + log_sdf_file.format(new Date()) + log_suff;
                    File file = new File(path);
                    Boolean is_exist = true;
                    if(!file.exists()) {
                        file.createNewFile();
                        is_exist = false;
                    }
                    FileWriter fw = new FileWriter(file.getAbsoluteFile(), is_exist);
                    BufferedWriter bw = new BufferedWriter(fw);
                    String prefix = "\n" + log_sdf_text.format(new Date());
                    if(v == PosExchange.LogMode.ERROR)
                        prefix += "E";
                    else
                    if(v == PosExchange.LogMode.ADVANCED)
                        prefix += "I";
                    else
                    if(v == PosExchange.LogMode.DEBUG)
                        prefix += "D";
                    prefix += "> ";

                    // An existing file also gets the prefix before the first line, starting it on
                    // a new line; a new file begins directly with the text, and inner newlines get
                    // the prefix in both cases.
                    if(is_exist)
                        text = prefix + text.replace("\n", prefix);
                    else
                        text = text.replace("\n", prefix);

                    bw.write(text);
                    bw.close();
                }
            }
        }
        catch (IOException e) {}
    }

    /**
     * Logs text plus one line per non-empty SAParam field with its name, numeric ID and length. A
     * hex dump is added only for IDs outside secrets, so fields such as SAF_PAN and SAF_PIN_DATA
     * appear by size alone. Nothing is built unless log_mode admits ADVANCED.
     */
    public static void a(String text, SAParam saf) {

        SAParam.ID [] secrets = new SAParam.ID []{
                SAParam.ID.SAF_PAN,
                SAParam.ID.SAF_TRACK1_DATA,
                SAParam.ID.SAF_TRACK2_DATA,
                SAParam.ID.SAF_TRACK3_DATA,
                SAParam.ID.SAF_EXP_DATE,
                SAParam.ID.SAF_CVV2_DATA,
                SAParam.ID.SAF_EMV_DATA,
                SAParam.ID.SAF_MAC,
                SAParam.ID.SAF_PIN_DATA,
        };

        if(log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= PosExchange.LogMode.ADVANCED.getValue()) {
            for(SAParam.ID id: SAParam.ID.values()) {
                if(!saf.isEmpty(id)) {
                    byte [] saf_buf = saf.getBytes(id);
                    text += "\n" + id.toString() + String.format("(%d): data, %d byte(s)", id.getValue(), saf_buf.length);
                    if(!Arrays.asList(secrets).contains(id))
                        text += "\n" + BinToHex(saf_buf, " ", 51, "   ");
                }
            }

            log_write(PosExchange.LogMode.ADVANCED, text);
            android.util.Log.e("A-DC", text);
        }
    }

    /**
     * Logs text followed by a hex dump of 18 bytes per line, each line indented by three spaces,
     * only when log_mode admits DEBUG.
     */
    public static void d(String text, byte [] buffer) {
        if(log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= PosExchange.LogMode.DEBUG.getValue()) {
            log_write(PosExchange.LogMode.DEBUG, text + "\n" + BinToHex(buffer, " ", 51, "   "));
            android.util.Log.e("A-DC", text + "\n" + BinToHex(buffer, " ", 51, "   "));
        }
    }
}
