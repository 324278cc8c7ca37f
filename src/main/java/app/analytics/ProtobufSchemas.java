/*
 * Fixes two schema singletons during class initialization: a lite schema built directly and a full
 * schema loaded by reflection, which stays null if loading fails.
 */
package app.analytics;

public final class ProtobufSchemas {
    public static final MessageSchema<?> liteSchema;
    public static final MessageSchema<?> fullSchema;

    static {
        MessageSchema<?> schema;
        liteSchema = new LiteSchemaImpl();
        schema = null;
        try {
            // Any exception from the lookup, the constructor search or the call leaves schema null
            // rather than failing class initialization.
            schema = (MessageSchema<?>) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception ignored) {
            // Left null when the full runtime is unavailable.
        }
        fullSchema = schema;
    }

    public static MessageSchema<?> getFullSchema() {
        if (fullSchema != null)
            return fullSchema;

        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    public static MessageSchema<?> getLiteSchema() {
        return liteSchema;
    }
}
