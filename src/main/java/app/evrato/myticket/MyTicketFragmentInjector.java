package app.evrato.myticket;

import ir.mimelin.android.ui.evrato.flight.myTickets.MyTicketFragment;

/** Injects dependencies into a {@link MyTicketFragment}. */
public interface MyTicketFragmentInjector {
  /**
   * The fragment's component is cast to this type. It is called from inject() once per fragment
   * instance.
   */
  void injectMyTicketFragment(MyTicketFragment fragment);
}
