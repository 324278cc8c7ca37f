package app.analytics;

/**
 * The extension schema of a protobuf runtime (lite or full).
 */
public interface MessageSchema<T> {
}
