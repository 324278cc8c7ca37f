/*
 * Maps a reflected Field to the name serialization writes for it.
 */
package com.pelvolor.mpg.core.serialization;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

  String translateName(Field field);
}
