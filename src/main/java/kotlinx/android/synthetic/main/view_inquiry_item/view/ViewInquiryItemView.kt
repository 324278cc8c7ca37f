/*
 * Each property searches the receiver and its descendants at every read, and none is cached.
 * Binding an item through them costs one subtree search per read. A view lacking one of these ids
 * throws NullPointerException at that read.
 */
package kotlinx.android.synthetic.main.view_inquiry_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.widget.SpannableTextView

// Views of the view_inquiry_item layout, found by id in a view.
val View.btnBuy: MaterialButton get() = findViewById<MaterialButton>(R.id.btnBuy)
val View.cardFlightClass: MaterialCardView get() = findViewById<MaterialCardView>(R.id.cardFlightClass)
val View.cardFlightType: MaterialCardView get() = findViewById<MaterialCardView>(R.id.cardFlightType)
val View.ivArrow: ImageView get() = findViewById<ImageView>(R.id.ivArrow)
/**
 * R.id.ivLogo is also read by the item_wallet_transaction and hs_item_auto_complete view
 * properties, so on a view from this layout they return this same ImageView.
 */
val View.ivLogo: ImageView get() = findViewById<ImageView>(R.id.ivLogo)
val View.layoutFlight: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutFlight)
val View.llFlightInfo: LinearLayout get() = findViewById<LinearLayout>(R.id.llFlightInfo)
val View.llInternetInfo: LinearLayout get() = findViewById<LinearLayout>(R.id.llInternetInfo)
/**
 * rvInfo is found like the other properties. Each read returns the same RecyclerView object while
 * the item view lives, so an adapter set through one read stays in place for later reads.
 */
val View.rvInfo: RecyclerView get() = findViewById<RecyclerView>(R.id.rvInfo)
val View.tvAdultPrice: TextView get() = findViewById<TextView>(R.id.tvAdultPrice)
val View.tvAirPlane: TextView get() = findViewById<TextView>(R.id.tvAirPlane)
val View.tvChildPrice: TextView get() = findViewById<TextView>(R.id.tvChildPrice)
val View.tvDeparture: TextView get() = findViewById<TextView>(R.id.tvDeparture)
val View.tvDepartureCityName: TextView get() = findViewById<TextView>(R.id.tvDepartureCityName)
val View.tvDepartureInfoTime: TextView get() = findViewById<TextView>(R.id.tvDepartureInfoTime)
val View.tvDepartureTerminal: TextView get() = findViewById<TextView>(R.id.tvDepartureTerminal)
val View.tvDepartureTime: TextView get() = findViewById<TextView>(R.id.tvDepartureTime)
val View.tvDestination: TextView get() = findViewById<TextView>(R.id.tvDestination)
val View.tvDestinationCityName: TextView get() = findViewById<TextView>(R.id.tvDestinationCityName)
val View.tvDestinationTerminal: TextView get() = findViewById<TextView>(R.id.tvDestinationTerminal)
val View.tvDestinationTime: TextView get() = findViewById<TextView>(R.id.tvDestinationTime)
val View.tvFlightClassMark: TextView get() = findViewById<TextView>(R.id.tvFlightClassMark)
val View.tvFlightNumber: TextView get() = findViewById<TextView>(R.id.tvFlightNumber)
val View.tvFlightType: TextView get() = findViewById<TextView>(R.id.tvFlightType)
val View.tvFlightTypeMark: TextView get() = findViewById<TextView>(R.id.tvFlightTypeMark)
val View.tvInfantPrice: TextView get() = findViewById<TextView>(R.id.tvInfantPrice)
val View.tvLandingTime: TextView get() = findViewById<TextView>(R.id.tvLandingTime)
val View.tvPackageInfo: TextView get() = findViewById<TextView>(R.id.tvPackageInfo)
/**
 * tvPrice in item_wallet_transaction has the same id and is also typed TextView, so either
 * property reads the same view here.
 */
val View.tvPrice: TextView get() = findViewById<TextView>(R.id.tvPrice)
val View.tvSubTitle: TextView get() = findViewById<TextView>(R.id.tvSubTitle)
/**
 * Typed SpannableTextView, unlike the TextView-typed tvTitle of hs_item_auto_complete under the
 * same R.id.tvTitle. This property throws ClassCastException on any view whose tvTitle is not a
 * SpannableTextView.
 */
val View.tvTitle: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvTitle)
