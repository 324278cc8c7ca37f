/*
 * Builds a profile screen as one MotionLayout whose start and end states come from the inflated
 * binding. The layout holds a header with avatar, name, phone, credit and role/score blocks, a
 * comment card, a scrim with a drag-handle bar and toggle row, and a RecyclerView of profile rows.
 * User data arrives through setOnRowClickListener, role and score through setDynamic after a
 * one-second delay, and rows through setItems. Scrolling to either end of the list, swiping up on
 * the handle, tapping the toggle and setLoading(false) move the motion. Each completed transition
 * is reported through notifyMotionState, which tells the toggle listener whether the layout is at
 * its start state and shows or hides the divider.
 */
package app.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MotionLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.model.MyRoleResponse
import app.model.UserProfile
import app.phone.ui.createDividerView
import app.phone.ui.createIconButton
import app.phone.ui.dpToPx
import app.util.ViewStyler
import app.theme.ThemedContext
import app.views.ThemeWrapper
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util.AppHelper
import app.util.FontUtils
import app.util.hide
import app.util.setOnSwipeUpListener
import app.util.setVisibleOrHidden
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.R as MaterialR
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.generateViewId
import splitties.views.textColorResource

/**
 * Every view is built eagerly in property initializers, which run in declaration order, so a field
 * may only use fields above it at construction time; the finished tree is exposed as root.
 * onClickListener receives taps from the row adapter and from the header's own information and
 * comment controls, each paired with a ProfileRowModel.
 */
class ProfileHeaderView(
    val context: Context,
    private val onClickListener: (view: View, profileRowModel: ProfileRowModel) -> Unit
) : ProfileRowListView {
    override val ctx get() = context
    /**
     * Shows the user's name, set in setOnRowClickListener.
     */
    private val titleView = context.textView {
        textSize = 18.0F
        this.textColorResource = R.color.daylight_900
        typeface = FontUtils.getBoldFont(context)
    }

    /**
     * Shows the user's phone, set in setOnRowClickListener.
     */
    private val subtitleView = context.textView {
        textSize = 14.0F
        this.textColorResource = R.color.daylight_900
        typeface = FontUtils.getRegularFont(context)
    }

    /**
     * On API 21 and above the image gets elevation and is nudged a few dp; below that it stays
     * flat. It always loads the launcher mipmap with 13dp rounded corners, and nothing in this
     * class loads another image into it.
     */
    private val avatar = context.imageView {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.elevation = dip(16f)
            this.translationZ = dip(3f)
            this.translationX = dip(-1f)
            this.translationY = dip(2f)
            this.offsetLeftAndRight(dip(2))
            this.offsetTopAndBottom(dip(-1))
        }
        Glide.with(context)
            .load(com.pelvolor.mpg.core.R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(dip(13))))
            .into(this)
    }

    /**
     * Holds the formatted credit plus the currency label; tapping it clicks the wallet button,
     * which opens WalletActivity.
     */
    private val cashIdView = context.textView(generateViewId())

    /**
     * Starts with "-" in place of the number and is replaced in setDynamic by the real score,
     * using the same two-part span: the value at 14sp in the medium font, the label at 12sp in the
     * regular font.
     */
    private val Score = context.textView(generateViewId()) {
        val start = "-"
        val end = context.getString(R.string.score)
        text = AppHelper.buildSpannedWithSpace(
            start,
            end,
            ContextCompat.getColor(context, R.color.daylight_900),
            ContextCompat.getColor(context, R.color.daylight_900),
            FontUtils.getMediumFont(context),
            FontUtils.getRegularFont(context),
            14.0f,
            12.0f
        )
    }
    /**
     * The adapter shares onClickListener, so list rows and header controls report taps through one
     * callback.
     */
    private val adapterRow = ProfileRowAdapter(onClickListener)
    /**
     * The scroll listener references motionLayout, which is declared later; this is valid only
     * because the callback runs on a scroll-state change, after construction has finished.
     */
    private val rootView = context.recyclerView(R.id.rv) {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        this.adapter = adapterRow
        ViewStyler.applyStyle(this, 2131099888)
        this.isVerticalScrollBarEnabled = false
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The bottom check runs first, so a list too short to scroll in either direction
                // reports that it cannot scroll down and sends the motion to its end state, not
                // its start.
                if (!recyclerView.canScrollVertically(1)) {
                    // the end of the list is reached
                    motionLayout.transitionToEnd()
                } else if (!recyclerView.canScrollVertically(-1)) {
                    // the top of the list is reached
                    motionLayout.transitionToStart()
                }
            }
        })
    }
    /**
     * The drag handle sits in horizontalScrollView; root makes it checkable and wires its click to
     * onToggleClick.
     */
    private val toggleButton = createIconButton(
        iconRes = R.drawable.ic_drag_handle,
        iconTintRes = R.color.daylight_700,
        cornerRadius = dpToPx(16),
        backgroundTintRes = android.R.color.transparent,
        id = R.id.iconButtonView,
    )

    /**
     * Inflated with no parent and attachToParent false, so the header, card, scrim, handle, toggle
     * row, divider and list are all added as children in root's initializer.
     */
    private val motionLayout: MotionLayout = MotionLayoutBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        null,
        false
    ).root

    /**
     * Despite its name this is a plain FrameLayout holding only the 32dp toggle button, vertically
     * centred 24dp from the start edge.
     */
    private val horizontalScrollView = context.frameLayout(R.id.horizontalScrollView) {
        addView(toggleButton, lParams(dip(32), dip(32)) {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            marginStart = dip(24)
        })
    }

    /**
     * Shows the role line; setDynamic later rewrites it as the cash_id label followed by the
     * role's persian name.
     */
    private val socialTextView = context.textView(generateViewId()) {
        text = "${context.getString(R.string.cash_id)} -"
        setText(R.string.social_address)
        textColorResource = R.color.daylight_700
        typeface = FontUtils.getLightFont(context)
        textSize = 12.0f
    }

    /**
     * Avatar 48dp, centred 24dp from the top, with the title 8dp below and the subtitle 4dp below
     * that. Under the subtitle sit two blocks split by a thin centred vertical line: the wallet
     * button, account label and credit on the start side, and scoreLayout 16dp past the line.
     */
    private val headerConstraint = context.constraintLayout(R.id.header_layout) {
        ViewStyler.applyStyle(this, 2131099774)
        val padding = dip(20)
        // The corner radius reuses the 20dp value held in padding.
        val firstButton = createIconButton(
            iconRes = R.drawable.ic_chevron_right_vector,
            iconTintRes = R.color.daylight_500,
            cornerRadius = padding,
            backgroundTintRes = 2131099888,
            id = generateViewId(),
            strokeColorRes = R.color.daylight_500
        ).also {
            // The only place that opens the wallet directly; the header background and the credit
            // text reach it through performClick.
            it.setOnClickListener { v -> openWallet(it, v) }
        }

        val accountTextView = textView(generateViewId()) {
            setText(R.string.account_management)
            textColorResource = R.color.daylight_700
            typeface = FontUtils.getLightFont(context)
            textSize = 12.0f
        }

        val secondButton = createIconButton(
            iconRes = R.drawable.ic_information,
            iconTintRes = R.color.daylight_800,
            cornerRadius = padding,
            backgroundTintRes = 2131099888,
            id = generateViewId(),
            strokeColorRes = R.color.daylight_800
        ).also {
            // Here this is headerConstraint, so the listener receives the whole header as the
            // view, together with the information row model.
            it.setOnClickListener { v -> onSecondRowClick(this, v) }
        }
        // Serves as the vertical separator between the wallet and score blocks, styled by
        // ViewStyler.
        val avatarImageView = imageView(generateViewId()) {
            ViewStyler.applyStyle(this, 2131099805)
        }
        addView(avatar, lParams(dip(48), dip(48)) {
            topOfParent(dip(24))
            centerHorizontally()
        })

        addView(titleView, lParams(wrapContent, wrapContent) {
            centerHorizontally()
            topToBottomOf(avatar, dip(8))
        })

        addView(subtitleView, lParams(wrapContent, wrapContent) {
            centerHorizontally()
            topToBottomOf(titleView, dip(4))
        })

        // Pinned 28dp below the subtitle and 40dp above the header bottom, so it also sets the
        // header's height.
        addView(firstButton, lParams(dip(40), dip(40)) {
            startOfParent(dip(16))
            topToBottomOf(subtitleView, dip(28))
            bottomOfParent(dip(40))
        })

        // vertical separator, 1dp wide unless that rounds down to zero pixels
        val lineWidth = if (dip(1) != 0) dip(1) else 15
        // Height 0 with top and bottom constraints stretches the line from 8dp below the wallet
        // button's top to 28dp above the header's bottom.
        addView(avatarImageView, lParams(lineWidth, 0) {
            topToTopOf(firstButton, dip(8))
            centerHorizontally()
            bottomOfParent(dip(28))
        })

        // Tapping anywhere in this block clicks the information button, which runs
        // onSecondRowClick, so the whole block behaves as one control.
        val scoreLayout = constraintLayout {
            setOnClickListener { v -> onScoreClick(secondButton, v) }
            addView(secondButton, lParams(dip(40), dip(40)) {
                val verticalMargin = dip(8)
                topMargin = verticalMargin
                bottomMargin = verticalMargin
                val horizontalMargin = dip(8)
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
                startOfParent()
                topOfParent()
            })
            addView(socialTextView, lParams(wrapContent, wrapContent) {
                topToTopOf(secondButton)
                startToEndOf(secondButton, dip(8))
            })
            addView(Score, lParams(wrapContent, wrapContent) {
                startToStartOf(socialTextView)
                topToBottomOf(socialTextView)
            })
        }

        // Uses the same 28dp offset below the subtitle as the wallet button, so the two blocks
        // line up at the top.
        addView(scoreLayout, lParams(wrapContent, wrapContent) {
            topToBottomOf(subtitleView, dip(28))
            bottomOfParent(dip(48))
            startToEndOf(avatarImageView, dip(16))
        })

        // Tapping empty header space also clicks the wallet button, so it ends in openWallet.
        setOnClickListener { v -> onWalletClick(firstButton, v) }

        addView(accountTextView, lParams(wrapContent, wrapContent) {
            topToTopOf(firstButton)
            startToEndOf(firstButton, dip(8))
        })

        cashIdView.setOnClickListener { v -> onWalletTextClick(firstButton, v) }

        addView(cashIdView, lParams(wrapContent, wrapContent) {
            startToStartOf(accountTextView)
            topToBottomOf(accountTextView)
        })
    }

    /**
     * Forced right-to-left, so start constraints sit on the right. Tapping the card or its icon
     * sends the same comment row model to onClickListener, with the card as the view.
     */
    private val actionConstraint = context.constraintLayout(R.id.layoutHeader) {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        background = ResourcesCompat.getDrawable(context.resources, R.drawable.background_contact_us, null)
        setOnClickListener { v -> onLayoutRowClick(this, v) }
        val padding = dip(20)
        val firstButton = createIconButton(
            iconRes = R.drawable.ic_comment_icon_vector,
            iconTintRes = 2131099888,
            cornerRadius = padding,
            backgroundTintRes = R.color.daylight_500,
            id = generateViewId(),
        ).also {
            it.setOnClickListener { v -> onButtonRowClick(this, v) }
        }
        val secondButton = textView(generateViewId()) {
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setText(R.string.comment_my_rate)
            textColorResource = 2131099777
            textSize = 12.0f
            typeface = FontUtils.getRegularFont(context)
        }
        val tvTitle = textView {
            setText(R.string.register_comment)
            setTextColor(Color.parseColor("#085C39"))
            typeface = FontUtils.getBoldFont(context)
            textSize = 12.0f
        }

        // 8dp of padding on every side of the card's content.
        val contentPadding = dip(8)
        setPadding(contentPadding, contentPadding, contentPadding, contentPadding)
        addView(frameLayout {
            setBackgroundResource(R.drawable.bg_active)
            addView(firstButton, lParams(dip(40), dip(40)) {
                gravity = Gravity.CENTER
            })

        }, lParams(dip(50), dip(50)) {
            startOfParent()
            topOfParent()
            bottomOfParent()
        })

        // Width 0 between constraints makes the text fill from 58dp after the start (the 50dp icon
        // frame plus an 8dp gap) to 8dp before the end, so long text wraps instead of overlapping
        // the icon.
        addView(secondButton, lParams(0, wrapContent) {
            topOfParent()
            startOfParent(dip(58))
            endOfParent(dip(8))
        })

        addView(tvTitle, lParams(wrapContent, wrapContent) {
            endOfParent()
            bottomOfParent()
        })
    }

    /**
     * A MaterialButton built from a themed wrapper context; the zero insets keep default insets
     * from eating into the small height it is given later.
     */
    private val button: MaterialButton = run {
        val radius = dpToPx(8)
        val buttonId = generateViewId()
        val themedContext = ThemeWrapper.wrap(ThemedContext(context).context)
        MaterialButton(
            themedContext,
            null,
            MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            id = buttonId
            setIconTintResource(R.color.daylight_500)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius = radius
            height = context.resources.getDimension(R.dimen.height_button).toInt()

            // ColorStateList takes the first matching state set, so enabled views get the first
            // colour; the negated attribute matches a disabled view, which gets the second.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                ContextCompat.getColor(context, 2131099829),
                ContextCompat.getColor(context, 2131099807)
            )

            val colorStateList = ColorStateList(states, colors)
            backgroundTintList = colorStateList
        }
    }

    /**
     * A grab bar: the 50x6dp button is disabled and not clickable, so it only draws. The swipe-up
     * listener is attached in post, after the view is set up, and sends the motion to its end
     * state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val frameLayout = context.frameLayout(R.id.frame_layout_header_rate) {
        val contentPadding = dip(4)
        setPadding(contentPadding, contentPadding, contentPadding, contentPadding)
        button.isClickable = false
        button.isEnabled = false
        addView(button, lParams(dip(50), dip(6)) {
            gravity = Gravity.CENTER
        })
        post {
            setOnSwipeUpListener { motionLayout.transitionToEnd() }
        }
    }

    /**
     * A scrim that fills from 12dp below the comment card to the bottom; the handle bar is pinned
     * 2dp inside its top.
     */
    private val background = context.frameLayout(R.id.fragment_background_frame_layout) {
        setBackgroundResource(R.drawable.bg_scrim)
    }

    /**
     * Receives true from setVisibleOrHidden only when the motion reaches its end state, in
     * notifyMotionState.
     */
    private val divider = createDividerView().apply { id = generateViewId() }
    /**
     * Only false acts: it snaps straight to the end state without animating; true changes nothing.
     */
    override fun setLoading(loading: Boolean) {
        if (!loading) {
            motionLayout.jumpToState(motionLayout.endState)
        }
    }

    /**
     * Children are stacked top to bottom: header, card 12dp below, scrim to the bottom, handle bar
     * on the scrim, 40dp toggle row, divider along that row's bottom, then the list. Widths of 0
     * stretch between constraints, and children added later draw over earlier ones.
     */
    override val root: MotionLayout = motionLayout.apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        hide(divider)
        ViewStyler.applyStyle(this, 2131099886)
        addView(headerConstraint, lParams(0, wrapContent) {
            centerHorizontally()
            topOfParent()
        })

        addView(actionConstraint, lParams(0, wrapContent) {
            startOfParent(dip(8))
            endOfParent(dip(8))
            topToBottomOf(headerConstraint, dip(12))
        })

        addView(this@ProfileHeaderView.background, lParams(0, 0) {
            topToBottomOf(actionConstraint, dip(12))
            bottomOfParent()
            centerHorizontally()
        })

        addView(frameLayout, lParams(0, wrapContent) {
            centerHorizontally()
            topToTopOf(this@ProfileHeaderView.background, dip(2), dip(0))
        })

        addView(horizontalScrollView, lParams(0, dip(40)) {
            centerHorizontally()
            topToBottomOf(frameLayout)
        })

        addView(divider, lParams(0, dip(1)) {
            centerHorizontally()
            bottomToBottomOf(horizontalScrollView)
        })

        // The list starts below the toggle row and runs to the bottom.
        addView(this@ProfileHeaderView.rootView, lParams(0, 0) {
            centerHorizontally()
            topToBottomOf(horizontalScrollView)
            bottomOfParent()
        })

        // The toggle is checkable, but its click always runs transitionToStart, whatever its
        // checked state.
        toggleButton.isCheckable = true
        toggleButton.setOnClickListener { onToggleClick(this, it) }
        // Only completion is handled; notifyMotionState is posted to run on a later turn of the
        // message loop, not inside the callback.
        this.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                motionLayout?.let { l ->
                    l.post {
                        notifyMotionState(l)
                    }
                }
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // do nothing
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
                // do nothing
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                // do nothing
            }
        })
    }

    /**
     * Updates run 1000 ms after the call; if it is called twice within that second, both updates
     * run in order and the last call wins. A null userRole leaves only the label and a trailing
     * space, and a score of 120 shows as "120" followed by the score label.
     */
    override fun setDynamic(role: MyRoleResponse.Data.Role.Dynamic) {
        socialTextView.postDelayed({
            socialTextView.text =
                "${context.getString(R.string.cash_id)} ${role.userRole?.persian ?: ""}"
            val start = role.score.toString()
            val end = context.getString(R.string.score)
            Score.text = AppHelper.buildSpannedWithSpace(
                start,
                end,
                ContextCompat.getColor(context, R.color.daylight_900),
                ContextCompat.getColor(context, R.color.daylight_900),
                FontUtils.getMediumFont(context),
                FontUtils.getRegularFont(context),
                14.0f,
                12.0f
            )
        }, 1000)
    }

    /**
     * Null until setOnToggleListener is called; notifyMotionState then skips the call. Each call
     * replaces the earlier listener.
     */
    private var motionStateListener: ((Boolean) -> Unit)? = null
    override fun setOnToggleListener(motionStateChangeListener: (collapsed: Boolean) -> Unit) {
        motionStateListener = motionStateChangeListener
    }

    /**
     * Passes the list straight to the adapter's addItems; this class keeps no copy of it.
     */
    override fun setItems(list: List<ProfileRowModel>) {
        adapterRow.addItems(list)
    }

    /**
     * Sends the card itself as the view, not the tapped view, with the comment row model.
     */
    private fun onLayoutRowClick(cl: ConstraintLayout, view: View) {
        onClickListener.invoke(
            cl,
            ProfileRowModel(
                R.drawable.ic_my_tickets_vector,
                R.string.comment_my_rate
            )
        )
    }

    /**
     * Sends the same view and model as onLayoutRowClick, so the icon and the card look identical
     * to the listener.
     */
    private fun onButtonRowClick(cl: ConstraintLayout, view: View) {
        onClickListener.invoke(
            cl,
            ProfileRowModel(
                R.drawable.ic_my_tickets_vector,
                R.string.comment_my_rate
            )
        )
    }

    /**
     * Always moves toward the start state.
     */
    private fun onToggleClick(motionLayout: MotionLayout, view: View) {
        motionLayout.transitionToStart()
    }

    /**
     * Forwards to the information button, so the score block ends in onSecondRowClick.
     */
    private fun onScoreClick(btnScore: MaterialButton, view: View) {
        btnScore.performClick()
    }

    /**
     * Forwards to the wallet button, so tapping the credit text opens WalletActivity.
     */
    private fun onWalletTextClick(btnWallet: MaterialButton, view: View) {
        btnWallet.performClick()
    }

    /**
     * Forwards to the wallet button for taps on empty header space.
     */
    private fun onWalletClick(btnWallet: MaterialButton, view: View) {
        btnWallet.performClick()
    }

    private fun onSecondRowClick(cl: ConstraintLayout, view: View) {
        onClickListener.invoke(
            cl,
            ProfileRowModel(
                R.drawable.ic_information,
                R.string.daily_cash_statics,
            )
        )
    }

    /**
     * Starts WalletActivity from the button's context with a plain Intent and no flags.
     */
    private fun openWallet(btnCash: MaterialButton, v: View) {
        btnCash.context.startActivity(Intent(btnCash.context, WalletActivity::class.java))
    }

    /**
     * Fills the header with the user's phone, name and credit; the credit's currentTenth is
     * converted to Long, formatted by AppHelper.formatPrice and followed by the toman label.
     */
    override fun setOnRowClickListener(user: UserProfile) {
        subtitleView.text = user.phone
        titleView.text = user.name
        val start = AppHelper.formatPrice(user.credit.currentTenth.toLong())
        val end = context.getString(R.string.toman)
        cashIdView.text = AppHelper.buildSpannedWithSpace(
            start,
            end,
            ContextCompat.getColor(context, R.color.daylight_900),
            ContextCompat.getColor(context, R.color.daylight_900),
            FontUtils.getMediumFont(context),
            FontUtils.getRegularFont(context),
            14.0f,
            12.0f
        )
    }

    /**
     * After transitionToStart completes, the listener gets true and the divider gets false. After
     * transitionToEnd or a scroll to the bottom, the listener gets false and the divider gets
     * true.
     */
    private fun notifyMotionState(layout: MotionLayout) {
        motionStateListener?.invoke(layout.currentState == layout.startState)
        divider.setVisibleOrHidden(layout.currentState == layout.endState)
    }
}
