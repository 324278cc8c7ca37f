package ir.mimelin.android.utils

import app.elements.ElementsResponse

/** The slider's items: the elements in the order the server gave them. */
fun toSliderItems(elements: List<ElementsResponse.Element>) = ArrayList(elements)
