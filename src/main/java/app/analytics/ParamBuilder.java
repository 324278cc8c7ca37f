/*
 * Starts a Param builder around a fresh, empty Param message, which the builder's setters then
 * fill.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.GeneratedMessageLite;
import com.google.android.gms.internal.measurement.Param;

/**
 * Builds a Param message.
 */
public final class ParamBuilder extends GeneratedMessageLite.Builder<Param, ParamBuilder> {
    public ParamBuilder() {
        super(new Param());
    }
}
