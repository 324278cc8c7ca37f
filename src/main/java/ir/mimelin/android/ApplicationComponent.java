/*
 * Each component here pairs an empty Subcomponent.Builder, which extends Hilt's builder interface,
 * with a nested Children module. The @Binds methods in that module expose the child's builder
 * under Hilt's interface. Hilt's managers reach a child by asking its parent for that builder,
 * through an entry point the parent extends, so the parent's entry point, the Children binding and
 * the child's Builder must stay in step. Bindings flow downward only: a component sees its own
 * modules and those of its ancestors. Only the root and ActivityRetainedC carry a scope
 * annotation.
 */
package ir.mimelin.android;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application component Hilt_Base builds, and below it the components that Hilt's runtime
 * reaches through its entry-point interfaces: application → activity-retained → activity →
 * fragment, application → service, activity-retained → view model. Each component implements the
 * injectors that the Hilt bases of its classes cast it to. Dagger generates the implementations.
 */
@Singleton
@Component(modules = {ApplicationContextModule.class, AppModule.class, ApplicationComponent.Children.class})
public interface ApplicationComponent extends GeneratedComponent, yb.ApplicationInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint {

  // Returns Dagger's generated builder. Each build() gives a new root component with its own set
  // of @Singleton instances.
  static Builder builder() {
    return DaggerApplicationComponent.builder();
  }

  // Has a setter only for ApplicationContextModule. AppModule, a Kotlin object, and the Children
  // interface need no instance from the caller.
  @Component.Builder
  interface Builder {
    /**
     * Required: ApplicationContextModule is built from the application's Context, so Dagger cannot
     * create it, and build() throws IllegalStateException if this was never called.
     */
    Builder module(ApplicationContextModule module);

    /**
     * The Application and application Context that AppModule's providers take come from the module
     * set above.
     */
    ApplicationComponent build();
  }

  // Lists only the root's direct children. ActivityC, FragmentC and ViewModelC sit lower and are
  // reached through ActivityRetainedC.
  @Module(subcomponents = {ActivityRetainedC.class, ServiceC.class})
  interface Children {
    // Gives the retained-component builder entry point, which the root extends, something to
    // return. Without this binding that entry point has nothing bound and the graph does not
    // compile.
    @Binds
    ActivityRetainedComponentBuilder activityRetained(ActivityRetainedC.Builder builder);

    // Same for services: ServiceComponentManager gets a ServiceC builder through
    // ServiceComponentBuilderEntryPoint.
    @Binds
    ServiceComponentBuilder service(ServiceC.Builder builder);
  }

  // One instance per retained activity lifecycle, which Hilt keeps across configuration changes.
  // Its @ActivityRetainedScoped bindings are shared by every ActivityC and ViewModelC built from
  // it. ActivityComponentBuilderEntryPoint is how each activity gets its ActivityC builder.
  @ActivityRetainedScoped
  @Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      ViewModelKeysModule.class, ActivityRetainedC.Children.class})
  interface ActivityRetainedC extends ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Declares nothing itself. Its methods come from Hilt's ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }

    // Activities and view models both have the retained component as their parent.
    @Module(subcomponents = {ActivityC.class, ViewModelC.class})
    interface Children {
      // Answers ActivityComponentBuilderEntryPoint. Hilt passes the Activity to this builder
      // before build().
      @Binds
      ActivityComponentBuilder activity(ActivityC.Builder builder);

      // HiltViewModelFactory uses this builder to make a new ViewModelC for each view model it
      // creates.
      @Binds
      ViewModelComponentBuilder viewModel(ViewModelC.Builder builder);
    }
  }

  // PresenterModule's providers are unscoped, so each activity or fragment injection builds new
  // presenters. Each listed injector is a type the matching activity's Hilt base casts this
  // component to, so an activity left out of the list cannot inject. The fragment and view-model
  // entry points let Hilt build those for these activities.
  @Subcomponent(modules = {PresenterModule.class, ActivityC.Children.class})
  interface ActivityC extends ActivityComponent, GeneratedComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      billinjector.BillComponent,
      addbillinjector.AddBillComponent,
      billphoneinjector.BillPhoneComponent,
      app.eltavio.EltaVioInjector,
      app.evrato.billutility.BillUtilityActivityInjector,
      cardslistinjector.CardsListComponent,
      addcardinjector.AddCardComponent,
      addshebainjector.AddShebaComponent,
      charityinjection.CharityComponent,
      recurrentinjection.AddRecurrentComponent,
      charitiesinjection.CharitiesComponent,
      flightinjection.FlightComponent,
      citiesinjection.CitiesListComponent,
      passengersinjection.SelectInformationComponent,
      refundinjection.RefundComponent,
      ticketinjection.PlaneTicketComponent,
      moneytransfer.MoneyTransferComponent,
      recentpayment.RecentPaymentComponent,
      mobilenetandcharge.MobileNetAndChargeComponent,
      internetpackage.InternetPackageComponent,
      app.ui.loading.LandingComponent,
      app.settings2.AppSettingComponent,
      addnumber.AddNumberActivity_GeneratedInjector,
      numbers.NumbersActivity_GeneratedInjector,
      carservices.CarServicesActivity_GeneratedInjector,
      nornelia.NorneLiaComponent,
      shortcuts.ShortcutsActivity_GeneratedInjector,
      useraccount.UserAccountActivity_GeneratedInjector,
      adduserid.AddUserIdActivity_GeneratedInjector,
      subcategories.SubcategoriesActivity_GeneratedInjector,
      shop.ShopActivity_GeneratedInjector,
      wallet.WalletComponent,
      withdrawal.WithdrawalComponent,
      app.identityverification.IdentityVerificationInjector,
      ir.mimelin.android.ui.income.tabs.invitees.view.ContactActivityInjector,
      ir.mimelin.android.ui.income.tabs.invitees.view.ContactResultActivityInjector,
      ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivityInjector,
      ir.mimelin.android.ui.main.view.MainActivityInjector,
      ir.mimelin.android.ui.auth.self.view.AuthActivityInjector,
      ir.mimelin.android.ui.onboarding.OnBoardingActivityInjector,
      ir.mimelin.android.ui.messaging.channel.self.ChannelActivityInjector,
      ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivityInjector,
      ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo.UserIncomeInfoActivityInjector,
      ir.mimelin.android.ui.profile.tabs.others.crisp.CrispActivityInjector,
      ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivityInjector,
      ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivityInjector {
    // Empty; the activity instance arrives through the inherited ActivityComponentBuilder methods.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }

    // FragmentC is the only child of an activity's component.
    @Module(subcomponents = FragmentC.class)
    interface Children {
      /**
       * Answers FragmentComponentBuilderEntryPoint, through which a FragmentC is built for each
       * injected fragment.
       */
      @Binds
      FragmentComponentBuilder fragment(FragmentC.Builder builder);
    }
  }

  // Has no modules and no children. Every binding a fragment injects, presenters included,
  // therefore comes from its activity's component or from the components above it.
  @Subcomponent
  interface FragmentC extends FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      app.evrato.myticket.MyTicketFragmentInjector,
      app.profile.verificationstatus.VerificationStatusFragmentInjector,
      app.showcase.adapter.FragmentInjector,
      mycars.MyCarsInjector,
      mycars.SaveLicenceCardInjector,
      mycars.SaveVehicleCardInjector,
      ir.mimelin.android.ui.income.tabs.invitees.view.InviteesFragmentInjector,
      ir.mimelin.android.ui.income.tabs.invitees.view.SendInvitationFragmentInjector,
      app.guide.view.MyIdsFragmentInjector,
      app.charity.recurrent.RecurrentCharitiesFragmentInjector,
      ir.mimelin.android.ui.auth.refer_id.view.AuthReferIdFragmentInjector,
      ir.mimelin.android.ui.auth.enter_password.view.EnterPasswordFragmentInjector,
      ir.mimelin.android.ui.profile.sections.identityVerification.verification.view.IdentityVerificationFragmentInjector,
      ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view.VerifyIdentityInfoFragmentInjector,
      ir.mimelin.android.ui.evrato.flight.refund.list_of_person.ListOfPersonFragmentInjector,
      ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view.MoneyTransferFinalizeFragmentInjector,
      ir.mimelin.android.ui.evrato.flight.refund.pay_way.PayWayFragmentInjector,
      ir.mimelin.android.ui.evrato.flight.refund.reason.ReasonFragmentInjector,
      ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragmentInjector,
      ir.mimelin.android.ui.evrato.flight.result.FlightResultFragmentInjector,
      flight.search.FlightSearchFragmentInjector,
      app.bill.phone.SelnoRelFragmentInjector,
      ir.mimelin.android.ui.transactions.view.TransactionsFragmentInjector,
      app.bank.base.SelnoRelFragmentInjector,
      app.bank.select.BankSelectFragmentInjector,
      app.bill.BillFragmentInjector,
      app.debitcard.ui.CardListFragmentInjector,
      ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view.MoneyTransferInitiateFragmentInjector,
      app.listener.ElvaRexFragmentInjector,
      debitcards.DebitCardsFragmentInjector,
      ir.mimelin.android.ui.auth.password.reset.view.ResetPassFragmentInjector,
      ir.mimelin.android.ui.auth.pre_register.view.PreRegisterFragmentInjector,
      ir.mimelin.android.ui.auth.verify.view.VerifyFragmentInjector,
      ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragmentInjector,
      ir.mimelin.android.ui.evrato.flight.refund.result_of_refund.ResultRefundFragmentInjector,
      ir.mimelin.android.ui.income.self.view.IncomeFragmentInjector,
      ir.mimelin.android.ui.profile.sections.identityVerification.verificationForm.view.IdentityVerificationFormFragmentInjector,
      selnorel.BillInquiryFragmentInjector,
      app.ui.CharityListFragmentInjector,
      topup.TopupFragmentInjector,
      topup.ui.TopUpFragmentInjector,
      showcase.ui.ShowCaseFragmentInjector {
    // Empty; Hilt passes the Fragment through the inherited FragmentComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  // Hangs directly from the root, so the four service injectors listed see root bindings only and
  // none from PresenterModule.
  @Subcomponent
  interface ServiceC extends ServiceComponent, GeneratedComponent,
      widgets.StackWidgetDestCardServiceComponent,
      widgets.StackWidgetOriginCardServiceComponent,
      widgets.WidgetQuickAccessServiceComponent,
      ir.mimelin.android.service.AppFirebaseMessagingServiceInjector {
    /**
     * Empty; Hilt passes the Service through the inherited ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  // Sits under ActivityRetainedC, so it sees retained and root bindings but not PresenterModule.
  // ViewModelFactoriesEntryPoint gives HiltViewModelFactory the view-model providers its module
  // declares.
  @Subcomponent(modules = ViewModelModule.class)
  interface ViewModelC extends ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * Empty; Hilt's per-view-model inputs arrive through the inherited ViewModelComponentBuilder
     * methods.
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
