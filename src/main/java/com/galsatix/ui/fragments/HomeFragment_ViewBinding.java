/*
 * Connects the home screen's layout to a HomeFragment. It looks up each required view, stores it
 * in a field of the fragment, and wires the trips and transactions rows to the fragment's click
 * handlers. The constructor does all the binding. unbind() reverses it once: it clears every view
 * field and detaches both listeners, so the fragment no longer points at views from a destroyed
 * layout. The two stored click views are kept only so unbind() can reach them again.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Holds the target and two clicked views between construction and unbind(). No other state is
 * kept, so a second binder for the same fragment would overwrite the same fields.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag. It is non-null from construction until unbind() sets it to
   * null, and unbind() checks it to refuse a second call.
   */
  private HomeFragment target;

  /**
   * The trips row, kept only so unbind() can remove its click listener.
   */
  private View view7f0a0662;

  /**
   * The transactions row, kept for the same reason as the trips row.
   */
  private View view7f0a0650;

  /**
   * Each lookup searches the inflated source view by id. If a required id is absent, the lookup
   * throws, so the layout must contain every id listed here or construction fails. Field lookups
   * come first and the two click bindings last.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for both click-only views, which have no field in the fragment.
    View view;
    // The typed lookup also casts, so a view of the wrong class in the layout fails here with the
    // quoted field name rather than later in the fragment.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.personalMiles = Utils.findRequiredViewAsType(source, R.id.tv_personal_miles, "field 'personalMiles'", TextView.class);
    target.workMiles = Utils.findRequiredViewAsType(source, R.id.tv_work_miles, "field 'workMiles'", TextView.class);
    target.unclassifiedMiles = Utils.findRequiredViewAsType(source, R.id.tv_unclassified_miles, "field 'unclassifiedMiles'", TextView.class);
    target.otherMiles = Utils.findRequiredViewAsType(source, R.id.tv_other_miles, "field 'otherMiles'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    // Untyped lookup, so the field is a plain View and any widget class is accepted for this id.
    target.emptyCover = Utils.findRequiredView(source, R.id.empty_cover, "field 'emptyCover'");
    target.revenueValue = Utils.findRequiredViewAsType(source, R.id.revenue_value, "field 'revenueValue'", TextView.class);
    target.expensesValue = Utils.findRequiredViewAsType(source, R.id.expenses_value, "field 'expensesValue'", TextView.class);
    target.profitValue = Utils.findRequiredViewAsType(source, R.id.profit_value, "field 'profitValue'", TextView.class);
    target.tipsTripsCounter = Utils.findRequiredViewAsType(source, R.id.tips_trips_counter, "field 'tipsTripsCounter'", TextView.class);
    target.tripsCard = Utils.findRequiredView(source, R.id.trips_card, "field 'tripsCard'");
    target.shareCard = Utils.findRequiredView(source, R.id.share_card, "field 'shareCard'");
    target.rateCard = Utils.findRequiredView(source, R.id.rate_card, "field 'rateCard'");
    target.reportsCard = Utils.findRequiredView(source, R.id.reports_card, "field 'reportsCard'");
    target.reportsCard2 = Utils.findRequiredView(source, R.id.reports_card2, "field 'reportsCard2'");
    target.bestPractice = Utils.findRequiredView(source, R.id.best_practice, "field 'bestPractice'");
    target.yourAccountant = Utils.findRequiredViewAsType(source, R.id.your_accountant, "field 'yourAccountant'", TextView.class);
    target.existingAccountantCard = Utils.findRequiredView(source, R.id.existing_accountant_card, "field 'existingAccountantCard'");
    target.addYourAccountant = Utils.findRequiredViewAsType(source, R.id.add_your_accountant, "field 'addYourAccountant'", TextView.class);
    target.accountantCard = Utils.findRequiredView(source, R.id.accountant_card, "field 'accountantCard'");
    target.approveYourAccountant = Utils.findRequiredViewAsType(source, R.id.approve_your_accountant, "field 'approveYourAccountant'", TextView.class);
    target.accountantCardApprove = Utils.findRequiredView(source, R.id.accountant_card_approve, "field 'accountantCardApprove'");
    target.accountantPicture = Utils.findRequiredViewAsType(source, R.id.accountant_picture, "field 'accountantPicture'", ImageView.class);
    target.cobrandCard = Utils.findRequiredView(source, R.id.cobrand_card, "field 'cobrandCard'");
    target.cobrandPicture = Utils.findRequiredViewAsType(source, R.id.cobrand_picture, "field 'cobrandPicture'", ImageView.class);
    target.cobrandCompanyName = Utils.findRequiredViewAsType(source, R.id.cobrand_company_name, "field 'cobrandCompanyName'", TextView.class);
    target.cobrandCard2 = Utils.findRequiredView(source, R.id.cobrand_card2, "field 'cobrandCard2'");
    target.cobrandPicture2 = Utils.findRequiredViewAsType(source, R.id.cobrand_picture2, "field 'cobrandPicture2'", ImageView.class);
    target.cobrandCompanyName2 = Utils.findRequiredViewAsType(source, R.id.cobrand_company_name2, "field 'cobrandCompanyName2'", TextView.class);
    target.taxesMainCopy = Utils.findRequiredViewAsType(source, R.id.taxes_main_copy, "field 'taxesMainCopy'", TextView.class);
    target.taxesCtaText = Utils.findRequiredViewAsType(source, R.id.taxes_cta_text, "field 'taxesCtaText'", TextView.class);
    // Field and id names differ here: taxesCard is read from the id texas_card. Renaming that id
    // in the layout requires changing this lookup too.
    target.taxesCard = Utils.findRequiredView(source, R.id.texas_card, "field 'taxesCard'");
    target.taxesImage = Utils.findRequiredViewAsType(source, R.id.taxes_image, "field 'taxesImage'", ImageView.class);
    target.dataExportCard = Utils.findRequiredView(source, R.id.data_export_card, "field 'dataExportCard'");
    // Another field whose id name differs; premiumCardManageSubscription comes from
    // upgraded_premium_card.
    target.premiumCardManageSubscription = Utils.findRequiredView(source, R.id.upgraded_premium_card, "field 'premiumCardManageSubscription'");
    target.tripsRemainingCard = Utils.findRequiredView(source, R.id.trips_remaining_card, "field 'tripsRemainingCard'");
    target.tripsRemainingNumber = Utils.findRequiredViewAsType(source, R.id.trips_remaining_number, "field 'tripsRemainingNumber'", TextView.class);
    target.premiumCard = Utils.findRequiredView(source, R.id.premium_card, "field 'premiumCard'");
    target.premiumTitle = Utils.findRequiredViewAsType(source, R.id.premium_title, "field 'premiumTitle'", TextView.class);
    target.premiumStatus = Utils.findRequiredViewAsType(source, R.id.premium_status, "field 'premiumStatus'", TextView.class);
    target.milageDate = Utils.findRequiredViewAsType(source, R.id.milage_date, "field 'milageDate'", TextView.class);
    target.milageDateChooser = Utils.findRequiredView(source, R.id.milage_date_chooser, "field 'milageDateChooser'");
    target.transactionsDate = Utils.findRequiredViewAsType(source, R.id.transactions_date, "field 'transactionsDate'", TextView.class);
    target.transactionsType = Utils.findRequiredViewAsType(source, R.id.transactions_type, "field 'transactionsType'", TextView.class);
    target.credits_text = Utils.findRequiredViewAsType(source, R.id.credits_text, "field 'credits_text'", TextView.class);
    target.progress_text = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progress_text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.checklistCard = Utils.findRequiredView(source, R.id.checklist_card, "field 'checklistCard'");
    // The trips view is bound only for its click, not to a fragment field. The quoted text names
    // the handler in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.trips, "method 'onTripsClicked'");
    view7f0a0662 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been released. A quick double tap therefore reaches onTripsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded; the handler takes no argument.
        target.onTripsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.transactions, "method 'onTransactionsClicked'");
    view7f0a0650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionsClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because the first call has already set target to
   * null.
   */
  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work. From this point on, the
    // binder is marked unbound even while the view fields are still being nulled.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment holds no views from the old layout
    // after its view is gone.
    target.pieChart = null;
    target.personalMiles = null;
    target.workMiles = null;
    target.unclassifiedMiles = null;
    target.otherMiles = null;
    target.unit = null;
    target.emptyCover = null;
    target.revenueValue = null;
    target.expensesValue = null;
    target.profitValue = null;
    target.tipsTripsCounter = null;
    target.tripsCard = null;
    target.shareCard = null;
    target.rateCard = null;
    target.reportsCard = null;
    target.reportsCard2 = null;
    target.bestPractice = null;
    target.yourAccountant = null;
    target.existingAccountantCard = null;
    target.addYourAccountant = null;
    target.accountantCard = null;
    target.approveYourAccountant = null;
    target.accountantCardApprove = null;
    target.accountantPicture = null;
    target.cobrandCard = null;
    target.cobrandPicture = null;
    target.cobrandCompanyName = null;
    target.cobrandCard2 = null;
    target.cobrandPicture2 = null;
    target.cobrandCompanyName2 = null;
    target.taxesMainCopy = null;
    target.taxesCtaText = null;
    target.taxesCard = null;
    target.taxesImage = null;
    target.dataExportCard = null;
    target.premiumCardManageSubscription = null;
    target.tripsRemainingCard = null;
    target.tripsRemainingNumber = null;
    target.premiumCard = null;
    target.premiumTitle = null;
    target.premiumStatus = null;
    target.milageDate = null;
    target.milageDateChooser = null;
    target.transactionsDate = null;
    target.transactionsType = null;
    target.credits_text = null;
    target.progress_text = null;
    target.progress = null;
    target.checklistCard = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops the old views
    // from keeping the fragment reachable. The view references are then dropped too.
    view7f0a0662.setOnClickListener(null);
    view7f0a0662 = null;
    view7f0a0650.setOnClickListener(null);
    view7f0a0650 = null;
  }
}
