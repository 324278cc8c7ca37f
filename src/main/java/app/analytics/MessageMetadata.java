package app.analytics;

import com.google.android.gms.internal.measurement.UnknownFieldSetLite;

/**
 * What a message reports about itself: its wire size, whether its required fields are set, and
 * the fields it did not recognise.
 */
public interface MessageMetadata {
    int getSerializedSize();

    boolean isInitialized();

    UnknownFieldSetLite getUnknownFields();
}
