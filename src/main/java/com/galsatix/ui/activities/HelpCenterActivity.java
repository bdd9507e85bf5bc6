/*
 * Shows a help screen whose buttons each open one Zendesk Guide article with a support request
 * configuration attached. ButterKnife.bind in onCreate wires each @OnClick handler to its view in
 * the activity_help_center layout. Each handler builds a fresh RequestActivity UiConfig from the
 * shared subject, the status fields returned by createCustomFields and two tags. It then launches
 * ViewArticleActivity for a fixed article id with that config, so a request started from the
 * article carries this data. The handlers differ only in article id and tags, except
 * update_billing_info, which also attaches a prefilled comment.
 */
package com.galsatix.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.ui.fragments.MileageSettingsFragment;
import com.galsatix.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;
import zendesk.support.EndUserComment;
import zendesk.support.Request;
import zendesk.support.UiConfig;
import zendesk.support.guide.ViewArticleActivity;
import zendesk.support.request.RequestActivity;

public class HelpCenterActivity extends AppCompatActivity {

    /**
     * Request subject used by every handler, so changing it changes the subject of requests opened
     * from any article.
     */
    final String subject = "Android: Help";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        // Binding has to follow setContentView, because ButterKnife looks up the @OnClick view ids
        // in the inflated layout and would find none of them before it.
        ButterKnife.bind(this);

        setTitle("Help Center");
        // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up is handled as Back, and returning true marks the item as consumed so no further
            // handling runs.
            onBackPressed();
            return true;
        }

        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
    //Select single topic for all galsatix
    @OnClick(R.id.layoutGalsatix101)
    public void onGalsatix101() {
        // The config is rebuilt on each click rather than cached, so createCustomFields reports
        // the status at the moment the button is tapped.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Starting(Android)", "android")
                .config();
        // The article id needs the l suffix because 115000390991 is above the int maximum of
        // 2147483647; the UiConfig is passed so the article screen can open a request with these
        // settings.
        ViewArticleActivity.builder(115000390991l).show(this, uiConfig);
    }
    /**
     * Same flow as onGalsatix101, and the only other handler tagged "Starting(Android)"; just the
     * article id differs.
     */
    @OnClick(R.id.layoutWhyUseGalsatix)
    public void onWhyUseGalsatix() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Starting(Android)", "android")
                .config();

        ViewArticleActivity.builder(115003441172l).show(this, uiConfig);
    }
    //Select single topic for tracker
    @OnClick(R.id.layoutTrackerProTrips)
    public void onTrackerProTrips() {
        // From here on every handler tags requests "Tracker(Android)" and "android", whichever
        // topic group its button belongs to.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360004890972l).show(this, uiConfig);
    }
    /**
     * Identical to onTrackerProTrips apart from the article id, so any change to the shared config
     * has to be repeated in each handler.
     */
    @OnClick(R.id.layoutTripsNotResponding)
    public void onTripsNotResponding() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115001001852l).show(this, uiConfig);
    }
    @OnClick(R.id.layoutAddManualTrip)
    public void onAddManualTrip() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115000399492l).show(this, uiConfig);
    }
    /**
     * As in the other handlers, the six custom fields are read at tap time, so a status that
     * changes later does not update this request.
     */
    @OnClick(R.id.layoutFilterTrips)
    public void onFilterTrips() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003213751l).show(this, uiConfig);
    }
    /**
     * Opens article 115000903012; apart from that id the code matches onTrackerProTrips.
     */
    @OnClick(R.id.layoutMergeTrips)
    public void onMergeTrips() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115000903012l).show(this, uiConfig);
    }
    /**
     * Same tracker flow, opening article 115001584892.
     */
    @OnClick(R.id.layoutFavoriteTrips)
    public void onFavoriteTrips() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115001584892l).show(this, uiConfig);
    }
    /**
     * Opens article 115003503591; nothing here calls finish, so this activity stays open beneath
     * the article.
     */
    @OnClick(R.id.layoutFavoritePlaces)
    public void onFavoritePlaces() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003503591l).show(this, uiConfig);
    }
    /**
     * Opens article 115002533111, and the builder chain runs again on each tap.
     */
    @OnClick(R.id.layoutWorkHours)
    public void onWorkHours() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115002533111l).show(this, uiConfig);
    }
    /**
     * Last handler of the tracker group; opens article 115003314031 with the same tags and fields.
     */
    @OnClick(R.id.layoutEditTrips)
    public void onEditTrips() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003314031l).show(this, uiConfig);
    }
    //Select single topic for wallet
    @OnClick(R.id.sync_bank_or_credit_card)
    public void sync_bank_or_credit_card() {
        // Although this is under the wallet heading, the request keeps the "Tracker(Android)" tag,
        // like every handler after onWhyUseGalsatix.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003424311l).show(this, uiConfig);
    }
    /**
     * ButterKnife matches handlers by their annotation, not their method name, so the method and
     * the R.id can be renamed separately.
     */
    @OnClick(R.id.add_expense_manually)
    public void add_expense_manually() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003406311l).show(this, uiConfig);
    }
    /**
     * Same tags and fields as add_expense_manually; only article 115003435592 differs.
     */
    @OnClick(R.id.add_revenue_manually)
    public void add_revenue_manually() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003435592l).show(this, uiConfig);
    }
    /**
     * Opens article 115003501151 with the request config built at tap time.
     */
    @OnClick(R.id.security)
    public void security() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003501151l).show(this, uiConfig);
    }
    //Select single topic for premium
    @OnClick(R.id.whats_included_in_premium)
    public void whats_included_in_premium() {
        // Premium topics use the same tags, subject and fields; only article id 115001295052 is
        // specific to this button.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115001295052l).show(this, uiConfig);
    }
    /**
     * Article id 360004955311 is above 2147483647, so it is also written as a long.
     */
    @OnClick(R.id.basic_free_plan)
    public void basic_free_plan() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360004955311l).show(this, uiConfig);
    }
    /**
     * Opens article 360001371051 with the tracker-tagged config.
     */
    @OnClick(R.id.galsatix_for_teams)
    public void galsatix_for_teams() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360001371051l).show(this, uiConfig);
    }
    /**
     * Opens article 360004687171; the config is made on each call and not kept by the activity.
     */
    @OnClick(R.id.galsatix_for_web)
    public void galsatix_for_web() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360004687171l).show(this, uiConfig);
    }
    //Select single topic for reports
    @OnClick(R.id.how_can_i_get_my_report)
    public void how_can_i_get_my_report() {
        // Report topics follow the same pattern; this one opens article 115000399512.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115000399512l).show(this, uiConfig);
    }
    /**
     * Opens article 115003442392 with the shared request settings.
     */
    @OnClick(R.id.pdf_reports)
    public void pdf_reports() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003442392l).show(this, uiConfig);
    }
    //Select single topic for home
    @OnClick(R.id.how_to_invite)
    public void how_to_invite() {
        // Home topics follow the same pattern; this one opens article 360000968511.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360000968511l).show(this, uiConfig);
    }
    /**
     * Opens article 115000399532 with freshly read custom fields.
     */
    @OnClick(R.id.add_new_business_line)
    public void add_new_business_line() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115000399532l).show(this, uiConfig);
    }
    //Select single topic for settings
    @OnClick(R.id.change_miles_to_kilometres)
    public void change_miles_to_kilometres() {
        // Settings topics follow the same pattern; this one opens article 115000391071.
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115000391071l).show(this, uiConfig);
    }
    /**
     * Opens article 115003317771 with the shared config.
     */
    @OnClick(R.id.change_password)
    public void change_password() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(115003317771l).show(this, uiConfig);
    }
    /**
     * Opens article 360001226931 with the shared config.
     */
    @OnClick(R.id.change_email)
    public void change_email() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360001226931l).show(this, uiConfig);
    }
    /**
     * Opens article 360001325992 with the shared config.
     */
    @OnClick(R.id.update_notification_preferences)
    public void update_notification_preferences() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360001325992l).show(this, uiConfig);
    }
    /**
     * Unlike the other handlers, this one also prefills the request: a new Request carries an
     * EndUserComment whose text is UIHelper.getStatusString(), and withRequest attaches it next to
     * the subject, fields and tags.
     */
    @OnClick(R.id.update_billing_info)
    public void update_billing_info() {
        Request request = new Request();
        EndUserComment comment = new EndUserComment();
        comment.setValue(UIHelper.getStatusString());
        request.setComment(comment);
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withRequest(request)
                .withTags("Tracker(Android)", "android")
                .config();
        // The article opens with the config that carries the prefilled comment.
        ViewArticleActivity.builder(115002574892l).show(this, uiConfig);
    }
    /**
     * Builds a new list of six custom fields on each call, in a fixed order, from
     * MileageSettingsFragment's static problem checks. A true check gives the failure label and a
     * false one the healthy label: "Off" or "On" for five checks, and "Needs Fix" or "Ok" for the
     * battery check. For example, if hasGpsProblem() returns true, field 360006336891 gets "Off".
     */
    public static List<CustomField> createCustomFields() {
        List<CustomField> fields = new ArrayList<>();
        CustomField field;

        field = new CustomField(360006336951l, MileageSettingsFragment.hasWifiProblem() ? "Off" : "On");
        fields.add(field);

        field = new CustomField(360006335031l, MileageSettingsFragment.hasTrackingProblem() ? "Off" : "On");
        fields.add(field);

        field = new CustomField(360006336891l, MileageSettingsFragment.hasGpsProblem() ? "Off" : "On");
        fields.add(field);

        field = new CustomField(360006336911l, MileageSettingsFragment.hasBatteryProblem() ? "Needs Fix" : "Ok");
        fields.add(field);

        field = new CustomField(360006303872l, MileageSettingsFragment.hasPermissionProblem() ? "Off" : "On");
        fields.add(field);

        field = new CustomField(360006336931l, MileageSettingsFragment.hasAccuracyProblem() ? "Off" : "On");
        fields.add(field);

        return fields;
    }

    /**
     * Bound like the other handlers even though it comes after createCustomFields; opens article
     * 360000984772 with the tracker tags.
     */
    @OnClick(R.id.cancel_premium)
    public void cancel_premium() {
        UiConfig uiConfig = RequestActivity.builder()
                .withRequestSubject(subject)
                .withCustomFields(createCustomFields())
                .withTags("Tracker(Android)", "android")
                .config();
        ViewArticleActivity.builder(360000984772l).show(this, uiConfig);
    }
}
