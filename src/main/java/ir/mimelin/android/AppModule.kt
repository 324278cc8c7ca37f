package ir.mimelin.android

import android.app.Application
import app.data.debitcard.DebitCardDao
import app.data.debitcard.DebitCardLocalSource
import app.datamanager.AppDataManager
import app.datamanager.PaymentCallback2
import app.network.ApiHelperImpl
import app.preferences.AppPreferenceHelper
import app.util.SchedulerTransformer
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Headers
import javax.inject.Singleton

/** The application-wide objects: the data manager and what it is made of, Gson and the Rx helpers. */
@Module
object AppModule {
    @Provides
    @Singleton
    fun gson(): Gson = Gson()

    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()

    @Provides
    fun schedulerProvider(): SchedulerTransformer = SchedulerTransformer()

    @Provides
    fun dataManager(dataManager: AppDataManager): PaymentCallback2 = dataManager

    /** The public client sends these headers alone; the protected one adds Authorization to them. */
    @Provides
    @Singleton
    fun apiHelper(application: Application): ApiHelperImpl =
        ApiHelperImpl(Headers.headersOf("Accept", "application/json"), application)

    @Provides
    @Singleton
    fun preferences(application: Application, gson: Gson): AppPreferenceHelper =
        AppPreferenceHelper(application, "mimelin_pref", gson)

    @Provides
    @Singleton
    fun cards(application: Application): DebitCardDao = DebitCardLocalSource(application, "mimelin.db")
}
