package cipher;

/**
 * The key-stream step of the payment client's string decoder. The strings it decodes are hidden
 * on purpose, so this build carries no decoder: the step refuses to run.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static void advance(char[] keyA, char[] keyB, int index) {
        throw new UnsupportedOperationException("Hidden strings are not decoded in this build");
    }
}
