package io.fabric.sdk.android.services.c;

/** Why a feature screen is handed off: closed by the user, or the features are switched off. */
public enum HandOffReason {
    M_CLOSE, MZBAHD
}
