/*
 * Turns a layout into its data binding object. getDataBinder converts the incoming layout id into
 * a dense internal number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against the exact "layout/<name>_0" string for that layout and constructs the binding class
 * chosen for it. Internal numbers 1 to 50 are switched in getDataBinderFirstGroup and 51 to 53 in
 * getDataBinderSecondGroup. getLayoutId goes the other way, from a tag string to a layout id,
 * through InnerLayoutIdLookup. convertBrIdToString names the bindable ids 0 to 8 through
 * InnerBrLookup, and every table is filled in a static initializer when its class loads.
 */
package ir.mimelin.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityAddIdBinding;
import app.binding.ActivityFullScreenVideoBinding;
import app.binding.ArrowButtonsContentBinding;
import app.binding.ButtonsBindingImpl;
import app.binding.CardItemBindingImpl;
import app.binding.CardOptionsBinding;
import app.binding.CustomInputBindingImpl;
import app.binding.DetailBindingImpl;
import app.binding.DialogChangeUserRoleBinding;
import app.binding.DialogSelectShebaBinding;
import app.binding.EditBindingImpl;
import app.binding.FilterSheetBindingImpl;
import app.binding.FormInputBindingImpl;
import app.binding.FragmentNorneLiaStartBinding;
import app.binding.FragmentNorneLiaUserDocumentsBinding;
import app.binding.FragmentCarBodyOffersBinding;
import app.binding.FragmentDamageCountBinding;
import app.binding.FragmentHostBindingImpl;
import app.binding.FragmentHostImplBinding;
import app.binding.FragmentMoneyTransferFinalizeBinding;
import app.binding.FragmentMoneyTransferInitiateBinding;
import app.binding.FragmentOrderReviewBinding;
import app.binding.FragmentSelectFromChipsBinding;
import app.binding.ImageFrameBinding;
import app.binding.ImageListItemBindingImpl;
import app.binding.ImageTextBindingImpl;
import app.binding.InputFormBindingImpl;
import app.binding.InputFormBindingImpl2;
import app.binding.InsuranceDetailBinding;
import app.binding.ItemCarAccidentsVeneshBinding;
import app.binding.ListItemLayoutBinding;
import app.binding.ListScreenBinding2;
import app.binding.ListScreenBindingImpl;
import app.binding.MainToolbarBinding;
import app.binding.MaterialCardLayoutBinding;
import app.binding.MotionLayoutBinding2;
import app.binding.RadioButtonsBindingImpl;
import app.binding.RadioChoiceBindingImpl;
import app.binding.RecyclerFrameBinding;
import app.binding.RecyclerRefreshBindingImpl;
import app.binding.FrameConstraintBinding;
import app.binding.ScrollBinding;
import app.binding.ScrollButtonLayoutBinding;
import app.binding.ScrollButtonsBinding;
import app.binding.ScrollPanelBinding;
import app.binding.SearchFieldBinding;
import app.binding.StatusItemBindingImpl;
import app.binding.TextFormBindingImpl;
import app.binding.TextInputFormBinding;
import app.binding.ToolbarRecyclerBinding;
import app.binding.TransactionDetailBindingImpl;
import app.binding.MotionToolbarLayoutBinding;
import app.binding.ViewTabedFragmentBinding;

/**
 * Subclass of the androidx DataBinderMapper. The overridden methods are the entry points the data
 * binding runtime calls. The two group methods are the helpers that the single-view getDataBinder
 * delegates to.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder treats any result not above 0 as an unmapped layout. The numbers run without
   * gaps, in the same order as the static block and the switch cases.
   */
  private static final int LAYOUT_ACTIVITYADDID = 1;

  private static final int LAYOUT_ACTIVITYBIMEBAZAAR = 2;

  private static final int LAYOUT_ACTIVITYCARSERVICES = 3;

  private static final int LAYOUT_ACTIVITYCONTACTRESULT = 4;

  private static final int LAYOUT_ACTIVITYESTERDAD = 5;

  private static final int LAYOUT_ACTIVITYFULLSCREENVIDEO = 6;

  private static final int LAYOUT_ACTIVITYSHOP = 7;

  private static final int LAYOUT_ACTIVITYSUBCATEGORIES = 8;

  private static final int LAYOUT_ACTIVITYUSERINCOMEINFO = 9;

  private static final int LAYOUT_DIALOGCHANGEUSERROLE = 10;

  private static final int LAYOUT_DIALOGCHOOSEIMAGEAPP = 11;

  private static final int LAYOUT_DIALOGNOINTERNETCONNECTION = 12;

  private static final int LAYOUT_DIALOGPOSTUPDATEMESSAGE = 13;

  private static final int LAYOUT_DIALOGSELECTSHEBA = 14;

  private static final int LAYOUT_DIALOGUPDATE = 15;

  /**
   * From here to 42 the fragment layouts follow, still inside the first group, because every
   * number up to 50 is dispatched by getDataBinderFirstGroup.
   */
  private static final int LAYOUT_FRAGMENTADDCREDIT = 16;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARFILTER = 17;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARFINALIZE = 18;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARSTART = 19;

  private static final int LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS = 20;

  private static final int LAYOUT_FRAGMENTCARACCESSORIESVALUE = 21;

  private static final int LAYOUT_FRAGMENTCARACCIDENTSRESULT = 22;

  private static final int LAYOUT_FRAGMENTCARBODYOFFERS = 23;

  private static final int LAYOUT_FRAGMENTCARBODYREVIEW = 24;

  private static final int LAYOUT_FRAGMENTCARVALUE = 25;

  private static final int LAYOUT_FRAGMENTCHARITYRECURRENT = 26;

  private static final int LAYOUT_FRAGMENTDAMAGECOUNT = 27;

  private static final int LAYOUT_FRAGMENTDELIVERYTIME = 28;

  private static final int LAYOUT_FRAGMENTDEVLIVERYOPTION = 29;

  private static final int LAYOUT_FRAGMENTHADINSURANCE = 30;

  private static final int LAYOUT_FRAGMENTINSURANCEUSERINFO = 31;

  private static final int LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE = 32;

  private static final int LAYOUT_FRAGMENTMONEYTRANSFERINITIATE = 33;

  private static final int LAYOUT_FRAGMENTMYCARDS = 34;

  private static final int LAYOUT_FRAGMENTMYIDS = 35;

  private static final int LAYOUT_FRAGMENTORDERREVIEW = 36;

  private static final int LAYOUT_FRAGMENTPREREGISTER = 37;

  private static final int LAYOUT_FRAGMENTPROFILE = 38;

  private static final int LAYOUT_FRAGMENTREASONOFREFUND = 39;

  private static final int LAYOUT_FRAGMENTSELECTFROMCHIPS = 40;

  private static final int LAYOUT_FRAGMENTSELECTFROMLIST = 41;

  private static final int LAYOUT_FRAGMENTWITHDRAWAL = 42;

  /**
   * Item and row layouts start at 43. Their numbering simply continues the sequence; the prefix of
   * a layout name has no effect on routing.
   */
  private static final int LAYOUT_ITEMARROWBUTTON = 43;

  private static final int LAYOUT_ITEMBANKCOVER = 44;

  private static final int LAYOUT_ITEMCARACCIDENTSVENESH = 45;

  private static final int LAYOUT_ITEMCARBODYOFFER = 46;

  private static final int LAYOUT_ITEMCARINSURANCEOFFER = 47;

  private static final int LAYOUT_ITEMUPLOADFILE = 48;

  private static final int LAYOUT_MAINTOOLBAR = 49;

  /**
   * Last number of the first group: (50 - 1) / 50 = 0, so rg_operator_list is handled by
   * getDataBinderFirstGroup.
   */
  private static final int LAYOUT_RGOPERATORLIST = 50;

  /**
   * First number of the second group: (51 - 1) / 50 = 1, so row_debitcard and the two layouts
   * after it go to getDataBinderSecondGroup. Any number from 51 to 100 lands there and needs its
   * case in that method.
   */
  private static final int LAYOUT_ROWDEBITCARD = 51;

  private static final int LAYOUT_VIEWTABEDACTIVITY = 52;

  /**
   * Highest internal number. The value 53 is also the capacity passed to INTERNAL_LAYOUT_ID_LOOKUP
   * and to InnerLayoutIdLookup.sKeys, matching the 53 entries each one receives.
   */
  private static final int LAYOUT_VIEWTABEDFRAGMENT = 53;

  /**
   * Maps an R.layout value to its internal number. Its initial capacity equals the entry count, so
   * the static block fills it without growing the backing arrays. A layout id that was never put
   * here makes get return 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(53);

  static {
    // Each put pairs one R.layout value with the internal number of the same name. The order of
    // these calls does not matter for lookups, since SparseIntArray keeps its keys sorted and
    // finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_id, LAYOUT_ACTIVITYADDID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bime_bazaar, LAYOUT_ACTIVITYBIMEBAZAAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_services, LAYOUT_ACTIVITYCARSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_result, LAYOUT_ACTIVITYCONTACTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_esterdad, LAYOUT_ACTIVITYESTERDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_screen_video, LAYOUT_ACTIVITYFULLSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop, LAYOUT_ACTIVITYSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subcategories, LAYOUT_ACTIVITYSUBCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_income_info, LAYOUT_ACTIVITYUSERINCOMEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_user_role, LAYOUT_DIALOGCHANGEUSERROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_image_app, LAYOUT_DIALOGCHOOSEIMAGEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_no_internet_connection, LAYOUT_DIALOGNOINTERNETCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_post_update_message, LAYOUT_DIALOGPOSTUPDATEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_sheba, LAYOUT_DIALOGSELECTSHEBA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    // The fragment entries pair R.layout values with numbers 16 to 42. A layout missing here would
    // make getDataBinder return null even when the root tag is correct.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_credit, LAYOUT_FRAGMENTADDCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_filter, LAYOUT_FRAGMENTBIMEBAZAARFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_finalize, LAYOUT_FRAGMENTBIMEBAZAARFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_start, LAYOUT_FRAGMENTBIMEBAZAARSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bime_bazaar_user_documents, LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_accessories_value, LAYOUT_FRAGMENTCARACCESSORIESVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_accidents_result, LAYOUT_FRAGMENTCARACCIDENTSRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_body_offers, LAYOUT_FRAGMENTCARBODYOFFERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_body_review, LAYOUT_FRAGMENTCARBODYREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_value, LAYOUT_FRAGMENTCARVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_charity_recurrent, LAYOUT_FRAGMENTCHARITYRECURRENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_damage_count, LAYOUT_FRAGMENTDAMAGECOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_time, LAYOUT_FRAGMENTDELIVERYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_devlivery_option, LAYOUT_FRAGMENTDEVLIVERYOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_had_insurance, LAYOUT_FRAGMENTHADINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_insurance_user_info, LAYOUT_FRAGMENTINSURANCEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_money_transfer_finalize, LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_money_transfer_initiate, LAYOUT_FRAGMENTMONEYTRANSFERINITIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_cards, LAYOUT_FRAGMENTMYCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_ids, LAYOUT_FRAGMENTMYIDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_review, LAYOUT_FRAGMENTORDERREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pre_register, LAYOUT_FRAGMENTPREREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reason_of_refund, LAYOUT_FRAGMENTREASONOFREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_from_chips, LAYOUT_FRAGMENTSELECTFROMCHIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_from_list, LAYOUT_FRAGMENTSELECTFROMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdrawal, LAYOUT_FRAGMENTWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_arrow_button, LAYOUT_ITEMARROWBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bank_cover, LAYOUT_ITEMBANKCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_accidents_venesh, LAYOUT_ITEMCARACCIDENTSVENESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_body_offer, LAYOUT_ITEMCARBODYOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_insurance_offer, LAYOUT_ITEMCARINSURANCEOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upload_file, LAYOUT_ITEMUPLOADFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_toolbar, LAYOUT_MAINTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rg_operator_list, LAYOUT_RGOPERATORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_debitcard, LAYOUT_ROWDEBITCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tabed_activity, LAYOUT_VIEWTABEDACTIVITY);
    // Last entry. Each internal number from 1 to 53 is put under one R.layout key in this block,
    // so every switch case below can be reached from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tabed_fragment, LAYOUT_VIEWTABEDFRAGMENT);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. The layout id becomes an
   * internal number, where 0 means the layout is not one of these 53 and the result is null.
   * Otherwise the root tag is read and the group method is chosen from the number. For example,
   * R.layout.main_toolbar gives 49, then group 0, then MainToolbarBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup result is 0 for an id that was never put, such as a layout from another module.
    // It is 1 to 53 for the layouts listed in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for mapped layouts. An unmapped layout returns null even when its
      // view has no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag on a mapped layout is an exception rather than a null result. Callers
        // therefore cannot tell "no tag" apart from "not my layout" by the return value alone.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 per method
      int groupIndex = (localizedLayoutId - 1) / 50;
      // Worked numbers: internal 1 to 50 give (n - 1) / 50 = 0, and 51 to 53 give 1. Subtracting 1
      // first keeps 50 in group 0 rather than pushing it into group 1.
      if (groupIndex == 0) {
        // The tag is handed on already read, so the group method compares it without touching the
        // view again.
        return getDataBinderFirstGroup(component, view, localizedLayoutId, tag);
      }
      // Only numbers 51 to 53 exist in group 1. A groupIndex of 2 or more would skip both branches
      // and reach the null below, but no number in the table produces it.
      if (groupIndex == 1) {
        return getDataBinderSecondGroup(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for an unmapped layoutId, or when a group method returns null for a number it has no
    // case for.
    return null;
  }

  /**
   * Switches on internal numbers 1 to 50. Each case compares the tag with its layout's exact
   * string and, on a match, constructs one binding class from the component and view. On a
   * mismatch it throws IllegalArgumentException naming the layout and the tag received. A number
   * outside 1 to 50 falls out of the switch and returns null.
   */
  public final ViewDataBinding getDataBinderFirstGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDID: {
          // Calling equals on the string literal means a null or non-String tag is simply unequal.
          // A direct caller of this public method that passes null tag gets the
          // IllegalArgumentException below, with "Received: null", rather than a
          // NullPointerException.
          if ("layout/activity_add_id_0".equals(tag)) {
            return new ActivityAddIdBinding(component, view);
          }
          // The tag is joined into the message by string concatenation, so an object of any type
          // is shown through its toString.
          throw new IllegalArgumentException("The tag for activity_add_id is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBIMEBAZAAR: {
          if ("layout/activity_bime_bazaar_0".equals(tag)) {
            // A layout and its binding class need not share a name: activity_bime_bazaar produces
            // ArrowButtonsContentBinding. The case, not the naming, decides which binding type a
            // caller gets back for a layout.
            return new ArrowButtonsContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bime_bazaar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSERVICES: {
          if ("layout/activity_car_services_0".equals(tag)) {
            // activity_car_services builds FragmentHostImplBinding, while activity_shop at number
            // 7 builds FragmentHostBindingImpl. The two names differ only in word order, so
            // editing either case means checking which of the two classes is meant.
            return new FragmentHostImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_services is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTRESULT: {
          if ("layout/activity_contact_result_0".equals(tag)) {
            // activity_contact_result builds ListScreenBindingImpl and activity_subcategories
            // builds ListScreenBinding2. These are two different classes, so the layouts are not
            // interchangeable for callers that cast the result.
            return new ListScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYESTERDAD: {
          if ("layout/activity_esterdad_0".equals(tag)) {
            // Changing the class a case constructs changes the binding type for every place that
            // inflates that layout through this mapper, not only the screen named by the layout.
            return new ImageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_esterdad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFULLSCREENVIDEO: {
          if ("layout/activity_full_screen_video_0".equals(tag)) {
            return new ActivityFullScreenVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_screen_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOP: {
          if ("layout/activity_shop_0".equals(tag)) {
            return new FragmentHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBCATEGORIES: {
          if ("layout/activity_subcategories_0".equals(tag)) {
            return new ListScreenBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subcategories is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINCOMEINFO: {
          if ("layout/activity_user_income_info_0".equals(tag)) {
            return new ToolbarRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_income_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEUSERROLE: {
          if ("layout/dialog_change_user_role_0".equals(tag)) {
            return new DialogChangeUserRoleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_user_role is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSEIMAGEAPP: {
          if ("layout/dialog_choose_image_app_0".equals(tag)) {
            return new ButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_image_app is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOINTERNETCONNECTION: {
          if ("layout/dialog_no_internet_connection_0".equals(tag)) {
            // The two dialog layouts at numbers 12 and 13 build different scroll-based bindings,
            // ScrollButtonsBinding and ScrollButtonLayoutBinding, and dialog_update builds
            // ScrollPanelBinding.
            return new ScrollButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_no_internet_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOSTUPDATEMESSAGE: {
          if ("layout/dialog_post_update_message_0".equals(tag)) {
            return new ScrollButtonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_post_update_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTSHEBA: {
          if ("layout/dialog_select_sheba_0".equals(tag)) {
            return new DialogSelectShebaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_sheba is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATE: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new ScrollPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCREDIT: {
          if ("layout/fragment_add_credit_0".equals(tag)) {
            return new SearchFieldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_credit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARFILTER: {
          if ("layout/fragment_bime_bazaar_filter_0".equals(tag)) {
            return new FilterSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARFINALIZE: {
          if ("layout/fragment_bime_bazaar_finalize_0".equals(tag)) {
            return new TransactionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_finalize is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARSTART: {
          if ("layout/fragment_bime_bazaar_start_0".equals(tag)) {
            // The fragment_bime_bazaar start and user_documents layouts build the FragmentNorneLia
            // classes. The tag strings still follow the layout names, because tags are tied to
            // layouts, not to binding classes.
            return new FragmentNorneLiaStartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIMEBAZAARUSERDOCUMENTS: {
          if ("layout/fragment_bime_bazaar_user_documents_0".equals(tag)) {
            return new FragmentNorneLiaUserDocumentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bime_bazaar_user_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARACCESSORIESVALUE: {
          if ("layout/fragment_car_accessories_value_0".equals(tag)) {
            return new FormInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_accessories_value is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARACCIDENTSRESULT: {
          if ("layout/fragment_car_accidents_result_0".equals(tag)) {
            return new RecyclerFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_accidents_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARBODYOFFERS: {
          if ("layout/fragment_car_body_offers_0".equals(tag)) {
            return new FragmentCarBodyOffersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_body_offers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARBODYREVIEW: {
          if ("layout/fragment_car_body_review_0".equals(tag)) {
            return new DetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_body_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARVALUE: {
          if ("layout/fragment_car_value_0".equals(tag)) {
            // fragment_car_value builds InputFormBindingImpl2, while fragment_insurance_user_info
            // at number 31 builds InputFormBindingImpl. Keep the two apart when changing either
            // layout.
            return new InputFormBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_value is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARITYRECURRENT: {
          if ("layout/fragment_charity_recurrent_0".equals(tag)) {
            return new MaterialCardLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_charity_recurrent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDAMAGECOUNT: {
          if ("layout/fragment_damage_count_0".equals(tag)) {
            return new FragmentDamageCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_damage_count is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELIVERYTIME: {
          if ("layout/fragment_delivery_time_0".equals(tag)) {
            return new CardOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_delivery_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVLIVERYOPTION: {
          if ("layout/fragment_devlivery_option_0".equals(tag)) {
            return new TextFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_devlivery_option is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHADINSURANCE: {
          if ("layout/fragment_had_insurance_0".equals(tag)) {
            return new RadioChoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_had_insurance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSURANCEUSERINFO: {
          if ("layout/fragment_insurance_user_info_0".equals(tag)) {
            return new InputFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_insurance_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONEYTRANSFERFINALIZE: {
          if ("layout/fragment_money_transfer_finalize_0".equals(tag)) {
            return new FragmentMoneyTransferFinalizeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_money_transfer_finalize is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONEYTRANSFERINITIATE: {
          if ("layout/fragment_money_transfer_initiate_0".equals(tag)) {
            return new FragmentMoneyTransferInitiateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_money_transfer_initiate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYCARDS: {
          if ("layout/fragment_my_cards_0".equals(tag)) {
            // fragment_my_cards and fragment_my_ids, numbers 34 and 35, build
            // RecyclerRefreshBindingImpl and ScrollBinding respectively.
            return new RecyclerRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYIDS: {
          if ("layout/fragment_my_ids_0".equals(tag)) {
            return new ScrollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_ids is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERREVIEW: {
          if ("layout/fragment_order_review_0".equals(tag)) {
            return new FragmentOrderReviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREREGISTER: {
          if ("layout/fragment_pre_register_0".equals(tag)) {
            return new EditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pre_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new MotionLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREASONOFREFUND: {
          if ("layout/fragment_reason_of_refund_0".equals(tag)) {
            return new ListItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reason_of_refund is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTFROMCHIPS: {
          if ("layout/fragment_select_from_chips_0".equals(tag)) {
            return new FragmentSelectFromChipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_from_chips is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTFROMLIST: {
          if ("layout/fragment_select_from_list_0".equals(tag)) {
            return new TextInputFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_from_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWAL: {
          if ("layout/fragment_withdrawal_0".equals(tag)) {
            return new CustomInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdrawal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARROWBUTTON: {
          if ("layout/item_arrow_button_0".equals(tag)) {
            // item_arrow_button builds StatusItemBindingImpl. As elsewhere in this switch, the
            // layout name gives no hint of the class returned.
            return new StatusItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_arrow_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANKCOVER: {
          if ("layout/item_bank_cover_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARACCIDENTSVENESH: {
          if ("layout/item_car_accidents_venesh_0".equals(tag)) {
            return new ItemCarAccidentsVeneshBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_accidents_venesh is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARBODYOFFER: {
          if ("layout/item_car_body_offer_0".equals(tag)) {
            return new CardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_body_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARINSURANCEOFFER: {
          if ("layout/item_car_insurance_offer_0".equals(tag)) {
            return new InsuranceDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_insurance_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUPLOADFILE: {
          if ("layout/item_upload_file_0".equals(tag)) {
            return new ImageFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_upload_file is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTOOLBAR: {
          if ("layout/main_toolbar_0".equals(tag)) {
            return new MainToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_toolbar is invalid. Received: " + tag);
        }
        // Case 50, the highest this method handles. getDataBinder never passes 51 or above here,
        // because it routes those numbers to the second group.
        case  LAYOUT_RGOPERATORLIST: {
          if ("layout/rg_operator_list_0".equals(tag)) {
            return new RadioButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rg_operator_list is invalid. Received: " + tag);
        }
      }
    // Reached only for a number with no case, for example 51 passed straight to this method.
    // getDataBinder itself never sends such a number here.
    return null;
  }

  /**
   * Same pattern as the first group, for internal numbers 51 to 53. Tag mismatch throws
   * IllegalArgumentException, and any other number returns null.
   */
  public final ViewDataBinding getDataBinderSecondGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        case  LAYOUT_ROWDEBITCARD: {
          if ("layout/row_debitcard_0".equals(tag)) {
            // row_debitcard, number 51, is the first layout past the group boundary and builds
            // FrameConstraintBinding.
            return new FrameConstraintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_debitcard is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTABEDACTIVITY: {
          if ("layout/view_tabed_activity_0".equals(tag)) {
            return new MotionToolbarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tabed_activity is invalid. Received: " + tag);
        }
        // Case 53 is the highest number. A layout numbered 54 would need its own constant, a case
        // here, and an entry in both lookup tables.
        case  LAYOUT_VIEWTABEDFRAGMENT: {
          if ("layout/view_tabed_fragment_0".equals(tag)) {
            return new ViewTabedFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tabed_fragment is invalid. Received: " + tag);
        }
      }
    // Reached for any number outside 51 to 53 when this method is called directly.
    return null;
  }

  /**
   * Variant for a binding built over several root views. A null or empty array returns null at
   * once. Otherwise only the first view's tag is checked, and a mapped layout whose first view
   * lacks a tag throws. Every other path ends in null, since no layout here has a case that builds
   * a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method; a result of 0 skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read. A null first element throws NullPointerException on getTag before
      // the tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout value. A null tag, or one not in
   * InnerLayoutIdLookup, gives 0. For example, "layout/main_toolbar_0" gives
   * R.layout.main_toolbar, which getDataBinder maps to 49.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return keeps a null tag from reaching the map. The result is 0, the same as for an
    // unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is unboxed only when non-null, so a tag missing from the map yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable id from InnerBrLookup; for example, 5 gives
   * "onClickHandler". Any id other than 0 to 8 yields null, because SparseArray.get returns null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers that the data binding runtime consults alongside this one: a single new
   * instance of the library's base adapters DataBinderMapperImpl. A fresh list and mapper object
   * are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for bindable properties, read by convertBrIdToString. Keys run from 0 to 8
   * with no gaps, and the capacity of 9 equals the entry count.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Id 0 is "_all". Ids 1 to 8 hold the names in alphabetical order, from "data" to "title",
      // so a new name inserted alphabetically shifts the ids after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "invoiceData");
      sKeys.put(3, "isSelected");
      sKeys.put(4, "media");
      sKeys.put(5, "onClickHandler");
      sKeys.put(6, "request");
      sKeys.put(7, "response");
      sKeys.put(8, "title");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. It holds the same 53 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by the exact tag strings the group methods compare against. A
   * tag that resolves here therefore also passes the case check for its own layout.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are matched with String.equals, so a tag must agree character for character, including
     * the "_0" ending, or getLayoutId returns 0.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Each value is the R.layout constant whose name appears inside the key. This keeps the
      // table in step with the outer class's static block.
      sKeys.put("layout/activity_add_id_0", R.layout.activity_add_id);
      sKeys.put("layout/activity_bime_bazaar_0", R.layout.activity_bime_bazaar);
      sKeys.put("layout/activity_car_services_0", R.layout.activity_car_services);
      sKeys.put("layout/activity_contact_result_0", R.layout.activity_contact_result);
      sKeys.put("layout/activity_esterdad_0", R.layout.activity_esterdad);
      sKeys.put("layout/activity_full_screen_video_0", R.layout.activity_full_screen_video);
      sKeys.put("layout/activity_shop_0", R.layout.activity_shop);
      sKeys.put("layout/activity_subcategories_0", R.layout.activity_subcategories);
      sKeys.put("layout/activity_user_income_info_0", R.layout.activity_user_income_info);
      sKeys.put("layout/dialog_change_user_role_0", R.layout.dialog_change_user_role);
      sKeys.put("layout/dialog_choose_image_app_0", R.layout.dialog_choose_image_app);
      sKeys.put("layout/dialog_no_internet_connection_0", R.layout.dialog_no_internet_connection);
      sKeys.put("layout/dialog_post_update_message_0", R.layout.dialog_post_update_message);
      sKeys.put("layout/dialog_select_sheba_0", R.layout.dialog_select_sheba);
      sKeys.put("layout/dialog_update_0", R.layout.dialog_update);
      sKeys.put("layout/fragment_add_credit_0", R.layout.fragment_add_credit);
      sKeys.put("layout/fragment_bime_bazaar_filter_0", R.layout.fragment_bime_bazaar_filter);
      sKeys.put("layout/fragment_bime_bazaar_finalize_0", R.layout.fragment_bime_bazaar_finalize);
      sKeys.put("layout/fragment_bime_bazaar_start_0", R.layout.fragment_bime_bazaar_start);
      sKeys.put("layout/fragment_bime_bazaar_user_documents_0", R.layout.fragment_bime_bazaar_user_documents);
      sKeys.put("layout/fragment_car_accessories_value_0", R.layout.fragment_car_accessories_value);
      sKeys.put("layout/fragment_car_accidents_result_0", R.layout.fragment_car_accidents_result);
      sKeys.put("layout/fragment_car_body_offers_0", R.layout.fragment_car_body_offers);
      sKeys.put("layout/fragment_car_body_review_0", R.layout.fragment_car_body_review);
      sKeys.put("layout/fragment_car_value_0", R.layout.fragment_car_value);
      sKeys.put("layout/fragment_charity_recurrent_0", R.layout.fragment_charity_recurrent);
      sKeys.put("layout/fragment_damage_count_0", R.layout.fragment_damage_count);
      sKeys.put("layout/fragment_delivery_time_0", R.layout.fragment_delivery_time);
      sKeys.put("layout/fragment_devlivery_option_0", R.layout.fragment_devlivery_option);
      sKeys.put("layout/fragment_had_insurance_0", R.layout.fragment_had_insurance);
      sKeys.put("layout/fragment_insurance_user_info_0", R.layout.fragment_insurance_user_info);
      sKeys.put("layout/fragment_money_transfer_finalize_0", R.layout.fragment_money_transfer_finalize);
      sKeys.put("layout/fragment_money_transfer_initiate_0", R.layout.fragment_money_transfer_initiate);
      sKeys.put("layout/fragment_my_cards_0", R.layout.fragment_my_cards);
      sKeys.put("layout/fragment_my_ids_0", R.layout.fragment_my_ids);
      sKeys.put("layout/fragment_order_review_0", R.layout.fragment_order_review);
      sKeys.put("layout/fragment_pre_register_0", R.layout.fragment_pre_register);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_reason_of_refund_0", R.layout.fragment_reason_of_refund);
      sKeys.put("layout/fragment_select_from_chips_0", R.layout.fragment_select_from_chips);
      sKeys.put("layout/fragment_select_from_list_0", R.layout.fragment_select_from_list);
      sKeys.put("layout/fragment_withdrawal_0", R.layout.fragment_withdrawal);
      sKeys.put("layout/item_arrow_button_0", R.layout.item_arrow_button);
      sKeys.put("layout/item_bank_cover_0", R.layout.item_bank_cover);
      sKeys.put("layout/item_car_accidents_venesh_0", R.layout.item_car_accidents_venesh);
      sKeys.put("layout/item_car_body_offer_0", R.layout.item_car_body_offer);
      sKeys.put("layout/item_car_insurance_offer_0", R.layout.item_car_insurance_offer);
      sKeys.put("layout/item_upload_file_0", R.layout.item_upload_file);
      sKeys.put("layout/main_toolbar_0", R.layout.main_toolbar);
      sKeys.put("layout/rg_operator_list_0", R.layout.rg_operator_list);
      sKeys.put("layout/row_debitcard_0", R.layout.row_debitcard);
      sKeys.put("layout/view_tabed_activity_0", R.layout.view_tabed_activity);
      // Last of the 53 entries. A layout added elsewhere in this class needs a matching entry
      // here, or getLayoutId returns 0 for its tag.
      sKeys.put("layout/view_tabed_fragment_0", R.layout.view_tabed_fragment);
    }
  }
}
