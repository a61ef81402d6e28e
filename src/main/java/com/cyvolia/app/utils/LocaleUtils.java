/*
 * Returns the default locale when its language is pt, en, es, it or de, otherwise English; a
 * French default, for example, yields Locale.ENGLISH.
 */
package com.cyvolia.app.utils;

import java.util.Locale;

public class LocaleUtils {

    public static Locale getSupportedLocale() {
        Locale locale = Locale.getDefault();
        String currentLan = locale.getLanguage();
        if (!currentLan.equals("pt") && !currentLan.equals("en") && !currentLan.equals("es")
                && !currentLan.equals("it") && !currentLan.equals("de")) {
            return Locale.ENGLISH;
        } else {
            return locale;
        }
    }
}
