package io.emma.android;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int EMMA_BUILD = 145;
    public static final String EMMA_VERSION = "4.13.0";
    public static final String LIBRARY_PACKAGE_NAME = "io.emma.android";
}
