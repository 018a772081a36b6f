package com.belrotec.reversi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
