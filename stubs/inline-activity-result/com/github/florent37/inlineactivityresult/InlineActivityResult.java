// Stand-in for florent37 InlineActivityResult (not served here): starts an activity for a result
// through the activity's ActivityResultRegistry and hands the result to the success or fail callbacks.
package com.github.florent37.inlineactivityresult;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.github.florent37.inlineactivityresult.callbacks.FailCallback;
import com.github.florent37.inlineactivityresult.callbacks.SuccessCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InlineActivityResult {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    @Nullable private final FragmentActivity activity;
    private final List<SuccessCallback> successCallbacks = new ArrayList<>();
    private final List<FailCallback> failCallbacks = new ArrayList<>();

    public InlineActivityResult(@Nullable FragmentActivity activity) {
        this.activity = activity;
    }

    public InlineActivityResult onSuccess(SuccessCallback callback) {
        successCallbacks.add(callback);
        return this;
    }

    public InlineActivityResult onFail(FailCallback callback) {
        failCallbacks.add(callback);
        return this;
    }

    // Without an activity (a detached fragment's) nothing can be started and no callback runs.
    @SuppressWarnings("unchecked")
    public InlineActivityResult startForResult(Intent intent) {
        if (activity == null) return this;
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // The activity is started through the ActivityResultRegistry under a fresh key, not
        // through a headless fragment as in the library, and the registration is dropped once its
        // one result arrives.
        launcher[0] = activity.getActivityResultRegistry().register(
                "inline_activity_result_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                activityResult -> {
                    launcher[0].unregister();
                    Result result = new Result(activityResult.getResultCode(), activityResult.getData());
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        for (SuccessCallback callback : new ArrayList<>(successCallbacks)) callback.onSuccess(result);
                    } else {
                        for (FailCallback callback : new ArrayList<>(failCallbacks)) callback.onFailed(result);
                    }
                });
        launcher[0].launch(intent);
        return this;
    }
}
