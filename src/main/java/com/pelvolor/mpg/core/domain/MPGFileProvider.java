/*
 * Declares an empty subclass of the AndroidX FileProvider, so all its behavior is inherited.
 */
package com.pelvolor.mpg.core.domain;

import androidx.core.content.FileProvider;

public class MPGFileProvider extends FileProvider{
}
