package app.adapter;

import java.util.ArrayList;

/**
 * The logos of the banks the card-to-card service covers as an endless carousel: the list repeats
 * without end, so the dialog can keep scrolling it forward.
 */
public class BankListAdapter2 extends SmallBankListAdapter {

    public BankListAdapter2(ArrayList<Integer> bankIds) {
        super(bankIds);
    }

    @Override
    public int getItemCount() {
        return bankIds.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
