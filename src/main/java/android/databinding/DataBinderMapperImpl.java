/*
 * Translates between layout resource ids, the tag strings found on inflated root views, and
 * binding objects for Android data binding. getDataBinder runs two switches on the same id. The
 * first only decides whether the id is known; then the root view's tag is read, and the second
 * switch checks that the tag names that same layout before constructing the matching binding
 * class. getLayoutId runs the mapping in reverse, from tag string to id, and convertBrIdToString
 * reads names by index from the static table in the nested class. The class holds no instance
 * state, so its methods can be called in any order, but the id lists and tag strings in the three
 * switches must stay in step.
 */
package android.databinding;

import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ActAddressSearchBinding;
import com.alnevex.renttaxidriver.databinding.ActNavigationBinding;
import com.alnevex.renttaxidriver.databinding.ActivityAllBillBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBankCardBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBasicNaviBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBillBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBillNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBindBankCardBinding;
import com.alnevex.renttaxidriver.databinding.ActivityDutyCallBinding;
import com.alnevex.renttaxidriver.databinding.ActivityDynamicArticleBinding;
import com.alnevex.renttaxidriver.databinding.ActivityDynamicContentBinding;
import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeBinding;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltBinding;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltByDayBinding;
import com.alnevex.renttaxidriver.databinding.ActivityIntegralBinding;
import com.alnevex.renttaxidriver.databinding.ActivityLauncherBinding;
import com.alnevex.renttaxidriver.databinding.ActivityLoginBinding;
import com.alnevex.renttaxidriver.databinding.ActivityMainBinding;
import com.alnevex.renttaxidriver.databinding.ActivityNaviBinding;
import com.alnevex.renttaxidriver.databinding.ActivityNaviMapBinding;
import com.alnevex.renttaxidriver.databinding.ActivityNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ActivityOrderDetailBinding;
import com.alnevex.renttaxidriver.databinding.ActivityPersonalInfoBinding;
import com.alnevex.renttaxidriver.databinding.ActivityQrcodeBinding;
import com.alnevex.renttaxidriver.databinding.ActivitySearchBinding;
import com.alnevex.renttaxidriver.databinding.ActivityUnbindMobileBinding;
import com.alnevex.renttaxidriver.databinding.FragmentDynamicBinding;
import com.alnevex.renttaxidriver.databinding.FragmentMainBinding;
import com.alnevex.renttaxidriver.databinding.FragmentMessageBinding;
import com.alnevex.renttaxidriver.databinding.FragmentMyselfBinding;
import com.alnevex.renttaxidriver.databinding.FragmentNaviMapBinding;
import com.alnevex.renttaxidriver.databinding.FragmentPayMethodBinding;
import com.alnevex.renttaxidriver.databinding.ItemAddressSearchBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillChildBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillGroupBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ItemCalendarMonthBinding;
import com.alnevex.renttaxidriver.databinding.ItemCallBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomeDetailBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomeSummaryBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomelDayBinding;
import com.alnevex.renttaxidriver.databinding.ItemMessageBinding;
import com.alnevex.renttaxidriver.databinding.ItemNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ItemPayMethodBinding;
import com.alnevex.renttaxidriver.databinding.ItemSearchBinding;
import com.alnevex.renttaxidriver.databinding.ItemWeekBinding;
import com.alnevex.renttaxidriver.databinding.LayoutCalendarHorizontalBinding;
import com.alnevex.renttaxidriver.databinding.LayoutCalendarMonthBinding;
import com.alnevex.renttaxidriver.databinding.LayoutCalendarMonthWeekBinding;
import com.alnevex.renttaxidriver.databinding.LayoutDialogDoubleChoiceBinding;
import com.alnevex.renttaxidriver.databinding.LayoutMonthHorizontalBinding;
import com.alnevex.renttaxidriver.databinding.LayoutMonthWeekBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTitleBarBinding;
import com.alnevex.renttaxidriver.databinding.TabDateBinding;
import com.alnevex.renttaxidriver.databinding.ViewTipEmptyBinding;
import com.alnevex.renttaxidriver.databinding.ViewTipLoadingBinding;
import com.alnevex.renttaxidriver.databinding.ViewTipOffnetBinding;
import com.alnevex.until.databinding.ViewLoadingProgressBindingImpl;
import com.alnevex.until.databinding.ViewLoadingProgressBindingV21Impl;

/**
 * Maps layout ids and root-view tags to binding classes. It covers the com.alnevex.renttaxidriver
 * layouts plus view_loading_progress, whose bindings come from com.alnevex.until.databinding but whose
 * id is read from com.alnevex.renttaxidriver.R.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Needs no setup. The methods read only their arguments, the R layout constants and the static
   * name table, so a freshly built instance is ready for any call and two instances always give
   * the same answers.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not listed. It
   * throws RuntimeException when the view has no tag and IllegalArgumentException when the tag
   * does not name this layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layouts yield no binding; only known ones require a tag.
    switch(layoutId) {
      // This switch is only a membership test, and its ids must match the cases of the switch
      // below. An id added only below is never reached, and one added only here falls through to
      // the final null.
      case R.layout.tab_date:
      // Order within this membership list has no effect, because every accepted id reaches the
      // same break; only the set of ids listed here matters.
      case R.layout.act_address_search:
      case R.layout.act_navigation:
      case R.layout.activity_all_bill:
      case R.layout.activity_bank_card:
      case R.layout.activity_basic_navi:
      case R.layout.activity_bill:
      case R.layout.activity_bill_notice:
      case R.layout.activity_bind_bank_card:
      case R.layout.activity_duty_call:
      case R.layout.activity_dynamic_article:
      case R.layout.activity_dynamic_content:
      case R.layout.activity_html5:
      case R.layout.activity_income:
      case R.layout.activity_income_filt:
      case R.layout.activity_income_filt_by_day:
      case R.layout.activity_integral:
      case R.layout.activity_launcher:
      case R.layout.activity_login:
      case R.layout.activity_main:
      case R.layout.activity_navi:
      case R.layout.activity_navi_map:
      case R.layout.activity_notice:
      case R.layout.activity_order_detail:
      case R.layout.activity_personal_info:
      case R.layout.activity_qrcode:
      case R.layout.activity_search:
      case R.layout.activity_unbind_mobile:
      // Fragment layouts take the same path as activity layouts. This mapper distinguishes views
      // only by layout id and tag, not by what kind of screen inflated them.
      case R.layout.fragment_dynamic:
      case R.layout.fragment_main:
      case R.layout.fragment_message:
      case R.layout.fragment_myself:
      case R.layout.fragment_navi_map:
      case R.layout.fragment_pay_method:
      // Each call for an item layout constructs a new binding object, so binding many row views
      // one by one creates one binding per row view.
      case R.layout.item_address_search:
      case R.layout.item_bill:
      case R.layout.item_bill_child:
      case R.layout.item_bill_group:
      case R.layout.item_bill_notice:
      case R.layout.item_calendar_month:
      case R.layout.item_call:
      case R.layout.item_income_detail:
      case R.layout.item_income_summary:
      case R.layout.item_incomel_day:
      case R.layout.item_message:
      case R.layout.item_notice:
      case R.layout.item_pay_method:
      case R.layout.item_search:
      case R.layout.item_week:
      case R.layout.layout_calendar_horizontal:
      case R.layout.layout_calendar_month:
      case R.layout.layout_calendar_month_week:
      case R.layout.layout_dialog_double_choice:
      case R.layout.layout_month_horizontal:
      case R.layout.layout_month_week:
      case R.layout.layout_tab:
      case R.layout.layout_title_bar:
      // view_loading_progress is listed once here even though two tags are accepted for it;
      // choosing between its two binding classes happens only in the second switch.
      case R.layout.view_loading_progress:
      case R.layout.view_tip_empty:
      case R.layout.view_tip_loading:
      case R.layout.view_tip_offnet:
        // Control leaves the switch here for every id listed above and continues to the tag check;
        // none of these ids returns from this first switch.
        break;
      default:
        // Returning before getTag means no view is examined for an unknown id, so a null view
        // passes through here without an exception. For example, layoutId 0, which getLayoutId
        // returns for an unrecognised tag, matches no listed R.layout constant and yields null
        // here.
        return null;
    }
    // The tag is read only after the first switch has accepted the id, so an unknown layout with
    // no tag still returns null rather than throwing. A known layout whose root view has no tag
    // fails here with RuntimeException.
    final Object tag = view.getTag();
    if(tag == null) {
      // This is thrown as a plain RuntimeException, not the IllegalArgumentException used for a
      // wrong tag, so a handler catching only IllegalArgumentException does not catch a missing
      // tag.
      throw new RuntimeException("view must have a tag");
    }
    // Each case accepts exactly one tag string, the one that names its own layout with the "_0"
    // suffix. A view passed under the wrong id is rejected even if its tag is valid for another
    // layout. For example, layout id item_bill with tag "layout/item_bill_child_0" throws
    // IllegalArgumentException.
    switch(layoutId) {
      case  R.layout.tab_date: {
        // The literal is the receiver of equals, so a tag that is not a String compares false and
        // ends in the IllegalArgumentException rather than a ClassCastException.
        if ("layout/tab_date_0".equals(tag)) {
          // The caller's view is passed straight to the constructor, and this method keeps no
          // reference to the binding it returns; each successful call yields a new object.
          return new TabDateBinding(bindingComponent, view);
        }
        // The message appends the received tag, so a mismatch shows which tag the view actually
        // carried. A tag that is not a String is printed through its toString.
        throw new IllegalArgumentException("The tag for tab_date is invalid. Received: " + tag);
      }
      // Every remaining case follows the tab_date pattern: one accepted tag string, one
      // constructor call, and otherwise an IllegalArgumentException that names this layout.
      case  R.layout.act_address_search: {
        if ("layout/act_address_search_0".equals(tag)) {
          return new ActAddressSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_address_search is invalid. Received: " + tag);
      }
      // The act_ prefix appears in the id, the tag text and the class name alike, and the tag
      // string must repeat the id text exactly, prefix included, or this case throws.
      case  R.layout.act_navigation: {
        if ("layout/act_navigation_0".equals(tag)) {
          return new ActNavigationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for act_navigation is invalid. Received: " + tag);
      }
      case  R.layout.activity_all_bill: {
        if ("layout/activity_all_bill_0".equals(tag)) {
          return new ActivityAllBillBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_all_bill is invalid. Received: " + tag);
      }
      case  R.layout.activity_bank_card: {
        if ("layout/activity_bank_card_0".equals(tag)) {
          return new ActivityBankCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bank_card is invalid. Received: " + tag);
      }
      case  R.layout.activity_basic_navi: {
        if ("layout/activity_basic_navi_0".equals(tag)) {
          return new ActivityBasicNaviBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_basic_navi is invalid. Received: " + tag);
      }
      case  R.layout.activity_bill: {
        if ("layout/activity_bill_0".equals(tag)) {
          return new ActivityBillBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bill is invalid. Received: " + tag);
      }
      case  R.layout.activity_bill_notice: {
        if ("layout/activity_bill_notice_0".equals(tag)) {
          return new ActivityBillNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bill_notice is invalid. Received: " + tag);
      }
      case  R.layout.activity_bind_bank_card: {
        if ("layout/activity_bind_bank_card_0".equals(tag)) {
          return new ActivityBindBankCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_bank_card is invalid. Received: " + tag);
      }
      case  R.layout.activity_duty_call: {
        if ("layout/activity_duty_call_0".equals(tag)) {
          return new ActivityDutyCallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_duty_call is invalid. Received: " + tag);
      }
      case  R.layout.activity_dynamic_article: {
        if ("layout/activity_dynamic_article_0".equals(tag)) {
          return new ActivityDynamicArticleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_article is invalid. Received: " + tag);
      }
      case  R.layout.activity_dynamic_content: {
        if ("layout/activity_dynamic_content_0".equals(tag)) {
          return new ActivityDynamicContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_content is invalid. Received: " + tag);
      }
      case  R.layout.activity_html5: {
        if ("layout/activity_html5_0".equals(tag)) {
          return new ActivityHtml5Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_html5 is invalid. Received: " + tag);
      }
      case  R.layout.activity_income: {
        if ("layout/activity_income_0".equals(tag)) {
          return new ActivityIncomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_income is invalid. Received: " + tag);
      }
      case  R.layout.activity_income_filt: {
        // activity_income_filt and activity_income_filt_by_day differ only by a suffix, but equals
        // compares whole strings, so "layout/activity_income_filt_by_day_0" never passes this
        // check and throws here if passed with this id.
        if ("layout/activity_income_filt_0".equals(tag)) {
          return new ActivityIncomeFiltBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_income_filt is invalid. Received: " + tag);
      }
      case  R.layout.activity_income_filt_by_day: {
        if ("layout/activity_income_filt_by_day_0".equals(tag)) {
          return new ActivityIncomeFiltByDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_income_filt_by_day is invalid. Received: " + tag);
      }
      case  R.layout.activity_integral: {
        if ("layout/activity_integral_0".equals(tag)) {
          return new ActivityIntegralBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_integral is invalid. Received: " + tag);
      }
      case  R.layout.activity_launcher: {
        if ("layout/activity_launcher_0".equals(tag)) {
          return new ActivityLauncherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
      }
      case  R.layout.activity_login: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  R.layout.activity_main: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // activity_navi, activity_basic_navi and act_navigation are separate ids with separate tags;
      // a view tagged for one of them throws when passed under the id of another.
      case  R.layout.activity_navi: {
        if ("layout/activity_navi_0".equals(tag)) {
          return new ActivityNaviBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_navi is invalid. Received: " + tag);
      }
      // activity_navi_map and fragment_navi_map have different ids and tags. Swapping their ids at
      // a call site throws here instead of building the other layout's binding class.
      case  R.layout.activity_navi_map: {
        if ("layout/activity_navi_map_0".equals(tag)) {
          return new ActivityNaviMapBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_navi_map is invalid. Received: " + tag);
      }
      case  R.layout.activity_notice: {
        if ("layout/activity_notice_0".equals(tag)) {
          return new ActivityNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice is invalid. Received: " + tag);
      }
      case  R.layout.activity_order_detail: {
        if ("layout/activity_order_detail_0".equals(tag)) {
          return new ActivityOrderDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
      }
      case  R.layout.activity_personal_info: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new ActivityPersonalInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case  R.layout.activity_qrcode: {
        if ("layout/activity_qrcode_0".equals(tag)) {
          return new ActivityQrcodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrcode is invalid. Received: " + tag);
      }
      case  R.layout.activity_search: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  R.layout.activity_unbind_mobile: {
        if ("layout/activity_unbind_mobile_0".equals(tag)) {
          return new ActivityUnbindMobileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_unbind_mobile is invalid. Received: " + tag);
      }
      // fragment_dynamic shares a word with activity_dynamic_article and activity_dynamic_content,
      // but each of the three cases accepts only its own full tag string.
      case  R.layout.fragment_dynamic: {
        if ("layout/fragment_dynamic_0".equals(tag)) {
          return new FragmentDynamicBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dynamic is invalid. Received: " + tag);
      }
      case  R.layout.fragment_main: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  R.layout.fragment_message: {
        if ("layout/fragment_message_0".equals(tag)) {
          return new FragmentMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      case  R.layout.fragment_myself: {
        if ("layout/fragment_myself_0".equals(tag)) {
          return new FragmentMyselfBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_myself is invalid. Received: " + tag);
      }
      case  R.layout.fragment_navi_map: {
        if ("layout/fragment_navi_map_0".equals(tag)) {
          return new FragmentNaviMapBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navi_map is invalid. Received: " + tag);
      }
      case  R.layout.fragment_pay_method: {
        if ("layout/fragment_pay_method_0".equals(tag)) {
          return new FragmentPayMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pay_method is invalid. Received: " + tag);
      }
      case  R.layout.item_address_search: {
        if ("layout/item_address_search_0".equals(tag)) {
          return new ItemAddressSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_address_search is invalid. Received: " + tag);
      }
      case  R.layout.item_bill: {
        if ("layout/item_bill_0".equals(tag)) {
          return new ItemBillBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bill is invalid. Received: " + tag);
      }
      case  R.layout.item_bill_child: {
        // The item_bill_child tag begins like the item_bill tag but must match in full. Each bill
        // item layout, item_bill, item_bill_child and item_bill_group, accepts only its own
        // string.
        if ("layout/item_bill_child_0".equals(tag)) {
          return new ItemBillChildBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bill_child is invalid. Received: " + tag);
      }
      case  R.layout.item_bill_group: {
        if ("layout/item_bill_group_0".equals(tag)) {
          return new ItemBillGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bill_group is invalid. Received: " + tag);
      }
      case  R.layout.item_bill_notice: {
        if ("layout/item_bill_notice_0".equals(tag)) {
          return new ItemBillNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bill_notice is invalid. Received: " + tag);
      }
      case  R.layout.item_calendar_month: {
        if ("layout/item_calendar_month_0".equals(tag)) {
          return new ItemCalendarMonthBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_calendar_month is invalid. Received: " + tag);
      }
      case  R.layout.item_call: {
        if ("layout/item_call_0".equals(tag)) {
          return new ItemCallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_call is invalid. Received: " + tag);
      }
      case  R.layout.item_income_detail: {
        if ("layout/item_income_detail_0".equals(tag)) {
          return new ItemIncomeDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_income_detail is invalid. Received: " + tag);
      }
      case  R.layout.item_income_summary: {
        if ("layout/item_income_summary_0".equals(tag)) {
          return new ItemIncomeSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_income_summary is invalid. Received: " + tag);
      }
      // The spelling item_incomel_day is shared by the id, the tag text and the class name
      // ItemIncomelDayBinding. Changing the tag text alone makes this case throw, and renaming the
      // id or class alone stops the code from compiling.
      case  R.layout.item_incomel_day: {
        if ("layout/item_incomel_day_0".equals(tag)) {
          return new ItemIncomelDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_incomel_day is invalid. Received: " + tag);
      }
      case  R.layout.item_message: {
        if ("layout/item_message_0".equals(tag)) {
          return new ItemMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      }
      case  R.layout.item_notice: {
        if ("layout/item_notice_0".equals(tag)) {
          return new ItemNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_notice is invalid. Received: " + tag);
      }
      case  R.layout.item_pay_method: {
        if ("layout/item_pay_method_0".equals(tag)) {
          return new ItemPayMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_pay_method is invalid. Received: " + tag);
      }
      case  R.layout.item_search: {
        if ("layout/item_search_0".equals(tag)) {
          return new ItemSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  R.layout.item_week: {
        if ("layout/item_week_0".equals(tag)) {
          return new ItemWeekBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_week is invalid. Received: " + tag);
      }
      case  R.layout.layout_calendar_horizontal: {
        if ("layout/layout_calendar_horizontal_0".equals(tag)) {
          return new LayoutCalendarHorizontalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_calendar_horizontal is invalid. Received: " + tag);
      }
      // layout_calendar_month, layout_calendar_month_week and item_calendar_month are three
      // distinct layouts, and a tag for one of them is rejected by the other two cases.
      case  R.layout.layout_calendar_month: {
        if ("layout/layout_calendar_month_0".equals(tag)) {
          return new LayoutCalendarMonthBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_calendar_month is invalid. Received: " + tag);
      }
      case  R.layout.layout_calendar_month_week: {
        if ("layout/layout_calendar_month_week_0".equals(tag)) {
          return new LayoutCalendarMonthWeekBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_calendar_month_week is invalid. Received: " + tag);
      }
      case  R.layout.layout_dialog_double_choice: {
        if ("layout/layout_dialog_double_choice_0".equals(tag)) {
          return new LayoutDialogDoubleChoiceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_dialog_double_choice is invalid. Received: " + tag);
      }
      case  R.layout.layout_month_horizontal: {
        if ("layout/layout_month_horizontal_0".equals(tag)) {
          return new LayoutMonthHorizontalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_month_horizontal is invalid. Received: " + tag);
      }
      case  R.layout.layout_month_week: {
        if ("layout/layout_month_week_0".equals(tag)) {
          return new LayoutMonthWeekBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_month_week is invalid. Received: " + tag);
      }
      case  R.layout.layout_tab: {
        if ("layout/layout_tab_0".equals(tag)) {
          return new LayoutTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_tab is invalid. Received: " + tag);
      }
      case  R.layout.layout_title_bar: {
        if ("layout/layout_title_bar_0".equals(tag)) {
          return new LayoutTitleBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
      }
      // view_loading_progress is the only layout with two accepted tags. The plain "layout/" tag
      // builds ViewLoadingProgressBindingImpl and the "layout-v21/" tag builds
      // ViewLoadingProgressBindingV21Impl, so the tag on the root view picks the class, not the
      // id.
      case  R.layout.view_loading_progress: {
        if ("layout/view_loading_progress_0".equals(tag)) {
          return new ViewLoadingProgressBindingImpl(bindingComponent, view);
        }
        // Both tags are tested under the same layout id. Removing either branch makes views
        // carrying that tag throw below instead of binding.
        if ("layout-v21/view_loading_progress_0".equals(tag)) {
          return new ViewLoadingProgressBindingV21Impl(bindingComponent, view);
        }
        // A tag reaches this throw only after failing both accepted forms. For example
        // "layout-v21/tab_date_0" ends here, and the message names view_loading_progress without
        // saying which form was expected.
        throw new IllegalArgumentException("The tag for view_loading_progress is invalid. Received: " + tag);
      }
      case  R.layout.view_tip_empty: {
        if ("layout/view_tip_empty_0".equals(tag)) {
          return new ViewTipEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tip_empty is invalid. Received: " + tag);
      }
      // view_tip_loading and view_loading_progress are separate layouts. Only the latter accepts a
      // "layout-v21/" tag, so "layout-v21/view_tip_loading_0" passed with this id throws below.
      case  R.layout.view_tip_loading: {
        if ("layout/view_tip_loading_0".equals(tag)) {
          return new ViewTipLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tip_loading is invalid. Received: " + tag);
      }
      // Each case is enclosed in braces and ends in return or throw, so none needs a break and no
      // case can fall through into the next one.
      case  R.layout.view_tip_offnet: {
        if ("layout/view_tip_offnet_0".equals(tag)) {
          return new ViewTipOffnetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tip_offnet is invalid. Received: " + tag);
      }
    }
    // With the current lists, every id accepted above has a case in the second switch, and each
    // case either returns or throws. This line runs only if the two lists drift apart.
    return null;
  }

  /**
   * views is never read, so a null or empty array causes no exception. For example
   * R.layout.tab_date with any array gets null here, even though the single-view overload builds a
   * binding for that id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This overload returns null for every layout and every views array. No binding in this mapper
    // is built from multiple root views; all of them come from the single-view overload.
    return null;
  }

  /**
   * Maps a root-view tag back to its layout id by exact string match. Case matters, and a tag
   * without the "_0" suffix, such as "layout/item_bill", falls to the default branch and gets 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The guard is needed because a switch on a null String throws NullPointerException. A null
    // tag gets 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check in getDataBinder: each tag returns the layout whose
    // case there accepts it. Case order does not affect the result. When a layout is added or
    // renamed, its tag must change in both methods.
    switch (tag) {
      // Each tag string may appear only once as a label, because a duplicate case label in a
      // String switch does not compile; two layouts therefore cannot both claim the same tag.
      case "layout/activity_dynamic_article_0":
        return R.layout.activity_dynamic_article;
      case "layout/view_tip_offnet_0":
        return R.layout.view_tip_offnet;
      case "layout/layout_title_bar_0":
        return R.layout.layout_title_bar;
      case "layout/item_message_0":
        return R.layout.item_message;
      // Only the exact string matches here. "layout/item_bill_child_0" does not land in this case
      // but in its own case further down, which returns the item_bill_child id.
      case "layout/item_bill_0":
        return R.layout.item_bill;
      case "layout/item_call_0":
        return R.layout.item_call;
      case "layout/layout_month_week_0":
        return R.layout.layout_month_week;
      case "layout/activity_personal_info_0":
        return R.layout.activity_personal_info;
      case "layout/fragment_navi_map_0":
        return R.layout.fragment_navi_map;
      // Round trip example: getLayoutId("layout/tab_date_0") gives R.layout.tab_date, and
      // getDataBinder with that id and a view tagged "layout/tab_date_0" returns a TabDateBinding.
      case "layout/tab_date_0":
        return R.layout.tab_date;
      case "layout/item_week_0":
        return R.layout.item_week;
      case "layout/layout_month_horizontal_0":
        return R.layout.layout_month_horizontal;
      case "layout/view_tip_loading_0":
        return R.layout.view_tip_loading;
      case "layout/fragment_main_0":
        return R.layout.fragment_main;
      case "layout/item_address_search_0":
        return R.layout.item_address_search;
      case "layout/item_income_summary_0":
        return R.layout.item_income_summary;
      // A shared prefix does not count as a match: "layout/activity_income_filt_0" misses this
      // case and returns the activity_income_filt id from its own case below.
      case "layout/activity_income_filt_by_day_0":
        return R.layout.activity_income_filt_by_day;
      case "layout/activity_income_0":
        return R.layout.activity_income;
      case "layout/layout_calendar_month_0":
        return R.layout.layout_calendar_month;
      case "layout/activity_bill_notice_0":
        return R.layout.activity_bill_notice;
      case "layout/layout_tab_0":
        return R.layout.layout_tab;
      case "layout/view_tip_empty_0":
        return R.layout.view_tip_empty;
      // Both view_loading_progress tags map to the same id, so the id alone does not tell which
      // binding class getDataBinder will build; the tag still decides that.
      case "layout-v21/view_loading_progress_0":
        return R.layout.view_loading_progress;
      case "layout/activity_qrcode_0":
        return R.layout.activity_qrcode;
      // Either view_loading_progress tag gives the same id, and passing that id with either tag
      // back to getDataBinder succeeds; a view tagged with one form still gets the binding class
      // for that form.
      case "layout/view_loading_progress_0":
        return R.layout.view_loading_progress;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/act_address_search_0":
        return R.layout.act_address_search;
      case "layout/activity_search_0":
        return R.layout.activity_search;
      case "layout/activity_bank_card_0":
        return R.layout.activity_bank_card;
      case "layout/activity_bill_0":
        return R.layout.activity_bill;
      case "layout/activity_launcher_0":
        return R.layout.activity_launcher;
      // The tag text uses the same spelling as the layout id, so a tag written with any other
      // spelling misses every case and yields 0.
      case "layout/item_incomel_day_0":
        return R.layout.item_incomel_day;
      case "layout/layout_calendar_horizontal_0":
        return R.layout.layout_calendar_horizontal;
      case "layout/item_bill_notice_0":
        return R.layout.item_bill_notice;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/fragment_dynamic_0":
        return R.layout.fragment_dynamic;
      case "layout/activity_navi_0":
        return R.layout.activity_navi;
      case "layout/item_search_0":
        return R.layout.item_search;
      case "layout/item_income_detail_0":
        return R.layout.item_income_detail;
      case "layout/activity_all_bill_0":
        return R.layout.activity_all_bill;
      case "layout/fragment_pay_method_0":
        return R.layout.fragment_pay_method;
      case "layout/activity_html5_0":
        return R.layout.activity_html5;
      case "layout/activity_notice_0":
        return R.layout.activity_notice;
      case "layout/item_pay_method_0":
        return R.layout.item_pay_method;
      case "layout/activity_income_filt_0":
        return R.layout.activity_income_filt;
      case "layout/layout_calendar_month_week_0":
        return R.layout.layout_calendar_month_week;
      case "layout/item_notice_0":
        return R.layout.item_notice;
      case "layout/layout_dialog_double_choice_0":
        return R.layout.layout_dialog_double_choice;
      case "layout/item_bill_group_0":
        return R.layout.item_bill_group;
      case "layout/activity_navi_map_0":
        return R.layout.activity_navi_map;
      case "layout/activity_dynamic_content_0":
        return R.layout.activity_dynamic_content;
      case "layout/activity_basic_navi_0":
        return R.layout.activity_basic_navi;
      case "layout/fragment_message_0":
        return R.layout.fragment_message;
      case "layout/activity_order_detail_0":
        return R.layout.activity_order_detail;
      case "layout/act_navigation_0":
        return R.layout.act_navigation;
      case "layout/item_bill_child_0":
        return R.layout.item_bill_child;
      case "layout/activity_duty_call_0":
        return R.layout.activity_duty_call;
      case "layout/fragment_myself_0":
        return R.layout.fragment_myself;
      case "layout/activity_bind_bank_card_0":
        return R.layout.activity_bind_bank_card;
      case "layout/item_calendar_month_0":
        return R.layout.item_calendar_month;
      case "layout/activity_integral_0":
        return R.layout.activity_integral;
      case "layout/activity_unbind_mobile_0":
        return R.layout.activity_unbind_mobile;
      default:
        // Unknown tags break out of the switch instead of returning here, and they reach the
        // shared return of 0 below. For example "layout/unknown_0" ends up with 0, the same result
        // as a null tag.
        break;
    }
    // 0 means no match. Android does not assign 0 as a resource id, so callers can test for it.
    return 0;
  }

  /**
   * Returns the name stored for localId, or null when localId is outside the table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The lower bound is checked first, so a negative id returns null instead of indexing the
    // array. With bw holding one entry, 0 returns "_all", while 1 or -1 return null.
    if (localId >= 0 && localId < a.bw.length) {
      // The upper bound uses bw.length at call time, so adding names to the table's initializer
      // widens the accepted range without any change to this method.
      return a.bw[localId];
    }
    // Every out-of-range id gets null rather than an ArrayIndexOutOfBoundsException, including
    // Integer.MIN_VALUE and any value from the table's length upward.
    return null;
  }

  /**
   * Holds the names returned by convertBrIdToString, with the array index as the id. As a nested
   * static class it is initialized on first access, which is the first call to
   * convertBrIdToString, not when b is loaded.
   */
  private static class a {
    /**
     * Names are looked up by position. Inserting an entry before an existing one shifts which name
     * each id returns.
     */
    static String[] bw = new String[]{
      "_all"    };
  }
}
