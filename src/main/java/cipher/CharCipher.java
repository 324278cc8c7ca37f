package cipher;

/**
 * The block step of the payment code's string decoder. The strings it decodes are hidden on
 * purpose, so this build carries no decoder: the step refuses to run.
 */
public final class CharCipher {
    private CharCipher() {
    }

    public static void decryptBlock(char[] block, char key1, char key2, char key3, char key4) {
        throw new UnsupportedOperationException("Hidden strings are not decoded in this build");
    }
}
