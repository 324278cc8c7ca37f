/*
 * Starts an Event builder around a fresh, empty Event message, which the builder's setters then
 * fill.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.Event;
import com.google.android.gms.internal.measurement.GeneratedMessageLite;

/**
 * Builds an Event message.
 */
public final class EventBuilder extends GeneratedMessageLite.Builder<Event, EventBuilder> {
    public EventBuilder() {
        super(new Event());
    }
}
