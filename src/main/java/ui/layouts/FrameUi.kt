/*
 * Adds no members to BannerUi; it only names a distinct type.
 */
package ui.layouts

import app.views.BannerUi

interface FrameUi : BannerUi {
}
