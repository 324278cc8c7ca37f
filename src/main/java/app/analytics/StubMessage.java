package app.analytics;

import com.google.android.gms.internal.measurement.q2_2;

/**
 * Every method throws NullPointerException, so no instance can report size, initialization or
 * unknown fields.
 */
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
    public final q2_2 getUnknownFields() {
        throw null;
    }
}
