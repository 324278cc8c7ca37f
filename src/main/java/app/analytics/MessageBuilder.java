package app.analytics;

/**
 * Marks the builders of the analytics messages.
 */
public interface MessageBuilder {
}
