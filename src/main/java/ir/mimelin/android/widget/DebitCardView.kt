/*
 * Renders one row of a bank-card list as a styled card. A view-binding layout is inflated and
 * attached during construction. bind() copies fields from a card or sheba row into its text and
 * image views and paints a layered background in the bank's color. Construction runs the field
 * initializers first, then init attaches the inflated root and calls setupViews. setupViews makes
 * the inner container clickable with the theme's pressed feedback and routes taps to the listener
 * given to setOnItemClickListener, and bind returns the view itself so creating and binding can be
 * chained.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.hide
import app.util.show
import app.binding.ContentBinding
import app.ui.inquiry.CardNumberWatcher
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.utils.getDrawableCompat
import debitcards.DebitCardsFragment.CardRow
import debitcards.DebitCardsFragment.CardRow.CardsHeaderRow
import debitcards.DebitCardsFragment.CardRow.DestinationCardRow
import debitcards.DebitCardsFragment.CardRow.OwnCardRow
import debitcards.DebitCardsFragment.CardRow.ShebaRow

class DebitCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Attached to tvCardNumber in setupViews, so it sees every card number that bind writes into
     * that view.
     */
    val cardNumberWatcher = CardNumberWatcher(context, 16f)
    /**
     * Inflated with no parent and not attached; init adds its root with full-size params. It must
     * stay declared above init, since Kotlin runs initializers and init blocks top to bottom and
     * setupViews reads binding.
     */
    val binding = ContentBinding.inflate(
            context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater, null, false
    )
    val container: ConstraintLayout = binding.container
    /**
     * Assigned only inside setItemBackground; reading it before a bind has reached that method
     * throws UninitializedPropertyAccessException.
     */
    lateinit var gradientDrawable: GradientDrawable

    init {

        addView(
                binding.root,
                LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.UNSPECIFIED_GRAVITY
                )
        )

        setupViews()

    }

    /**
     * Builds the card's background as three stacked drawables and sets it on binding.frame.
     * backgroundColor is passed to ContextCompat.getColor, so it must be a color resource id, not
     * an ARGB value.
     */
    private fun setItemBackground(backgroundColor: Int) {
        val stripes = ContextCompat.getDrawable(context, R.drawable.bg_debit_card_pattern_stripes)
        // Both gradient stops get the same color, so this layer draws as a flat fill.
        val colors = IntArray(2)
        colors[0] = ContextCompat.getColor(context, backgroundColor)
        colors[1] = ContextCompat.getColor(context, backgroundColor)
        val solidColor = GradientDrawable(GradientDrawable.Orientation.TR_BL, colors)
        // 12dp converted to pixels, so at density 2.0 the radius is 24px. The sheen layer below
        // gets the same radius so the corners of both layers line up.
        solidColor.cornerRadius = 12 * context.resources.displayMetrics.density

        // Runs from fully transparent white to a faint translucent white, from top right to bottom
        // left.
        gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TR_BL, intArrayOf(
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#26FFFFFF")
        ))
        gradientDrawable.cornerRadius = 12 * context.resources.displayMetrics.density
        // Layers: solid bank color, translucent white gradient, stripe pattern on top
        val cardDrawables = arrayOf<Drawable?>(solidColor, gradientDrawable, stripes)
        val layerDrawable = LayerDrawable(cardDrawables)
        binding.frame.background = layerDrawable
    }

    /**
     * Fills the views from the row's model. Header rows and any other row types change nothing,
     * and a row whose card or sheba is null leaves the views as they were. The background is
     * repainted only when the bank lookup finds a match.
     */
    fun bind(model: CardRow): DebitCardView {
        when (model) {
            is CardsHeaderRow -> {
            }
            is OwnCardRow -> {
                model.card?.let {
                    binding.title1.text = it.persianName
                    binding.title3.text = it.ownerName
                    binding.tvCardNumber.text = it.cardNumber
                    // A non-empty iban is shown with a prefix, so iban "0123" becomes "IR-0123";
                    // an empty one hides the label.
                    if (it.iban.isNotEmpty()) {
                        binding.tvSheba.text =
                                String.format("%s-%s", "IR", it.iban)
                        binding.tvSheba.show()
                    } else binding.tvSheba.hide()
                    // The icon is replaced only when a logo is found for the bank name; otherwise
                    // the previous image stays.
                    DebitCard.getLogoByBankName(it.bankName)?.toInt()?.let { logo ->
                        binding.icon.setImageDrawable(
                                getDrawableCompat(
                                        context,
                                        logo
                                )
                        )
                    }
                    binding.title4.text = it.expDate
                    // The bank color comes from looking the card number up again in DebitCard, not
                    // from a field of the row's card.
                    DebitCard.findCardByCardNumber(it.cardNumber)?.let { card ->
                        setItemBackground(card.bankColor)
                    }
                }
            }
            is ShebaRow -> {
                model.sheba?.let {
                    // Sheba and destination rows hide binding.row. The sheba row also hides the
                    // card number view, since it carries an account rather than a card.
                    binding.row.visibility = View.GONE
                    binding.title1.text = it.bankNameFa
                    binding.title3.text = it.getFullName()
                    binding.tvSheba.text = String.format(
                            "%s-%s",
                            "IR", it.ibanWithoutPrefix
                    )
                    DebitCard.getLogoByBankName(it.bank)?.toInt()?.let { logo ->
                        binding.icon.setImageDrawable(getDrawableCompat(context, logo))
                    }
                    binding.tvCardNumber.hide()
                    // A sheba entry has no card number, so the background color is looked up by
                    // bank name instead.
                    DebitCard.findCardByBankName(it.bank)?.let { bank ->
                        setItemBackground(bank.bankColor)
                    }
                }
            }
            is DestinationCardRow -> {
                model.card?.let {
                    binding.row.visibility = View.GONE
                    binding.title1.text = it.persianName
                    binding.title3.text = it.ownerName
                    binding.tvCardNumber.text = it.cardNumber
                    DebitCard.getLogoByBankName(it.bankName)?.toInt()?.let { logo ->
                        binding.icon.setImageDrawable(
                                getDrawableCompat(
                                        context,
                                        logo
                                )
                        )
                    }
                    // An empty iban hides tvSheba; a non-empty one sets its text without changing
                    // its visibility.
                    if (it.iban.isNotEmpty()) {
                        binding.tvSheba.text = String.format("%s-%s", "IR", it.iban)
                    } else binding.tvSheba.hide()

                    DebitCard.findCardByCardNumber(it.cardNumber)?.let { card ->
                        setItemBackground(card.bankColor)
                    }
                }
            }
            else -> {}
        }
        // Returning the view allows a call such as DebitCardView(context).bind(row).
        return this
    }

    /**
     * Makes the inner container, not this FrameLayout, the touch target. It becomes clickable and
     * focusable and gets the theme's selectableItemBackground so presses show feedback, while the
     * outer view's own background is cleared.
     */
    private fun setupViews() {
        binding.container.isClickable = true
        binding.container.isFocusable = true

        val typedValue = TypedValue()
        // resolveRefs is true, so typedValue.resourceId holds the drawable resource the attribute
        // points to, which setBackgroundResource needs.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)

        binding.container.setBackgroundResource(typedValue.resourceId)
        background = null

        binding.tvCardNumber.addTextChangedListener(cardNumberWatcher)

        binding.container.setOnClickListener { v -> onContainerClick(v) }

    }

    /**
     * Does nothing until setOnItemClickListener has been called.
     */
    private fun onContainerClick(view: View) {
        onItemClickListener?.invoke()
    }

    /**
     * Its null initializer runs after init, because Kotlin initializes in declaration order; a
     * value assigned from init would be overwritten here.
     */
    private var onItemClickListener: (() -> Unit)? = null
    /**
     * Replaces any earlier listener; only the latest one is called on a tap.
     */
    fun setOnItemClickListener(onClickListener: () -> Unit) {
        this.onItemClickListener = onClickListener
    }
}
