/*
 * Shared intent action and extra key for reminder alarms.
 */
package com.cyvolia.app.reminder;

public class ReminderConstants {

    static String typeExtra = "type";
    public static String actionRemind = "action_remind";
}
