/*
 * Holds typed references to the home screen's views, so callers use fields instead of repeated id
 * lookups. inflate builds the view tree from R.layout.fragment_home, optionally adds it to a
 * parent, and hands the root to bind. bind can also be called directly on a tree that was inflated
 * elsewhere. It looks up each required id under the root in a fixed order, stops at the first id
 * it cannot find and throws for it, and otherwise passes every view to the private constructor.
 * The included card block is wrapped in its own binding, and the root scroll view is exposed both
 * by getRoot and by scrollViewHomeLayout.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.github.mikephil.charting.charts.PieChart;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot. bind fills it from the same cast that
   * fills scrollViewHomeLayout, so both fields hold one object.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is final and is set once by the constructor. Instances come only from bind,
   * which stops at the first lookup that returns null, so every field filled by a lookup holds a
   * view that was actually found.
   */
  @NonNull
  public final CardView accountDeactivated;

  @NonNull
  public final TextView autoCardTitle;

  @NonNull
  public final TextView autoExplain;

  @NonNull
  public final LinearLayout autoHelpBox;

  @NonNull
  public final ImageView autoHelpIcon;

  @NonNull
  public final SwitchCompat autoToggleSwitch;

  @NonNull
  public final TextView autoToggleSwitchLabel;

  @NonNull
  public final CardView autoTripCard;

  @NonNull
  public final LinearLayout automaticDriveDetectionErrorBox;

  @NonNull
  public final TextView automaticDriveDetectionErrorExplain;

  @NonNull
  public final Button btnClassifyMileage;

  @NonNull
  public final TextView btnDateSelector;

  @NonNull
  public final TextView btnMilageSelector;

  @NonNull
  public final TextView btnToggleReminders;

  @NonNull
  public final Button button;

  /**
   * Holds a binding object rather than a view. bind finds the view under
   * R.id.data_export_and_rate_cards and wraps it with HomeTwoCardItemsBinding.bind, so that
   * block's own views are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final HomeTwoCardItemsBinding dataExportAndRateCards;

  @NonNull
  public final TextView deactivatedDescription;

  @NonNull
  public final TextView deactivatedSubtitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout emptyCover;

  @NonNull
  public final TextView expensesLabel;

  @NonNull
  public final TextView expensesValue;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llMileageValue;

  @NonNull
  public final TextView milageDate;

  @NonNull
  public final LinearLayout milageDateChooser;

  @NonNull
  public final CardView mileageCard;

  /**
   * PieChart comes from the MPAndroidChart library but is looked up like any platform view. The
   * layout must therefore declare that class, or a subclass of it, under R.id.pie_chart.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final CardView premiumUpgradeCard;

  @NonNull
  public final TextView profitLabel;

  @NonNull
  public final TextView profitValue;

  @NonNull
  public final CardView reminderTableCard;

  @NonNull
  public final RecyclerView reminderTableRecyclerView;

  @NonNull
  public final TextView revenueLabel;

  @NonNull
  public final TextView revenueValue;

  @NonNull
  public final LinearLayout rvHomeCards;

  /**
   * Not found by id. bind takes it by casting the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView scrollViewHomeLayout;

  @NonNull
  public final CardView teamInviteCard;

  @NonNull
  public final TextView teamInviteDescription;

  @NonNull
  public final ImageView teamInviteIcon;

  @NonNull
  public final TextView teamInviteTitle;

  @NonNull
  public final CardView teamMileageCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout transactions;

  @NonNull
  public final CardView transactionsCard;

  @NonNull
  public final TextView transactionsDate;

  @NonNull
  public final TextView transactionsType;

  @NonNull
  public final LinearLayout trips;

  @NonNull
  public final TextView tvMileageValue;

  @NonNull
  public final TextView tvMiles;

  @NonNull
  public final TextView tvMilesLabel;

  @NonNull
  public final TextView tvOtherMiles;

  @NonNull
  public final TextView tvPersonalMiles;

  @NonNull
  public final TextView tvUnclassifiedMiles;

  @NonNull
  public final TextView tvWorkMiles;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private, so only bind creates instances. The arguments are positional and many share the type
   * TextView, so swapping two of them here or in the call in bind would still compile but would
   * attach views to the wrong fields. The parameter order and the argument order in bind must
   * change together.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView accountDeactivated, @NonNull TextView autoCardTitle,
      @NonNull TextView autoExplain, @NonNull LinearLayout autoHelpBox,
      @NonNull ImageView autoHelpIcon, @NonNull SwitchCompat autoToggleSwitch,
      @NonNull TextView autoToggleSwitchLabel, @NonNull CardView autoTripCard,
      @NonNull LinearLayout automaticDriveDetectionErrorBox,
      @NonNull TextView automaticDriveDetectionErrorExplain, @NonNull Button btnClassifyMileage,
      @NonNull TextView btnDateSelector, @NonNull TextView btnMilageSelector,
      @NonNull TextView btnToggleReminders, @NonNull Button button,
      @NonNull HomeTwoCardItemsBinding dataExportAndRateCards,
      @NonNull TextView deactivatedDescription, @NonNull TextView deactivatedSubtitle,
      @NonNull TextView description, @NonNull LinearLayout emptyCover,
      @NonNull TextView expensesLabel, @NonNull TextView expensesValue,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llMileageValue,
      @NonNull TextView milageDate, @NonNull LinearLayout milageDateChooser,
      @NonNull CardView mileageCard, @NonNull PieChart pieChart,
      @NonNull CardView premiumUpgradeCard, @NonNull TextView profitLabel,
      @NonNull TextView profitValue, @NonNull CardView reminderTableCard,
      @NonNull RecyclerView reminderTableRecyclerView, @NonNull TextView revenueLabel,
      @NonNull TextView revenueValue, @NonNull LinearLayout rvHomeCards,
      @NonNull NestedScrollView scrollViewHomeLayout, @NonNull CardView teamInviteCard,
      @NonNull TextView teamInviteDescription, @NonNull ImageView teamInviteIcon,
      @NonNull TextView teamInviteTitle, @NonNull CardView teamMileageCard,
      @NonNull TextView title, @NonNull LinearLayout transactions,
      @NonNull CardView transactionsCard, @NonNull TextView transactionsDate,
      @NonNull TextView transactionsType, @NonNull LinearLayout trips,
      @NonNull TextView tvMileageValue, @NonNull TextView tvMiles, @NonNull TextView tvMilesLabel,
      @NonNull TextView tvOtherMiles, @NonNull TextView tvPersonalMiles,
      @NonNull TextView tvUnclassifiedMiles, @NonNull TextView tvWorkMiles, @NonNull TextView unit,
      @NonNull TextView welcomeText) {
    // Each assignment stores a reference to a view that stays in its hierarchy. The binding copies
    // nothing and keeps no other state.
    this.rootView = rootView;
    this.accountDeactivated = accountDeactivated;
    this.autoCardTitle = autoCardTitle;
    this.autoExplain = autoExplain;
    this.autoHelpBox = autoHelpBox;
    this.autoHelpIcon = autoHelpIcon;
    this.autoToggleSwitch = autoToggleSwitch;
    this.autoToggleSwitchLabel = autoToggleSwitchLabel;
    this.autoTripCard = autoTripCard;
    this.automaticDriveDetectionErrorBox = automaticDriveDetectionErrorBox;
    this.automaticDriveDetectionErrorExplain = automaticDriveDetectionErrorExplain;
    this.btnClassifyMileage = btnClassifyMileage;
    this.btnDateSelector = btnDateSelector;
    this.btnMilageSelector = btnMilageSelector;
    this.btnToggleReminders = btnToggleReminders;
    this.button = button;
    this.dataExportAndRateCards = dataExportAndRateCards;
    this.deactivatedDescription = deactivatedDescription;
    this.deactivatedSubtitle = deactivatedSubtitle;
    this.description = description;
    this.emptyCover = emptyCover;
    this.expensesLabel = expensesLabel;
    this.expensesValue = expensesValue;
    this.linearLayout = linearLayout;
    this.llMileageValue = llMileageValue;
    this.milageDate = milageDate;
    this.milageDateChooser = milageDateChooser;
    this.mileageCard = mileageCard;
    this.pieChart = pieChart;
    this.premiumUpgradeCard = premiumUpgradeCard;
    this.profitLabel = profitLabel;
    this.profitValue = profitValue;
    this.reminderTableCard = reminderTableCard;
    this.reminderTableRecyclerView = reminderTableRecyclerView;
    this.revenueLabel = revenueLabel;
    this.revenueValue = revenueValue;
    this.rvHomeCards = rvHomeCards;
    this.scrollViewHomeLayout = scrollViewHomeLayout;
    this.teamInviteCard = teamInviteCard;
    this.teamInviteDescription = teamInviteDescription;
    this.teamInviteIcon = teamInviteIcon;
    this.teamInviteTitle = teamInviteTitle;
    this.teamMileageCard = teamMileageCard;
    this.title = title;
    this.transactions = transactions;
    this.transactionsCard = transactionsCard;
    this.transactionsDate = transactionsDate;
    this.transactionsType = transactionsType;
    this.trips = trips;
    this.tvMileageValue = tvMileageValue;
    this.tvMiles = tvMiles;
    this.tvMilesLabel = tvMilesLabel;
    this.tvOtherMiles = tvOtherMiles;
    this.tvPersonalMiles = tvPersonalMiles;
    this.tvUnclassifiedMiles = tvUnclassifiedMiles;
    this.tvWorkMiles = tvWorkMiles;
    this.unit = unit;
    this.welcomeText = welcomeText;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers get the scroll view
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater cannot build layout params for
   * the root from the layout's layout_ attributes, so callers that need those sizes should use the
   * three-argument form.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params during inflation and receives the root only if
   * attachToParent is true. A null parent with attachToParent true reaches parent.addView and
   * throws NullPointerException, so attaching requires a non-null parent. For example,
   * inflate(inflater, container, false) sizes the root for container but leaves attaching to the
   * caller.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate would return the parent
    // instead of the inflated view, and bind would then search from the wrong root. Adding the
    // view separately keeps root equal to the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView. If an id is missing, the exception is thrown while the new tree is
    // already attached to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids. The root must also be a NestedScrollView,
   * because it is cast further down.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break. Each step assigns id
    // before its lookup, so after a break it holds the id that failed.
    int id;
    // A break from anywhere in this block jumps to the error path below. The only normal exit is
    // the return at its end.
    missingId: {
      id = R.id.account_deactivated;
      // findChildViewById is generic, and its result is cast to the declared type at this
      // assignment. A view that has this id but a different class throws ClassCastException here
      // instead of being reported as missing. The same holds for every lookup below.
      CardView accountDeactivated = ViewBindings.findChildViewById(rootView, id);
      if (accountDeactivated == null) {
        break missingId;
      }

      id = R.id.auto_card_title;
      TextView autoCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoCardTitle == null) {
        break missingId;
      }

      id = R.id.auto_explain;
      TextView autoExplain = ViewBindings.findChildViewById(rootView, id);
      if (autoExplain == null) {
        break missingId;
      }

      id = R.id.auto_help_box;
      LinearLayout autoHelpBox = ViewBindings.findChildViewById(rootView, id);
      if (autoHelpBox == null) {
        break missingId;
      }

      id = R.id.auto_help_icon;
      ImageView autoHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoHelpIcon == null) {
        break missingId;
      }

      id = R.id.auto_toggle_switch;
      SwitchCompat autoToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoToggleSwitch == null) {
        break missingId;
      }

      id = R.id.auto_toggle_switch_label;
      TextView autoToggleSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoToggleSwitchLabel == null) {
        break missingId;
      }

      id = R.id.auto_trip_card;
      CardView autoTripCard = ViewBindings.findChildViewById(rootView, id);
      if (autoTripCard == null) {
        break missingId;
      }

      id = R.id.automatic_drive_detection_error_box;
      LinearLayout automaticDriveDetectionErrorBox = ViewBindings.findChildViewById(rootView, id);
      if (automaticDriveDetectionErrorBox == null) {
        break missingId;
      }

      id = R.id.automatic_drive_detection_error_explain;
      TextView automaticDriveDetectionErrorExplain = ViewBindings.findChildViewById(rootView, id);
      if (automaticDriveDetectionErrorExplain == null) {
        break missingId;
      }

      id = R.id.btn_classify_mileage;
      Button btnClassifyMileage = ViewBindings.findChildViewById(rootView, id);
      if (btnClassifyMileage == null) {
        break missingId;
      }

      id = R.id.btn_date_selector;
      TextView btnDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnDateSelector == null) {
        break missingId;
      }

      id = R.id.btn_milage_selector;
      TextView btnMilageSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnMilageSelector == null) {
        break missingId;
      }

      id = R.id.btn_toggle_reminders;
      TextView btnToggleReminders = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleReminders == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Looked up as a plain View because it is used only as the root for the nested binding, not
      // stored itself.
      id = R.id.data_export_and_rate_cards;
      View dataExportAndRateCards = ViewBindings.findChildViewById(rootView, id);
      if (dataExportAndRateCards == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found and before the remaining
      // lookups. Whatever HomeTwoCardItemsBinding.bind throws propagates directly instead of going
      // through the missingId path.
      HomeTwoCardItemsBinding binding_dataExportAndRateCards = HomeTwoCardItemsBinding.bind(dataExportAndRateCards);

      id = R.id.deactivated_description;
      TextView deactivatedDescription = ViewBindings.findChildViewById(rootView, id);
      if (deactivatedDescription == null) {
        break missingId;
      }

      id = R.id.deactivated_subtitle;
      TextView deactivatedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deactivatedSubtitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.empty_cover;
      LinearLayout emptyCover = ViewBindings.findChildViewById(rootView, id);
      if (emptyCover == null) {
        break missingId;
      }

      id = R.id.expenses_label;
      TextView expensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (expensesLabel == null) {
        break missingId;
      }

      id = R.id.expenses_value;
      TextView expensesValue = ViewBindings.findChildViewById(rootView, id);
      if (expensesValue == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_mileage_value;
      LinearLayout llMileageValue = ViewBindings.findChildViewById(rootView, id);
      if (llMileageValue == null) {
        break missingId;
      }

      id = R.id.milage_date;
      TextView milageDate = ViewBindings.findChildViewById(rootView, id);
      if (milageDate == null) {
        break missingId;
      }

      id = R.id.milage_date_chooser;
      LinearLayout milageDateChooser = ViewBindings.findChildViewById(rootView, id);
      if (milageDateChooser == null) {
        break missingId;
      }

      id = R.id.mileage_card;
      CardView mileageCard = ViewBindings.findChildViewById(rootView, id);
      if (mileageCard == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_card;
      CardView premiumUpgradeCard = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpgradeCard == null) {
        break missingId;
      }

      id = R.id.profit_label;
      TextView profitLabel = ViewBindings.findChildViewById(rootView, id);
      if (profitLabel == null) {
        break missingId;
      }

      id = R.id.profit_value;
      TextView profitValue = ViewBindings.findChildViewById(rootView, id);
      if (profitValue == null) {
        break missingId;
      }

      id = R.id.reminder_table_card;
      CardView reminderTableCard = ViewBindings.findChildViewById(rootView, id);
      if (reminderTableCard == null) {
        break missingId;
      }

      id = R.id.reminder_table_recycler_view;
      RecyclerView reminderTableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reminderTableRecyclerView == null) {
        break missingId;
      }

      id = R.id.revenue_label;
      TextView revenueLabel = ViewBindings.findChildViewById(rootView, id);
      if (revenueLabel == null) {
        break missingId;
      }

      id = R.id.revenue_value;
      TextView revenueValue = ViewBindings.findChildViewById(rootView, id);
      if (revenueValue == null) {
        break missingId;
      }

      id = R.id.rv_home_cards;
      LinearLayout rvHomeCards = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeCards == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root and would not return the root itself. A root of another class throws
      // ClassCastException here, but only if every earlier lookup has succeeded; otherwise the
      // missing-id error is thrown first.
      NestedScrollView scrollViewHomeLayout = (NestedScrollView) rootView;

      id = R.id.team_invite_card;
      CardView teamInviteCard = ViewBindings.findChildViewById(rootView, id);
      if (teamInviteCard == null) {
        break missingId;
      }

      id = R.id.team_invite_description;
      TextView teamInviteDescription = ViewBindings.findChildViewById(rootView, id);
      if (teamInviteDescription == null) {
        break missingId;
      }

      id = R.id.team_invite_icon;
      ImageView teamInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamInviteIcon == null) {
        break missingId;
      }

      id = R.id.team_invite_title;
      TextView teamInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamInviteTitle == null) {
        break missingId;
      }

      id = R.id.team_mileage_card;
      CardView teamMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (teamMileageCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transactions;
      LinearLayout transactions = ViewBindings.findChildViewById(rootView, id);
      if (transactions == null) {
        break missingId;
      }

      id = R.id.transactions_card;
      CardView transactionsCard = ViewBindings.findChildViewById(rootView, id);
      if (transactionsCard == null) {
        break missingId;
      }

      id = R.id.transactions_date;
      TextView transactionsDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionsDate == null) {
        break missingId;
      }

      id = R.id.transactions_type;
      TextView transactionsType = ViewBindings.findChildViewById(rootView, id);
      if (transactionsType == null) {
        break missingId;
      }

      id = R.id.trips;
      LinearLayout trips = ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      id = R.id.tv_mileage_value;
      TextView tvMileageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageValue == null) {
        break missingId;
      }

      id = R.id.tv_miles;
      TextView tvMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvMiles == null) {
        break missingId;
      }

      id = R.id.tv_miles_label;
      TextView tvMilesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMilesLabel == null) {
        break missingId;
      }

      id = R.id.tv_other_miles;
      TextView tvOtherMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherMiles == null) {
        break missingId;
      }

      id = R.id.tv_personal_miles;
      TextView tvPersonalMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalMiles == null) {
        break missingId;
      }

      id = R.id.tv_unclassified_miles;
      TextView tvUnclassifiedMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvUnclassifiedMiles == null) {
        break missingId;
      }

      id = R.id.tv_work_miles;
      TextView tvWorkMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMiles == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The last check. Reaching the return means every id in the chain resolved to a view.
      id = R.id.welcome_text;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so the first argument and
      // scrollViewHomeLayout are the same object. The argument order mirrors the constructor's
      // parameters exactly.
      return new FragmentHomeBinding((NestedScrollView) rootView, accountDeactivated, autoCardTitle,
          autoExplain, autoHelpBox, autoHelpIcon, autoToggleSwitch, autoToggleSwitchLabel,
          autoTripCard, automaticDriveDetectionErrorBox, automaticDriveDetectionErrorExplain,
          btnClassifyMileage, btnDateSelector, btnMilageSelector, btnToggleReminders, button,
          binding_dataExportAndRateCards, deactivatedDescription, deactivatedSubtitle, description,
          emptyCover, expensesLabel, expensesValue, linearLayout, llMileageValue, milageDate,
          milageDateChooser, mileageCard, pieChart, premiumUpgradeCard, profitLabel, profitValue,
          reminderTableCard, reminderTableRecyclerView, revenueLabel, revenueValue, rvHomeCards,
          scrollViewHomeLayout, teamInviteCard, teamInviteDescription, teamInviteIcon,
          teamInviteTitle, teamMileageCard, title, transactions, transactionsCard, transactionsDate,
          transactionsType, trips, tvMileageValue, tvMiles, tvMilesLabel, tvOtherMiles,
          tvPersonalMiles, tvUnclassifiedMiles, tvWorkMiles, unit, welcomeText);
    }
    // Builds the full resource name of the first missing id. For example, a layout lacking the
    // chart gives "Missing required view with ID: com.galsatix:id/pie_chart".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break from the labeled block. The message names just the first missing id
    // in lookup order: if both title and unit are absent, title is reported because its check
    // comes earlier. NullPointerException is unchecked, so callers of bind and inflate are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
