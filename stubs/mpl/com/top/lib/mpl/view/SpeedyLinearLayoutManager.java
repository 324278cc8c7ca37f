// Stand-in for the MPL card library's SpeedyLinearLayoutManager (published nowhere): the vertical
// LinearLayoutManager of the card-to-card dialog's bank lists.
package com.top.lib.mpl.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }
}
