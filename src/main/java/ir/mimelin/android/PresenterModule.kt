/*
 * ApplicationComponent.ActivityC lists this module, so activities, and their fragments through
 * FragmentC, can inject these bindings, while services and view models cannot. Every provider is
 * unscoped, so Dagger calls it again for each injection. AppModule's unscoped SchedulerTransformer
 * and CompositeDisposable providers also run again each time. A binding's key is its full return
 * type with the type argument, so an injection site must ask for that exact parameterized
 * contract. Most constructors take the data manager, schedulers and disposable in that order; the
 * exceptions are noted at their providers. Classes that share a simple name across packages are
 * told apart by import aliases or full qualification.
 */
package ir.mimelin.android

import app.callback.IdentityVerificationCallback
import app.insurance.NorneLiaPresenter
import app.insurance.NorneLiaPresenterImpl
import app.auth.AuthMvpPresenter
import app.bank.base.BaseListPresenter
import app.bank.select.BankListPresenter
import app.bank.select.BankListPresenterImpl
import app.bank.select.BankListView
import app.bill.BillPresenterImpl
import app.bill.inquiry.BillView
import app.debitcard.ui.CardListView
import app.identity.IdentityVerificationContract
import app.login.LoginPresenterContract
import app.preferences.AppPreferenceHelper
import app.presenter2.ContractPresenter
import app.presenter2.PresenterContract
import app.presenter3.PresenterBase
import app.presenter3.PresenterView
import app.topup.OperatorPresenter
import app.topup.PackagesView
import app.ui.callback.ActionCallback
import app.ui.phoneverify.PhoneVerificationPresenter
import app.ui.phoneverify.PhoneVerificationView
import app.view.ActionView
import auth.preregister.PreRegisterCallback
import base.mvp.BaseView
import base.mvp.SimplePresenter
import debitcards.DebitCardsView
import identityview.IdentityVerificationView
import selnorel.SelnoRelPresenter
import selnorel.SelnoRelPresenterImpl
import selnorel.SelnoRelView
import app.ui.transactions2.TransactionsMvpView as TransactionsListView
import transactions.TransactionsView as WalletView
import app.navigation.CharityNavigator
import app.userassets.VehicleAssetsPresenter
import app.userassets.VehicleAssetsPresenterContract
import addcard.AddCardView
import app.bill.phone.InquiryPresenter
import app.bill.phone.InquiryView
import app.home.adapter.ListActions
import app.menu.MenuView
import app.presenter.transactions.TransactionsPresenterView
import app.presenter.transactions.WalletPresenter
import app.ui.debitcard.DebitCardMvpPresenter
import app.ui.debitcard.DebitCardPresenter
import app.ui.transactionlist.TransactionListMvpPresenter
import app.ui.transactionlist.TransactionListPresenter
import app.ui.transactions.TransactionsMvpPresenter
import app.ui.transactions.TransactionsMvpView
import flight.FlightPresenter
import flight.FlightPresenterImpl
import flight.FlightView
import flight.search.FlightSearchPresenter
import flight.search.FlightSearchPresenterImpl
import hj.MyItemsPresenter
import hj.MyItemsPresenterImpl
import kj.MyItemsView
import numberspresenter.NumbersPresenter
import numberspresenter.NumbersPresenterImpl
import presenter.MenuPresenter
import presenter.MenuPresenterImpl
import presenter.ShopPresenter
import refundpayway.PayWayView
import shop.ui.ShopView
import ticket.ResultPresenter
import ticket.ResultPresenterImpl
import ticket.ResultView
import transfer.presenter.TransferPresenter
import transfer.presenter.TransferPresenterImpl
import app.charity.CharityPresenter
import app.charity.recurrent.RecurrentCharitiesView
import app.guide.mvp.GuideMvpPresenter
import app.guide.mvp.GuidePresenter
import app.guide.view.GuideView
import app.mvp.refund.RefundPresenter
import app.mvp.refund.RefundPresenterImpl
import app.mvp.refund.RefundView
import app.referral2.ReferralPresenterImpl
import app.settings.SettingsView
import app.transfer2.MoneyTransferPresenter
import app.transfer2.MoneyTransferView
import app.ui.login.LoginMvpPresenter
import app.ui.login.LoginPresenter
import app.ui.loading.LoadingView
import app.ui.screen.ScreenMvpPresenter
import app.ui.screen.ScreenPresenter
import app.verification.IdentityVerificationPresenter
import app.verification.IdentityVerificationPresenterContract
import app.view.dashboard.DashboardView
import callbacks.UrlListener
import enterpassword.LoginMvpView
import payment.PaymentPresenter
import payment.PaymentView
import showcase.ui.ShowCasePresenter
import showcase.ui.ShowCasePresenterImpl
import app.referral2.ReferralPresenter as ReferIdPresenter
import app.authentication.AuthPresenter
import app.authentication.AuthView
import app.bank.view.BanksView
import app.bills.BillsPresenter
import app.bills.BillsPresenterImpl
import app.bills.BillsView
import app.cache.CacheView
import app.cache.CacheViewImpl
import app.callbacks.ItemsListener
import app.channel.presenter.ChannelMvpView
import app.channel.presenter.ChannelPresenter
import app.datamanager.AppDataManager
import app.datamanager.PaymentCallback2
import app.favorite.mvp.FavoriteNumberPresenter
import app.favorite.mvp.FavoriteNumberView
import app.fragment.TransactionView
import app.guide.IdGuidePresenter
import app.guide.IdGuidePresenterImpl
import app.home.presenter.BannerPresenter
import app.home.presenter.BannerPresenterImpl
import app.insurance.shortlist.InsuranceShortlistView
import app.list.view.ListView2
import app.mvp.base2.BaseMvpView
import app.mvp.base2.BasePresenter
import app.mvp.list.ItemListView
import app.password.PasswordMvpPresenter
import app.password.PasswordPresenter
import app.presenter.TransferContract
import app.presenter.main.MainPresenter
import app.presenter.main.Presenter
import app.profile.verificationstatus.VerificationView
import app.referral.ReferralPresenter
import app.referral.ReferralView
import app.settings2.SettingMvpPresenter
import app.settings2.SettingPresenter
import app.shortcuts.ShortcutsView
import app.toggle.TogglePresenter
import app.toggle.TogglePresenterImpl
import app.transaction.TransactionPresenter
import app.transaction.TransactionPresenterContract
import app.ui.editname.EditNamePresenter
import app.ui.editname.EditNamePresenterImpl
import app.userid.UserIdPresenter
import app.userid.UserIdPresenterImpl
import app.util.SchedulerTransformer
import app.view2.ContractView
import bribero.BribeRoBasePresenter
import bribero.BribeRoView
import dagger.Module
import dagger.Provides
import filter.FilterMvpPresenter
import filter.FilterPresenter
import income.presenter.EarningsPresenter
import income.presenter.EarningsPresenterImpl
import income.presenter.InviteesPresenter
import income.presenter.InviteesPresenterImpl
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.ui.income.tabs.invitees.view.ContactIdsView
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView
import jalvovex.JalvoVexPresenter
import jalvovex.JalvoVexPresenterImpl
import app.ui.callback.ActionCallback as Callback
import search.SearchMvpPresenter
import search.SearchMvpView
import search.SearchPresenter
import sheba.presenter.ShebaPresenter
import sheba.presenter.ShebaView
import shebaview.ShebaViewContract
import shop.presenter.ProductsPresenter
import shop.presenter.ProductsPresenterImpl
import shop.presenter.ProductsView
import terms.TermsPresenter
import terms.TermsScreen
import terms.TermsView
import transactions.contract.TransactionListView
import transfer.view.TransferView
import app.callback2.ResultCallback as NumberResultCallback
import app.evrato.myticket.TransactionsPresenter as TicketsPresenter
import app.evrato.myticket.TransactionsPresenterImpl as TicketsPresenterImpl
import app.evrato.myticket.TransactionsView as TicketsView
import app.transactions.ui.TransactionsPresenter
import app.transactions.ui.TransactionsPresenterImpl
import app.transactions.ui.TransactionsView
import ui.callback.ResultCallback
import view.InviteesView as PasswordView

/**
 * The presenters the screens inject, each the implementation of the contract the screen names,
 * made of the data manager, the schedulers and a disposable of its own.
 */
@Module
object PresenterModule {
    /**
     * Callback is an import alias of ActionCallback, so the key is ChannelMvpView<ActionCallback>.
     */
    @Provides
    fun auth(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ChannelMvpView<Callback> =
        ChannelPresenter(d, s, c)

    /**
     * Injecting CacheViewImpl directly would not use this provider; only
     * CacheView<TransactionView> does.
     */
    @Provides
    fun userAccount(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): CacheView<TransactionView> =
        CacheViewImpl(d, s, c)

    /**
     * ResultCallback here is ui.callback.ResultCallback, not the app.callback2 one that addNumber
     * uses under an alias.
     */
    @Provides
    internal fun editUserInfo(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): EditNamePresenter<ResultCallback> =
        EditNamePresenterImpl(d, s, c)

    /**
     * Keyed on TransactionPresenterContract<ShortcutsView>.
     */
    @Provides
    fun shortcuts(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransactionPresenterContract<ShortcutsView> =
        TransactionPresenter(d, s, c)

    /**
     * NumberResultCallback aliases app.callback2.ResultCallback.
     */
    @Provides
    fun addNumber(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): FavoriteNumberView<NumberResultCallback> =
        FavoriteNumberPresenter(d, s, c)

    /**
     * PasswordView is an alias of view.InviteesView, so the key is
     * PasswordMvpPresenter<view.InviteesView>.
     */
    @Provides
    fun changePassword(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): PasswordMvpPresenter<PasswordView> =
        PasswordPresenter(d, s, c)

    /**
     * Binds app.referral.ReferralPresenter, not the app.referral2 type that referId uses under the
     * alias ReferIdPresenter.
     */
    @Provides
    fun subcategories(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ReferralView<ListView2> =
        ReferralPresenter(d, s, c)

    /**
     * TransferView here is transfer.view.TransferView.
     */
    @Provides
    fun addUserId(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): IdGuidePresenter<TransferView> =
        IdGuidePresenterImpl(d, s, c)

    /**
     * Both the contract and its view type come from the terms package.
     */
    @Provides
    fun withdrawal(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TermsView<TermsScreen> =
        TermsPresenter(d, s, c)

    /**
     * InviteesView here is the one from the invitees view package, unlike the PasswordView alias.
     */
    @Provides
    fun contacts(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): InviteesPresenter<InviteesView> =
        InviteesPresenterImpl(d, s, c)

    /**
     * The app.transactions.ui classes; crisp and myTickets bind classes of the same simple name
     * from other packages.
     */
    @Provides
    fun userIncomeInfo(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransactionsPresenter<TransactionsView> =
        TransactionsPresenterImpl(d, s, c)

    @Provides
    fun shop(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ProductsPresenter<ProductsView> =
        ProductsPresenterImpl(d, s, c)

    /**
     * SettingPresenter comes from app.settings2.
     */
    @Provides
    internal fun appSetting(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): SettingMvpPresenter<TransactionView> =
        SettingPresenter(d, s, c)

    @Provides
    fun onBoarding(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TogglePresenter<TransactionView> =
        TogglePresenterImpl(d, s, c)

    @Provides
    fun landing(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ScreenMvpPresenter<LoadingView> =
        ScreenPresenter(d, s, c)

    @Provides
    fun addBill(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): BillsPresenter<BillsView> =
        BillsPresenterImpl(d, s, c)

    @Provides
    fun addRecurrent(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): UserIdPresenter<ItemsListener> =
        UserIdPresenterImpl(d, s, c)

    /**
     * Presenter here is app.presenter.main.Presenter; main and payWay bind other interfaces also
     * named Presenter.
     */
    @Provides
    fun charities(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): Presenter<BanksView> =
        MainPresenter(d, s, c)

    /**
     * Asks Dagger for AppDataManager itself rather than the PaymentCallback2 that AppModule
     * exposes it as.
     */
    @Provides
    fun charity(d: AppDataManager, s: SchedulerTransformer, c: CompositeDisposable): BannerPresenter<InsuranceShortlistView> =
        BannerPresenterImpl(d, s, c)

    /**
     * app.mvp.base2.BasePresenter also backs moneyTransfer and topUp. Their keys differ in type,
     * so Dagger sees three separate bindings, not duplicates.
     */
    @Provides
    fun cardsList(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): BaseMvpView<TransactionView> =
        BasePresenter(d, s, c)

    @Provides
    fun addSheba(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ShebaView<ShebaViewContract> =
        ShebaPresenter(d, s, c)

    @Provides
    fun refund(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): BribeRoView<TransactionView> =
        BribeRoBasePresenter(d, s, c)

    @Provides
    fun citiesList(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): SearchMvpPresenter<SearchMvpView> =
        SearchPresenter(d, s, c)

    /**
     * Differs from topUp's key only in the view type, ContractView against TransactionView.
     */
    @Provides
    fun moneyTransfer(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransferContract<ContractView> =
        BasePresenter(d, s, c)

    /**
     * TransactionListView comes from transactions.contract.
     */
    @Provides
    fun recentPayment(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): FilterMvpPresenter<TransactionListView> =
        FilterPresenter(d, s, c)

    @Provides
    fun internetPackage(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): JalvoVexPresenter<ItemListView> =
        JalvoVexPresenterImpl(d, s, c)

    @Provides
    fun sendInvitation(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): EarningsPresenter<ContactIdsView> =
        EarningsPresenterImpl(d, s, c)

    /**
     * The Tickets names alias the app.evrato.myticket classes, keeping them apart from the
     * app.transactions.ui ones.
     */
    @Provides
    fun myTickets(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TicketsPresenter<TicketsView> =
        TicketsPresenterImpl(d, s, c)

    /**
     * AuthPresenter here is app.authentication.AuthPresenter; preRegister binds
     * app.auth.AuthPresenter.
     */
    @Provides
    fun verificationStatus(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): AuthView<VerificationView> =
        AuthPresenter(d, s, c)

    @Provides
    fun myIds(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): GuideMvpPresenter<GuideView> =
        GuidePresenter(d, s, c)

    /**
     * CharityPresenter is both key and implementation, and like charity it takes AppDataManager
     * directly.
     */
    @Provides
    fun recurrentCharities(d: AppDataManager, s: SchedulerTransformer, c: CompositeDisposable): CharityPresenter<RecurrentCharitiesView> =
        CharityPresenter(d, s, c)

    /**
     * ReferIdPresenter aliases app.referral2.ReferralPresenter; this implementation also takes
     * AppDataManager directly.
     */
    @Provides
    fun referId(d: AppDataManager, s: SchedulerTransformer, c: CompositeDisposable): ReferIdPresenter<UrlListener> =
        ReferralPresenterImpl(d, s, c)

    /**
     * LoginPresenter here is app.ui.login.LoginPresenter; resetPassword binds
     * app.login.LoginPresenter.
     */
    @Provides
    fun enterPassword(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): LoginMvpPresenter<LoginMvpView> =
        LoginPresenter(d, s, c)

    /**
     * app.verification.IdentityVerificationPresenter; identityVerificationForm binds the
     * app.identity class of the same name.
     */
    @Provides
    fun identityVerification(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable):
        IdentityVerificationPresenterContract<IdentityVerificationCallback> = IdentityVerificationPresenter(d, s, c)

    @Provides
    fun verifyIdentityInfo(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): PaymentView<SettingsView> =
        PaymentPresenter(d, s, c)

    @Provides
    fun listOfPerson(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): RefundPresenter<RefundView> =
        RefundPresenterImpl(d, s, c)

    /**
     * MoneyTransferPresenter here is the app.transfer2 class.
     */
    @Provides
    fun moneyTransferFinalize(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): MoneyTransferView<DashboardView> =
        MoneyTransferPresenter(d, s, c)

    /**
     * Fully qualified because the simple name MoneyTransferPresenter already refers to the
     * app.transfer2 import.
     */
    @Provides
    fun moneyTransferInitiate(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable):
        app.transfer.MoneyTransferPresenter<app.debitcard.DebitCardListView> = app.transfer.MoneyTransferPresenterImpl(d, s, c)

    @Provides
    fun showCase(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ShowCasePresenter<TransactionView> =
        ShowCasePresenterImpl(d, s, c)

    /**
     * Qualified because the simple name Presenter refers to app.presenter.main.Presenter.
     */
    @Provides
    fun main(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): presenter.Presenter<ShopView> =
        ShopPresenter(d, s, c)

    /**
     * The app.ui.debitcard DebitCardPresenter; cardList and debitCards bind two other classes of
     * that name.
     */
    @Provides
    fun addCard(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): DebitCardMvpPresenter<AddCardView> =
        DebitCardPresenter(d, s, c)

    /**
     * Qualified because TransactionsPresenter alone refers to the app.transactions.ui import.
     */
    @Provides
    fun crisp(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransactionsMvpPresenter<TransactionsMvpView> =
        app.ui.transactions.TransactionsPresenter(d, s, c)

    @Provides
    fun identifierCode(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): MenuPresenter<MenuView> =
        MenuPresenterImpl(d, s, c)

    /**
     * Keyed by NumbersPresenter<ListActions>.
     */
    @Provides
    fun numbers(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): NumbersPresenter<ListActions> =
        NumbersPresenterImpl(d, s, c)

    /**
     * WalletView aliases transactions.TransactionsView.
     */
    @Provides
    fun wallet(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransactionsPresenterView<WalletView> =
        WalletPresenter(d, s, c)

    @Provides
    fun identityVerificationSteps(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransferPresenter<TransactionView> =
        TransferPresenterImpl(d, s, c)

    /**
     * Qualified since Presenter alone refers to app.presenter.main.Presenter.
     */
    @Provides
    fun payWay(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): refundpayway.Presenter<PayWayView> =
        refundpayway.PresenterImpl(d, s, c)

    /**
     * Takes nothing: refundreason.PresenterImpl is built with an empty constructor, so no data
     * manager, schedulers or disposable reach it.
     */
    @Provides
    fun reason(): refundreason.Presenter<Any> = refundreason.PresenterImpl()

    /**
     * MyItemsPresenter comes from package hj and MyItemsView from package kj.
     */
    @Provides
    fun myItems(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): MyItemsPresenter<MyItemsView> =
        MyItemsPresenterImpl(d, s, c)

    @Provides
    fun flightResult(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): ResultPresenter<ResultView> =
        ResultPresenterImpl(d, s, c)

    @Provides
    fun flightPassengers(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): FlightPresenter<FlightView> =
        FlightPresenterImpl(d, s, c)

    /**
     * Only the data manager is passed, so no SchedulerTransformer or CompositeDisposable is
     * created for this presenter.
     */
    @Provides
    fun flightSearch(d: PaymentCallback2): FlightSearchPresenter<Any> = FlightSearchPresenterImpl(d)

    /**
     * Qualified because SelnoRelPresenter alone names the selnorel interface that
     * billUtilityInquiry uses.
     */
    @Provides
    fun phoneBillInquiry(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): InquiryPresenter<InquiryView> =
        app.bill.phone.SelnoRelPresenter(d, s, c)

    /**
     * TransactionsListView aliases app.ui.transactions2.TransactionsMvpView, which is not the
     * app.ui.transactions type that crisp uses.
     */
    @Provides
    fun transactionList(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransactionListMvpPresenter<TransactionsListView> =
        TransactionListPresenter(d, s, c)

    /**
     * One of three BillPresenter interfaces bound here, from app.bank.base, app.bill and
     * app.bill.inquiry.
     */
    @Provides
    fun billService(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): app.bank.base.BillPresenter<TransactionView> =
        BaseListPresenter(d, s, c)

    @Provides
    fun bankSelect(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): BankListPresenter<BankListView> =
        BankListPresenterImpl(d, s, c)

    @Provides
    fun bill(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): app.bill.BillPresenter<TransactionView> =
        BillPresenterImpl(d, s, c)

    /**
     * debitcard.presenter classes, qualified against the app.debitcard.presenter ones that
     * debitCards binds.
     */
    @Provides
    fun cardList(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): debitcard.presenter.DebitCardView2<CardListView> =
        debitcard.presenter.DebitCardPresenter(d, s, c)

    /**
     * Shares BasePresenter with cardsList and moneyTransfer, and each request builds a separate
     * instance.
     */
    @Provides
    fun topUp(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): TransferContract<TransactionView> =
        BasePresenter(d, s, c)

    /**
     * Same simple names as cardList but a different package, so the key is different too.
     */
    @Provides
    fun debitCards(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): app.debitcard.presenter.DebitCardView2<DebitCardsView> =
        app.debitcard.presenter.DebitCardPresenter(d, s, c)

    /**
     * The same ActionCallback type that auth names through its Callback alias.
     */
    @Provides
    fun resetPassword(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): LoginPresenterContract<ActionCallback> =
        app.login.LoginPresenter(d, s, c)

    @Provides
    internal fun preRegister(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): AuthMvpPresenter<PreRegisterCallback> =
        app.auth.AuthPresenter(d, s, c)

    @Provides
    fun verify(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable, p: AppPreferenceHelper): PhoneVerificationView<ActionView> =
        PhoneVerificationPresenter(d, s, c, p)

    /**
     * The selnorel classes, imported unqualified.
     */
    @Provides
    fun billUtilityInquiry(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): SelnoRelPresenter<SelnoRelView> =
        SelnoRelPresenterImpl(d, s, c)

    @Provides
    fun refundResult(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): BaseView<TransactionView> =
        SimplePresenter(d, s, c)

    @Provides
    fun income(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): PresenterContract<TransactionView> =
        ContractPresenter(d, s, c)

    /**
     * Qualified against the app.verification IdentityVerificationPresenter that is imported above.
     */
    @Provides
    fun identityVerificationForm(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable):
        IdentityVerificationContract<IdentityVerificationView> = app.identity.IdentityVerificationPresenter(d, s, c)

    /**
     * app.bill.inquiry's SelnoRelPresenter serves that package's BillPresenter<BillView>.
     */
    @Provides
    fun billInquiry(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): app.bill.inquiry.BillPresenter<BillView> =
        app.bill.inquiry.SelnoRelPresenter(d, s, c)

    /**
     * Like charity, recurrentCharities and referId, it takes AppDataManager directly.
     */
    @Provides
    fun charityList(d: AppDataManager, s: SchedulerTransformer, c: CompositeDisposable): PresenterView<TransactionView> =
        PresenterBase(d, s, c)

    /**
     * OperatorPresenter is both key and implementation.
     */
    @Provides
    fun operator(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): OperatorPresenter<PackagesView> =
        OperatorPresenter(d, s, c)

    /**
     * NorneLiaPresenterImpl takes the disposable first and the data manager last, and its key has
     * no type argument.
     */
    @Provides
    fun insurance(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): NorneLiaPresenter =
        NorneLiaPresenterImpl(c, s, d)

    /**
     * The view type argument here is CharityNavigator.
     */
    @Provides
    fun carServices(d: PaymentCallback2, s: SchedulerTransformer, c: CompositeDisposable): VehicleAssetsPresenterContract<CharityNavigator> =
        VehicleAssetsPresenter(d, s, c)
}
