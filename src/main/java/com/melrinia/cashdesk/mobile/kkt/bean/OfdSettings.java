/*
 * Holds the connection settings for a fiscal data operator (OFD) and, in OperatorOfdMap, a static
 * registry of known operators keyed by display name. Each registry value is a four-string array of
 * host, ip, port and inn at indexes 0 to 3. The lookup helpers read those indexes by name, or scan
 * the entries in insertion order for a host or ip. The registry is filled once by a static block
 * when the nested class loads, and ofdNames is captured from it afterwards, so the list order is
 * production operators, then test ones, then the custom entry.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfdSettings {
    /**
     * Тип соединения с передачей данных в ОФД
     * Варианты:
     * - BLUETOOTH  - bluetooth
     * - USB        - usb-соединение
     * - EOU        - Ethernet over USB
     * - ETHERNET   - Ethernet
     * - WI_FI      - Wi-Fi
     * - GSM        - GSM (SIM карта)
     * - EORS       - Ethernet over RS-485
     */
    public enum ConnectionType {
        BLUETOOTH,
        USB,
        EOU,
        ETHERNET,
        WI_FI,
        GSM,
        EORS
    }

    private ConnectionType connectionType;   // Тип соединения с передачей данных в ОФД
    private String name;                     // Наименование ОФД
    private String inn;                      // ИНН организации ОФД
    private String host;                     // ОФД: IP-адрес или HOST адрес
    private int port;                        // ОФД: Порт
    private String dns;                      // IP-адрес DNS сервера
    private int intervalWaitingOfdTime;      // ОФД: Время ожидания подтверждения от ОФД
    private int intervalRequestingFn;        // ФН: Таймаут ожидания запроса к ФН
    private String fnsHost;                  // ФНС: IP-адрес или HOST адрес сервера ФНС

    /**
     * Fills only the operator identity and address; connectionType, dns and fnsHost stay null and
     * both intervals stay 0.
     */
    public OfdSettings(String name, String inn, String host, int port) {
        this.name = name;
        this.inn = inn;
        this.host = host;
        this.port = port;
    }

    /**
     * Fills the transport settings while name and inn stay null; the interval values are stored as
     * given, with no range check.
     */
    public OfdSettings(String host, int port, String dns, ConnectionType connectionType, int intervalWaitingOfdTime, int intervalRequestingFn, String fnsHost) {
        this.host = host;
        this.port = port;
        this.dns = dns;
        this.connectionType = connectionType;
        this.intervalWaitingOfdTime = intervalWaitingOfdTime;
        this.intervalRequestingFn = intervalRequestingFn;
        this.fnsHost = fnsHost;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public String getDns() {
        return dns;
    }

    public String getFnsHost() {
        return fnsHost;
    }

    public String getHost() {
        return host;
    }

    public String getInn() {
        return inn;
    }

    public int getIntervalRequestingFn() {
        return intervalRequestingFn;
    }

    public int getIntervalWaitingOfdTime() {
        return intervalWaitingOfdTime;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public static class OperatorOfdMap {

        private OperatorOfdMap() {}

        /**
         * Keys double as display names, and LinkedHashMap keeps insertion order, which decides
         * both the ofdNames order and which entry the find methods hit first.
         */
        public static final LinkedHashMap<String, String[]> container = new LinkedHashMap<>(); //host; ip; port; inn

        /**
         * Every operator array must keep exactly four elements in this order, because the getters
         * index them directly and getPortByName parses index 2 with Integer.parseInt.
         */
        private static final String[] OFD1 = new String[]{ "k-server.1-ofd.ru", "91.107.114.10", "7777", "7709364346" };
        private static final String[] TAXCOM = new String[]{ "f1.taxcom.ru", "193.0.214.11", "7777", "7704211201" };
        private static final String[] PLATFORMA_OFD = new String[]{ "ofdp.platformaofd.ru", "185.170.204.91", "21101", "9715260691" };
        private static final String[] OFD_YA = new String[]{ "connect.ofd-ya.ru", "91.107.67.212", "7779", "7728699517" };
        private static final String[] PETER_OFD = new String[]{ "gate.ofd.ru", "185.15.172.18", "4000", "7841465198" };
        private static final String[] YANDEX_OFD = new String[]{ "kkt.ofd.yandex.net", "185.32.186.252", "12345", "7704358518" };
        private static final String[] KALUGA_ASTRAL = new String[]{ "ofd.astralnalog.ru", "91.239.5.68", "7777", "4029017981" };
        private static final String[] TENZOR = new String[]{ "kkt.sbis.ru", "91.213.144.28", "7777", "7605016030" };
        private static final String[] GARANT = new String[]{ "ofd.garantexpress.ru", "141.101.203.186", "30801", "7729633131" };
        private static final String[] KONTUR = new String[]{ "ofd.kontur.ru", "46.17.204.250", "7777", "6663003127" };
        private static final String[] CORUS = new String[]{ "091.239.005.068", "091.239.005.068", "7777", "7729633131" };

        //Для тестовых ОФД
        private static final String[] OFD1_TEST = new String[]{ "kkm-server-test.1-ofd.ru", "95.213.230.112", "7777", "7709364346" };
        private static final String[] TAXCOM_TEST = new String[]{ "f1test.taxcom.ru", "193.0.214.11", "7778", "7704211201" };
        private static final String[] PLATFORMA_OFD_TEST = new String[]{ "ofdt.platformaofd.ru", "185.170.204.85", "19081", "9715260691" };
        private static final String[] OFD_YA_TEST = new String[]{ "connect.ofd-ya.ru", "91.107.67.212", "7790", "7728699517" };
        private static final String[] PETER_OFD_TEST = new String[]{ "testgate.ofd.ru", "52.29.225.198", "4001", "7841465198" };
        private static final String[] KALUGA_ASTRAL_TEST = new String[]{ "demo.ofd.astralnalog.ru", "91.239.5.75", "7777", "4029017981" };
        private static final String[] KONTUR_TEST = new String[]{ "ofd.kontur.ru", "46.17.204.250", "7779", "6663003127" };
        private static final String[] CORUS_TEST = new String[]{ "92.38.2.78", "92.38.2.78", "7001", "7729633131" };

        /**
         * Key of the user-defined entry; getOfdHostAndIp returns an empty list for it.
         */
        public static final String ANOTHER = "Другой";
        /**
         * The port is a parseable number, so getPortByName returns 0 for this entry instead of
         * throwing.
         */
        private static final String[] CUSTOM = new String[]{ "", "", "0", "" };

        /**
         * <p>Заполнение контейнера информацией по операторам фискальных данных</p>
         * <p></p>
         * <p>Map {@link #container} - содержит Имя (key) и массив значений (хост, ip, порт и инн).</p>
         */
        static {
            // Рабочие ОФД
            container.put("Первый ОФД", OFD1);
            container.put("Такском", TAXCOM);
            container.put("Платформа ОФД", PLATFORMA_OFD);
            container.put("\u042f\u0440\u0443\u0441", OFD_YA);
            container.put("Петер-Сервис", PETER_OFD);
            container.put("Яндекс.ОФД", YANDEX_OFD);
            container.put("КАЛУГА АСТРАЛ", KALUGA_ASTRAL);
            container.put("Тензор", TENZOR);
            container.put("Гарант", GARANT);
            container.put("Контур", KONTUR);
            container.put("Корус Консалтинг СНГ", CORUS);

            // Тестовые ОФД
            container.put("(Тест) Первый ОФД", OFD1_TEST);
            container.put("(Тест) Такском", TAXCOM_TEST);
            container.put("(Тест) Платформа ОФД", PLATFORMA_OFD_TEST);
            container.put("(Тест) \u042f\u0440\u0443\u0441", OFD_YA_TEST);
            container.put("(Тест) Петер-Сервис", PETER_OFD_TEST);
            container.put("(Тест) КАЛУГА АСТРАЛ", KALUGA_ASTRAL_TEST);
            container.put("(Тест) Контур", KONTUR_TEST);
            container.put("(Тест) Корус Консалтинг СНГ", CORUS_TEST);

            container.put(ANOTHER, CUSTOM);
        }

        /**
         * Must stay below the static block: static initializers run in textual order, so placed
         * earlier it would copy a still-empty map. It is a copy, so entries put into container
         * later do not appear here.
         */
        public static final List<String> ofdNames = new ArrayList<>(container.keySet());

        /**
         * The containsKey guard returns null for an unknown or null name, because indexing the
         * null that get gives for a missing key would throw.
         */
        public static String getInnByName(String name) {
            if (!container.containsKey(name)) return null;
            return container.get(name)[3];
        }

        public static String getIpByName(String name) {
            if (!container.containsKey(name)) return null;
            return container.get(name)[1];
        }

        /**
         * Returns -1 for an unknown name, otherwise the parsed index 2; the custom entry gives 0,
         * so -1 means not found and 0 means the custom entry.
         */
        public static int getPortByName(String name) {
            if (!container.containsKey(name)) return -1;
            return Integer.parseInt(container.get(name)[2]);
        }

        public static String getHostByName(String name) {
            if (!container.containsKey(name)) return null;
            return container.get(name)[0];
        }

        /**
         * Compares index 0 with equals in insertion order and returns the first matching key; a
         * null host or one no entry has gives null.
         */
        public static String findNameOfdByHost(String host) {
            for (Map.Entry<String, String[]> ofdEntry : container.entrySet()) {
                if (ofdEntry.getValue()[0].equals(host)) {
                    return ofdEntry.getKey();
                }
            }
            return null;
        }

        /**
         * Same first-match scan on index 1, with the same null result.
         */
        public static String findNameOfdByIp(String ip) {
            for (Map.Entry<String, String[]> ofdEntry : container.entrySet()) {
                if (ofdEntry.getValue()[1].equals(ip)) {
                    return ofdEntry.getKey();
                }
            }

            return null;
        }

        /**
         * nameOfd must be a non-null key of container: a null name throws at equals, and for an
         * unknown name get returns null, so indexing it throws. The list holds the host then the
         * ip, and the ip is dropped when it equals the host, so an entry whose two strings are
         * identical yields one element.
         */
        public static List<String> getOfdHostAndIp(String nameOfd) {
            List<String> goodOfdHosts = new ArrayList<>();
            String[] hostAndIpArray = container.get(nameOfd);

            // Для "Другой" список остаётся пустым
            if (!nameOfd.equals(ANOTHER)) {
                // Исключаем дубликаты
                if ( !goodOfdHosts.contains(hostAndIpArray[0]) ) {
                    goodOfdHosts.add(hostAndIpArray[0]);
                }
                if ( !goodOfdHosts.contains(hostAndIpArray[1]) ) {
                    goodOfdHosts.add(hostAndIpArray[1]);
                }
            }

            return goodOfdHosts;
        }

        /**
         * Gathers the distinct port strings of all entries in ofdNames order, keeping the first
         * occurrence of each; the custom entry contributes 0. Each call builds a new list.
         */
        public static List<String> getOfdPorts() {
            List<String> goodOfdPorts = new ArrayList<>();
            for (String nameOfd : ofdNames) {
                String[] hostAndIpArray = container.get(nameOfd);
                String ofdPort = String.valueOf(hostAndIpArray[2]);
                if ( !goodOfdPorts.contains(ofdPort) ) {
                    goodOfdPorts.add(ofdPort);
                }
            }

            return goodOfdPorts;
        }
    }
}
