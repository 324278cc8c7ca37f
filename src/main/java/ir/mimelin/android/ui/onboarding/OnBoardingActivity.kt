/*
 * Runs a three-page onboarding pager of looping-free Lottie animations with a title and
 * description under each page, and then hands off to either the main screen or the auth screen.
 * Slide2 items built in onCreate feed SliderAdapter2, which makes one SlideFragment per slide;
 * each fragment plays its animation while resumed and rewinds it when paused. A page-change
 * callback keeps currentPage, the texts and the button set in step with the pager, so the
 * Next/Back pair shows on earlier pages and the single start button shows on the last one. Both
 * exit buttons mark onboarding as seen through the injected presenter, forward the launching
 * intent's extras and finish this activity.
 */
package ir.mimelin.android.ui.onboarding

import android.animation.Animator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import dagger.hilt.android.AndroidEntryPoint
import app.util.boldAltIranYekanNum
import app.util.hide
import app.util.resolveColor
import app.util.setVisibleOrHidden
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import java.io.Serializable
import javax.inject.Inject
import app.toggle.TogglePresenter
import app.fragment.TransactionView
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.centerText
import splitties.views.dsl.constraintlayout.centerInParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.materialStyles
import splitties.views.textColor
import app.phone.ui.createIconButton

@AndroidEntryPoint
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    /**
     * Built in onCreate with right-to-left layout direction; every button handler and the dots
     * indicator drive or read this pager.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var sliderAdapter: SliderAdapter2
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var dotsIndicator: DotsIndicator
    private lateinit var btnNext: Button
    private lateinit var btnBack: Button
    private lateinit var btnStart: MaterialButton
    private lateinit var ivIgnore: MaterialButton
    /**
     * Only valid after initSlides runs, which onCreate does before the adapter is built.
     */
    lateinit var sliderList: ArrayList<Slide2>
    private lateinit var frameBtn: FrameLayout
    /**
     * Zero-based index of the shown page, written by the Next/Back handlers and overwritten by the
     * scroll callback with the pager's own position.
     */
    private var currentPage = 0

    /**
     * Attached to this activity in onCreate and detached in onDestroy; its isEnabled result picks
     * the next screen, and its setOnBoardingSeen records that onboarding was passed.
     */
    @Inject
    lateinit var mPresenter: TogglePresenter<TransactionView>

    /**
     * Copy of the extras this activity was started with, filled in onCreate and put on whichever
     * intent openNextScreen sends.
     */
    private val extraArgs = Bundle()

    /**
     * Only imageRes is kept as a property, since the other constructor parameters are not val;
     * Serializable lets an instance go into a fragment's arguments Bundle.
     */
    class Slide2(
            name: String,
            val imageRes: Int,
            titleRes: Int,
            visible: Boolean = true
    ) : Serializable

    /**
     * One fragment per slide, by position; onAnimationEndListener is called with the page's index
     * when that page's animation ends.
     */
    class SliderAdapter2(
            fa: FragmentActivity,
            private val slides: ArrayList<Slide2>,
            private val onAnimationEndListener: (Int) -> Unit,
            ) : FragmentStateAdapter(fa) {

        /**
         * The callback is set on the new fragment object rather than put in its arguments, so it
         * lives only as long as this instance.
         */
        override fun createFragment(position: Int): Fragment {
            return SlideFragment.newInstance(slides[position]).apply {
                setOnAnimationEnd {
                    onAnimationEndListener.invoke(position)
                }
            }
        }

        override fun getItemCount(): Int = slides.size

    }

    /**
     * Shows one slide's Lottie animation, read from its "ITEM" argument, and plays it only while
     * the fragment is resumed.
     */
    class SlideFragment : Fragment() {

        private lateinit var anim: LottieAnimationView
        private var onAnimationEnd: (() -> Unit)? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
            // Width and height are both match-constraints with a 1:1 ratio, so the animation is
            // the largest centred square that fits the page.
            return requireActivity().constraintLayout {
                anim = LottieAnimationView(context)
                add(anim, lParams(matchConstraints, matchConstraints) {
                    centerInParent()
                    dimensionRatio = "1:1"
                })
            }
        }

        private fun playAnimation() {
            anim.playAnimation()
        }

        private fun setAnimationRes(@RawRes resId: Int) {
            anim.setAnimation(resId)
        }

        private fun bindSlide(item: Slide2) {
            setAnimationRes(item.imageRes)
        }

        fun setOnAnimationEnd(onAnimationEnd: () -> Unit) {
            this.onAnimationEnd = onAnimationEnd
        }

        /**
         * Cancelling and setting progress to 0 rewinds the animation, so that the next onResume
         * plays it again from the start instead of from where it stopped.
         */
        override fun onPause() {
            anim.cancelAnimation()
            anim.setProgress(0f)
            super.onPause()
        }

        /**
         * FragmentStateAdapter moves only the current page's fragment to resumed, so only the
         * visible slide plays.
         */
        override fun onResume() {
            playAnimation()
            super.onResume()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The argument comes from newInstance; without it the view keeps no animation set, and
            // playAnimation has nothing to play.
            arguments?.get("ITEM")?.let { bindSlide(it as Slide2) }
            anim.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                // Calls the callback from setOnAnimationEnd, if one was set; cancel and repeat are
                // ignored.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }

        /**
         * The only builder used here; it stores the slide under "ITEM", the key onViewCreated
         * reads back.
         */
        companion object Factory {
            fun newInstance(item: Slide2) = SlideFragment().apply {
                arguments = bundleOf("ITEM" to item)
            }
        }
    }

    /**
     * Marks onboarding as seen before leaving; openNextScreen also finishes this activity.
     */
    private fun onIgnoreClick(view: View) {
        mPresenter.setOnBoardingSeen(true)
        openNextScreen()
    }

    /**
     * Same result as skipping, but the screen change is started before the seen flag is set.
     */
    private fun onStartClick(view: View) {
        openNextScreen()
        mPresenter.setOnBoardingSeen(true)
    }

    /**
     * Raises currentPage while it is below 3 and then asks the pager to scroll there with
     * animation; the scroll callback then writes the pager's real position back into currentPage.
     */
    private fun onNextClick(view: View) {
        if (currentPage < 3) {
            currentPage += 1
        }
        viewPager.setCurrentItem(currentPage, true)
    }

    /**
     * Does nothing on the first page; otherwise steps back one page with animation.
     */
    private fun onBackClick(view: View) {
        if (currentPage > 0) {
            currentPage -= 1
            viewPager.setCurrentItem(currentPage, true)
        }
    }

    /**
     * Order here is page order: index 0 plays animation_slate_3, 1 plays animation_slate_6, 2
     * plays animation_slate_5, which matches the flight, ticket and shop texts of showPageText.
     */
    private fun initSlides() {
        sliderList = ArrayList()
        sliderList.add(Slide2("slide3", R.raw.animation_slate_3, R.raw.animation_slate_3))
        sliderList.add(Slide2("slide1", R.raw.animation_slate_6, R.raw.animation_slate_6))
        sliderList.add(Slide2("slide2", R.raw.animation_slate_5, R.raw.animation_slate_5))
    }

    /**
     * Any index other than 0, 1 or 2 leaves both texts as they were.
     */
    private fun showPageText(index: Int) {
        when (index) {
            0 -> {
                tvTitle.text = getString(R.string.onboarding_title_flight)
                tvDescription.text = getString(R.string.onboarding_desc_flight)
            }
            1 -> {
                tvTitle.text = getString(R.string.onboarding_title_ticket)
                tvDescription.text = getString(R.string.onboarding_desc_ticket)
            }
            2 -> {
                tvTitle.text = getString(R.string.onboarding_title_shop)
                tvDescription.text = getString(R.string.onboarding_desc_shop)
            }
        }
    }

    /**
     * When the presenter is enabled the user goes to MainActivity, otherwise to AuthActivity; both
     * get FLAG_ACTIVITY_CLEAR_TOP and the saved extras, and finish takes onboarding off the back
     * stack.
     */
    private fun openNextScreen() {
        if (mPresenter.isEnabled()) {
            startActivity(
                    Intent(this, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtras(extraArgs)
                    }
            )
        } else {
            startActivity(
                    Intent(this, AuthActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtras(extraArgs)
                    }
            )
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached first so that the presenter has its view before any click handler can call it.
        mPresenter.attachView(this)

        presenter = mPresenter
        // Copies the launch extras, if any, so they can be passed on when leaving.
        intent.extras?.let(extraArgs::putAll)

        initSlides()

        viewPager = ViewPager2(this).apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            isUserInputEnabled = true
            // Keeps one page on each side of the current one laid out, so neighbouring fragments
            // exist before they scroll into view.
            offscreenPageLimit = 1
        }
        // The end-of-animation listener passed here is empty, so a slide's animation ending
        // changes nothing on this screen.
        sliderAdapter = SliderAdapter2(this, sliderList) {}
        viewPager.adapter = sliderAdapter

        // This callback reads frameBtn and btnStart, which are only assigned further down in
        // onCreate; it relies on no scroll callback arriving before they exist.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // With three slides, position 2 is the last page: frameBtn is hidden and btnStart
                // shown, while positions 0 and 1 do the reverse. Without an adapter the last-page
                // test is false.
                frameBtn.setVisibleOrHidden(!(viewPager.adapter?.let { position == it.itemCount - 1 } ?: false))
                btnStart.setVisibleOrHidden(viewPager.adapter?.let { position == it.itemCount - 1 } ?: false)
                showPageText(position)
                currentPage = position
            }
        })
        tvTitle = textView {
            centerText()
            setTypeface(ResourcesCompat.getFont(this@OnBoardingActivity, R.font.iran_yekan_num_bold), Typeface.BOLD)
            textColor = color(R.color.white)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        tvDescription = textView {
            centerText()
            typeface = boldAltIranYekanNum
            textColor = color(R.color.light_hint)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        // The indicator is linked to the pager after the pager already has its adapter, so it can
        // show one dot per slide; dots cannot be clicked, so they only mirror the pager.
        dotsIndicator = layoutInflater.inflate(R.layout.layout_indicator, null, false) as DotsIndicator
        dotsIndicator.apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            dotsColor = resolveColor(R.color.darkishWhite)
            dotsClickable = false
            selectedDotColor = resolveColor(R.color.white)
            setViewPager2(viewPager)
        }
        // Used as the corner radius of all three text buttons, so each button's corner radius
        // equals its own height.
        val mRadius = resources.getDimension(R.dimen.material_button_height).toInt()
        btnStart = materialStyles.button.unelevated {
            setIconTintResource(R.color.colorSecondary)
            typeface = ResourcesCompat.getFont(context, R.font.iran_yekan)
            textSize = 14f
            setText(R.string.skip)
            textColor = color(R.color.black)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.colorPrimary)
            cornerRadius = mRadius
            setHeight(dimen(R.dimen.material_button_height).toInt())
            // The first state that matches is used: an enabled button gets colorSecondary, a
            // disabled one gets darkLiver.
            backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.colorSecondary),
                            ContextCompat.getColor(context, R.color.darkLiver)
                    )
            )
        }
        btnStart.setOnClickListener { onStartClick(it) }

        btnNext = materialStyles.button.unelevatedWithIcon {
            setIconTintResource(R.color.black)
            typeface = ResourcesCompat.getFont(context, R.font.iran_yekan_num)
            textSize = 14f
            setText(R.string.next)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            textColor = color(R.color.black)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            iconPadding = dip(8)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.colorPrimary)
            setIconResource(R.drawable.ic_arrow_left)
            cornerRadius = mRadius
            setHeight(dimen(R.dimen.material_button_height).toInt())

            backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.colorSecondary),
                            ContextCompat.getColor(context, R.color.darkLiver)
                    )
            )
            setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START)
        }
        btnNext.setOnClickListener { onNextClick(it) }

        btnBack = materialStyles.button.unelevated {
            setIconTintResource(R.color.colorSecondary)
            typeface = ResourcesCompat.getFont(context, R.font.iran_yekan_num)
            textSize = 14f
            setText(R.string.back)
            textColor = color(R.color.darkHint)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.hint)
            cornerRadius = mRadius
            setHeight(dimen(R.dimen.material_button_height).toInt())
            // Back uses secondary_500 when enabled, unlike Next and Start, which use
            // colorSecondary.
            backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.secondary_500),
                            ContextCompat.getColor(context, R.color.darkLiver)
                    )
            )
        }
        btnBack.setOnClickListener { onBackClick(it) }

        // Small close icon button at the top end corner that skips onboarding from any page.
        ivIgnore = createIconButton(
                this,
                iconRes = R.drawable.ic_close,
                iconTintRes = R.color.light_hint,
                backgroundTintRes = R.color.secondary_500,
                rippleColorRes = R.color.hint
        ).apply {
            setOnClickListener { onIgnoreClick(it) }
        }

        val root = frameLayout {
            add(verticalLayout {
                // Negative top margins pull the pager up by 32dp and the title 40dp up into the
                // pager's lower edge.
                add(viewPager, lParams(width = matchParent) {
                    topMargin = dip(-32)
                    gravity = Gravity.CENTER
                })
                add(tvTitle, lParams(width = matchParent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(-40)
                })
                add(tvDescription, lParams(width = matchParent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // sets the minimum width of the enclosing vertical layout
                    minimumWidth = dip(64)
                    horizontalMargin = dip(64)
                    topMargin = dip(16)
                })
            }, lParams(matchParent, matchParent))

            add(dotsIndicator, lParams {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(100)
            })

            // frameBtn is set from inside the builder so that the scroll callback can show or hide
            // Next and Back as one unit.
            add(frameLayout {
                frameBtn = this

                // Next sits at the start edge and Back at the end edge; which side is which
                // follows the layout direction of this container.
                add(btnNext, lParams {
                    gravity = Gravity.START or Gravity.BOTTOM
                })
                add(btnBack, lParams {
                    gravity = Gravity.END or Gravity.BOTTOM
                })
                bringToFront()
            }, lParams(matchParent, matchParent) {
                horizontalMargin = dip(16)
                bottomMargin = dip(32)
            })

            // Starts hidden and is shown only once the scroll callback sees the last page; it is
            // drawn on top of the other views, at the same bottom margin as the Next/Back frame.
            add(btnStart.apply {
                hide()
                bringToFront()
            }, lParams(width = matchParent) {
                horizontalMargin = dip(32)
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(32)
            })

            add(ivIgnore, lParams(dip(32), dip(32)) {
                gravity = Gravity.TOP or Gravity.END
                topMargin = dip(32)
                endMargin = dip(32)
            })
        }

        // Fills in the first page's texts right away, since the scroll callback has not run yet.
        showPageText(currentPage)
        setContentView(root)
    }

    /**
     * Detaches before super, as the counterpart to attachView in onCreate.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

}
