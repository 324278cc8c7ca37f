package logging;

/**
 * Fills each "{}" of a message with the next argument. A last argument that is a Throwable and
 * has no placeholder left for it becomes the message's throwable.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static FormattedMessage format(String pattern, Object... args) {
        if (pattern == null) {
            return new FormattedMessage(null, null);
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int used = 0;
        for (int at = pattern.indexOf("{}"); at >= 0 && used < args.length; at = pattern.indexOf("{}", from)) {
            out.append(pattern, from, at).append(args[used++]);
            from = at + 2;
        }
        out.append(pattern.substring(from));
        Object last = args.length > used ? args[args.length - 1] : null;
        return new FormattedMessage(out.toString(), last instanceof Throwable ? (Throwable) last : null);
    }
}
