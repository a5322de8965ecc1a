package com.raldarix.goutripservice;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
