package app.analytics;

/**
 * The extension schema of the lite runtime, the one this app carries.
 */
final class LiteSchemaImpl implements MessageSchema<Object> {
}
