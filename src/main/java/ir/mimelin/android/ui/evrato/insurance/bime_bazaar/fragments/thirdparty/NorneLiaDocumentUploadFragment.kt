/*
 * Collects the document images and the delivery address needed to finalize an insurance purchase.
 * Setup copies the required image fields from the activity's transaction into the shared finalize
 * request and shows them in a two-column grid. Tapping a cell hands its field to the activity's
 * file upload, which reports back through applyUploadResult. That call stores the url on the field
 * and re-checks the submit button. Submitting stores the typed address on the finalize request and
 * moves to the delivery options screen.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nornelia.NorneLiaDocumentUploadFragmentDirections
import app.nornelia.NorneLiaFragment
import databinding.DocumentUploadBinding
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.widget.UploadFileView

class NorneLiaDocumentUploadFragment : NorneLiaFragment() {

    private lateinit var binding: DocumentUploadBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = DocumentUploadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.apply {
            // The submit state is re-checked on every edit, so the address half of the rule stays
            // current.
            fieldAddress.addTextChangedListener(
                    afterTextChanged = { updateSubmitButton() })

            imageList.layoutManager = GridLayoutManager(requireContext(), 2)
            // Only the required image fields are asked for, taken from the live details or else from the transaction
            with(bimeActivity.finalizeRequest) {
                // When there is no transaction or it has no image fields, the list is empty. In
                // that case the image condition in updateSubmitButton holds trivially and only the
                // address matters.
                imageFields = bimeActivity.transaction?.details?.insurance?.details?.imageFields?.filter { it.required }
                        ?: bimeActivity.transaction?.details?.insurance?.details?.imageFields?.filter { it.required }
                        ?: listOf()
            }
            imageList.adapter = ImageFieldAdapter(
                    bimeActivity.finalizeRequest.imageFields,
                    { imageField -> bimeActivity.startFileUpload(imageField, this@NorneLiaDocumentUploadFragment) }
            )

            submitButton.setOnClickListener { onSubmitClick() }
        }
    }

    private fun updateSubmitButton() {
        // Both conditions must hold: no required field may lack a url, and the address must be
        // non-empty, with null text counting as empty. For example, two required fields with only
        // one url keep the button disabled whatever the address is.
        binding.submitButton.isEnabled = bimeActivity.finalizeRequest.imageFields.none { it.required && it.url == null }
                && binding.fieldAddress.text?.isNotEmpty() ?: false
    }

    /**
     * Puts the uploaded file's path on the first request field whose field key matches the given
     * type's key. Nothing is stored when no key matches, and a null type matches only fields with
     * a null key. All cells are then redrawn and the button is re-checked, since any field may now
     * be complete.
     */
    fun applyUploadResult(
        documentUploadData: FileUploadResponse.UploadData,
        type: ImageField?
    ) {
        binding.apply {
            val url = documentUploadData.filePathForRequestBody
            bimeActivity.finalizeRequest.imageFields.firstOrNull { it.field == type?.field }
                    ?.let { it.url = url }
            imageList.adapter?.notifyDataSetChanged()
            updateSubmitButton()
        }
    }

    fun navigate() {
        NorneLiaDocumentUploadFragmentDirections.toDeliveryOptionsFragment()
                .run { findNavController().navigate(this) }
    }

    private fun onSubmitClick() {
        bimeActivity.finalizeRequest.apply {
            address = binding.fieldAddress.text.toString()
        }
        navigate()
    }

    /**
     * Shows one upload cell per image field, in list order. It keeps the list it is given, so urls
     * set on those fields by applyUploadResult are shown after notifyDataSetChanged.
     */
    class ImageFieldAdapter(
        private val imageFields: List<ImageField>,
        private val onUploadClickListener: (ImageField) -> Unit
    ) : RecyclerView.Adapter<ImageFieldAdapter.ImageFieldVH>() {

        override fun onBindViewHolder(holder: ImageFieldVH, position: Int) {
            holder.bind(imageFields[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageFieldVH {
            return ImageFieldVH(UploadFileView(parent.context), onUploadClickListener)
        }

        override fun getItemCount(): Int {
            return imageFields.size
        }

        class ImageFieldVH constructor(
            private val mItemView: UploadFileView,
            private val onUploadClickListener: (ImageField) -> Unit
        ) : RecyclerView.ViewHolder(mItemView) {
            fun bind(imageFiled: ImageField, index: Int) {
                // The listener is reset on every bind, so a recycled view reports the field now
                // bound to it, not the one it showed before.
                mItemView.setListener { onUploadClickListener(imageFiled) }
                // Items in the left column get the wider left margin, items in the right column the wider right margin
                mItemView.layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                        width = LayoutParamsHelper.matchParent,
                        height = LayoutParamsHelper.matchParent.toFloat(),
                        gravity = Gravity.CENTER,
                        left = if (index % 2 == 0) 16f else 8f,
                        top = 8f,
                        right = if (index % 2 == 0) 8f else 16f,
                        bottom = 8f
                )
                imageFiled.label?.let {
                    mItemView.text = it
                }
                imageFiled.uri?.let {
                    mItemView.imageUri = it
                }
            }
        }
    }
}
