package com.pelvolor.mpg.core;

/**
 * The language of the card-payment screens.
 */
public enum Language {
    FA, EN
}
