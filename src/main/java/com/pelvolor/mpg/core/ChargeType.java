package com.pelvolor.mpg.core;

/**
 * The kind of a top-up charge; it travels to the payment screen by name.
 */
public enum ChargeType {
    NORMAL
}
