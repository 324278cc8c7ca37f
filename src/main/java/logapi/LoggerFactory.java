package logapi;

/**
 * Hands out the logger of a name.
 */
public interface LoggerFactory {
    Logger getLogger(String name);
}
