package app.evrato.myticket;

import ir.mimelin.android.ui.evrato.flight.myTickets.MyTicketFragment;

/** Sets injected members on a {@link MyTicketFragment}. */
public final class MyTicketFragmentInjections {
  /**
   * Writes the injected presenter straight onto the fragment's presenter field.
   */
  public static void setFragmentInjector(MyTicketFragment fragment,
      TransactionsPresenter<TransactionsView> injector) {
    fragment.presenter = injector;
  }
}
