package com.pelvolor.mpg.core.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvolor.mpg.core.security.Authority;

/**
 * Stand-in for the card SDK's api-key check, whose native library (LibApplication) isn't here. It
 * reads the key the app's server hands out in the clear, as
 * "terminalNumber:acceptorNumber:acceptorName:PBTU", where P, B, T and U are 1 or 0 for the
 * payment, bill payment, transfer and top-up permissions; trailing blanks (cipher padding) are
 * ignored. A key of any other form is refused through onFailure.
 */
public final class Authenticator {
    private static final Authenticator INSTANCE = new Authenticator();

    public static Authenticator getInstance() {
        return INSTANCE;
    }

    public void Authenticate(Context context, String apiKey, AuthListener listener) {
        String[] parts = apiKey.trim().split(":", -1);
        if (parts.length != 4 || !parts[3].matches("[01]{4}") || !Validator.isTerminalFormatValid(parts[0])) {
            listener.onFailure("ApiKey is not valid. Contact MPG support team.");
            return;
        }
        String rights = parts[3];
        listener.onSuccess(parts[0], parts[1], parts[2], new Authority(rights.charAt(0) == '1',
                rights.charAt(1) == '1', rights.charAt(2) == '1', rights.charAt(3) == '1'));
    }

    /** The answer to an api-key check. */
    public interface AuthListener {
        void onSuccess(@NonNull String terminalNumber, @NonNull String acceptor_number, @NonNull String acceptorName, @NonNull Authority authority);

        void onFailure(@NonNull String error);
    }
}
