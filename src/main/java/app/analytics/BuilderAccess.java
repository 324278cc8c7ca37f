package app.analytics;

/**
 * The token a message builder may be created with; it carries nothing.
 */
public interface BuilderAccess {
}
