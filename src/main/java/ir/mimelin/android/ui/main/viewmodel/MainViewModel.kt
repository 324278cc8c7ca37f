/*
 * Backs the main screen's sections in one view model. UI events arrive as MainIntent values on a
 * channel, and one collector started from init routes each event to a loader. Most loaders run a
 * network call through safeApiCall with the current navigator and publish the outcome to a
 * MutableStateFlow that the view reads through the contract getters. In most loaders a non-null or
 * non-empty value marks a section as loaded, so repeated intents skip the call until an update or
 * refresh method resets it. Paged sections build their Pager once and cache it in viewModelScope,
 * and markup results are kept per slug in a list.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.showcase.adapter.ListItem
import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.mvp.base.BaseViewModel
import app.datamanager.PaymentCallback2
import app.elements.ElementsRequest
import app.elements.ElementsResponse
import feature.BannersContract
import feature.ChannelsContract
import app.channel.view.ChannelPagingSource
import feature.InviteesContract
import feature.MarkupContract
import feature.ProfitContract
import feature.ReferIdsContract
import feature.UserInfoContract
import app.home.model.HomeItem
import intent.MainIntent
import ir.mimelin.android.Base
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter
import ir.mimelin.android.utils.BannerType
import ir.mimelin.android.utils.toSliderItems
import markup.MarkupResponse
import app.message.model.Channel
import app.model.DailyProfitRequest
import app.model.LatestProfitRequest
import app.model.LatestInviteesCountRequest
import ir.mimelin.android.utils.HomeSection
import ir.mimelin.android.utils.ReferType
import ir.mimelin.android.utils.ReportPeriod
import app.model.MyRoleResponse
import app.model.PreregisterFriends
import app.model.ReferIdResponse
import app.model.ReferredPersonsResponse
import app.model.UserProfile
import app.model.WalletItem
import app.network.ApiResult
import app.network.safeApiCall
import category.paging.CategoryPagingSource
import category.paging.ShopShowcasePagingSource
import category.paging.StorePagingSource
import shop.ui.ShopView
import app.shop.model.Category
import app.shop.model.Store
import showcase.ShowcaseContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel as CoChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import javax.inject.Inject

/**
 * The injected data source goes to BaseViewModel, which this class reads back as dataManager. Each
 * feature contract it implements is served by getters that return the state flows declared below.
 */
class MainViewModel @Inject constructor(dataManager: PaymentCallback2) :
        BaseViewModel<ShopView>(dataManager),
    UserInfoContract,
    InviteesContract,
    ReferIdsContract,
    ProfitContract,
    ShowcaseContract,
    BannersContract,
    MarkupContract,
    ChannelsContract {

    /**
     * Only stored by setPageCount and returned by getPageCount; nothing else in this class reads
     * it.
     */
    private var pageCount: Int = 0
    /**
     * Last offset pushed by the view through pushHeaderOffset, handed back unchanged by
     * getHeaderOffset.
     */
    private var headerOffset = 0f
    /**
     * Set by refreshUserInfo when the fetched phone differs from the stored one; read through
     * isProfileChanged.
     */
    private var profileChanged = false

    /**
     * Created with the default capacity, which is a rendezvous channel, so a send suspends until
     * the collector in handleIntent takes the intent.
     */
    private val eventChannel = CoChannel<MainIntent>()
    override fun getEventChannel() = eventChannel

    /**
     * Starts the single consumer of eventChannel for the lifetime of viewModelScope.
     */
    init {
        handleIntent()
    }


    /**
     * Intents are handled one at a time, in arrival order. Most branches either launch their own
     * coroutine or call a loader that launches one, so the loop is free for the next intent almost
     * at once. consumeEach cancels the channel when the loop ends, for example when viewModelScope
     * is cleared.
     */
    override fun handleIntent() {
        viewModelScope.launch {
            getEventChannel().consumeEach { intent ->
                when (intent) {
                    MainIntent.RefreshUserInfo -> refreshUserInfo()
                    is MainIntent.GetShopShowcase -> viewModelScope.launch {
                        performGetShopShowcaseInfo(intent.adapter)
                        performGetCategories(intent.categoryAdapter)
                        performGetStores(intent.storeAdapter)
                    }
                    is MainIntent.OpenLink -> {
                        // Any loading indicator is hidden before the link is handed to showStatus,
                        // so it does not stay over the opened page.
                        getNavigator()?.hideLoading()
                        // The link opens in a Custom Tab. The view may be detached, in which case
                        // nothing opens.
                        getNavigator()?.showStatus(intent.link, true)
                    }
                    // performShowcaseSlider is a suspend function, so it needs its own coroutine
                    // here. It returns at once if the slider is already set.
                    MainIntent.GetShowcaseSlider -> viewModelScope.launch {
                        performShowcaseSlider()
                    }
                    MainIntent.GetRole -> performGetRole()
                    is MainIntent.GetChannels -> {
                        // Clearing the stored flow is what lets getChannels build a new pager.
                        // Without refresh, getChannels keeps the existing one.
                        if (intent.refresh) {
                            channelsState.value = null
                        }
                        getChannels()
                    }
                    MainIntent.GetSlider -> viewModelScope.launch {
                        performGetSlider()
                    }
                    is MainIntent.GetMarkUp -> viewModelScope.launch {
                        getMarkUp(intent.slug)
                    }
                    MainIntent.GetReferIds -> performGetReferIds()
                    MainIntent.GetTotalInvitees -> getTotalInvitees()
                    MainIntent.GetLastWeekInvitees -> getLastWeekInvitees()
                    MainIntent.GetPreRegisteredFriends -> getPreRegisteredFriendsData()
                    MainIntent.GetDeletedReferIdInvitees -> getDeletedReferIdInvitees()
                    MainIntent.GetLatestInvitees -> getLatestInvitees()
                    MainIntent.GetTodayUserProfit -> getTodayUserProfit()
                    MainIntent.GetInviteesBanner -> getInviteesBanner()
                    MainIntent.GetIdsBanner -> getIdsBanner()
                    MainIntent.GetIncomeBanner -> getIncomeBanner()
                    MainIntent.GetMinCreditTransfer -> getMinCreditTransfer()
                    MainIntent.GetShowCaseBanner -> getShowCaseBanner()
                    MainIntent.Logout -> viewModelScope.launch { intentRefreshHandler(this@MainViewModel) }
                    else -> {}
                }
            }
        }
    }

    /**
     * Null means the user is signed out, the fetch failed, or nothing has loaded yet.
     */
    private val userInfoState = MutableStateFlow<UserProfile?>(null)
    override fun getUserProfile() = userInfoState

    override fun setUserInfo(user: UserProfile?) {
        userInfoState.value = user
    }

    /**
     * Renames the generated getter, whose JVM name would otherwise clash with the getRoleState
     * override below.
     */
    @get:JvmName("roleStateFlow")
    private val roleState by lazy { MutableStateFlow<MyRoleResponse.Data.Role?>(null) }
    override fun getRoleState() = roleState

    override fun refresh() {
        refreshUserInfo()
    }

    /**
     * Publishes the locally stored profile first, then replaces it with the fetched one. If the
     * caller is not authorized, the state is cleared and no request is made. On failure the state
     * becomes null even though the local profile was shown a moment before.
     */
    private fun refreshUserInfo() {
        viewModelScope.launch {
            if (!dataManager.isAuthorized) {
                userInfoState.value = null
                return@launch
            }
            userInfoState.value = dataManager.getUserInfo()
            val result = safeApiCall(view = getNavigator()) { dataManager.fetchUserInfo() }
            userInfoState.value = if (result is ApiResult.Success) {
                // The stored phone must be read before dataManager.setUserInfo below. Example: the
                // stored phone is A and the server returns B, so profileChanged becomes true and
                // onBackPressed2 runs. With no stored profile, null differs from any fetched
                // phone, which also counts as a change.
                val oldProfile =
                        dataManager.getUserInfo()?.phone
                val newProfile = result.result?.user?.phone
                setProfileChanged(oldProfile != newProfile)
                if (isProfileChanged()) {
                    getNavigator()?.onBackPressed2()
                }
                // Only a positive unread count is passed to setProgress. A count of zero leaves
                // whatever was shown before.
                result.result?.user?.messagesCount?.let { badge ->
                    val progress = badge.unread
                    if (progress > 0) getNavigator()?.setProgress(progress)
                }

                dataManager.setUserInfo(result.result?.user)
                result.result?.user
            } else {
                null
            }
        }
    }

    override fun isProfileChanged() = profileChanged

    override fun setProfileChanged(changed: Boolean) {
        profileChanged = changed
    }

    fun isUserLoggedIn() = dataManager.isAuthorized

    /** The handshake's version check; its url is the update link. */
    fun getBadge() = Base.getInstance().appConfig?.data?.versionCheck

    override fun getPreferenceHelper() = dataManager

    /**
     * The state is reset to null first because getPreRegisteredFriendsData returns early while it
     * holds data.
     */
    override fun updatePreregisterFriends() {
        viewModelScope.launch {
            preRegisterState.emit(null)
            getPreRegisteredFriendsData()
        }
    }

    /**
     * Null means no channels pager exists yet. channelsFlow is the read-only view handed out by
     * getChannelsFlow.
     */
    private val channelsState = MutableStateFlow<Flow<PagingData<Channel>>?>(null)
    private val channelsFlow: StateFlow<Flow<PagingData<Channel>>?> = channelsState
    override fun getChannelsFlow() = channelsFlow

    /**
     * When a pager already exists, cancel() cancels only this launched coroutine, and the return
     * ends it without touching the stored flow.
     */
    private fun getChannels() {
        viewModelScope.launch {
            if (channelsState.value != null) {
                cancel()
                return@launch
            }
            // cachedIn keeps the loaded pages in viewModelScope, so collectors that arrive later
            // share them instead of reloading.
            channelsState.value = createChannelsPager().cachedIn(viewModelScope)
        }
    }

    /**
     * The first load asks for 10 channels and later loads ask for 5. A new ChannelPagingSource is
     * made on each invalidation and takes whichever navigator is attached at that moment.
     */
    private fun createChannelsPager(): Flow<PagingData<Channel>> {
        return Pager(
            config = PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 10),
            pagingSourceFactory = {
                ChannelPagingSource(dataManager, getNavigator())
            }
        ).flow
    }

    /**
     * Banner, invitee and profit states all use null as "not loaded". Their loaders check for null
     * before making any call.
     */
    private val showcaseBannerState = MutableStateFlow<ElementsResponse.Data?>(null)
    override fun getShowcaseBannerState() = showcaseBannerState

    private val preRegisterState = MutableStateFlow<PreregisterFriends.FriendsData?>(null)
    override fun getPreRegisterState() = preRegisterState

    private val deletedInviteesState = MutableStateFlow<Int?>(null)
    override fun getDeletedInviteesState() = deletedInviteesState

    private val latestInviteesState =
            MutableStateFlow<ArrayList<ReferredPersonsResponse.ReferredPerson>?>(null)
    override fun getLatestInviteesState() = latestInviteesState

    private val idsBannerState = MutableStateFlow<ElementsResponse.Data?>(null)
    override fun getIdsBannerState() = idsBannerState
    private val minCreditState = MutableStateFlow<String?>(null)
    override fun getMinCreditState() = minCreditState
    private val incomeBannerState = MutableStateFlow<ElementsResponse.Data?>(null)
    override fun getIncomeBannerState() = incomeBannerState

    @get:JvmName("inviteesBannerStateFlow")

    private val inviteesBannerState by lazy { MutableStateFlow<ElementsResponse.Data?>(null) }
    override fun getInviteesBannerState() = inviteesBannerState

    private val todayProfitState = MutableStateFlow<Int?>(null)
    override fun getTodayProfitState() = todayProfitState

    private val latestProfitState = MutableStateFlow<ArrayList<WalletItem>?>(null)
    override fun getLatestProfitState() = latestProfitState

    val sliderState = MutableStateFlow<ListItem.CharityListItem?>(null)
    override fun getSliderListState() = sliderState

    /**
     * A failed call still stores a CharityListItem holding an empty list. The state is then
     * non-null, so later calls return at the first line and do not retry.
     */
    suspend fun performShowcaseSlider() {
        if (getSliderListState().value != null) return
        val request = ElementsRequest(elementType = BannerType.SLIDER, section = "showcase")
        val newResult = safeApiCall(view = getNavigator()) {
            dataManager.getElementsBySection("showcase", request.toMap())
        }
        val list = if (newResult is ApiResult.Success) {
            newResult.result?.data?.elements ?: emptyList()
        } else {
            emptyList()
        }
        sliderState.value = ListItem.CharityListItem(11f, toSliderItems(list))
    }

    /**
     * Returns the Pager itself, and performGetShopShowcaseInfo takes its flow. The first load asks
     * for a single item and later loads ask for 5.
     */
    private fun createShopPager(adapter: ShopShowcaseAdapter): Pager<Int, HomeItem> {
        return Pager(
            config = PagingConfig(
                pageSize = 5,
                enablePlaceholders = false,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                ShopShowcasePagingSource(dataManager, getNavigator(), adapter)
            }
        )
    }

    /**
     * Only stored and returned here; the view decides what to do with it.
     */
    private var autoRefresh = true

    override fun setAutoRefresh(state: Boolean) {
        autoRefresh = state
    }

    override fun isAutoRefresh() = autoRefresh

    override fun getMarkUpState() = markUpState
    override fun getLastWeekInviteesState() = lastWeekInviteesState

    /**
     * Unlike the other banner loaders, a failure explicitly emits null. This leaves the section
     * unloaded, so the next GetShowCaseBanner intent tries again.
     */
    private fun getShowCaseBanner() {
        if (showcaseBannerState.value != null) return
        viewModelScope.launch {
            when (val result =
                    safeApiCall(view = getNavigator()) { dataManager.fetchElementsBySection(HomeSection.MAINSHOWCASE.section, ElementsRequest(elementType = BannerType.BANNER).toMap()) }) {
                is ApiResult.Success -> {
                    showcaseBannerState.emit(result.result?.data)
                }
                else -> showcaseBannerState.emit(null)
            }
        }
    }

    /**
     * A failure emits nothing, so the state stays null and the next intent retries.
     */
    private fun getInviteesBanner() {
        if (inviteesBannerState.value != null) return
        viewModelScope.launch {
            when (val result =
                    safeApiCall(view = getNavigator()) { dataManager.fetchElementsBySection(HomeSection.EARNINCOMEINVITEFRIENDS.section, ElementsRequest(elementType = BannerType.BANNER).toMap()) }) {
                is ApiResult.Success -> inviteesBannerState.emit(result.result?.data)
                else -> {}
            }
        }
    }

    private fun getIdsBanner() {
        if (idsBannerState.value != null) return
        viewModelScope.launch {
            when (val result = safeApiCall(view = getNavigator()) { dataManager.fetchElementsBySection(HomeSection.EARNINCOMEINVITEIDS.section, ElementsRequest(elementType = BannerType.BANNER).toMap()) }) {
                is ApiResult.Success -> idsBannerState.emit(result.result?.data)
                else -> {}
            }
        }
    }

    private val totalInviteesState = MutableStateFlow<String?>(null)
    override fun getTotalInviteesState() = totalInviteesState
    /**
     * Reads the count from a fresh user-info fetch rather than a separate endpoint. A missing
     * count becomes "0", and so does a failure. Because "0" is non-null, neither case is retried.
     */
    private fun getTotalInvitees() {
        if (totalInviteesState.value != null) return
        viewModelScope.launch {
            val result = safeApiCall(view = getNavigator()) { dataManager.fetchUserInfo() }
            totalInviteesState.value = when (result) {
                is ApiResult.Success -> (result.result?.user?.inviteesCount?.all ?: 0).toString()
                else -> "0"
            }
        }
    }

    /**
     * Both branches also start getUserInfoWithLoad and getLatestProfitList, so those sections load
     * whether or not the daily call succeeds. The flow returned by getUserInfoWithLoad is not
     * used; the call is made for its loading side effect.
     */
    private fun getTodayUserProfit() {
        if (todayProfitState.value != null) return
        viewModelScope.launch {
            // day = 0 with number 1 matches the entry picked below, the first one whose count is
            // 0.
            val request = DailyProfitRequest(day = 0, number = 1)
            when (val result = safeApiCall(view = getNavigator()) {
                dataManager.fetchWalletDailyOverall(request.toMap())
            }) {
                is ApiResult.Success -> {
                    getUserInfoWithLoad()
                    getLatestProfitList()
                    todayProfitState.value =
                        result.result?.data?.firstOrNull {
                            it.count == 0
                        }?.overallRial ?: 0
                }
                else -> {
                    getUserInfoWithLoad()
                    getLatestProfitList()
                    todayProfitState.value = 0
                }
            }
        }
    }

    /**
     * Asks for page 0 with 3 entries. A failure stores null, so the next call tries again.
     */
    private fun getLatestProfitList() {
        if (latestProfitState.value != null) return
        viewModelScope.launch {
            val request = LatestProfitRequest(page = 0, number = 3).toQueryMap()
            val result = safeApiCall(view = getNavigator()) {
                dataManager.fetchLatestWallet(request)
            }
            latestProfitState.value = if (result is ApiResult.Success) {
                result.result?.data?.walletDetails
            } else {
                null
            }
        }
    }

    /**
     * A failed call leaves null, which lets the next GetLatestInvitees intent retry.
     */
    private fun getLatestInvitees() {
        if (latestInviteesState.value != null) return
        viewModelScope.launch {
            val result =
                safeApiCall(view = getNavigator()) { dataManager.getLatestInvitees() }
            latestInviteesState.value = if (result is ApiResult.Success) {
                result.result?.data
            } else {
                null
            }
        }
    }

    /**
     * Asks for the weekly account-invitee count. A failure or a missing number stores "0", which
     * is not retried.
     */
    private fun getLastWeekInvitees() {
        if (lastWeekInviteesState.value != null) return
        viewModelScope.launch {
            val result =
                safeApiCall(view = getNavigator()) { dataManager.getLatestInviteesCount(LatestInviteesCountRequest(0, ReportPeriod.WEEKLY, ReferType.ACCOUNT).toQueryMap()) }
            lastWeekInviteesState.value =
                when (result) {
                    is ApiResult.Success -> (result.result?.number?.number ?: 0).toString()
                    else -> "0"
                }
        }
    }

    /**
     * Sums inviteesCount across the returned invitees. For example, two entries with counts 2 and
     * 3 give 5. A null list gives 0, and so does a failure.
     */
    private fun getDeletedReferIdInvitees() {
        if (deletedInviteesState.value != null) return
        viewModelScope.launch {
            val result =
                safeApiCall(view = getNavigator()) { dataManager.getInvitees() }
            deletedInviteesState.value = when (result) {
                is ApiResult.Success -> {
                    var length = 0
                    result.result?.data?.invitees?.forEachIndexed { _, invitee ->
                        length += invitee.inviteesCount
                    }
                    length
                }
                else -> 0
            }
        }
    }

    private fun getIncomeBanner() {
        if (incomeBannerState.value != null) return
        viewModelScope.launch {
            when (val result =
                safeApiCall(view = getNavigator()) { dataManager.fetchElementsBySection(HomeSection.EARNINCOMEMYINCOME.section, ElementsRequest(elementType = BannerType.BANNER).toMap()) }) {
                is ApiResult.Success -> incomeBannerState.emit(result.result?.data)
                else -> {}
            }
        }
    }

    /**
     * The minimum transfer amount is kept as text. A failure stores "0".
     */
    private fun getMinCreditTransfer() {
        if (minCreditState.value != null) return
        viewModelScope.launch {
            when (val result =
                    safeApiCall(view = getNavigator()) { dataManager.getProfitToCreditLimits() }) {
                is ApiResult.Success -> minCreditState.emit(result.result?.data?.minRial.toString())
                else -> minCreditState.emit("0")
            }
        }
    }

    /**
     * Renames the generated getter so it does not clash with the getReferIdsState override.
     */
    @get:JvmName("referIdsStateFlow")

    private val referIdsState by lazy { MutableStateFlow<ReferIdResponse?>(null) }
    override fun getReferIdsState() = referIdsState

    /**
     * A failure stores null, so the next call retries.
     */
    private fun performGetReferIds() {
        if (referIdsState.value != null) return
        viewModelScope.launch {
            referIdsState.value = when (val result =
                    safeApiCall(view = getNavigator()) { dataManager.getDetailedReferIds() }) {
                is ApiResult.Success -> result.result
                else -> null
            }
        }
    }

    /**
     * The state is set to null first, otherwise performGetReferIds would return at its first
     * check.
     */
    override fun updateReferIds() {
        viewModelScope.launch {
            referIdsState.emit(null)
            performGetReferIds()
        }
    }

    /**
     * After a successful delete, updateReferIds reloads the list so the view drops the removed id.
     */
    override fun deleteReferId(id: String): Boolean {
        var isDeleted = false
        viewModelScope.launch {
            val result = safeApiCall(view = getNavigator()) { dataManager.deleteReferId(id) }
            isDeleted = if (result is ApiResult.Success) {
                updateReferIds()
                true
            } else {
                false
            }
        }
        return isDeleted
    }

    /**
     * Has no cached-value check, so every GetRole intent fetches again. A signed-out user leaves
     * roleState as it was.
     */
    private fun performGetRole() {
        viewModelScope.launch {
            if (!dataManager.isAuthorized) return@launch
            val result = safeApiCall(view = getNavigator()) { dataManager.getMyRoles() }
            roleState.value = if (result is ApiResult.Success) {
                result.result?.data?.role
            } else {
                null
            }
        }
    }

    /**
     * Loads only while the state is null. updatePreregisterFriends resets the state to force a
     * reload.
     */
    private fun getPreRegisteredFriendsData() {
        if (preRegisterState.value != null) return
        viewModelScope.launch {
            val result = safeApiCall(view = getNavigator()) { dataManager.getPreregisterFriends() }
            preRegisterState.value = if (result is ApiResult.Success) {
                result.result?.data
            } else {
                null
            }
        }
    }

    /** One empty page set: PagingData.empty() gives a new instance on each call, so the "no pager yet" checks compare with this one. */
    private val noPages = PagingData.empty<Any>()
    /**
     * Because of type erasure, the one shared instance can be cast to each element type the paging
     * states need.
     */
    @Suppress("UNCHECKED_CAST") private fun <T : Any> noPages() = noPages as PagingData<T>
    /**
     * Holds the category pages even though it is named productsState; getCategoriesState returns
     * it.
     */
    val productsState by lazy { MutableStateFlow<PagingData<Category>>(noPages()) }
    @get:JvmName("storesStateFlow")
    val storesState by lazy { MutableStateFlow<PagingData<Store>>(noPages()) }
    @get:JvmName("shopShowcaseStateFlow")
    val shopShowcaseState by lazy { MutableStateFlow<PagingData<HomeItem>>(noPages()) }
    /**
     * One entry per slug. getMarkUp removes any old entry for a slug before appending the new one.
     */
    private val markUpCache = arrayListOf<Pair<String, ArrayList<MarkupResponse.MarkupItem>>>()
    @get:JvmName("markUpStateFlow")
    val markUpState by lazy {
        MutableStateFlow<Pair<String, ArrayList<MarkupResponse.MarkupItem>>>(
            Pair(
                "",
                arrayListOf()
            )
        )
    }
    /**
     * An empty list means the shop slider is not loaded, which is the check performGetSlider
     * makes.
     */
    val sliderItemsState by lazy { MutableStateFlow<List<ElementsResponse.Element>>(listOf()) }
    private val lastWeekInviteesState = MutableStateFlow<String?>(null)

    override fun getCategoriesState() = productsState
    override fun getStoresState() = storesState
    override fun getShopShowcaseState() = shopShowcaseState

    /**
     * Returns the same flow on both paths. When no profile is held yet, it starts a local load
     * that fills the flow later, so callers should collect the flow rather than read its value
     * once.
     */
    override fun getUserInfoWithLoad(): StateFlow<UserProfile?> {
        return if (userInfoState.value != null) {
            userInfoState
        } else {
            getLocalUserInfo()
            userInfoState
        }
    }

    /**
     * Reads only the locally stored profile; no network call is made.
     */
    fun getLocalUserInfo() {
        viewModelScope.launch {
            userInfoState.emit(dataManager.getUserInfo())
        }
    }

    /**
     * A failure emits an empty list, which keeps the section unloaded, so the next GetSlider
     * intent calls again.
     */
    fun performGetSlider() {
        viewModelScope.launch {
            if (sliderItemsState.value.isNotEmpty()) {
                cancel()
                return@launch
            }
            val request = ElementsRequest(elementType = BannerType.SLIDER, section = "shopSlider")

            val response = safeApiCall(view = getNavigator()) {
                dataManager.getElementsBySection("shopSlider", request.toMap())
            }
            sliderItemsState.emit(
                when (response) {
                    is ApiResult.Success -> {
                        response.result?.data?.elements
                    }
                    else -> {
                        null
                    }
                } ?: listOf()
            )
        }
    }

    /**
     * This is the only pager here with placeholders enabled. It uses 5 items for both the first
     * load and each later load.
     */
    private fun createCategoriesPager(adapter: ShopShowcaseAdapter.CategoryAdapter): Flow<PagingData<Category>> {
        return Pager(
            config = PagingConfig(pageSize = 5, enablePlaceholders = true, initialLoadSize = 5),
            pagingSourceFactory = {
                CategoryPagingSource(dataManager, getNavigator(), adapter)
            }
        ).flow
    }

    private fun createStorePager(adapter: ShopShowcaseAdapter.StoreAdapter): Pager<Int, Store> {
        return Pager(
            config = PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 5),
            pagingSourceFactory = {
                StorePagingSource(dataManager, getNavigator(), adapter)
            }
        )
    }

    /**
     * Builds the pager only while the state still holds the shared empty instance. collectLatest
     * then runs for the life of viewModelScope, replacing the state with each new PagingData.
     */
    fun performGetCategories(adapter: ShopShowcaseAdapter.CategoryAdapter) {
        viewModelScope.launch {
            if (productsState.value != noPages<Category>()) {
                cancel()
                return@launch
            }
            createCategoriesPager(adapter).cachedIn(viewModelScope + Dispatchers.Main).collectLatest { pagingData ->
                productsState.value = pagingData
            }
        }
    }

    /**
     * A slug with cached, non-empty markup is emitted straight from the cache. A missing entry, or
     * one whose list is empty, leads to a fetch. Example: slug "a" cached with an empty list is
     * fetched again, its old pair is removed, and the new pair is appended. markUpCache.last() is
     * then that new pair, which is what gets emitted.
     */
    fun getMarkUp(slug: String) {

        val markup = markUpCache.find { it.first == slug }?.second
        if (markup.isNullOrEmpty()) {
            viewModelScope.launch {
                val result = safeApiCall(view = getNavigator()) {
                    dataManager.getMarkup(slug)
                }
                markUpCache.withIndex().find { it.value.first == slug }?.let {
                    markUpCache.removeAt(it.index)
                }
                when (result) {
                    is ApiResult.Success -> {
                        markUpCache.add(Pair(slug, result.result?.data?.markups ?: arrayListOf()))
                    }
                    else -> {
                        // A failure is cached as an empty list. Because of the isNullOrEmpty check
                        // above, the next call for this slug still refetches.
                        markUpCache.add(Pair(slug, arrayListOf()))
                    }
                }
                markUpState.emit(markUpCache.last())
            }
            return
        }
        viewModelScope.launch {
            markUpState.emit(Pair(slug, markup))
        }
    }

    /**
     * Emits the same empty pair that markUpState starts with.
     */
    override fun clearMarkupFlow() {
        viewModelScope.launch {
            markUpState.emit(Pair("", ArrayList()))
        }
    }

    @SuppressLint("CheckResult")
    fun performGetShopShowcaseInfo(adapter: ShopShowcaseAdapter) {
        viewModelScope.launch {
            if (shopShowcaseState.value != noPages<HomeItem>()) {
                cancel()
                return@launch
            }
            // The shop, category and store sources change rows through their adapters. On Main,
            // not Main.immediate, a page that a row's bind asks for loads after that layout pass.
            createShopPager(adapter).flow
                .map { it }
                .cachedIn(viewModelScope + Dispatchers.Main)
                .collectLatest { pagingData ->
                    shopShowcaseState.value = pagingData
                }
        }
    }

    /**
     * Plain accessors for pageCount. Nothing else in this class uses the value.
     */
    override fun setPageCount(i: Int) {
        pageCount = i
    }

    override fun getPageCount(): Int {
        return pageCount
    }

    /**
     * Follows the same pattern as performGetCategories: one pager, cached on Main, whose pages are
     * pushed into storesState.
     */
    fun performGetStores(adapter: ShopShowcaseAdapter.StoreAdapter) {
        viewModelScope.launch {
            // Once a pager exists, this job stops and the existing pager stays.
            if (storesState.value != noPages<Store>()) {
                cancel()
                return@launch
            }
            createStorePager(adapter).flow.cachedIn(viewModelScope + Dispatchers.Main).collectLatest { pagingData ->
                storesState.value = pagingData
            }
        }
    }

    /**
     * Stores the offset for getHeaderOffset without validating it.
     */
    override fun pushHeaderOffset(offset: Float) {
        headerOffset = offset
    }

    override fun getHeaderOffset(): Float {
        return headerOffset
    }

    /**
     * No action is taken here on a page change.
     */
    override fun onPageSelected(position: Int) {}
}
