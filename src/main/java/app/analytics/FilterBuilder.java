package app.analytics;

import com.google.android.gms.internal.measurement.GeneratedMessageLite;

/**
 * Builds the filter message of a ClientInfo.
 */
public final class FilterBuilder extends GeneratedMessageLite.Builder<FilterBuilder.Filter, FilterBuilder> {
    public FilterBuilder() {
        super(new Filter());
    }

    /** The filter message. */
    public static final class Filter extends GeneratedMessageLite {
    }
}
