/*
 * Callback the result list sends after any check box tap.
 */
package com.cyvolia.easyclean.listener;

public interface JunkEventListener {
    /**
     * The items picked for cleaning have changed.
     */
    void onSelectionChanged();
}
