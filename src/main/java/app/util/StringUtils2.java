package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import app.version.AppVersion;

/**
 * Text checks and formatting shared by all screens, tasks and drivers, and the switches of the
 * build (device flavours).
 */
public final class StringUtils2 {

    private static final String TAG = "StringUtils2";
    /**
     * The top-level part must have at least two letters. Quoted local parts and IP literals are
     * rejected.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * The whole name is 1 to 253 characters, each label 1 to 63, and no label starts or ends with
     * a hyphen.
     */
    private static final Pattern HOST = Pattern.compile("^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9\\-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9\\-]{0,61}[A-Za-z0-9])?)*$");
    /**
     * Used by prepareLogin to tell a phone login from any other login.
     */
    private static final Pattern PHONE_CHARS = Pattern.compile("^[+0-9()\\-\\s]+$");

    /**
     * Device flavours of the build. This build is the general one, for any Android device, so no
     * vendor flavour is on.
     */
    private static final boolean CLOUD_MODE = false;
    private static final boolean AZUR_MODE = false;
    private static final boolean SHTRIH_MODE = false;
    private static final boolean MESCHERA_MODE = false;
    private static final boolean MSPOS_MODE = false;
    private static final boolean SALUTE_MODE = false;
    private static final boolean PRINETEC_MODE = false;
    private static final boolean OFFLINE_MODE = false;
    private static final boolean DEBUG_MODE = false;

    private StringUtils2() {
    }

    // --- emptiness and equality ---

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** No value; a text value also when it is empty. */
    public static boolean isEmpty(Object value) {
        // Only text is checked for length, so " " is not empty and any other non-null object never
        // is.
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // trim removes only characters up to U+0020, so a text made of non-breaking spaces is not
        // blank.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /** No value, or one whose text is blank (a picked item, a number from the cloud). */
    public static boolean isBlank(Object value) {
        // Goes by toString, so any object whose text is blank counts as blank.
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    /** The text is a decimal number (a point or a comma before the fraction). */
    public static boolean isNumber(String s) {
        if (isBlank(s)) return false;
        try {
            // "1,5" is accepted as 1.5, and BigDecimal also takes an exponent such as "1e3". "1
            // 000" and "1,000.5" are rejected.
            new BigDecimal(s.trim().replace(',', '.'));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    /** A device name from a list matches the saved one when both are the same text. */
    public static boolean matches(String name, String savedName) {
        // A null name never matches. The comparison is case-sensitive.
        return name != null && name.equals(savedName);
    }

    public static boolean hasCode(ReceiptDtoStatus status, int code) {
        return status != null && status.code == code;
    }

    /** The role is one of the predefined roles of the back office. */
    public static boolean isKnownRole(String role) {
        if (role == null) return false;
        for (PredefinedRole r : PredefinedRole.values()) {
            if (role.equals(r.getRoleName())) return true;
        }
        return false;
    }

    // --- a document id before it goes to a register ---

    public static void checkDocumentId(String id) {
        requireId(id);
    }

    public static void checkNotEmpty(String id) {
        requireId(id);
    }

    public static void checkValue(String id) {
        requireId(id);
    }

    public static void validate(String id) {
        requireId(id);
    }

    public static void trace(String id) {
        // Only logs the id and checks nothing.
        Log.d(TAG, "document " + id);
    }

    private static void requireId(String id) {
        // The text "null", which String.valueOf gives for a null id, also counts as missing.
        if (isBlank(id) || "null".equals(id)) {
            throw new IllegalArgumentException("Не указан номер документа");
        }
    }

    // --- checks of input ---

    public static boolean isValidEmail(String email) {
        // The address is trimmed before matching, so surrounding spaces are allowed.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IP.matcher(ip.trim()).matches();
    }

    public static boolean isValidHost(String host) {
        return host != null && (IP.matcher(host.trim()).matches() || HOST.matcher(host.trim()).matches());
    }

    /** A login is an e-mail address or a phone number. */
    public static boolean isValidLogin(String login) {
        if (isBlank(login)) return false;
        if (isValidEmail(login)) return true;
        String phone = normalizePhone(login);
        // Only +7 with ten digits counts: "8 900 123 45 67" gives "+79001234567" and passes.
        return phone != null && phone.matches("\\+7\\d{10}");
    }

    /** A date as the date fields show it (DateUtils.format). */
    public static boolean isValidDate(String text) {
        if (isBlank(text)) return false;
        // A new format is made on each call because SimpleDateFormat is not thread-safe. With
        // leniency off, an impossible day is rejected rather than rolled over.
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DATE_PATTERN, Locale.getDefault());
        format.setLenient(false);
        try {
            format.parse(text.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    // --- phones and logins ---

    /** Drops spaces, brackets and dashes: "+7 (900) 123-45-67" gives "+79001234567". */
    public static String stripPhoneFormatting(String phone) {
        if (phone == null) return null;
        // Plus signs, digits and any other characters stay as they are.
        return phone.replaceAll("[\\s()\\-]", "");
    }

    /** A Russian number in the form +7XXXXXXXXXX; an 8 or 7 in front of ten digits becomes +7. */
    public static String normalizePhone(String phone) {
        if (phone == null) return null;
        // Every non-digit is dropped, including a leading plus.
        String digits = phone.replaceAll("\\D", "");
        // "89001234567" and "79001234567" both give "+79001234567".
        if (digits.length() == 11 && (digits.startsWith("8") || digits.startsWith("7"))) {
            return "+7" + digits.substring(1);
        }
        if (digits.length() == 10) {
            return "+7" + digits;
        }
        // Other lengths keep their digits behind a plus: "12345" gives "+12345". A text with no
        // digits gives "".
        return digits.isEmpty() ? "" : "+" + digits;
    }

    /** A login as the back office keeps it: a phone in +7 form, any other login in lower case. */
    public static String prepareLogin(String login) {
        if (login == null) return null;
        String trimmed = login.trim();
        // A login made only of digits, plus signs, brackets, dashes and spaces is a phone.
        // Anything else, e-mails included, is lower-cased with Locale.ROOT so that the device
        // language cannot change the letters.
        if (PHONE_CHARS.matcher(trimmed).matches()) {
            return normalizePhone(trimmed);
        }
        return trimmed.toLowerCase(Locale.ROOT);
    }

    // --- hashes and encodings ---

    /** SHA-256 of the UTF-8 text, as lower-case hex. */
    public static String hash(String text) {
        if (text == null) return null;
        return toHex(sha256(text));
    }

    /** SHA-256 of the UTF-8 text, as Base64. */
    public static String sha256Base64(String text) {
        if (text == null) return null;
        return toBase64(sha256(text));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** 16 random bytes as hex. */
    public static String generateSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return toHex(salt);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives the value 0 to 255, so each byte prints as exactly two digits: -1
            // prints as "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** Bytes for a log line, as hex. */
    public static String bytesToString(byte[] bytes) {
        return toHex(bytes);
    }

    public static String toBase64(byte[] bytes) {
        if (bytes == null) return null;
        // The basic encoder pads with "=" and adds no line breaks.
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A certificate or key kept as Base64 text. */
    public static byte[] decode(String base64) {
        if (base64 == null) return null;
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped PEM-style text decodes. Bad padding throws IllegalArgumentException.
        return Base64.getMimeDecoder().decode(base64);
    }

    // --- text for receipts and reports ---

    public static String normalize(String text) {
        if (text == null) return null;
        // "  a \n  b " gives "a b".
        return text.trim().replaceAll("\\s+", " ");
    }

    public static String spaces(int count) {
        if (count <= 0) return "";
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) sb.append(' ');
        return sb.toString();
    }

    /** Centres the text in a line of width characters; a trailing line break stays at the end. */
    public static String center(String text, Integer width) {
        if (text == null) return null;
        String body = text;
        String tail = "";
        // Only one trailing line break is taken off and put back.
        if (body.endsWith("\n")) {
            body = body.substring(0, body.length() - 1);
            tail = "\n";
        }
        int w = width == null ? 0 : width;
        // Width 32 and 10 characters give 11 leading spaces. Nothing is added on the right. A text
        // wider than the line gets no spaces, because spaces returns "" for a count below one.
        return spaces((w - body.length()) / 2) + body + tail;
    }

    /** Cuts the text to the width of the printer line. */
    public static String fitToWidth(String text, Integer width) {
        if (text == null) return "";
        // With no width, or a width of zero or less, the text is left whole.
        if (width == null || width <= 0 || text.length() <= width) return text;
        return text.substring(0, width);
    }

    /** The label at the left and the value at the right of a line of width characters. */
    public static String formatLine(String label, String value, Integer width) {
        String l = label == null ? "" : label;
        String v = value == null ? "" : value;
        int w = width == null ? 0 : width;
        // Width 20, "Итого" and "100.00" give 9 spaces between them. When the two do not fit, one
        // space is used and the line is longer than width.
        int gap = w - l.length() - v.length();
        return l + (gap > 0 ? spaces(gap) : " ") + v;
    }

    public static String format(String pattern, Integer value) {
        // Formats with the device locale, which decides how the number is written.
        return String.format(Locale.getDefault(), pattern, value);
    }

    /** Pieces of at most length characters. */
    public static List<String> splitByLength(String text, Integer length) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        // With no usable length, the whole text is one piece. Empty text gives an empty list.
        int n = length == null || length <= 0 ? text.length() : length;
        for (int i = 0; i < text.length(); i += n) {
            result.add(text.substring(i, Math.min(text.length(), i + n)));
        }
        return result;
    }

    /** Lines of at most width characters, broken between words where it can. */
    public static List<String> wrapText(String text, Integer width) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        // max(1) keeps the width positive for an empty text with no width.
        int w = width == null || width <= 0 ? Math.max(1, text.length()) : width;
        StringBuilder line = new StringBuilder();
        // Splitting on single spaces gives empty words for runs of spaces, so those spaces are
        // kept where they fit. Trailing spaces are dropped.
        for (String word : text.split(" ")) {
            // A word longer than the line is cut into pieces of width characters, each on its own
            // line. The remainder goes on as a normal word.
            while (word.length() > w) {
                if (line.length() > 0) {
                    result.add(line.toString());
                    line.setLength(0);
                }
                result.add(word.substring(0, w));
                word = word.substring(w);
            }
            if (line.length() == 0) {
                line.append(word);
            } else if (line.length() + 1 + word.length() <= w) {
                line.append(' ').append(word);
            } else {
                result.add(line.toString());
                line.setLength(0);
                line.append(word);
            }
        }
        // Empty text never adds a line, so "" gives an empty list.
        if (line.length() > 0) result.add(line.toString());
        return result;
    }

    public static String formatDate(Date date) {
        return date == null ? "" : DateFormats.dateFormat().format(date);
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : DateFormats.fullDateFormat().format(date);
    }

    public static String formatBoolean(boolean value) {
        return value ? "Да" : "Нет";
    }

    /**
     * The VAT inside a total at the given rate: 20 takes 20/120 of the total, and a rate over 100
     * (110, 120, ...) is the rate/(100+rate) form written out, so 120 takes 20/120 too. No rate
     * gives zero.
     */
    public static BigDecimal calculateVat(BigDecimal rate, BigDecimal total) {
        // A null rate, a null total or a zero rate gives zero VAT.
        if (rate == null || total == null || rate.signum() == 0) return BigDecimal.ZERO;
        BigDecimal hundred = BigDecimal.valueOf(100);
        if (rate.compareTo(hundred) > 0) {
            // Rate 120 on 1200.00: 1200 × 20 / 120 = 200.00.
            return total.multiply(rate.subtract(hundred)).divide(rate, 2, RoundingMode.HALF_UP);
        }
        // Rate 20 on 1200.00: 1200 × 20 / 120 = 200.00. Rate 10 on 110.00 gives 10.00. Results are
        // rounded HALF_UP to two decimals.
        return total.multiply(rate).divide(hundred.add(rate), 2, RoundingMode.HALF_UP);
    }

    // --- the device and the build ---

    public static String getVersion() {
        return AppVersion.getVersion();
    }

    /**
     * This device as the back office registers it: its Android id, system, maker and model; the
     * device token is the back office's answer.
     */
    public static UserDeviceInfoDto getDeviceId() {
        Context context = KeyboardUtils.appContext();
        // A smallest width of 600dp is the usual tablet threshold (sw600dp).
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return new UserDeviceInfoDto(null, "Android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, tablet,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static boolean isEmulator() {
        // Matches only on the build fingerprint and model text. A device that reports other values
        // is treated as real hardware.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    /**
     * Receipts carry the location when the geolocation setting (BoolPref.GEOLOCATION, off unless
     * set) is on.
     */
    public static boolean needsLocation() {
        // When the setting has never been saved it reads as off, so no location is sent.
        return PreferenceManager.getDefaultSharedPreferences(KeyboardUtils.appContext()).getBoolean("geolocation", false);
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static boolean isCloudMode() {
        return CLOUD_MODE;
    }

    public static boolean isAzurMode() {
        return AZUR_MODE;
    }

    public static boolean isShtrihMode() {
        return SHTRIH_MODE;
    }

    public static boolean isMescheraMode() {
        return MESCHERA_MODE;
    }

    public static boolean isMsposMode() {
        return MSPOS_MODE;
    }

    /**
     * Reads the same switch as isMsposMode.
     */
    public static boolean isMsposDevice() {
        return MSPOS_MODE;
    }

    public static boolean isSaluteMode() {
        return SALUTE_MODE;
    }

    public static boolean isPrinetecMode() {
        return PRINETEC_MODE;
    }

    public static boolean isOfflineMode() {
        return OFFLINE_MODE;
    }

    /** The Zenvilin fiscal service is bound only in the device flavours that have it. */
    public static boolean isFiscalEnabled() {
        return false;
    }

    public static boolean isMercuriusEnabled() {
        return false;
    }

    public static boolean isTtkSupported() {
        return false;
    }

    public static boolean useDelayedPrint() {
        return false;
    }

    public static boolean isDelayNeeded() {
        return false;
    }

    public static boolean isShiftCheckSkipped() {
        return false;
    }

    /** OFD addresses are offered as host names, not as IP addresses. */
    public static boolean isIpMode() {
        return false;
    }

    /**
     * Always the reverse of OFFLINE_MODE.
     */
    public static boolean isOnline() {
        return !OFFLINE_MODE;
    }

    /** A network is up. */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) KeyboardUtils.appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The communal-payments flavour, which goes back to its own screens after a receipt. */
    public static boolean isCommunal() {
        return false;
    }

    public static boolean isAutoNavigate() {
        return false;
    }

    /**
     * isAzurEnabled and isDorraTixEnabled both follow AZUR_MODE.
     */
    public static boolean isAzurEnabled() {
        return AZUR_MODE;
    }

    public static boolean isDorraTixEnabled() {
        return AZUR_MODE;
    }

    public static boolean isMsposEnabled() {
        return MSPOS_MODE;
    }

    public static boolean isSalutEnabled() {
        return SALUTE_MODE;
    }

    public static boolean isMescheraSupported() {
        return MESCHERA_MODE;
    }

    public static boolean isMescheraLegacySupported() {
        return MESCHERA_MODE;
    }

    public static boolean isOnlineOrdersEnabled() {
        return true;
    }

    public static boolean isAutoPrintEnabled() {
        return true;
    }

    public static boolean isReceiptQrSupported() {
        return true;
    }

    public static boolean isAutoEncashmentAllowed() {
        return true;
    }
}
