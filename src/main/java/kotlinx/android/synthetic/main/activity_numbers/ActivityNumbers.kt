/*
 * Reads search the activity's content anew each time, so they work only after setContentView has
 * set a layout holding these ids. Before that the lookup finds nothing and the read throws
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_numbers

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.R

// Views of the activity_numbers layout, found by id in an activity.
val Activity.cvRecently: MaterialCardView get() = findViewById<MaterialCardView>(R.id.cvRecently)
val Activity.fab: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fab)
/**
 * Any ImageView, or subclass of it, under R.id.ivBack passes the cast.
 */
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)
val Activity.rvRecently: RecyclerView get() = findViewById<RecyclerView>(R.id.rvRecently)
val Activity.rvSaved: RecyclerView get() = findViewById<RecyclerView>(R.id.rvSaved)
