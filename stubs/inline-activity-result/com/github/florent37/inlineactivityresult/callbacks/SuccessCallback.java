// Stand-in for florent37 InlineActivityResult's SuccessCallback (not served here): told of a
// RESULT_OK result.
package com.github.florent37.inlineactivityresult.callbacks;

import com.github.florent37.inlineactivityresult.Result;

public interface SuccessCallback {
    void onSuccess(Result result);
}
