package uk.co.synono.wordlink;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
