/*
 * Lists support topics as tappable rows and opens a Zendesk request form for the topic that was
 * tapped. Every row handler builds its subject from the "Android: " prefix and the text of the
 * row's first child. It attaches the same freshly built set of status custom fields and adds a
 * topic tag alongside "android". Click wiring comes from ButterKnife.bind in onCreate, which has
 * to run after setContentView so that the row views already exist.
 */
package com.galsatix.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.ui.fragments.MileageSettingsFragment;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;
import zendesk.support.request.RequestActivity;

public class ContactSupportActivity extends AppCompatActivity {
    /**
     * Prefix for every request subject; a row titled "Reports" gives the subject "Android:
     * Reports".
     */
    final String subject = "Android: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);

        ButterKnife.bind(this);

        setTitle(R.string.contact_support);
        // Shows the home arrow, which onOptionsItemSelected routes to the normal back behaviour.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Treats the toolbar home press as a back press and consumes it.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.layout_gps_mileage_tracking)
    public void onGpsMileageTracking() {
        ViewGroup gpsMileageTrackingLayout = (ViewGroup) findViewById(R.id.layout_gps_mileage_tracking);
        // Each row layout must hold a TextView as child 0; the cast fails if the layout places any
        // other view first.
        TextView title = (TextView) gpsMileageTrackingLayout.getChildAt(0);

        // The subject text, the custom fields and the tags together form the request; only the tag
        // pair changes from one row to another.
        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Tracker", "android")
                .show(this);
    }

    /**
     * Builds a new list on each call, so each request reports the checks as they stand at the
     * moment of the tap. Each entry pairs a fixed numeric field id with a status string. For five
     * of the checks, true gives "Off" and false gives "On". The battery check instead gives "Needs
     * Fix" or "Ok".
     */
    public static List<CustomField> createCustomFields() {
        List<CustomField> list = new ArrayList<>();
        // The same six fields go into every topic's request, in this order.
        list.add(new CustomField(360006336951L, MileageSettingsFragment.hasWifiProblem() ? "Off" : "On"));
        list.add(new CustomField(360006335031L, MileageSettingsFragment.hasTrackingProblem() ? "Off" : "On"));
        list.add(new CustomField(360006336891L, MileageSettingsFragment.hasGpsProblem() ? "Off" : "On"));
        list.add(new CustomField(360006336911L, MileageSettingsFragment.hasBatteryProblem() ? "Needs Fix" : "Ok"));
        list.add(new CustomField(360006303872L, MileageSettingsFragment.hasPermissionProblem() ? "Off" : "On"));
        list.add(new CustomField(360006336931L, MileageSettingsFragment.hasAccuracyProblem() ? "Off" : "On"));
        return list;
    }

    @OnClick(R.id.bank_credit_card_sync)
    public void onBankCreditCardSync() {
        // Same flow as the mileage row, with "Transactions" as the topic tag.
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.bank_credit_card_sync);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Transactions", "android")
                .show(this);
    }

    @OnClick(R.id.layout_galsatix_premium)
    public void onGalsatixPremium() {
        // Same flow, tagged "Premium".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.layout_galsatix_premium);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Premium", "android")
                .show(this);
    }

    @OnClick(R.id.layout_reports)
    public void onReports() {
        // Same flow, tagged "Reports".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.layout_reports);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Reports", "android")
                .show(this);
    }

    @OnClick(R.id.galsatix_for_teams)
    public void onGalsatixForTeams() {
        // Same flow, tagged "Teams".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.galsatix_for_teams);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Teams", "android")
                .show(this);
    }

    @OnClick(R.id.potential_bug_report)
    public void onPotentialBugReport() {
        // Same flow, tagged "Bug".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.potential_bug_report);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Bug", "android")
                .show(this);
    }

    @OnClick(R.id.galsatix_for_web)
    public void onGalsatixForWeb() {
        // Same flow, tagged "Web".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.galsatix_for_web);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Web", "android")
                .show(this);
    }

    @OnClick(R.id.my_account)
    public void onMyAccount() {
        // Same flow, tagged "Account".
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.my_account);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Account", "android")
                .show(this);
    }

    @OnClick(R.id.other)
    public void onOther() {
        // Same flow, tagged "Other"; this is the fallback topic.
        ViewGroup bankCreditCardSyncLayout = (ViewGroup) findViewById(R.id.other);
        TextView title = (TextView) bankCreditCardSyncLayout.getChildAt(0);

        RequestActivity.builder()
                .withRequestSubject(subject + title.getText())
                .withCustomFields(createCustomFields())
                .withTags("Other", "android")
                .show(this);
    }
}
