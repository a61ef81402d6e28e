/*
 * Builds a new set of package names on each call: a fixed list, including the package the R class
 * belongs to, plus the device's default SMS package when the system reports one.
 */
package com.cyvolia.app.notification_clean.whitelist;

import android.provider.Telephony;
import android.text.TextUtils;

import com.cyvolia.app.MyApplication;

import java.util.HashSet;

public class DefaultWhitelist {
    public static HashSet<String> getDefaultPackages(){
        // A fresh set per call, so a caller can change it without affecting later calls.
        HashSet<String> set=new HashSet<>();
        set.add("com.tencent.mobileqq");
        set.add("com.facebook.katana");
        set.add("com.android.vending");
        set.add("com.android.email");
        set.add("com.tencent.mm");
        set.add("com.android.settings");
        set.add("com.pinterest");
        set.add("com.android.deskclock");
        set.add("com.android.calendar");
        set.add("com.android.systemui");
        set.add("com.google.android.apps.plus");
        set.add("com.google.android.gm");
        set.add("com.whatsapp");
        set.add("com.instagram.android");
        set.add("com.google.android.talk");
        set.add("com.yahoo.mobile.client.android.mail");
        set.add("jp.naver.line.android");
        set.add("com.viber.voip");
        set.add("com.twitter.android");
        set.add("com.google.android.apps.messaging");
        set.add("com.fast_cache_junk_cleaner.booster_master");

        // This may return null; TextUtils.isEmpty treats null and empty alike, so neither is
        // added.
        String pkg= Telephony.Sms.getDefaultSmsPackage(MyApplication.getContext());
        if(!TextUtils.isEmpty(pkg)){
            set.add(pkg);
        }
        return set;
    }
}
