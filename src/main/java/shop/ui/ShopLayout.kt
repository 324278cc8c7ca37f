/*
 * Contract for a banner-capable screen layout that exposes its fragment container and bottom
 * navigation bar.
 */
package shop.ui

import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.views.BannerUi

interface ShopLayout : BannerUi {

    val fragmentContainer: FragmentContainerView
    val bottomNavigation: BottomNavigationView
}
