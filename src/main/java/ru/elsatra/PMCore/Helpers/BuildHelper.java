/*
 * Picks, once when the class loads, which backend environment the SDK talks to. Compile-time
 * boolean flags name the environment, and three helpers test those flags in priority order. Their
 * results are stored in the public kabukiServer, Server and TMSServer fields that the network code
 * reads. With the flags as they stand only isProd is true, so every helper takes its production
 * branch, and Server also depends on the device's Android version through isOldSDK.
 */
package ru.elsatra.PMCore.Helpers;

import android.os.Build;

public class BuildHelper {
    private final static boolean isBeta = false;
    private final static boolean isBo0 = false;
    private final static boolean isBo1 = false;
    private final static boolean isKz0 = false;
    private final static boolean isKz1 = false;
    private final static boolean isMob0 = false;
    private final static boolean isProd = true;
    public final static boolean isStage = false;
    private final static boolean isTestApiMobile = false;
    /**
     * Derived from isProd rather than set on its own, so it is false in this build;
     * BaseApiManager.checkUpdates honours a TMS address override from PMEngine only when it is
     * true.
     */
    public final static boolean isDev = !isProd;
    public final static boolean isSrvDev = false;
    /**
     * Evaluated at runtime, not at compile time: true below API 24 (Android 7.0), where getServer
     * swaps in the _ipv4 production or beta address.
     */
    public final static boolean isOldSDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    public final static boolean allowCardReverse = false;
    /**
     * These address strings are plain statics, not constants, so they hold values only once their
     * initializers have run. They must stay declared above the three fields that call the helpers,
     * since static initializers run top to bottom and a helper run earlier would return null.
     */
    private static String testApiMobileServer = "https://test-api-mobile.acquirer.example/";
    private static String betaServer = "https://beta-api-mobile-v6.acquirer.example/";
    private static String betaServer_ipv4 = "https://beta-api-mobile.acquirer.example/";
    private static String stageServer = "https://stage-api-mobile.acquirer.example/";
    private static String mob0Server = "https://mob-0-api-mobile.acquirer.example/";
    private static String bo0Server = "https://bo-0-api-mobile.acquirer.example/";
    private static String kz0Server = "https://kz-0-api-mobile.acquirer.example/";
    private static String bo1Server = "https://bo-1-api-mobile.acquirer.example/";
    private static String kz1Server = "https://kz-1-api-mobile.acquirer.example/";
    private static String prodServer = "https://api-mobile-v6.acquirer.example/";
    public static String prodServer_ipv4 = "https://api-mobile.acquirer.example/";
    private static String TMSDefaultServer = "https://kz-1-tms.acquirer.example";
    private static String TMSMob0Server = "https://mob-0-tms.acquirer.example";
    private static String TMSBetaServer = "https://beta-tms.acquirer.example";
    private static String TMSProdServer = "https://prod-tms.acquirer.example";
    private static String TMSBo0Server = "https://bo-0-tms.acquirer.example";
    private static String TMSBo1Server = "https://bo-1-tms.acquirer.example";
    private static String TMSKz0Server = "https://kz-0-tms.acquirer.example";
    private static String TMSKz1Server = "https://kz-1-tms.acquirer.example";
    private static String TMSStageServer = "https://stage-tms.acquirer.example";
    private static String TMSTestApiServer = "https://arc-0-tms.acquirer.example";
    private static String kabukiStageServer = "https://stage-kabuki.acquirer.example/";
    private static String kabukiBo0Server = "https://bo-0-kabuki.acquirer.example/";
    private static String kabukiProdServer = "https://kabuki.acquirer.example/";
    private static String kabukiBetaServer = "https://beta-kabuki.acquirer.example/";
    /**
     * Trace with the current flags: getKabuki returns kabukiProdServer, getServer returns
     * prodServer (prodServer_ipv4 on an API 23 device), and getTMSServer returns TMSProdServer.
     */
    public static String kabukiServer = getKabuki();
    public static String Server = getServer();
    public static String TMSServer = getTMSServer();

    private static String getKabuki() {
        if (isBeta)
            return kabukiBetaServer;
        else if (isProd) return kabukiProdServer;
        else if (isBo0)
            return kabukiBo0Server;
        else
            return kabukiStageServer;
    }

    private static String getServer() {
        // Production and beta each have an IPv4 variant for old Android versions; every other
        // environment has one address, and stage is the fallback when no flag matches.
        if (isProd && isOldSDK)
            return prodServer_ipv4;
        else if (isProd)
            return prodServer;
        else if (isBeta && isOldSDK)
            return betaServer_ipv4;
        else if (isBeta)
            return betaServer;
        else if (isBo0)
            return bo0Server;
        else if (isBo1)
            return bo1Server;
        else if (isMob0)
            return mob0Server;
        else if (isKz0)
            return kz0Server;
        else if (isKz1)
            return kz1Server;
        else if (isTestApiMobile)
            return testApiMobileServer;
        else
            return stageServer;
    }

    private static String getTMSServer() {
        // Checks isMob0 ahead of isProd, unlike getServer, so mixed flags could point the two
        // fields at different environments. These addresses carry no trailing slash because
        // checkUpdates appends a path that starts with '/'.
        if (isMob0)
            return TMSMob0Server;
        else if (isBeta)
            return TMSBetaServer;
        else if (isProd)
            return TMSProdServer;
        else if (isBo0)
            return TMSBo0Server;
        else if (isBo1)
            return TMSBo1Server;
        else if (isKz0)
            return TMSKz0Server;
        else if (isKz1)
            return TMSKz1Server;
        else if (isStage)
            return TMSStageServer;
        else if (isTestApiMobile)
            return TMSTestApiServer;
        else
            return TMSDefaultServer;
    }
}
