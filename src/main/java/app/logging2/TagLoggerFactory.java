package app.logging2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A logger factory that truncates tag names to 23 chars. If the logger name
 * is short enough, the returned logger tag will be identical to the name.
 */
public class TagLoggerFactory implements logapi.LoggerFactory {

    /**
     * The current loggers.
     */
    public final ConcurrentMap<String, logapi.Logger> loggers = new ConcurrentHashMap<>();

    /**
     * The maximum tag length.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Our marker for a '*'.
     */
    private static final char STAR = '*';

    /**
     * Truncates the input tag to fit within the {@link #MAX_LOG_TAG_LENGTH}
     * limit, by removing the package part of the name, or else by keeping
     * only its end behind a leading '*'.
     *
     * @param tagFromName The input tag name.
     * @return the truncated tag name.
     */
    public static String truncateTagFromName(String tagFromName) {
        int tagLength = tagFromName.length();
        int pointPos = tagFromName.lastIndexOf('.');
        // Uses the simple class name when it fits. For example, "a.b.SomeClass" becomes
        // "SomeClass".
        if ((pointPos != -1)  && ((tagLength - (pointPos + 1)) <= MAX_LOG_TAG_LENGTH)) {
            return tagFromName.substring(1 + pointPos);
        }

        // Otherwise keeps the last 22 characters behind '*', which always totals exactly 23.
        return STAR + tagFromName.substring(tagLength - MAX_LOG_TAG_LENGTH + 1);
    }

    /**
     * Converts the input name to a tag within the limit, by
     * truncating it appropriately. Class names are preserved where
     * possible.
     *
     * @param name The name to convert.
     * @return the resulting tag.
     */
    public static String getTag(String name) {
        // A null name maps to the tag "null" instead of throwing.
        if (name == null) {
            return "null";
        }

        int nameLength = name.length();
        if (nameLength <= MAX_LOG_TAG_LENGTH) {
            return name;
        }

        StringBuilder logTag = new StringBuilder(MAX_LOG_TAG_LENGTH + 3);

        int pos = 0;
        while (true) {
            int point = name.indexOf('.', pos);
            if (point == -1) {
                break;
            }

            // Each package segment shrinks to its first character, plus '*' when the segment is
            // longer. For example, "com.example." becomes "c*.e*.".
            logTag.append(name.charAt(pos));
            if ((point - pos) > 1) {
                logTag.append(STAR);
            }

            logTag.append('.');

            pos = point + 1;
            int currentLengthNoRest = logTag.length();
            // The abbreviated prefix alone is already over the limit, so fall back.
            if (currentLengthNoRest > MAX_LOG_TAG_LENGTH) {
                return truncateTagFromName(name);
            }
        }

        int currentLengthNoRest = logTag.length();
        // Falls back when there is no dot or the result would exceed 23. For example,
        // "com.example.app.MyActivity" (26 characters) becomes "c*.e*.a*.MyActivity" (19).
        if ((currentLengthNoRest == 0) || ((currentLengthNoRest + (nameLength - pos)) > MAX_LOG_TAG_LENGTH)) {
            return truncateTagFromName(name);
        }

        logTag.append(name, pos, nameLength);


        return logTag.toString();
    }

    // LoggerFactory implementation

    @Override
    public logapi.Logger getLogger(String name) {
        // Loggers are cached by tag, so distinct names that shorten to the same tag share one
        // logger.
        String logName = getTag(name);
        logapi.Logger logger = loggers.get(logName);
        if (logger == null) {
            AndroidLogger newLogger = new AndroidLogger(logName);
            // putIfAbsent settles races. The losing thread drops its new logger and uses the
            // stored one.
            logger = loggers.putIfAbsent(logName, newLogger);
            if (null == logger) {
                logger = newLogger;
            }
        }

        return logger;
    }
}
