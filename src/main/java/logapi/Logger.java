package logapi;

/**
 * A named logger: messages at the levels its callers use, some with placeholder arguments.
 */
public interface Logger {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void warn(String format, Object arg);

    void warn(String format, Object arg1, Object arg2);

    void error(String msg);

    void error(String msg, Throwable t);
}
