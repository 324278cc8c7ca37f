package logging;

/**
 * A message with its placeholders filled, and the throwable that came with the arguments, if any.
 */
public final class FormattedMessage {
    private final String message;
    private final Throwable throwable;

    FormattedMessage(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
