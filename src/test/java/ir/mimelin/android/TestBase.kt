package ir.mimelin.android

import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer

/**
 * Base as a device starts it. Before the application's onCreate a device runs the manifest's
 * androidx.startup provider, which initialises WorkManager (the analytics SDK schedules its sending
 * with it); Robolectric creates providers only when they are first asked for, so this does it first.
 * A device also has an Android ID, which the app's device id is taken from.
 * robolectric.properties names it as the application of every test.
 */
class TestBase : Base() {
    override fun onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        // A device has an Android ID (the app's device id); Robolectric's starts empty.
        android.provider.Settings.Secure.putString(contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a1c0ffee0d15ea5")
        super.onCreate()
    }
}
