package com.syletec.panda;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
