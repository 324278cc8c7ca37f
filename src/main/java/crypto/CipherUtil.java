package crypto;

/**
 * The key-stream step of the payment manager's string decoder. The strings it decodes are hidden
 * on purpose, so this build carries no decoder: the step refuses to run.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static void mixKey(char[] keyA, char[] keyB, int index) {
        throw new UnsupportedOperationException("Hidden strings are not decoded in this build");
    }
}
