/*
 * Stores suppressed throwables in a map keyed by their primary throwable.
 */
package app.analytics;

public final class ThrowableSuppressor extends ThrowableStrategy {

    public final SuppressionMap suppressions = new SuppressionMap();

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        // Only the very same object is rejected; any other throwable is stored, even one of the
        // same type and message.
        if (suppressed != throwable) {
            suppressions.getOrCreate(throwable, true).add(suppressed);
            return;
        }
        throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }
}
