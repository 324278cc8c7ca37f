package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.cardtocard.CardToCardDialog;

/**
 * The four pages of the card-to-card dialog, in the order of the transfer: inquiry, transfer
 * (the inquired destination), payment (the card's secrets) and result. Each page is bound by the
 * dialog once it is in the pager.
 */
public class CtcPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] layoutIds;
    private final CardToCardDialog dialog;

    public CtcPagerAdapter(Context context, int[] layoutIds, CardToCardDialog dialog) {
        this.context = context;
        this.layoutIds = layoutIds;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(layoutIds[position], container, false);
        container.addView(page);
        if (position == 0) dialog.bindInquiryPage(page);
        else if (position == 1) dialog.bindTransferPage(page);
        else if (position == 2) dialog.bindPaymentPage(page);
        else dialog.bindResultPage(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
