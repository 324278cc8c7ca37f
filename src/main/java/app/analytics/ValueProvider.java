/*
 * Maps a string key to a value, which may be null.
 */
package app.analytics;

import androidx.annotation.Nullable;

public interface ValueProvider {
    @Nullable
    Object getValue(String key);
}
