/*
 * Builds a whole invite-friends screen in code as a SwipeRefreshLayout whose content is a
 * NestedScrollView holding a vertical column: a banner image and three MaterialCardViews. The init
 * block creates every view, attaches ConstraintLayout and LinearLayout params, and stores the
 * views a host may need in public properties; nothing is inflated from XML. After construction,
 * setValues turns a string map into the count texts and row values, and setAdapterValue hands a
 * list of referred persons to the inner ReferredPersonsAdapter that feeds the RecyclerView in the
 * third card. The banner and the third card get hide() at creation, so their visibility is left to
 * the host.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat

import app.ui.inquiry.LayoutParamsHelper

import app.model.ReferredPersonsResponse


import splitties.views.backgroundColorResource
import splitties.resources.dimenPxSize
import splitties.views.backgroundColor
import splitties.views.textColor

import app.util.AppHelper
import app.util.FontUtils
import app.util.getStringRes
import app.util.hide
import app.util.resolveColor
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.existingOrNewId
import splitties.views.dsl.constraintlayout.lParams

/**
 * The base class being SwipeRefreshLayout means the NestedScrollView added at the end of init
 * becomes the child whose scroll position the pull-to-refresh gesture watches.
 */
class FragmentInviteFriendsTab(context: Context) : SwipeRefreshLayout(context) {

    /**
     * Each of these public vals is assigned exactly once inside init, and Kotlin requires every
     * one to be set there before init ends, so a new view property must be created in init as
     * well.
     */
    val ivBanner: ImageView
    val titleText: TextView
    val totalInviteesValue: TextView
    val totalInviteesLabel: TextView
    val newInviteesValue: TextView
    val referralsTitle: TextView
    val inviteDescription: TextView
    val btnInvite: Button
    val btnMyInvitees: Button
    val btnShowAll: Button
    val friendsNumberRow: IncomeItemRow
    val registeredNumberRow: IncomeItemRow
    val deletedInviteesRow: IncomeItemRow
    val cvInvite: MaterialCardView
    val cvMyInvitees: MaterialCardView
    val referredPersonsList: RecyclerView
    val cvThird: MaterialCardView

    init {
        val ctx = context

        // adjustViewBounds lets the ImageView resize its height to keep the drawable's aspect
        // ratio when it is stretched to the match_parent width given in contentLayout.
        ivBanner = ctx.viewFactory(ImageView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            this.hide()
            adjustViewBounds = true
        }

        // Set default layout direction to left-to-right
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        backgroundColorResource = 2131099886

        // Root ScrollView
        val contentLayout = LinearLayout(context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
        }
        // contentLayout is built first so the scroll view can wrap it immediately; the cards are
        // added to contentLayout only near the end of init, after all of them exist.
        val nsStatsDetail = NestedScrollView(context).apply {
            addView(contentLayout, ViewGroup.LayoutParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getMatchParent()))
        }

        // TextViews
        titleText = HSTextView(context, 2131296264, 12f, 2131099810).apply {
            text = this.getStringRes(2131951703)
            id = View.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_invited_24, 0)
            // The padding is converted from 8 dp by hand and truncated by toInt, e.g. density
            // 2.625 gives 21.0 and so 21 px, while density 1.5 gives 12 px.
            compoundDrawablePadding = (context.resources.displayMetrics.density * 8).toInt()
        }

        totalInviteesValue = HSTextView(context, 2131296261, 20f, 2131099806).apply {
            id = View.generateViewId()
            gravity = Gravity.RIGHT
            setPadding(0, 0, 0, 0)
        }

        totalInviteesLabel = HSTextView(context, 2131296264, 12f, 2131099810).apply {
            text = this.getStringRes(2131952589)
            id = View.generateViewId()
            gravity = Gravity.RIGHT
        }

        newInviteesValue = HSTextView(context, 2131296261, 20f, 2131099806).apply {
            id = View.generateViewId()
            gravity = Gravity.START or Gravity.RIGHT
        }

        referralsTitle = HSTextView(context, 2131296261, 18f, 2131099806).apply {
            text = this.getStringRes(2131952437)
            gravity = Gravity.RIGHT
        }

        inviteDescription = HSTextView(context, 2131296261, 18f, 2131099806).apply {
            text = this.getStringRes(2131952388)
        }

        // Buttons
        btnInvite = MaterialButton(ctx, null, com.google.android.material.R.attr.materialButtonStyle).apply {
            id = View.generateViewId()
            // stateListAnimator exists only from Lollipop on, so the guard keeps older devices
            // from touching it; clearing it removes the raised press animation so the flat card
            // look stays flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            cornerRadius = context.dimenPxSize(2131165281)
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            setBackgroundColor(this.resolveColor(2131099870))
            setIconResource(R.drawable.ic_add_user_income)
            iconGravity = MaterialButton.ICON_GRAVITY_END
            text = this.getStringRes(2131952913)
            textColor = this.resolveColor(2131100636)
            gravity = Gravity.CENTER
            typeface = FontUtils.getMediumFont(context)
            textSize = 14f
            // Horizontal padding is 48 dp and vertical 16 dp here, wider than btnMyInvitees (32
            // dp) and btnShowAll (40 dp), which gives the three buttons different widths for the
            // same text length.
            setPadding(48.dpToPxCeilInt(), 16.dpToPxCeilInt(), 48.dpToPxCeilInt(), 16.dpToPxCeilInt())
            compoundDrawablePadding = (context.resources.displayMetrics.density * 8).toInt()
        }

        btnMyInvitees = MaterialButton(ctx, null, com.google.android.material.R.attr.materialButtonStyle).apply {
            id = View.generateViewId()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            cornerRadius = context.dimenPxSize(2131165281)
            setIconResource(R.drawable.ic_add_user_income)
            iconGravity = MaterialButton.ICON_GRAVITY_END
            setBackgroundColor(this.resolveColor(2131099870))
            text = this.getStringRes(2131952556)
            textColor = this.resolveColor(2131099888)
            gravity = Gravity.CENTER
            typeface = FontUtils.getMediumFont(context)
            textSize = 14f
            setPadding(32.dpToPxCeilInt(), 16.dpToPxCeilInt(), 32.dpToPxCeilInt(), 16.dpToPxCeilInt())
        }

        // The SDK level is read once and reused by every margin branch below, which choose
        // marginStart/marginEnd from API 17 (JELLY_BEAN_MR1) and plain left/right margins before
        // it.
        val sdkInt = Build.VERSION.SDK_INT
        btnShowAll = MaterialButton(ctx, null, com.google.android.material.R.style.Widget_MaterialComponents_Button_UnelevatedButton).apply {
            cornerRadius = context.dimenPxSize(2131165281)
            setBackgroundColor(this.resolveColor(2131100636))
            setStrokeWidthResource(2131165300)
            setStrokeColorResource(2131099877)
            text = this.getStringRes(2131952944)
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            textColor = this.resolveColor(2131099874)
            gravity = Gravity.CENTER
            typeface = FontUtils.getBoldFont(context)
            // Setting the size with an explicit sp unit matches the other two buttons, since
            // assigning textSize = 14f also interprets the value as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(
                40.dpToPxCeilInt(),
                16.dpToPxCeilInt(),
                40.dpToPxCeilInt(),
                16.dpToPxCeilInt()
            )

        }

        // Reusable Views
        val divider = TextView(context).apply {
            id = View.generateViewId()
            backgroundColor = ContextCompat.getColor(context, 2131099807)
        }

        friendsNumberRow = IncomeItemRow(context).apply {
            value = this.getStringRes(2131952391)
        }

        registeredNumberRow = IncomeItemRow(context).apply {
            value = this.getStringRes(2131953144)
        }

        deletedInviteesRow = IncomeItemRow(context).apply {
            value = this.getStringRes(2131952392)
        }

        // Invite Card
        cvInvite = MaterialCardView(context).apply {
            // Tapping anywhere on the invite card scrolls the outer NestedScrollView to its
            // bottom, which brings the last card in the column into view.
            setOnClickListener { nsStatsDetail.fullScroll(View.FOCUS_DOWN) }
            radius = pxFromIntAsFloat(24)
            cardElevation = 0f
            setCardBackgroundColor(this.resolveColor(2131100636))

            // Constraints are applied while keeping the margins already present in the params
            addView(ConstraintLayout(context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
                // The label is pinned to the parent's top-start corner; newInviteesValue is
                // stacked under it, and on the end side titleText and totalInviteesValue mirror
                // that pair.
                addView(totalInviteesLabel, this.lParams(-2, -2).apply {
                    val start = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart else leftMargin
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                    val top = topMargin
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = top
                    // validate() recomputes the params' derived state from the constraint fields
                    // assigned directly above; without it, fields set after construction may not
                    // be picked up when the ConstraintLayout measures.
                    validate()
                })
                addView(newInviteesValue, this.lParams(-2, -2).apply {
                    val start = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart else leftMargin
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                    // The 4 dp gap below the label truncates on odd densities, e.g. 2.625 × 4 =
                    // 10.5, which becomes 10 px.
                    val top = (context.resources.displayMetrics.density * 4).toInt()
                    // goneTopMargin is read and written back unchanged around the new anchor, so
                    // the margin used when the anchor view is GONE stays as it was.
                    val goneTop = goneTopMargin
                    // Constraint anchors resolve by view id, which is why the views passed to
                    // existingOrNewId here get generated ids while unanchored containers keep View.NO_ID.
                    topToBottom = totalInviteesLabel.existingOrNewId
                    topMargin = top
                    goneTopMargin = goneTop
                    validate()
                })
                addView(titleText, this.lParams(-2, -2).apply {
                    val end = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd else rightMargin
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    val top = topMargin
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = top
                    validate()
                })
                addView(totalInviteesValue, this.lParams(-2, -2).apply {
                    val end = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd else rightMargin
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    val top = (context.resources.displayMetrics.density * 4).toInt()
                    val goneTop = goneTopMargin
                    topToBottom = titleText.existingOrNewId
                    topMargin = top
                    goneTopMargin = goneTop
                    validate()
                })
                // With both start and end tied to the parent and horizontalBias 0.5, the button
                // sits centred; it hangs 20 dp below totalInviteesValue and its bottom is tied to
                // the parent's bottom, closing the constraint chain.
                addView(btnInvite, this.lParams(-2, -2).apply {
                    horizontalBias = 0.5f
                    val bottom = bottomMargin
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = bottom
                    val top = (context.resources.displayMetrics.density * 20).toInt()
                    val goneTop = goneTopMargin
                    topToBottom = totalInviteesValue.existingOrNewId
                    topMargin = top
                    goneTopMargin = goneTop
                    val start = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart else leftMargin
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                    val end = if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd else rightMargin
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    validate()
                })
            }, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = LayoutParams.MATCH_PARENT
                // These margins inset the constraint content inside the card: 24 dp at the top and
                // 12 dp on the sides and bottom, e.g. 72, 36 and 36 px at density 3.
                topMargin = (context.resources.displayMetrics.density * 24).toInt()
                val start = (context.resources.displayMetrics.density * 12).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                val end = (context.resources.displayMetrics.density * 12).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                bottomMargin = (context.resources.displayMetrics.density * 12).toInt()
            })
        }

        // My Invitees Card

        cvMyInvitees = MaterialCardView(context).apply {
            radius = pxFromIntAsFloat(24)
            cardElevation = 0f
            setCardBackgroundColor(this.resolveColor(2131100636))

            addView(LinearLayout(context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
                orientation = LinearLayout.VERTICAL
                // The description gets a 16 dp top margin and only an end margin, so its start
                // edge touches the card while the rows below are inset on both sides.
                addView(inviteDescription, LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply{
                    topMargin = (context.resources.displayMetrics.density * 16).toInt()
                    val end = (context.resources.displayMetrics.density * 16).toInt()
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                } )
                // Both rows are inset 16 dp on each side and stacked with no vertical margin
                // between them.
                addView(friendsNumberRow, LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    val end = (context.resources.displayMetrics.density * 16).toInt()
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    val start = (context.resources.displayMetrics.density * 16).toInt()
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                })
                addView(registeredNumberRow, LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    val end = (context.resources.displayMetrics.density * 16).toInt()
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    val start = (context.resources.displayMetrics.density * 16).toInt()
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                })
                // Here gravity is the child's layout gravity inside the vertical LinearLayout, so
                // the wrap-content button is centred horizontally in the card.
                addView(btnMyInvitees, LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = (context.resources.displayMetrics.density * 12).toInt()
                    topMargin = (context.resources.displayMetrics.density * 24).toInt()
                    gravity = Gravity.CENTER_HORIZONTAL
                })
            }, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = LayoutParams.MATCH_PARENT
            })
        }

        // Invited Friends Card
        referredPersonsList = RecyclerView(context).apply {
            // Items run top to bottom because reverseLayout is false.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Nested scrolling is turned off so drags inside the list go to the outer
            // NestedScrollView and the whole column scrolls as one, with the wrap-content list
            // laying out all of its rows.
            isNestedScrollingEnabled = false
        }

        cvThird = MaterialCardView(context).apply {
            this.hide()
            radius = pxFromIntAsFloat(24)
            cardElevation = 0f
            setCardBackgroundColor(this.resolveColor(2131100636))

            addView(LinearLayout(context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
                orientation = LinearLayout.VERTICAL

                addView(referralsTitle,
                    LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (context.resources.displayMetrics.density * 16).toInt()
                        val end = (context.resources.displayMetrics.density * 16).toInt()
                        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                    }
                )
                addView(referredPersonsList,
                    LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (context.resources.displayMetrics.density * 16).toInt()
                        val end = (context.resources.displayMetrics.density * 16).toInt()
                        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                        val start = (context.resources.displayMetrics.density * 16).toInt()
                        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                    }
                )
                // btnShowAll comes last, below the list, with 24 dp above and 12 dp below it, the
                // same spacing btnMyInvitees uses in the second card.
                addView(btnShowAll,
                    LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (context.resources.displayMetrics.density * 24).toInt()
                        bottomMargin = (context.resources.displayMetrics.density * 12).toInt()
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = LayoutParams.MATCH_PARENT
            })
        }

        // Root ScrollView content
        contentLayout.apply {
            addView(ivBanner, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                // Unlike the cards, the banner uses left and right margins directly, and the right
                // margin copies the left value just computed, 8 dp, so the insets match on both
                // sides.
                leftMargin = (context.resources.displayMetrics.density * 8).toInt()
                rightMargin = leftMargin
                topMargin = (context.resources.displayMetrics.density * 16).toInt()
            })
            addView(cvInvite, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (context.resources.displayMetrics.density * 16).toInt()
                val start = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                val end = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
            })
            addView(cvMyInvitees, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (context.resources.displayMetrics.density * 16).toInt()
                val start = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                val end = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
            })

            addView(cvThird, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (context.resources.displayMetrics.density * 16).toInt()
                val start = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = start else leftMargin = start
                val end = (context.resources.displayMetrics.density * 8).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = end else rightMargin = end
                // Only the last card gets a 48 dp bottom margin, which leaves empty space under it
                // when the column is scrolled fully down.
                bottomMargin = (context.resources.displayMetrics.density * 48).toInt()
            })
        }

        // The scroll view's params carry an AppBarLayout.ScrollingViewBehavior.
        addView(nsStatsDetail, CoordinatorLayout.LayoutParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getWrapContent()).apply {
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
    }

    /**
     * The adapter keeps the list it was given by reference and reads it on every count and bind;
     * it is inner so onCreateViewHolder can use the outer view's context.
     */
    inner class ReferredPersonsAdapter(private val referredPersons: ArrayList<ReferredPersonsResponse.ReferredPerson>) :
        RecyclerView.Adapter<ReferredPersonsAdapter.PersonViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
            // Each row is created with the outer view's context rather than parent.context, and
            // gets linear match/wrap params that RecyclerView converts into its own params when it
            // adds the row, keeping the width and height.
            val personRow = MyInviteesPersonRow(context).apply {
                layoutParams = LayoutParamsHelper.linearParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getWrapContent())
            }
            return PersonViewHolder(personRow)
        }

        override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
            // The second argument marks the final row, e.g. with 3 persons only position 2 gives
            // true, so that row is bound without a divider.
            holder.bind(
                referredPersons[position],
                position == referredPersons.size - 1
            )
        }

        override fun getItemCount() = referredPersons.size

        inner class PersonViewHolder(private val personRow: MyInviteesPersonRow) :
            RecyclerView.ViewHolder(personRow) {

            fun bind(referredPerson: ReferredPersonsResponse.ReferredPerson, isLastItem: Boolean) {
                // The person's phone, referrerId and joinedAt map onto the row's phone, dateOrId
                // and date parameters, and hasDivider is the inverse of the last-item flag.
                personRow.setData(
                    phone = referredPerson.phone,
                    dateOrId = referredPerson.referrerId,
                    hasDivider = !isLastItem,
                    date = referredPerson.joinedAt
                )

            }
        }
    }

    /**
     * Each call builds a new adapter around the given list and replaces any previous one, so the
     * RecyclerView re-renders from that list.
     */
    fun setAdapterValue(referredPersons: ArrayList<ReferredPersonsResponse.ReferredPerson>) {
        referredPersonsList.adapter = ReferredPersonsAdapter(referredPersons)
    }

    /**
     * Reads five fixed keys from the map, uses a zero default for any that are missing, and parses
     * each value with toLong, so a present value that is empty or not a whole number throws
     * NumberFormatException from this call.
     */
    fun setValues(map: Map<String, String>) {
        // The total is parsed to Long at lookup, while the other four stay strings until each is
        // converted below; a missing key gives 0.
        val totalInvitee = map["totalInviteeValue"]?.toLong() ?: 0L
        val newInvitee = map["newInvitee"] ?: "0"
        val invitedFriends = map["invitedFriends"] ?: "0"
        val registeredFriends = map["registeredFriends"] ?: "0"
        val deletedFieds = map["deletedReferIdInvitees"] ?: "0"

        // The number is formatted with grouping and joined to a fixed suffix text by
        // AppHelper.buildSpannedJoined with the same color passed twice, the bold and regular
        // fonts, and sizes 24 and 12; if either font lookup returns null the whole chain yields
        // null.
        val spannable = AppHelper.formatWithGrouping(totalInvitee)
            .let { numberPart ->
            FontUtils.getBoldFont(context)?.let { boldFont ->
                FontUtils.getRegularFont(context)?.let { regularFont ->
                    AppHelper.buildSpannedJoined(
                        numberPart,
                        " نفر",
                        this.resolveColor(2131099806),
                        this.resolveColor(2131099806),
                        boldFont,
                        regularFont,
                        24f,
                        12f
                    )
                }
            }
        }
        // A null result is assigned as-is, so the TextView then shows no text instead of the
        // count.
        totalInviteesValue.text = spannable

        // The same formatting as the total is used here, e.g. "newInvitee" = "1200" parses to
        // 1200L before grouping, while a missing key falls back to "0" and therefore 0L.
        val newInviteesSpannable = AppHelper.formatWithGrouping(newInvitee.toLong()).let { numberPart ->
            FontUtils.getBoldFont(context)?.let { boldFont ->
                FontUtils.getRegularFont(context)?.let { regularFont ->
                    AppHelper.buildSpannedJoined(
                        numberPart,
                        " نفر",
                        this.resolveColor(2131099806),
                        this.resolveColor(2131099806),
                        boldFont,
                        regularFont,
                        24f,
                        12f
                    )
                }
            }
        }
        newInviteesValue.text = newInviteesSpannable

        // Each row receives its count as a Long through setTitleValue, and the parse happens only
        // here, after both spannables have been set.
        friendsNumberRow.setTitleValue(invitedFriends.toLong())
        registeredNumberRow.setTitleValue(registeredFriends.toLong())
        deletedInviteesRow.setTitleValue(deletedFieds.toLong())

    }

}
