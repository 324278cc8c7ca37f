/*
 * Logs through android.util.Log under one fixed tag, the name passed to the constructor. Each
 * overridden message method goes through logIfLoggable or logWithArgs, which check Log.isLoggable
 * for that tag and level first, so nothing is formatted or printed when the level is off. The warn
 * overloads that take arguments format through LogFormatter, which yields a message and possibly a
 * throwable. printLog then writes the result.
 */
package app.logging2;

import android.util.Log;

/**
 * A simple implementation of the {@link logging.LoggerBase} that is based on the Android
 * {@link Log}.
 */
public class AndroidLogger extends logging.LoggerBase {

    public AndroidLogger(String name) {
        this.name = name;
    }

    @Override
    public void error(String msg, Throwable t) {
        logIfLoggable(Log.ERROR, msg, t);
    }

    @Override
    public void debug(String msg) {
        logIfLoggable(Log.DEBUG, msg, null);
    }

    @Override
    public void warn(String format, Object arg) {
        logWithArgs(Log.WARN, format, arg);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        logWithArgs(Log.WARN, format, arg1, arg2);
    }

    @Override
    public void info(String msg) {
        logIfLoggable(Log.INFO, msg, null);
    }

    @Override
    public void error(String msg) {
        logIfLoggable(Log.ERROR, msg, null);
    }

    @Override
    public void warn(String msg) {
        logIfLoggable(Log.WARN, msg, null);
    }

    public final void logWithArgs(int level, String msg, Object... args) {
        if (isLoggable(level)) {
            logging.FormattedMessage ft = logging.LogFormatter.format(msg, args);
            printLog(level, ft.getMessage(), ft.getThrowable());
        }
    }

    public final boolean isLoggable(int level) {
        return Log.isLoggable(name, level);
    }

    public final void logIfLoggable(int level, String msg, Throwable t) {
        if (isLoggable(level)) {
            printLog(level, msg, t);
        }
    }

    public final void printLog(int level, String msg, Throwable t) {
        if (t != null) {
            // Log.println takes no throwable, so the stack trace is joined onto the message after
            // a newline.
            msg += '\n' + Log.getStackTraceString(t);
        }

        Log.println(level, name, msg);
    }
}
