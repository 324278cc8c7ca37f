package ir.mimelin.android

import androidx.lifecycle.ViewModel
import app.evrato.billutility.BillUtilityViewModelKeyProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet
import dagger.multibindings.StringKey
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityViewModel

/** The keys of the Hilt view models: the view-model factory serves these classes itself. */
@Module
object ViewModelKeysModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    fun billUtility(): String = BillUtilityViewModelKeyProvider.getViewModelKey()
}

/** The Hilt view models by key, built in the view-model component. */
@Module
interface ViewModelModule {
    @Binds
    @IntoMap
    @StringKey("ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityViewModel")
    @HiltViewModelMap
    fun billUtility(viewModel: BillUtilityViewModel): ViewModel
}
