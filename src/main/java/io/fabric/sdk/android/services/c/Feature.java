package io.fabric.sdk.android.services.c;

/** The module's features, one per screen. */
public enum Feature {
    BSR, ASB
}
