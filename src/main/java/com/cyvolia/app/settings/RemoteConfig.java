package com.cyvolia.app.settings;

/**
 * The app's tunable values. No remote source is reachable from this build, so every getter gives
 * the default that its callers are written around.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** How long a native splash ad stays before MainActivity opens, in ms. */
    public long getSplashFbDismissTime() {
        return 3000;
    }

    public boolean isPermissionAllowed() {
        return true;
    }

    /** Delay of the notification listener restart in ms; negative turns the restart off. */
    public long getStartNs() {
        return 1000;
    }

    /** Days after the install during which a user counts as "new" for the ad ids. */
    public long getDistanceDays() {
        return 3;
    }

    /** The ad unit id of an ad name in a placement, or null to use the local one. */
    public String getAdId(String adName, String placement, String freshness) {
        return null;
    }

    /** 1 selects the external_facebook layout, anything else external_facebook2. */
    public int getExmStyle() {
        return 1;
    }

    /** Hours between two battery-save reminders; -1 posts every time. */
    public int getBatterySaveNotificationInterval() {
        return 24;
    }

    /** Least time between two ad loads on the charge screen, in ms. */
    public long getAssistantRefreshAdTime() {
        return 60 * 1000;
    }

    /** 0 lets touches pass through the cover after an ad click. */
    public int getAdBackType(String placement) {
        return 0;
    }

    /** How long touches are blocked after a native ad click, in ms; 0 blocks none. */
    public long getAdBackInterval(String placement) {
        return 2000;
    }

    /** How long the blank cover stays over a clicked ad, in ms. */
    public long getAdCoverInterval(String placement) {
        return 2000;
    }

    /** Which views of a native ad take the click: 0 the button, 1 its texts, icon and media too, 2 the whole ad. */
    public int getFbNativeClickType(String placement) {
        return 0;
    }

    /** BANNER, LARGE_BANNER, SMART_BANNER or MEDIUM_RECTANGLE; null keeps the caller's size. */
    public String getAdmobBannerType(String placement) {
        return null;
    }

    /** Wait between a failed ad and the next one in the list, in ms. */
    public long getLoadNextAdInterval(String placement) {
        return 0;
    }
}
