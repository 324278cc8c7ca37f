/*
 * Builds the direct charge screen in code: a phone field, an operator group, a three-column grid
 * of five amounts and a buy button. Each change to the number re-checks the operator from the
 * text. A number set before the view exists is kept in pendingNumber and applied by initViews.
 * buy() checks the operator and the selected amount, stores the request on the activity, then
 * sends it through the presenter.
 */
package app.listener

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import app.fragment.TransactionView
import app.model.ChargeItem
import app.model.UserPhoneNumber
import app.presenter.TransferContract
import app.ui.inquiry.AmountAdapter
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.OperatorListRadioGroup

/**
 * Direct charge: a mobile number, whose operator is shown as it is typed, and an amount; buying
 * charges that number at once.
 */
@AndroidEntryPoint
class ElvaRexFragment : Hilt_ElvaRexFragment() {

    @Inject
    lateinit var mPresenter: TransferContract<TransactionView>

    private lateinit var phoneInput: CustomEditText
    private lateinit var operators: OperatorListRadioGroup
    private var adapter: AmountAdapter? = null
    private var pendingNumber: UserPhoneNumber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is given the same presenter instance this fragment uses.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        phoneInput = CustomEditText(context)
        operators = OperatorListRadioGroup(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt())
            addView(phoneInput)
            addView(operators)
            // Zero height with weight 1 makes the grid take the space left between the operator
            // group and the button.
            addView(RecyclerView(context).apply { id = R.id.rv }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(MaterialButton(context).apply {
                id = R.id.btnBuy
                setText(R.string.pay)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before super.onViewCreated, so the presenter already has its view during
        // anything super does there.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView runs.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        phoneInput.apply {
            setTitle(getString(R.string.phone_number))
            inputType = InputType.TYPE_CLASS_PHONE
            setMaxLength(11)
            setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
                override fun onTextChanged(text: String) {
                    // fromPhone can return null, which buy() treats as not a mobile number; that
                    // null is passed to the operator group as is.
                    operators.setCheckedOperator(MobileOperator.fromPhone(text))
                }
            })
        }
        val title = getString(R.string.thousand_toman)
        // shownAmount is in thousand toman and priceRial in rial. For example, "1" costs "10000"
        // rial, so ChargeItem.amount gives 10000 / 10 = 1000 toman.
        adapter = AmountAdapter(arrayListOf(
            ChargeItem(title, "1", "10000", type = 2),
            ChargeItem(title, "2", "20000", type = 2),
            ChargeItem(title, "5", "50000", type = 2),
            ChargeItem(title, "10", "100000", type = 2),
            ChargeItem(title, "20", "200000", type = 2)
        ), requireContext()).apply {
            setOnItemSelectedListener(object : AmountAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int, fromUser: Boolean) {
                    // Selections made by the user and by code both reach onItemClick; fromUser is
                    // not used.
                    onItemClick(position)
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = GridLayoutManager(context, 3)
            // Qualified so the fragment's adapter field is assigned, not read from the
            // RecyclerView's own adapter property inside apply.
            adapter = this@ElvaRexFragment.adapter
        }
        view.findViewById<MaterialButton>(R.id.btnBuy).setOnClickListener { buy() }
        // Fills in a number that was set before this view was created.
        pendingNumber?.let { setPhoneNumber(it) }
    }

    private fun buy() {
        val phone = phoneInput.text
        // The operator is worked out again from the final text, not read from the radio group. A
        // number that is not a mobile number sets an error on the field and stops.
        val operator = MobileOperator.fromPhone(phone) ?: return phoneInput.setError(R.string.not_mobile)
        // If no amount is selected, a message is shown and nothing is sent.
        val item = adapter?.getSelectedItem() ?: return showMessageRes(R.string.please_select_your_plan_type)
        val request = MobileTopUpTransactionRequest(
            operator = operator.value,
            mobile = UserPhoneNumber(phoneNumber = phone),
            priceRial = item.priceRial,
            isDirect = true
        )
        // Stored on the activity before the presenter sends it.
        baseActivity?.pendingRequest = request
        mPresenter.sendMobileTopUp(request)
    }

    /** Fills in the number to charge; kept until the view exists. */
    fun setPhoneNumber(userPhoneNumber: UserPhoneNumber) {
        // Always stored, so a recreated view gets it again in initViews. When the view exists, the
        // field is filled at once, and its text listener updates the operator.
        pendingNumber = userPhoneNumber
        if (view != null) phoneInput.setText(userPhoneNumber.phoneNumber)
    }

    companion object {
        /**
         * The arguments are set unchanged; null leaves the fragment without arguments.
         */
        fun newInstance(args: Bundle?) = ElvaRexFragment().apply { arguments = args }
    }
}
