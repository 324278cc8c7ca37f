package callback;

import android.view.View;

/**
 * Click listener that binding classes attach to their views. It forwards each click to the
 * binding with the source id it was created with.
 */
public final class BindingClickListener implements View.OnClickListener {
  final ClickCallback mListener;
  final int mSourceId;

  public BindingClickListener(ClickCallback listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
  }

  public interface ClickCallback {
    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
  }
}
