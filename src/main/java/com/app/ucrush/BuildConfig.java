package com.app.ucrush;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
