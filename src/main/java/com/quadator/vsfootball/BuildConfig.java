package com.quadator.vsfootball;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
