package kotlinx.android.synthetic.main.activity_card_to_card

import android.app.Activity
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar

// Views of the activity_card_to_card layout, found by id in an activity.
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
