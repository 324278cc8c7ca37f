/*
 * Lets serialization skip whole classes or individual fields by returning true.
 */
package com.pelvolor.mpg.core.serialization;

public interface ExclusionStrategy {

    boolean shouldSkipClass(Class<?> clazz);
    
    boolean shouldSkipField(FieldAttributes field);
}
