package app.analytics;

/**
 * How a throwable records the throwables suppressed while it was handled.
 */
public abstract class ThrowableStrategy {
    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
