package ticketinjection;

import ir.mimelin.android.ui.evrato.flight.self.PlaneTicketActivity;

/** Injects a {@link PlaneTicketActivity}; its Hilt base casts the activity component to this type. */
public interface PlaneTicketComponent {
  void inject(PlaneTicketActivity planeTicketActivity);
}
