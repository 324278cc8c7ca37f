package com.pelvolor.mpg.core.serialization;

/**
 * The field an exclusion strategy is asked about.
 */
public final class FieldAttributes {
}
