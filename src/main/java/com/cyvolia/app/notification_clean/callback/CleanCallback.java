/*
 * Callback interface with a single no-argument completion hook.
 */
package com.cyvolia.app.notification_clean.callback;

public interface CleanCallback {
    void onComplete();
}
