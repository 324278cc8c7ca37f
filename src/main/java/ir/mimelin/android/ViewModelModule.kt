/*
 * Registers four view models with Hilt in two halves. ViewModelKeysModule puts each key into the
 * key set that the view-model factory checks. ViewModelModule binds the instance into the map
 * under a string key. Hilt serves a view model only when both modules have an entry for it under
 * the same string, so adding or renaming one means editing both.
 */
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
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.messaging.channel.self.ChannelViewModel
import ir.mimelin.android.ui.shop.self.ShopViewModel

/** The keys of the Hilt view models: the view-model factory serves these classes itself. */
@Module
object ViewModelKeysModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    fun billUtility(): String = BillUtilityViewModelKeyProvider.getViewModelKey()

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    fun main(): String = "ir.mimelin.android.ui.main.viewmodel.MainViewModel"

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    fun shop(): String = "ir.mimelin.android.ui.shop.self.ShopViewModel"

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    fun channel(): String = "ir.mimelin.android.ui.messaging.channel.self.ChannelViewModel"
}

/** The Hilt view models by key, built in the view-model component. */
@Module
interface ViewModelModule {
    @Binds
    @IntoMap
    @StringKey("ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityViewModel")
    @HiltViewModelMap
    fun billUtility(viewModel: BillUtilityViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("ir.mimelin.android.ui.main.viewmodel.MainViewModel")
    @HiltViewModelMap
    fun main(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("ir.mimelin.android.ui.shop.self.ShopViewModel")
    @HiltViewModelMap
    fun shop(viewModel: ShopViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("ir.mimelin.android.ui.messaging.channel.self.ChannelViewModel")
    @HiltViewModelMap
    fun channel(viewModel: ChannelViewModel): ViewModel
}
