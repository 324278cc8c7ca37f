package refundinjection;

import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity;

/** Injects a {@link RefundActivity}; its Hilt base casts the activity component to this type. */
public interface RefundComponent {
  void inject(RefundActivity refundActivity);
}
