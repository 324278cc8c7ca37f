package ir.mimelin.android

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * Base as a device starts it. Before the application's onCreate a device starts the manifest's
 * providers (androidx.startup's, which initialises WorkManager for the analytics SDK's sending;
 * Picasso's, which gives Picasso its context...); Robolectric creates providers only when they are
 * first asked for, so this starts them first.
 * A device also has an Android ID, which the app's device id is taken from.
 * robolectric.properties names it as the application of every test.
 */
class TestBase : Base() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        // A device has an Android ID (the app's device id); Robolectric's starts empty.
        android.provider.Settings.Secure.putString(contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a1c0ffee0d15ea5")
        super.onCreate()
    }
}
