// Stand-in for Fragmentation's SupportFragmentDelegate (me.yokeyword:fragmentation, not served
// here): tells its fragment when it becomes visible or invisible to the user (onSupportVisible /
// onSupportInvisible), runs onLazyInitView once per view before the first visible call, keeps the
// hidden state across recreation and plays the transaction animations.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String STATE_HIDDEN = "support_fragment_hidden";
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private Bundle savedState;
    private boolean lazyInitDone;
    private boolean supportVisible;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (!visible) {
            support.onSupportInvisible();
            return;
        }
        if (!lazyInitDone) {
            lazyInitDone = true;
            support.onLazyInitView(savedState);
        }
        support.onSupportVisible();
    }

    @SuppressWarnings("deprecation")
    private boolean shown() {
        return fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        restoreState(savedInstanceState);
    }

    public void initArgs(Bundle args) {
        fragment.setArguments(args);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_HIDDEN)) {
            fragment.getParentFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_HIDDEN, fragment.isHidden());
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onResume() {
        dispatchVisible(shown());
    }

    public void onPause() {
        dispatchVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        dispatchVisible(!hidden && shown());
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        dispatchVisible(isVisibleToUser && shown());
    }

    /** A new view gets its own lazy init. */
    public void onDestroyView() {
        dispatchVisible(false);
        lazyInitDone = false;
    }

    public void onDestroy() {
        savedState = null;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator animator = activity instanceof ISupportActivity ? ((ISupportActivity) activity).getFragmentAnimator() : null;
        return animator != null ? animator : new FragmentAnimator();
    }

    public boolean isEnterAnimationEnabled() {
        return onCreateFragmentAnimator().getEnter() != 0;
    }

    /** The transaction's own animation, or null when it has none. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // This method ignores transit and enter and loads only nextAnim, whereas Fragmentation's
        // delegate uses transit and enter to pick its animation from the FragmentAnimator helper
        // it keeps.
        return nextAnim != 0 ? AnimationUtils.loadAnimation(activity, nextAnim) : null;
    }

    // The fragment's own callbacks end here: the delegate adds nothing to them.
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
