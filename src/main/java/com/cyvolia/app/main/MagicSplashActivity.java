package com.cyvolia.app.main;

/**
 * Adds no members of its own, so it behaves exactly like SplashActivity.
 */
public class MagicSplashActivity extends SplashActivity {
}
