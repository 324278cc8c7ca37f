// Stand-in for florent37 InlineActivityResult's FailCallback (not served here): told of any result
// other than RESULT_OK.
package com.github.florent37.inlineactivityresult.callbacks;

import com.github.florent37.inlineactivityresult.Result;

public interface FailCallback {
    void onFailed(Result result);
}
