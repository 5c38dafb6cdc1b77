package ru.fenvavo.cardreaderlib;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int cctfullpackagedevunit29 = 2131689497;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755095;

        private string() {
        }
    }
}
