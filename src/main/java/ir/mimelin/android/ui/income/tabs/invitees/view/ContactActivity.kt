/*
 * Builds, entirely in code, a contact-picker screen for sending invites. It has a toolbar, a
 * scrollable strip of removable contact chips followed by a search field, the contact list, and a
 * bottom bar. That bar shows either an info label or a selected/allowed counter that sends the
 * invite. Contacts load from ContactsManager at creation, and tapping a list row adds or removes a
 * ContactSpan through SpansContainer, which keeps selectedContacts, selectedPhones and allSpans in
 * step and animates the chips. Text in the field switches ContactAdapter to a delayed search over
 * the phone-book contacts. The presenter supplies the remaining quota and, after sending, the
 * results that open ContactResultActivity.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.inquiry.ContactsManager
import app.ui.inquiry.ContactsManager.Contact
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravity
import app.ui.inquiry.LayoutParamsHelper.linearGravityParams
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent

import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.ContactSpan
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.EditTextBoldCursor
import ir.mimelin.android.widget.InviteUserCell

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import app.model.PreregisterFriends.FriendsData
import app.model.PreregisterRequest
import app.model.PreregisterResponse.SuccessfulItem
import app.model.PreregisterResponse.UnSuccessfulItem

import income.presenter.InviteesPresenter

import com.airbnb.paris.extensions.style

import app.util.AndroidUtilities
import app.util.FontUtils
import app.util.getActionBarHeight
import app.util.resolveColor
import app.util.setOnItemClickListener
import app.util.setCursorColor

/**
 * Serves as the InviteesView the injected presenter calls back, and as the click listener set on
 * every chip added from the list, so onClick only ever receives ContactSpan views.
 */
class ContactActivity : Hilt_ContactActivity(), View.OnClickListener, InviteesView {

    private lateinit var mRootLayout: View

    private lateinit var mToolbar: CustomToolbar

    private lateinit var scrollView: ScrollView
    private lateinit var scrollViewShadow: View
    private lateinit var listView: RecyclerView
    /**
     * Holds the search field plus one ContactSpan per selected contact, and is the only place
     * chips are added or removed with animation.
     */
    private lateinit var spansContainer: SpansContainer
    private lateinit var editText: EditTextBoldCursor
    private lateinit var infoTextView: TextView
    private lateinit var counterView: FrameLayout
    private lateinit var counterTextView: TextView
    private lateinit var counterLabel: TextView
    /**
     * The chip currently armed for deletion: a second tap on it removes it, while touching the
     * field or arming another chip disarms it.
     */
    private var selectedSpan: ContactSpan? = null

    private var adapter: ContactAdapter? = null
    /**
     * Every phone-book contact, appended by loadContacts and sorted by first name; the adapter
     * shows it when not searching and the search scans it.
     */
    private var phoneBookContacts = ArrayList<Contact>()
    private var successfulResults = ArrayList<SuccessfulItem>()
    private var unsuccessfulResults = ArrayList<UnSuccessfulItem>()

    @Inject
    lateinit var mPresenter: InviteesPresenter<InviteesView>

    /**
     * Both flags are set while the field has text and cleared by resetSearchState; a list tap uses
     * them to choose between checking the row in place and reopening the keyboard.
     */
    private var typing: Boolean = false
    private var searchMode = false
    /**
     * Selected chips keyed by Contact.key; its size is checked against maxInvites and shown in the
     * counter, and addSpan/removeSpan keep it in step with selectedPhones and allSpans.
     */
    private val selectedContacts = HashMap<String, ContactSpan>()
    /**
     * First phone number of each selected contact, in selection order; this is the list sent in
     * the invite request.
     */
    private val selectedPhones = ArrayList<String>()
    /**
     * Successful items from the last invite response; refreshCells shades rows whose first phone
     * matches one of them.
     */
    private val invitedResults = ArrayList<SuccessfulItem>()
    /**
     * Starts at 0, so no contact can be selected until showInviteeStats supplies a quota;
     * setInviteeCount lowers it.
     */
    private var maxInvites = 0
    /**
     * Chips in the order they were added; a backspace on the empty field removes the last one.
     */
    private val allSpans = ArrayList<ContactSpan>()

    /**
     * Vertical position of the search field's row from the last SpansContainer measure, used both
     * to place the field and to scroll it into view.
     */
    private var containerOffset = 0

    /**
     * Read from the "ID" extra and forwarded both in the invite request and to
     * ContactResultActivity.
     */
    internal var requestId: String? = null

    override fun setInviteeCount(inviteeCount: Int) {
        // Subtracts rather than assigns; for example, a quota of 10 and a count of 3 leave 7, and
        // with two chips the text reads "2 / 7". The text is set even while the counter bar is
        // hidden.
        maxInvites -= inviteeCount
        counterTextView.text = String.format("%d / %d", selectedContacts.size, maxInvites)
    }

    override fun showInviteeLists(
        responseSuccessful: ArrayList<SuccessfulItem>,
        responseUnsuccessful: ArrayList<UnSuccessfulItem>
    ) {
        // The result screen receives both lists, the caller's SMS body if one was passed, and the
        // request id.
        val intent = Intent(this, ContactResultActivity::class.java)
        successfulResults = responseSuccessful
        unsuccessfulResults = responseUnsuccessful

        intent.putExtra("successful", successfulResults)
        intent.putExtra("unsuccessful", unsuccessfulResults)
        this.intent.getStringExtra(SMS_BODY)?.let { intent.putExtra(SMS_BODY, it) }
        intent.putExtra("ID", requestId)
        // The result screen opens and this one finishes only when at least one list has items;
        // with two empty lists the user stays here.
        if (successfulResults.size > 0 || unsuccessfulResults.size > 0) {
            startActivity(intent)
            finish()
        }
        // Kept so refreshCells can mark already-invited contacts if the screen remains open.
        invitedResults.let {
            it.clear()
            it.addAll(responseSuccessful)
        }
    }

    override fun showInviteeStats(response: FriendsData) {
        // A null quota leaves maxInvites unchanged, which is still 0 on first load.
        response.remainedQuota?.let {
            maxInvites = it
        }
        response.friends
    }

    private fun refreshCells() {
        // Only rows currently attached to the list are visited; rows bound later get their checked
        // state from onBindViewHolder.
        listView.children.forEach { view ->
            if (view is InviteUserCell) {

                invitedResults.forEach { invitedUsers ->
                    if (view.contact?.phones?.get(0) == invitedUsers.phoneNumber)
                        view.setBackgroundColor(getColorCompat(R.color.div_divider))
                }
                view.contact?.let { contact ->
                    view.setChecked(selectedContacts.containsKey(contact.key), true)
                }
            }
        }
    }

    /**
     * Resets selection state, then builds the whole view tree by hand; every lateinit view used by
     * the root's measure and layout is assigned here before the tree is attached.
     */
    private fun createContentView(): View {
        searchMode = false
        typing = false

        allSpans.clear()
        selectedContacts.clear()
        selectedSpan = null
        // Custom root that measures and places its children directly, ignoring their layout
        // params.
        mRootLayout = object : ViewGroup(this) {
            override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
                return super.drawChild(canvas, child, drawingTime)
            }

            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                val height = bottom - top

                // Stacks the toolbar, the chip scroll view, a 1dp shadow under it and the list
                // below; the info label and counter bar share the same bottom band, and
                // updateCounter keeps only one visible.
                mToolbar.layout(0, 0, mToolbar.measuredWidth, mToolbar.measuredHeight)
                scrollView.layout(0, mToolbar.measuredHeight, scrollView.measuredWidth, scrollView.measuredHeight + mToolbar.measuredHeight)
                scrollViewShadow.layout(0, mToolbar.measuredHeight + scrollView.measuredHeight, scrollView.measuredWidth, dpToPxCeilInt(1) + mToolbar.measuredHeight + scrollView.measuredHeight)
                listView.layout(0, scrollView.measuredHeight + mToolbar.measuredHeight, listView.measuredWidth, scrollView.measuredHeight + listView.measuredHeight)

                infoTextView.layout(0, height - infoTextView.measuredHeight, infoTextView.measuredWidth, height)
                counterView.layout(0, height - counterView.measuredHeight, counterView.measuredWidth, height)
            }

            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = MeasureSpec.getSize(heightMeasureSpec)
                setMeasuredDimension(width, height)

                // The chip area is capped at 56dp, and AT_MOST lets it shrink to its content.
                val maxScrollViewHeight = AndroidUtilities.dp(56)

                infoTextView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(52), MeasureSpec.EXACTLY))
                counterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(52), MeasureSpec.EXACTLY))

                // Both bottom bars are measured at 52dp, so this takes the height of the visible
                // one for the list calculation.
                val infoHeight = if (infoTextView.visibility == View.VISIBLE) infoTextView.measuredHeight else counterView.measuredHeight

                scrollView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxScrollViewHeight, MeasureSpec.AT_MOST))
                scrollViewShadow.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dpToPxCeilInt(1), MeasureSpec.EXACTLY))
                // List height is the total minus the chip area minus the bottom bar; for example,
                // 1800px − 168px − 156px gives 1476px.
                listView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - scrollView.measuredHeight - infoHeight, MeasureSpec.EXACTLY))
                mToolbar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getActionBarHeight(), MeasureSpec.EXACTLY))
            }
        }

        val r = mRootLayout as ViewGroup
        mToolbar = CustomToolbar(this).apply { setTitle(2131951894) }
        r.addView(mToolbar)

        scrollViewShadow = View(this).apply {
            setBackgroundResource(R.drawable.header_shadow_reverse)
        }
        r.addView(scrollViewShadow)

        scrollView = object : ScrollView(this) {
            override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
                // removeSpan sets this flag so the layout pass caused by a removal does not
                // scroll; the first request after that consumes it and is refused.
                if (suppressScroll) {
                    suppressScroll = false
                    return false
                }
                // Moves the rectangle into scroll-content coordinates, then shifts it down by the
                // field's row offset plus margins. At density 2 with offset 100, top grows by
                // 140px and bottom by 200px, so the field's row scrolls into view.
                rectangle.offset(child.left - child.scrollX, child.top - child.scrollY)
                rectangle.top += containerOffset + AndroidUtilities.dp(20)
                rectangle.bottom += containerOffset + AndroidUtilities.dp(50)
                return super.requestChildRectangleOnScreen(child, rectangle, immediate)
            }
        }.apply {
            isVerticalScrollBarEnabled = false
        }
        r.addView(scrollView)

        spansContainer = SpansContainer(this)
        // Height follows containerHeight, which SpansContainer.onMeasure sets or animates.
        scrollView.addView(spansContainer, frameParams(matchParent, wrapContent))

        editText = object : EditTextBoldCursor(this) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                // Any touch on the field cancels a chip that was waiting for a second tap to be
                // deleted.
                if (selectedSpan != null) {
                    selectedSpan?.stopDeleting()
                    selectedSpan = null
                }
                return super.onTouchEvent(event)
            }

        }.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setHintColor(0xff888888.toInt())
            setTextColor(resolveColor(2131099777))
            setCursorColor(resolveColor(2131099851))
            style(null)

            typeface = FontUtils.getMediumFont(this@ContactActivity)
            inputType = 655536
            setSingleLine(true)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setTextIsSelectable(false)
            setPadding(0, 0, 0, 0)
            setImeOptions(268435462)
            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            setHintText(applicationContext.getString(R.string.search_contact))
            supportRtlHint = true
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }

        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // SpansContainer.onLayout places every child at 0,0 and positions the field by
        // translation, so these margins do not decide where the field appears.
        params.setMargins(12, dpToPxCeilInt(120), 12, 12)
        spansContainer.addView(editText, params)
        // The callback refuses to create an action mode, so no text-selection menu appears on the
        // field.
        editText.customSelectionActionModeCallback = ActionModeCallback()
        editText.setOnKeyListener(object : View.OnKeyListener {
            // Captured on key down, before the key edits the text, so a backspace that deletes the
            // last typed character does not also remove a chip.
            var wasEmpty: Boolean = false
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    wasEmpty = editText.length() == 0
                } else if (event.action == KeyEvent.ACTION_UP) {
                    // A backspace released on an empty field removes the last span
                    if (keyCode == KeyEvent.KEYCODE_DEL && wasEmpty && allSpans.isNotEmpty()) {
                        // Removes the newest chip, then refreshes the counter and the visible
                        // rows' check marks.
                        spansContainer.removeSpan(allSpans[allSpans.size - 1])
                        updateCounter()
                        refreshCells()
                        return true
                    }
                }
                return false
            }
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Any non-empty text switches the adapter to search results and schedules a
                // search; clearing the text returns to the full list.
                if (editText.length() != 0) {
                    searchMode = true
                    typing = true
                    adapter?.setSearching(true)
                    adapter?.search(editText.text.toString())
                    listView.isVerticalScrollBarEnabled = true
                } else {
                    resetSearchState()
                }
            }
        })

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listView = RecyclerView(this)
        adapter = ContactAdapter(this)
        listView.adapter = adapter
        listView.layoutManager = layoutManager
        listView.isVerticalScrollBarEnabled = true
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        r.addView(listView)

        // A tap toggles the row's contact; adding is allowed only while fewer than maxInvites are
        // selected, so with a quota of 5 and 5 chips a sixth tap shows a snackbar instead.
        listView.setOnItemClickListener { view, position ->
            if (view !is InviteUserCell) {
                return@setOnItemClickListener
            }
            val contact = view.contact ?: return@setOnItemClickListener
            if (selectedContacts.containsKey(contact.key)) {
                selectedContacts[contact.key]?.let { spansContainer.removeSpan(it) }
            } else {
                if (selectedContacts.size < maxInvites) {
                    val span = ContactSpan(editText.context, contact)
                    spansContainer.addSpan(span)
                    // Chips created here get the activity as their listener, which routes taps to
                    // onClick.
                    span.setOnClickListener(this@ContactActivity)
                } else {
                    showSnackbar("بیشتر از حد مجاز نمی توانید از مخاطبین خود دعوت کنید", 0, null)
                }
            }
            updateCounter()
            // When browsing, the row's check mark updates in place; during a search the keyboard
            // is reopened instead, and clearing the text below triggers resetSearchState through
            // afterTextChanged.
            if (!searchMode && !typing) {
                view.setChecked(selectedContacts.containsKey(contact.key), true)
            } else {
                showKeyboard(editText)
            }
            if (editText.length() > 0) {
                editText.setText(null)
            }
        }

        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == 1) {
                    AndroidUtilities.hideKeyboard(editText)
                }
            }
        })

        infoTextView = TextView(this).apply {
            setBackgroundColor(resolveColor(2131099807))
            setTextColor(resolveColor(2131099888))
            gravity = Gravity.CENTER
            text = applicationContext.getString(R.string.invite_contacts)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
            typeface = FontUtils.getBoldFont(this@ContactActivity)
            gravity = Gravity.CENTER
        }

        r.addView(infoTextView, frameParamsGravity(matchParent, 52, Gravity.BOTTOM))

        // Starts hidden; updateCounter shows it once at least one contact is selected.
        counterView = FrameLayout(this).apply {
            setBackgroundColor(getColorCompat(R.color.green))
            visibility = View.INVISIBLE
        }
        r.addView(counterView, frameParamsGravity(matchParent, 52, Gravity.BOTTOM or Gravity.LEFT))
        // The whole bar acts as the invite button.
        counterView.setOnClickListener { onInviteButtonClick(it) }

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        counterView.addView(layout, frameParamsGravity(wrapContent, 52, Gravity.CENTER))

        counterTextView = TextView(this).apply {
            typeface = FontUtils.getBoldFont(this@ContactActivity)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
            setTextColor(resolveColor(2131099888))
            gravity = Gravity.CENTER
        }.also { counterTextView = it }
        counterTextView.setPadding(AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6), AndroidUtilities.dp(1))
        layout.addView(counterTextView, linearGravityParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL))

        counterLabel = TextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(resolveColor(2131099888))
            gravity = Gravity.CENTER
            compoundDrawablePadding = AndroidUtilities.dp(8)
            text = baseContext.getString(R.string.invite_contacts)
            typeface = FontUtils.getBoldFont(this@ContactActivity)
        }.also { counterLabel = it }
        layout.addView(counterLabel, linearGravityParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL))

        // Moves the shadow to the end of the child list so it is drawn over the scroll view and
        // list added after it.
        scrollViewShadow.bringToFront()
        updateCounter()

        // The list is still empty here; loadContacts notifies again once contacts arrive.
        adapter?.notifyDataSetChanged()
        return mRootLayout
    }

    private fun resetSearchState() {
        searchMode = false
        typing = false
        adapter?.setSearching(false)
        // A null query cancels any pending search timer and clears results immediately.
        adapter?.search(null)

        listView.isVerticalScrollBarEnabled = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        // Only ContactSpan views are given this listener. The first tap arms a chip (disarming any
        // other), and a tap on an armed chip removes it and refreshes the counter and rows.
        val span = v as ContactSpan
        if (span.isDeleting) {
            selectedSpan = null
            spansContainer.removeSpan(span)
            updateCounter()
            refreshCells()
        } else {
            selectedSpan?.stopDeleting()
            selectedSpan = span
            span.startDeleting()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The view is built before the presenter is attached, so presenter callbacks such as
        // setInviteeCount find the counter views ready.
        setContentView(createContentView())
        mPresenter.attachView(this)
        mPresenter.loadInviteeSummary()

        if (intent.hasExtra(SMS_BODY)) {
            intent.getStringExtra(SMS_BODY)
        }
        if (intent.hasExtra("ID")) {
            requestId = intent.getStringExtra("ID")
        }
        if (intent.hasExtra(SMS_CHECKED)) {
            intent.getBooleanExtra(SMS_CHECKED, false)
        }
        loadContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        editText.requestFocus()
        // Every resume drops all chips and selection state, including after returning from another
        // screen.
        clearSpans()
    }

    private fun clearSpans() {
        // Takes a snapshot of the children so removing views does not disturb the iteration. These
        // removals bypass removeSpan, so there is no animation and the bookkeeping is cleared
        // directly below.
        spansContainer.children.toList().forEach { view ->
            if (view is ContactSpan) {
                spansContainer.removeView(view)
                spansContainer.requestLayout()
            }
        }

        selectedContacts.clear()
        selectedPhones.clear()
        invitedResults.clear()
        allSpans.clear()
        updateCounter()
    }

    private inner class ContactViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Arranges chips in wrapping rows inside the scroll view. addSpan and removeSpan update the
     * shared selection state and queue animators, and the next onMeasure computes positions, adds
     * movement animators and starts the set. Children are laid out at the origin and placed only
     * through translationX and translationY.
     */
    private inner class SpansContainer(context: Context) : ViewGroup(context) {

        /**
         * True once onMeasure has started the current set; while it is true, further measure
         * passes leave translations alone.
         */
        private var animationStarted: Boolean = false
        var animationSteps: AnimatorSet? = null
        private var addedSpan: View? = null
        private var removedSpan: View? = null
        /**
         * Filled by addSpan/removeSpan and then by onMeasure, and played together as one set.
         */
        private val animators = ArrayList<Animator>()

        @SuppressLint("ObjectAnimatorBinding")
        fun addSpan(span: ContactSpan) {
            allSpans.add(span)
            selectedContacts[span.key] = span
            selectedPhones.add(span.contact.phones[0])
            editText.setHintVisible(false)

            // A running set is first moved to its end values and then cancelled, so a quick second
            // change starts from where the previous one was heading.
            if (animationSteps != null) {
                animationSteps?.setupEndValues()
                animationSteps?.cancel()
            }
            animationStarted = false
            animationSteps = AnimatorSet()
            animationSteps?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    addedSpan = null
                    animationSteps = null
                    animationStarted = false
                    editText.setAllowDrawCursor(true)
                }
            })
            animationSteps?.duration = 150
            addedSpan = span
            animators.clear()
            // The new chip grows from 1% scale and fades in over 150ms; the field and container
            // moves are added during the measure pass that addView triggers.
            animators.add(ObjectAnimator.ofFloat(span, "scaleX", 0.01f, 1.0f))
            animators.add(ObjectAnimator.ofFloat(span, "scaleY", 0.01f, 1.0f))
            animators.add(ObjectAnimator.ofFloat(span, "alpha", 0.0f, 1.0f))
            addView(span)
        }

        @SuppressLint("ObjectAnimatorBinding")
        fun removeSpan(span: ContactSpan) {
            // Keeps the scroll view from following the focused field during the relayout this
            // removal causes.
            suppressScroll = true
            selectedContacts.remove(span.key)
            selectedPhones.remove(span.contact.phones[0])
            allSpans.remove(span)
            span.setOnClickListener(null)
            if (animationSteps != null) {
                animationSteps?.setupEndValues()
                animationSteps?.cancel()
            }
            animationStarted = false
            animationSteps = AnimatorSet()
            animationSteps?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The chip is detached only after its fade-out; until then onMeasure keeps it
                    // at its old place.
                    removeView(span)
                    removedSpan = null
                    animationSteps = null
                    animationStarted = false
                    editText.setAllowDrawCursor(true)
                    if (allSpans.isEmpty()) {
                        // The hint returns only when the last chip has gone.
                        editText.setHintVisible(true)
                    }
                }
            })
            animationSteps?.duration = 150
            removedSpan = span
            animators.clear()
            animators.add(ObjectAnimator.ofFloat(span, "scaleX", 1.0f, 0.01f))
            animators.add(ObjectAnimator.ofFloat(span, "scaleY", 1.0f, 0.01f))
            animators.add(ObjectAnimator.ofFloat(span, "alpha", 1.0f, 0.0f))
            // Nothing is added or removed yet, so layout is requested explicitly to run onMeasure
            // and start the animation.
            requestLayout()
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val count = childCount
            for (a in 0 until count) {
                val child = getChildAt(a)
                // Every child sits at the origin; its visible position comes from translation set
                // in onMeasure.
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        }

        // x and y place the spans that stay; allX and allY also count the span being removed,
        // which keeps its old place while it fades out
        @Keep
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val count = childCount
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            // Leaves 16dp on each side for the rows.
            var maxWidth = widthSize - AndroidUtilities.dp(32)

            var x = 0
            var y = AndroidUtilities.dp(12)
            var allX = 0
            var allY = AndroidUtilities.dp(12)
            for (a in 0 until count) {
                val child = getChildAt(a)
                if (child is ContactSpan) {
                    // Chips get a fixed 32dp height and may be as wide as the container.
                    child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(32), MeasureSpec.EXACTLY))
                    if (child !== removedSpan) {
                        // Wraps when the chip would pass the usable width; for example, with
                        // maxWidth 600, x 500 and a 150px chip, the chip starts a new row 32dp
                        // plus 12dp lower.
                        if (x + child.measuredWidth > maxWidth) {
                            y += child.measuredHeight + AndroidUtilities.dp(12)
                            x = 0
                        }
                    }
                    if (allX + child.measuredWidth > maxWidth) {
                        allY += child.measuredHeight + AndroidUtilities.dp(12)
                        allX = 0
                    }
                    val childX = AndroidUtilities.dp(16) + x
                    // Only before the set starts: the chip being removed is pinned at its old
                    // spot, the remaining chips slide to new spots during a removal, and otherwise
                    // chips jump straight to place.
                    if (!animationStarted) {
                        if (child === removedSpan) {
                            child.translationX = 16.pxFromIntAsFloat + allX
                            child.translationY = allY.toFloat()
                        } else if (removedSpan != null) {
                            if (child.translationX != childX.toFloat()) {
                                animators.add(ObjectAnimator.ofFloat(child, "translationX", childX.toFloat()))
                            }
                            if (child.translationY != y.toFloat()) {
                                animators.add(ObjectAnimator.ofFloat(child, "translationY", y.toFloat()))
                            }
                        } else {
                            child.translationX = childX.toFloat()
                            child.translationY = y.toFloat()
                        }
                    }
                    if (child !== removedSpan) {
                        x += child.measuredWidth + AndroidUtilities.dp(9)
                    }
                    allX += child.measuredWidth + AndroidUtilities.dp(9)
                }
            }
            // The field needs at least a third of the screen's shorter side minus 164dp; for
            // example, 1080px less 492px divided by 3 is 196px, so 134px left on a row pushes the
            // field to a new row.
            val lineWidth = (Math.min(AndroidUtilities.screenSize.x, AndroidUtilities.screenSize.y) - AndroidUtilities.dp(164)) / 3

            if (maxWidth - x < lineWidth) {
                // 44dp is one row: a 32dp chip plus a 12dp gap.
                y += AndroidUtilities.dp(44)
                x = 0
            }

            if (maxWidth - allX < lineWidth) {
                allY += AndroidUtilities.dp(44)
            }

            // The field fills whatever width remains on its row.
            editText.measure(
                MeasureSpec.makeMeasureSpec(maxWidth - x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(32), MeasureSpec.EXACTLY))

            if (!animationStarted) {
                // Height from allY still counts a chip that is fading out; it is applied only when
                // no animation runs.
                var finalHeight = allY + AndroidUtilities.dp(44)
                // maxWidth is reused from here on as the field's x position: the row's used width
                // plus the 16dp left padding.
                maxWidth = x + AndroidUtilities.dp(16)

                containerOffset = y
                if (animationSteps != null) {

                    val newContainerHeight = y + AndroidUtilities.dp(44)
                    if (containerHeight != newContainerHeight) {
                        // Animates the activity's containerHeight property by name; its @Keep
                        // setter requests layout on each step, so the container resizes smoothly.
                        animators.add(ObjectAnimator.ofInt(this@ContactActivity, "containerHeight", newContainerHeight))
                    }

                    val currentTranslationX = editText.translationX
                    if (currentTranslationX != maxWidth.toFloat()) {
                        animators.add(ObjectAnimator.ofFloat(editText, "translationX", maxWidth.toFloat()))
                    }

                    if (editText.translationY != containerOffset.toFloat()) {
                        animators.add(ObjectAnimator.ofFloat(editText, "translationY", containerOffset.toFloat()))
                    }

                    // The cursor is hidden while chips move and shown again by the set's end
                    // listener.
                    editText.setAllowDrawCursor(false)
                    animationSteps?.playTogether(animators)
                    animationSteps?.start()
                    animationStarted = true
                } else {
                    containerHeight = finalHeight
                    editText.translationX = maxWidth.toFloat()
                    editText.translationY = containerOffset.toFloat()
                }
            } else if (animationSteps != null && !suppressScroll) {

                // While an add animation runs, keeps the field's cursor position visible as the
                // container resizes.
                if (removedSpan == null) {
                    editText.bringPointIntoView(editText.selectionStart)
                }
            }

            // The measured height comes from containerHeight rather than the spec, so it follows
            // that property as it changes.
            setMeasuredDimension(widthSize, containerHeight)
        }
    }

    /**
     * Target of the ObjectAnimator in onMeasure, found by its name; the setter queues a layout
     * that runs after the new value is stored.
     */
    @Keep
    var containerHeight: Int = 0
        set(value) {
            spansContainer.requestLayout()
            field = value
        }

    private fun loadContacts() {
        adapter?.notifyDataSetChanged()
        // Results are appended rather than replacing the list, then sorted by first name when
        // there is more than one.
        ContactsManager.getInstance().fetchContacts { contacts ->
            this.phoneBookContacts.addAll(contacts)
            if (phoneBookContacts.size > 1) {
                phoneBookContacts.sortWith(ContactNameComparator())
            }
            adapter?.notifyDataSetChanged()
        }
    }

    private fun updateCounter() {
        if (selectedContacts.isEmpty()) {
            infoTextView.visibility = View.VISIBLE
            counterView.visibility = View.INVISIBLE
        } else {
            infoTextView.visibility = View.INVISIBLE
            counterView.visibility = View.VISIBLE
            // Shows selected versus allowed, for example "3 / 10".
            counterTextView.text = String.format("%d / %d", selectedContacts.size, maxInvites)
        }
    }

    fun onInviteButtonClick(view: View) {
        try {
            // Shows progress, then asks the presenter to send the selected phones with requestId.
            // Results arrive through showInviteeLists, and any exception thrown synchronously here
            // is swallowed.
            showProgress2()
            mPresenter.loadInvitees(PreregisterRequest(true, selectedPhones, requestId))
        } catch (ignored: Exception) {

        }
    }

    /**
     * Shows either the whole phone book or the latest search results, depending on searchActive;
     * contacts and names are parallel lists filled by search.
     */
    private inner class ContactAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The pending search, if any; each call to search cancels it before scheduling a new one.
         */
        var timer: Timer? = null
        var searchActive = false
        var contacts = ArrayList<Contact>()
        var names = ArrayList<CharSequence>()

        @SuppressLint("NotifyDataSetChanged")
        fun search(query: String?) {
            try {
                timer?.cancel()
            } catch (ignored: Exception) {
            }
            if (query == null) {
                contacts.clear()
                names.clear()
                notifyDataSetChanged()
            } else {
                val newTimer = Timer()
                timer = newTimer
                // Scheduled as repeating (200ms delay, 300ms period), but the task cancels its own
                // timer at once, so it runs a single time 200ms after the last keystroke.
                newTimer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            newTimer.cancel()
                            // The field is cleared only if no newer search has replaced this
                            // timer.
                            if (timer === newTimer) timer = null
                        } catch (ignored: Exception) {
                        }

                        fun applyResults(users: ArrayList<Contact>, names: ArrayList<CharSequence>) {
                            contacts = users
                            this@ContactAdapter.names = names
                            notifyDataSetChanged()
                        }

                        fun postResults(users: ArrayList<Contact>, names: ArrayList<CharSequence>) {
                            // Matching runs on the timer thread; results are swapped in and
                            // announced on the UI thread.
                            AndroidUtilities.runOnUi({ applyResults(users, names) })
                        }
                        // Trims characters up to and including space and lowercases with the
                        // default locale; a query of only spaces yields an empty result list.
                        val search1 = query.trim { it <= ' ' }.lowercase(Locale.getDefault())
                        if (search1.isEmpty()) {
                            postResults(ArrayList(), ArrayList())
                            return
                        }

                        val search = arrayOf(search1)

                        val resultArray = ArrayList<Contact>()
                        val resultArrayNames = ArrayList<CharSequence>()

                        for (index in 0 until phoneBookContacts.size) {
                            val item = phoneBookContacts[index]
                            val nameSearch = ContactsManager.formatName(
                                item.firstName, item.lastName
                            ).lowercase(Locale.getDefault())
                            var found = false
                            var a1 = 0
                            val n = 1
                            while (a1 < n) {
                                val q: String = search[a1]
                                // A name matches when it starts with the query or a later word
                                // does; "ann" matches "Ann Lee" and "Lee Ann" but not "Joann".
                                if (nameSearch.startsWith(q) || nameSearch.contains(" $q")) found = true
                                if (found) {
                                    resultArrayNames.add(
                                        AndroidUtilities.highlightText(
                                            item.firstName,
                                            item.lastName,
                                            q
                                        )
                                    )
                                    resultArray.add(item)
                                    break
                                }
                                a1++
                            }
                            a1 = 0
                            val n1 = 1
                            // Phone numbers are checked only when the name did not match, and any
                            // substring match counts, so each contact is added at most once.
                            while (a1 < n1 && !found) {
                                val q: String = search[a1]
                                for (phone in item.phones) {
                                    if (phone.startsWith(q) || phone.contains(q)) found = true
                                    if (found) {
                                        resultArrayNames.add(
                                            AndroidUtilities.highlightText(
                                                item.firstName,
                                                item.lastName,
                                                q
                                            )
                                        )
                                        resultArray.add(item)
                                        break
                                    }
                                }
                                a1++
                            }

                        }
                        postResults(resultArray, resultArrayNames)
                    }
                }, 200, 300)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setSearching(value: Boolean) {
            if (searchActive == value) {
                return
            }
            searchActive = value
            notifyDataSetChanged()
        }

        /**
         * Row count follows the active mode: search results or the full phone book.
         */
        override fun getItemCount(): Int = if (searchActive) contacts.size else phoneBookContacts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ContactViewHolder(InviteUserCell(context, true))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // getItemViewType is not overridden, so every holder has type 0 and this branch always
            // runs.
            if (holder.itemViewType == 0) {
                val cell = holder.itemView as InviteUserCell
                val contact: Contact
                var image: CharSequence? = null
                if (searchActive) {
                    contact = contacts[i]
                    // names holds the highlighted name at the same index as contacts; outside
                    // search no highlight is passed.
                    image = names[i]
                } else {
                    contact = phoneBookContacts[i]
                }
                cell.setUser(contact, image, true)
                // Check state comes from the current selection and is set without animation when a
                // row is bound.
                cell.setChecked(selectedContacts.containsKey(contact.key), false)
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
    }

    private class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }

    private class ContactNameComparator : Comparator<Contact> {
        override fun compare(o1: Contact, o2: Contact): Int {
            // Orders by first name only; compareValues places a null before any non-null name.
            return compareValues(o1.firstName, o2.firstName)
        }
    }

    /**
     * Set by removeSpan; the scroll view's next requestChildRectangleOnScreen clears it, and while
     * it is set onMeasure skips keeping the cursor in view.
     */
    private var suppressScroll = false

    companion object {

        /**
         * Intent extra keys shared with the calling screen and ContactResultActivity.
         */
        private const val SMS_BODY = "SMS_BODY"
        private const val SMS_CHECKED = "SMS_CHECKED"
    }
}
