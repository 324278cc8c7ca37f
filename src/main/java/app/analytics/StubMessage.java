/*
 * Implements MessageMetadata with three methods that each throw NullPointerException through throw
 * null, so any call on them fails.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.UnknownFieldSetLite;

public final class StubMessage implements MessageMetadata {
    @Override
    public final int getSerializedSize() {
        throw null;
    }

    @Override
    public final boolean isInitialized() {
        throw null;
    }

    @Override
    public final UnknownFieldSetLite getUnknownFields() {
        throw null;
    }
}
