/*
 * Pairs each banner kind with a fixed lowercase string kept in type.
 */
package ir.mimelin.android.utils

enum class BannerType(val type: String) {
    SLIDER("slider"),
    BANNER("banner"),
    ICON("icon"),
    LOGO("logo"),
    ;
}
