package app.logging2;

/**
 * Holds the shared logger factory.
 */
public class LoggerFacade {
    /**
     * The singleton instance.
     */
    public static final LoggerFacade INSTANCE = new LoggerFacade();

    /**
     * The logger factory.
     */
    public final logapi.LoggerFactory loggerFactory = new TagLoggerFactory();
    public static String version = "1.6.99";

    /**
     * The fully-qualified class name of the {@link TagLoggerFactory} class.
     */
    public static final String factoryClassName = TagLoggerFactory.class.getName();

    /**
     * Gets the singleton instance.
     *
     * @return the singleton.
     */
    public static LoggerFacade getInstance() {
        // Always the same instance, so every caller shares one factory and its logger cache.
        return INSTANCE;
    }

    /**
     * Gets the {@link logapi.LoggerFactory}.
     *
     * @return the logger factory.
     */
    public logapi.LoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    /**
     * Returns the fully-qualified name of TagLoggerFactory, the type behind loggerFactory.
     */
    public String getFactoryClassName() {
        return factoryClassName;
    }
}
