/*
 * Supplies the RemoteViewsFactory that fills the widget grid. Hilt injects the data manager during
 * super.onCreate, before the system asks for a factory.
 */
package ir.mimelin.android.ui.widgets

import android.content.Intent
import android.widget.RemoteViewsService
import dagger.hilt.android.AndroidEntryPoint
import app.datamanager.PaymentCallback2
import javax.inject.Inject
import app.widget.quickaccess.QuickAccessRemoteViewsFactory
import app.util.logInfo

@AndroidEntryPoint
class WidgetQuickAccessService : Hilt_WidgetQuickAccessService() {

    companion object {
        val logTag = WidgetQuickAccessService::class.java.simpleName!!
    }

    /**
     * lateinit: reading it before Hilt injection in onCreate throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mDataManager: PaymentCallback2

    override fun onCreate() {
        logInfo("$logTag ,onCreate ")
        super.onCreate()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        logInfo("$logTag ,onGetViewFactory ")
        // Each call builds a new factory on the application context and shares the injected
        // manager.
        return QuickAccessRemoteViewsFactory(applicationContext, mDataManager)
    }
}
