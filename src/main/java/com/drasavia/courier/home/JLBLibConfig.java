package com.drasavia.courier.home;

/**
 * Build-time switches of the app.
 */
public class JLBLibConfig {

    /** Set: the splash asks init_conf for an upgrade before it enters the app. */
    static boolean checkUpgradeOnSplash = true;

    /**
     * The field is package-private, so only code in com.drasavia.courier.home can change it.
     */
    public static boolean shouldCheckUpgradeOnSplash() {
        return checkUpgradeOnSplash;
    }
}
