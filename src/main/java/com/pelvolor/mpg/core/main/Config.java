package com.pelvolor.mpg.core.main;

import com.pelvolor.mpg.core.Language;

/**
 * The card SDK's fixed settings.
 */
public final class Config {
    private Config() {
    }

    /** What an MPGConfig starts with. */
    public static final class Defaults {
        public static final Language LANGUAGE = Language.FA;

        private Defaults() {
        }
    }
}
