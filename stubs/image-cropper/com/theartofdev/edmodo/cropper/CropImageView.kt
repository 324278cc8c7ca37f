// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served here), as far as the app uses it: the crop window options.
package com.theartofdev.edmodo.cropper

class CropImageView {
    // ON draws the rule-of-thirds lines in the crop window.
    enum class Guidelines { ON }

    enum class CropShape { RECTANGLE }
}
