// Stand-in for dhaval2404 ImagePicker's ResultListener (not served here).
package com.github.dhaval2404.imagepicker.listener

interface ResultListener<T> {
    fun onResult(t: T?)
}
