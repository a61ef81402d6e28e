package com.cyvolia.app.ads2;

/**
 * App-wide ad switches. The charge screen clears adsDisabled when it closes and sets skipNextCheck
 * after a click on its ad.
 */
public class AdManager {
    private static AdManager instance;

    public boolean adsDisabled;
    public boolean skipNextCheck;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
