// Stand-in for florent37 InlineActivityResult's Result (not served here): the code and data an
// activity started by InlineActivityResult returned.
package com.github.florent37.inlineactivityresult;

import android.content.Intent;
import androidx.annotation.Nullable;

public class Result {
    private final int resultCode;
    @Nullable private final Intent data;

    Result(int resultCode, @Nullable Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Nullable
    public Intent getData() {
        return data;
    }
}
