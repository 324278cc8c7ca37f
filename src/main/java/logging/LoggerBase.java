package logging;

/**
 * Base of the loggers that write under a name.
 */
public abstract class LoggerBase implements logapi.Logger {
    protected String name;
}
