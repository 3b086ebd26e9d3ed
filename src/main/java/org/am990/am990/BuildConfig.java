package org.am990.am990;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
