/*
 * Static helpers that build the app's dialogs, bottom sheets and fragment transactions, convert
 * and format distances, and map purpose names to colors and icons through parallel resource
 * arrays. Most dialog builders inflate a layout, wire its buttons to the caller's listeners or
 * Kotlin functions, and show the dialog before returning it; three bottom-sheet builders return
 * the sheet unshown. Shared state lives in static fields: the icon maps, the last icons picked in
 * the two chooser dialogs, and export choices written into DataExportFragment's static fields.
 * Distance and purpose helpers read the current user from InstanceData, so their output depends on
 * that user's unit flag and custom purposes.
 */
package com.galsatix.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.LayoutConfirmationBinding;
import com.galsatix.events.PlaceIconSelectedEvent;
import com.galsatix.events.VehicleIconSelectedEvent;
import com.galsatix.events.navigation.ChecklistPressedEvent;
import com.galsatix.events.navigation.settings.PlaidPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Plan;
import com.galsatix.models.User;
import com.galsatix.ui.fragments.DataExportFragment;
import com.galsatix.ui.fragments.GalsatixFragment;
import com.galsatix.ui.fragments.MileageSettingsFragment;
import com.galsatix.utils.paywall.PaywallPlacement;
import com.galsatix.utils.paywall.PaywallUtilsKt;
import com.galsatix.viewmodel.SelectViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UIHelper {

    /**
     * Maps each place-icon name to its drawable; the keys are the same twelve strings the place
     * chooser offers, so a name posted in PlaceIconSelectedEvent can be looked up here.
     */
    public static Map<String, Integer> favoritePlacesIcons = new HashMap<>();
    /**
     * Maps each vehicle name to its selected-look drawable; the nine keys match the names in the
     * vehicle chooser and the keys of vehicleUnselectedIcons.
     */
    public static Map<String, Integer> vehicleIcons = new HashMap<>();
    /**
     * Same nine keys as vehicleIcons, mapped to the unselected drawables, so both looks of one
     * vehicle are found by the same name.
     */
    public static Map<String, Integer> vehicleUnselectedIcons = new HashMap<>();
    /**
     * The last place-icon name picked. It is reset to "" whenever the place chooser opens.
     */
    public static String lastSelectedIconName;
    /**
     * Last vehicle name tapped in the vehicle chooser; it is reset to "" when that dialog opens
     * and posted in VehicleIconSelectedEvent when its button is pressed.
     */
    private static String lastSelectedVehicleIconName;

    static {
        // Filled once when the class loads; adding a place icon needs a key here and the same
        // string in the chooser's name list, in the position of its spot.
        favoritePlacesIcons.put("Office", R.drawable.ic_fav_place_apartment);
        favoritePlacesIcons.put("Home", R.drawable.ic_fav_place_home);
        favoritePlacesIcons.put("Shop", R.drawable.ic_fav_place_shop);
        favoritePlacesIcons.put("Restaurant", R.drawable.ic_fav_place_food);
        favoritePlacesIcons.put("Clinic", R.drawable.ic_fav_place_clinic);
        favoritePlacesIcons.put("Transit", R.drawable.ic_fav_place_transportation);
        favoritePlacesIcons.put("Factory", R.drawable.ic_fav_place_factory);
        favoritePlacesIcons.put("Bungalow", R.drawable.ic_fav_place_bungalow);
        favoritePlacesIcons.put("Palace", R.drawable.ic_fav_place_palace);
        favoritePlacesIcons.put("Treehouse", R.drawable.ic_fav_place_treehouse);
        favoritePlacesIcons.put("Lighthouse", R.drawable.ic_fav_place_lighthouse);
        favoritePlacesIcons.put("Pagoda", R.drawable.ic_fav_place_pagoda);

        // Keys here must match the vehicle chooser's names exactly, spaces and case included, or
        // the posted name finds no drawable.
        vehicleIcons.put("Pioneer Wagon", R.drawable.ic_vehicle_pioneer_wagon);
        vehicleIcons.put("Apollo 13", R.drawable.ic_vehicle_apollo_13);
        vehicleIcons.put("Wright Brothers", R.drawable.ic_vehicles_wright_brothers);
        vehicleIcons.put("Go Kart", R.drawable.ic_vehicle_go_kart);
        vehicleIcons.put("Formula One", R.drawable.ic_vehicle_formula_one);
        vehicleIcons.put("Convertible", R.drawable.ic_vehicle_convertible);
        vehicleIcons.put("Pickup", R.drawable.ic_vehicle_pickup);
        vehicleIcons.put("Truck", R.drawable.ic_vehicle_truck);
        vehicleIcons.put("Sedan", R.drawable.ic_vehicle_sedan);

        // Every vehicle needs an entry in both maps, so a new vehicle means one line here and one
        // above.
        vehicleUnselectedIcons.put("Pioneer Wagon", R.drawable.ic_vehicle_pioneer_wagon_unselected);
        vehicleUnselectedIcons.put("Apollo 13", R.drawable.ic_vehicle_apollo_13_unselected);
        vehicleUnselectedIcons.put("Wright Brothers", R.drawable.ic_vehicles_wright_brothers_unselected);
        vehicleUnselectedIcons.put("Go Kart", R.drawable.ic_vehicle_go_kart_unselected);
        vehicleUnselectedIcons.put("Formula One", R.drawable.ic_vehicle_formula_one_unselected);
        vehicleUnselectedIcons.put("Convertible", R.drawable.ic_vehicle_convertible_unselected);
        vehicleUnselectedIcons.put("Pickup", R.drawable.ic_vehicle_pickup_unselected);
        vehicleUnselectedIcons.put("Truck", R.drawable.ic_vehicle_truck_unselected);
        vehicleUnselectedIcons.put("Sedan", R.drawable.ic_vehicle_sedan_unselected);
    }

    /**
     * Swaps a form for a progress view: show=true hides the form and reveals the progress view,
     * show=false does the reverse. Visibility is set at once and again when each fade ends, so
     * each view is left in its final state after the alpha change. The form may be null; the
     * progress view may not.
     */
    public static void showProgress(
            Context context, final View progress, final View form, final boolean show) {
        // The platform's short animation duration, so both fades use the system's standard timing.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (form != null) {
            form.setVisibility(show ? View.GONE : View.VISIBLE);
            form.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    form.setVisibility(show ? View.GONE : View.VISIBLE);
                                }
                            });
        }

        // The progress view is handled after the form, both fades running together with the same
        // duration.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        progress
                .animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progress.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        });
    }

    /**
     * Forces the window's status bar to black; setStatusBarColor exists from API 21 on.
     */
    public static void setupAlternativeStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
    }

    /**
     * Formats a distance stored in miles, converting to kilometers only when the current user
     * exists and kmsEnabled is true; a null user or null flag keeps miles. For example 10 miles
     * becomes 16.09344 when kilometers are on. Any exception is printed and the initial empty
     * string is returned.
     */
    public static String getDistanceString(@NonNull Context context, float distanceInMiles){
        String distanceString = "";
        try{
            float distance = distanceInMiles;
            if (InstanceData.getUser()!=null &&InstanceData.getUser().kmsEnabled!=null&& InstanceData.getUser().kmsEnabled) {
                // 1.609344 kilometers per mile, the exact international mile.
                distance = 1.609344f * distance;
            }
            // The converted float goes into the distance_and_unit string resource, which decides
            // the number format and unit text.
            distanceString =  context.getString(R.string.distance_and_unit,(distance));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return distanceString;
    }
    /**
     * Returns the kms label when the current user prefers kilometers, otherwise the mi label; the
     * three-part null check keeps a missing user or flag on miles.
     */
    @NonNull
    public static String getDistanceUnit(@NonNull Context context){
        try {
            if (InstanceData.getUser()!=null &&InstanceData.getUser().kmsEnabled!=null&& InstanceData.getUser().kmsEnabled) {
                return context.getString(R.string.kms);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return context.getString(R.string.mi);
    }

    /**
     * Converts without formatting: 5 miles returns 8.04672 when kilometers are on, otherwise 5
     * unchanged.
     */
    public static float getDistance(float distance){
        if (InstanceData.getUser()!=null &&InstanceData.getUser().kmsEnabled!=null&& InstanceData.getUser().kmsEnabled) {
            return  (1.609344f * distance);
        }
        return distance;
    }

    /**
     * Replaces whatever is in R.id.container with newFragment, tagged by its class name and pushed
     * on the back stack so Back restores the previous fragment. Failures such as committing after
     * the activity has saved its state are caught, printed and reported through CloudEventManager
     * instead of crashing.
     */
    public static void replaceFragment(GalsatixFragment newFragment, FragmentActivity activity) {
        try{
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction().replace(R.id.container, newFragment,
                            newFragment.getClass().getName())
                    .addToBackStack(null);
            // commit is asynchronous; the swap happens on the next pass of the main thread, not
            // before this method returns.
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

    }

    /**
     * Adds the fragment on top of the container's current contents instead of replacing them, so
     * the fragment beneath keeps its view; tagging, back stack and error reporting are the same as
     * in replaceFragment.
     */
    public static void addFragment(Fragment fragment, FragmentActivity activity) {
        try{
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction().add(R.id.container, fragment,
                            fragment.getClass().getName())
                    .addToBackStack(null);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Shows a one-button alert built from string resources and returns it, or returns null without
     * showing anything when the context is null.
     */
    public static AlertDialog showDialog(Context currentActivity, int title, int message, int ok,
                                         DialogInterface.OnClickListener dialogClickListener) {
        if(currentActivity == null)
            return null;
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, dialogClickListener)
                .show();
    }

    /**
     * Generic error alert whose OK button does nothing beyond AlertDialog's own dismiss after a
     * button press.
     */
    public static AlertDialog showGenericErrorDialog(Context currentActivity) {
        if(currentActivity == null)
            return null;
        return showDialog(currentActivity, R.string.error_title, R.string.generic_error_message,
                R.string.ok, (dialog, which) -> {
                });
    }

    /**
     * Like the overload above but with a literal message and setCancelable(false), so Back and
     * outside touches can't close it and only the positive button does. Returns nothing and skips
     * a null context.
     */
    public static void showDialog(Context currentActivity, int title, String message, int ok,
                                  DialogInterface.OnClickListener dialogClickListener) {

        if(currentActivity == null)
            return;
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, dialogClickListener)
                .setCancelable(false)
                .show();

    }

    /**
     * OK-only alert; the empty listener is enough because AlertDialog closes itself after a button
     * press.
     */
    public static AlertDialog showDialog(Context currentActivity, int title, int message) {
        if(currentActivity == null)
            return null;
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .show();
    }

    /**
     * Same as the previous overload with a caller-chosen button label; unlike the overloads above,
     * this one has no null-context check.
     */
    public static Dialog showDialog(Context currentActivity, int title, int message, int action) {
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, (dialog, which) -> {

                })
                .show();

    }

    /**
     * String-message form of the overload above, also without a null-context check.
     */
    public static Dialog showDialog(Context currentActivity, int title, String message, int action) {
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, (dialog, which) -> {

                })
                .show();

    }

    /**
     * onDismissListener runs however the alert closes, whether by the button, Back or an outside
     * touch, so cleanup that must always happen belongs there rather than in a button handler.
     */
    public static void showDialog(
            Context currentActivity,
            int title,
            String message,
            int ok,
            DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        ok,
                        (dialog1, which) -> {

                        })
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * Pairs a button listener with a dismiss listener; a press runs the click listener first and
     * the dismiss listener as the alert then closes.
     */
    public static void showDialog(
            Context currentActivity,
            int title,
            int message,
            int ok,
            DialogInterface.OnClickListener dialogButtonClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, dialogButtonClickListener)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * Title and message with no buttons; the user closes it with Back or an outside touch.
     */
    public static Dialog showDialog(Context currentActivity, String title, String message) {
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    /**
     * Non-cancelable notice that trips have run out; its button opens the paywall with the GENERIC
     * placement and the "call_us" source string. It goes through the setCancelable(false)
     * overload, so pressing the button is the only way to close it.
     */
    public static void showNoTripsLeftDialog(FragmentActivity currentActivity) {
        UIHelper.showDialog(
                currentActivity,
                R.string.dialog_title,
                currentActivity.getString(R.string.no_trips_left_upgrade),
                R.string.start_premium_trial,
                (dialog, which) ->
                        PaywallUtilsKt.navigateToPaywall(
                                currentActivity, PaywallPlacement.GENERIC, "call_us"));
    }

    /**
     * Ignoring the click is enough, as the alert dismisses itself after any button press.
     */
    public static void showSomethingWentWrongDialog(final Context currentActivity) {
        UIHelper.showDialog(
                currentActivity,
                R.string.generic_error_title,
                R.string.generic_error_message,
                R.string.ok,
                (dialog, which) -> {
                    // ignore
                });
    }

    /**
     * All-string overload; errors while building or showing, such as a window token that is no
     * longer valid, are printed and yield null.
     */
    public static Dialog showDialog(
            Context currentActivity,
            String title,
            String message,
            String ok,
            DialogInterface.OnClickListener dialogClickListener) {
        try{
            return new AlertDialog.Builder(currentActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, dialogClickListener)
                    .show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same as above with the button label from a resource; the locked and disabled notices near
     * the end of the class build on this one.
     */
    public static Dialog showDialog(
            Context currentActivity,
            String title,
            String message,
            int ok,
            DialogInterface.OnClickListener dialogClickListener) {
        try{
            return new AlertDialog.Builder(currentActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, dialogClickListener)
                    .show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves the message resource and delegates to the all-string overload, dropping its return
     * value.
     */
    public static void showDialog(Context currentActivity, String title, int message, String ok,
                                  DialogInterface.OnClickListener dialogClickListener) {
        UIHelper.showDialog(currentActivity, title, currentActivity.getString(message), ok,
                dialogClickListener);
    }

    /**
     * Resolves the title and supplies a do-nothing listener before delegating to the all-string
     * overload.
     */
    public static void showDialog(Context currentActivity, int title, String message, String ok) {
        UIHelper.showDialog(currentActivity, currentActivity.getString(title), message, ok,
                (dialog, which) -> {
                });
    }

    /**
     * Fixed favorite-trip notice with an icon; any failure while showing is printed and ignored.
     */
    public static void showFavoriteTripsDialog(Context currentActivity,
                                               DialogInterface.OnClickListener dialogClickListener) {
        try {
            new AlertDialog.Builder(currentActivity)
                    .setTitle(R.string.favorite_trip_detected_title)
                    .setIcon(R.drawable.ic_favorite_trips_grey)
                    .setMessage(R.string.favorite_trip_detected_message)
                    .setPositiveButton(R.string.button_text_woohoo, dialogClickListener)
                    .show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two buttons; the negative one has a null listener, so pressing it only dismisses.
     */
    public static void showDialog(Context currentActivity, int title, int message, int ok, int cancel,
                                  DialogInterface.OnClickListener okDialogClickListener) {
        try {
            new AlertDialog.Builder(currentActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, okDialogClickListener)
                    .setNegativeButton(cancel, null)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns the alert so the caller can close it later, or null if building or showing threw.
     */
    public static AlertDialog showDialog(Context currentActivity, int title, int message, int ok, int cancel,
                                  DialogInterface.OnClickListener okDialogClickListener,DialogInterface.OnClickListener cancelDialogClickListener) {
        try {
            return new AlertDialog.Builder(currentActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, okDialogClickListener)
                    .setNegativeButton(cancel, cancelDialogClickListener)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * The negative button always shows the platform Cancel label; only the positive label comes
     * from the caller.
     */
    public static Dialog showYesNoDialogWithCancel(Context currentActivity, int title, int message, int ok,
                                                   DialogInterface.OnClickListener yesDialogClickListener, DialogInterface.OnClickListener noDialogClickListener) {
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, yesDialogClickListener)
                .setNegativeButton(android.R.string.cancel, noDialogClickListener)
                .show();
    }

    /**
     * String version; the negative button still reads the platform Cancel label.
     */
    public static Dialog showYesNoDialogWithCancel(Context currentActivity, String title, String message, String ok,
                                                   DialogInterface.OnClickListener yesDialogClickListener, DialogInterface.OnClickListener noDialogClickListener) {
        return new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, yesDialogClickListener)
                .setNegativeButton(android.R.string.cancel, noDialogClickListener)
                .show();
    }

    /**
     * Yes/No variant whose negative label is the platform No string.
     */
    public static void showYesNoDialog(Context currentActivity, String title, String message, String ok,
                                       DialogInterface.OnClickListener yesDialogClickListener, DialogInterface.OnClickListener noDialogClickListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, yesDialogClickListener)
                .setNegativeButton(android.R.string.no, noDialogClickListener)
                .show();
    }

    /**
     * Resource version of the Yes/No dialog above.
     */
    public static void showYesNoDialog(Context currentActivity, int title, int message, int ok,
                                       DialogInterface.OnClickListener yesDialogClickListener, DialogInterface.OnClickListener noDialogClickListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, yesDialogClickListener)
                .setNegativeButton(android.R.string.no, noDialogClickListener)
                .show();
    }

    /**
     * Confirmation with a title but no message, using the app's own yes and no strings.
     */
    public static void showAreYouSureDialog(
            Context currentActivity,
            DialogInterface.OnClickListener yesDialogClickListener,
            DialogInterface.OnClickListener noDialogClickListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(R.string.confirmation_title)
                .setPositiveButton(R.string.yes, yesDialogClickListener)
                .setNegativeButton(R.string.no, noDialogClickListener)
                .show();
    }

    /**
     * Non-cancelable welcome dialog after joining a team: the title embeds teamName, the
     * description is rendered from HTML, and the Lottie animation starts before the dialog shows.
     * Both the done button and the close icon run callback and then dismiss, so the caller sees
     * the same result whichever way the user leaves.
     */
    public static void showTeamDialogSuccess(Context currentActivity, String teamName, Function0 callback) {
        String title = currentActivity.getString(R.string.team_invitation_welcome_title, teamName);
        String description = currentActivity.getString(R.string.team_invitation_message_success);
        Dialog alertDialog = new Dialog(currentActivity, R.style.alert_dialog_style);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_success_team_invite);
        // Outside touches and Back are both disabled, leaving the two buttons as the only exits so
        // callback always runs.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Button btnDone = (Button) alertDialog.findViewById(R.id.btnPrimary);
        ImageView imgClose = (ImageView) alertDialog.findViewById(R.id.closeImage);
        TextView txtTitle = (TextView) alertDialog.findViewById(R.id.title);
        TextView txtDescription = (TextView) alertDialog.findViewById(R.id.description);
        LottieAnimationView animationView = (LottieAnimationView) alertDialog.findViewById(R.id.animationView);
        txtTitle.setText(title);
        // FROM_HTML_MODE_LEGACY renders markup kept in the string resource, so tags such as bold
        // show as styling rather than text.
        txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        animationView.playAnimation();
        btnDone.setOnClickListener(view -> {
            callback.invoke();
            alertDialog.dismiss();
        });
        imgClose.setOnClickListener(view -> {
            callback.invoke();
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Team-invitation dialog. When purposes is non-empty it lists them with check boxes and
     * collects the chosen ones in checkedPurposes, which starts out holding every purpose. The
     * primary button passes that list to successCallback and dismisses; the reject button, hidden
     * unless showRejectButton is true, calls rejectOnClickListener and then dismisses. Back and
     * outside touches can't close it.
     */
    public static void showAcceptTeamInvitationDialog(Context context, int icon, String title, String description,
                                                      String btnTitle, ArrayList<String> purposes, String teamName,
                                                      Boolean showRejectButton, Function1<List<String>, Unit> successCallback,
                                                      View.OnClickListener rejectOnClickListener) {
        Dialog alertDialog = new Dialog(context,R.style.DialogTheme);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_team_invite);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The reject action uses the view with id btnClose; there is no separate close icon in
        // this dialog.
        Button btnDone = (Button) alertDialog.findViewById(R.id.btnPrimary);
        Button btnReject = (Button) alertDialog.findViewById(R.id.btnClose);
        TextView txtTitle = (TextView) alertDialog.findViewById(R.id.title);
        ImageView teamIcon = (ImageView) alertDialog.findViewById(R.id.inviteIcon);

        teamIcon.setImageResource(icon);
        txtTitle.setText(title);
        TextView txtDescription = (TextView) alertDialog.findViewById(R.id.description);

        txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        List<String> checkedPurposes = new ArrayList<>();
        // With a null or empty list the RecyclerView keeps its layout visibility and
        // checkedPurposes stays empty, so successCallback receives an empty list.
        if(purposes!=null && purposes.size()>0){
            RecyclerView rvPurposes = (RecyclerView) alertDialog.findViewById(R.id.rvPurposes);
            rvPurposes.setVisibility(View.VISIBLE);

            // Every purpose starts as chosen; the check listeners only add to or remove from this
            // starting set.
            checkedPurposes.addAll(purposes);
            RecyclerView.Adapter adapter = new RecyclerView.Adapter<PurposesVH>(){
                @NonNull
                @Override
                public PurposesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(context).inflate(R.layout.purpose_select_item, parent, false);
                    return new PurposesVH(view);
                }

                @Override
                public void onBindViewHolder(@NonNull PurposesVH holder, int position) {
                    // The adapter reads the caller's list directly, so that list must not change
                    // while the dialog is open.
                    String purpose = purposes.get(position);
                    holder.checkBox.setText(purpose);
                    holder.txtTeamName.setText(teamName);
                    // Each change re-labels the primary button: one or more chosen purposes show
                    // archive_and_continue, none shows str_continue. remove drops a single
                    // matching entry by equals.
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            if (checked) {
                                checkedPurposes.add(purpose);
                            } else {
                                checkedPurposes.remove(purpose);
                            }
                            if (checkedPurposes.size() > 0) {
                                btnDone.setText(R.string.archive_and_continue);
                            } else {
                                btnDone.setText(R.string.str_continue);
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return purposes.size();
                }
            };
            rvPurposes.setLayoutManager(new LinearLayoutManager(context));
            rvPurposes.setAdapter(adapter);
        }
        // Set after the adapter is attached; the check listeners overwrite this label as soon as
        // any box changes.
        btnDone.setText(btnTitle);
        btnDone.setOnClickListener(view -> {
            successCallback.invoke(checkedPurposes);
            alertDialog.dismiss();
        });
        // showRejectButton is unboxed here, so it must be non-null.
        btnReject.setVisibility(showRejectButton ? View.VISIBLE : View.GONE);
        btnReject.setOnClickListener(view -> {
            rejectOnClickListener.onClick(view);
            alertDialog.dismiss();
        });
        alertDialog.show();
    }


    /**
     * Shows title, message and one positive button wired to yesDialogClickListener.
     */
    public static void showLaterDialog(Context currentActivity, int title, int message, int ok,
                                       DialogInterface.OnClickListener yesDialogClickListener, DialogInterface.OnClickListener neverDialogClickListener) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, yesDialogClickListener)
                .show();
    }

    /**
     * Dialog guiding the user through location permission in two steps. Both step containers use
     * the same view ids, so each text is found inside its own container and step 2's number is set
     * in code. The main button logs "Location Permissions Shown" with the onboarding label and
     * hands the dialog to allowCallBack without dismissing it, leaving closing to the caller. A
     * positive descriptionId swaps in that description and the location-access image.
     */
    public static Dialog showAutomaticTripDetectionDialog(final Context currentActivity,
                                                          final Function1<Dialog, Dialog> allowCallBack, int descriptionId, final boolean isFromOnboard) {
        // custom dialog
        final Dialog dialog = new Dialog(currentActivity,R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_automatic_trip_detection);

        Button button = (Button) dialog.findViewById(R.id.button);
        View step1Container = dialog.findViewById(R.id.step1);
        View step2Container = dialog.findViewById(R.id.step2);
        TextView txtStep1 = (TextView) step1Container.findViewById(R.id.txtInstructions);
        TextView txtStep2 = (TextView) step2Container.findViewById(R.id.txtInstructions);
        TextView txtStep3 = (TextView) step2Container.findViewById(R.id.txtStepNumber);
        View txtSettings = step2Container.findViewById(R.id.txtSettings);
        txtStep1.setText(R.string.while_using_the_app);
        txtStep2.setText(R.string.allow_all_the_time);
        txtStep3.setText("2");
        txtSettings.setVisibility(View.VISIBLE);
        // Sent with the analytics event so requests during onboarding and later can be told apart.
        final String label = isFromOnboard?"onboarding":"not onboarding";
        button.setOnClickListener((View v) -> {
            CloudEventManager.getInstance().track("Location Permissions Shown",
                    "from",label,
                    "clicked","allow");
            allowCallBack.invoke(dialog);
        });

        // Zero or a negative id keeps the layout's own text and image; the null checks allow a
        // layout variant without those views.
        if (descriptionId > 0) {
            TextView description = (TextView) dialog.findViewById(R.id.description);
            if (description != null) {
                description.setText(descriptionId);
            }
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
            if (image != null) {
                image.setImageResource(R.drawable.ic_location_access);
            }
        }

        dialog.show();

        return dialog;
    }

    /**
     * Shows a dialog with two buttons leading to trips or to transactions; the handlers come from
     * the caller and don't close the dialog, so closing it is up to the caller through the
     * returned Dialog.
     */
    public static Dialog showAddToReportDialog(final Context currentActivity, View anchor,
                                               View.OnClickListener selectTripsHandler, View.OnClickListener selectExpensesHandler) {
        // custom dialog
        final Dialog ret = new Dialog(currentActivity, R.style.alert_dialog_style);
        ret.setContentView(R.layout.dialog_add_to_report);

        Button btnGotoTrips = (Button) ret.findViewById(R.id.go_to_trips);
        btnGotoTrips.setOnClickListener(selectTripsHandler);
        Button btnGotoExpenses = (Button) ret.findViewById(R.id.go_to_transactions);
        btnGotoExpenses.setOnClickListener(selectExpensesHandler);
        ret.show();
        return ret;
    }

    /**
     * Report submission dialog. With an approver email it is shown read-only; without one an
     * editable email field appears and Submit does nothing while it is empty. On submit the email
     * (null when an approver was given) and the comment are stored as a Pair in the
     * activity-scoped SelectViewModel, the dialog closes, and only then okListener runs, so the
     * listener can read the values from the view model.
     */
    public static Dialog showSubmitReportDialog(final FragmentActivity activity,
                                                String title, String description,
                                                String getApproverEmail, View.OnClickListener okListener) {
        Dialog ret = new Dialog(activity, R.style.alert_dialog_style);
        ret.setContentView(R.layout.dialog_submit_report_confirmation);

        TextView txtTitle1 = (TextView) ret.findViewById(R.id.text1);
        txtTitle1.setText(title);
        TextView txtTitle2 = (TextView) ret.findViewById(R.id.text2);
        txtTitle2.setText(description);

        EditText txtEmail = null;
        TextView txtApproverEmail = (TextView) ret.findViewById(R.id.approver_email);
        if (getApproverEmail != null) {
            txtApproverEmail.setText(getApproverEmail);
        }
        else {
            txtApproverEmail.setVisibility(View.GONE);
            txtEmail = (EditText) ret.findViewById(R.id.email);
            txtEmail.setVisibility(View.VISIBLE);
        }
        EditText txtMessage = (EditText) ret.findViewById(R.id.comment_message);
        Button btnCancel = (Button) ret.findViewById(R.id.cancel);
        btnCancel.setOnClickListener((View v) -> ret.dismiss());
        // Lambdas can only capture effectively final locals, hence this copy of txtEmail, which
        // may have been reassigned above.
        EditText finalTxtEmail = txtEmail;
        Button btnSubmit = (Button) ret.findViewById(R.id.submit);
        btnSubmit.setOnClickListener((View v) -> {
            if (finalTxtEmail != null && finalTxtEmail.getText().toString().isEmpty()) {
                return;
            }
            // Scoped to the activity, so fragments of that activity that obtain the view model the
            // same way get this instance; reset runs before the new Pair is set.
            SelectViewModel model = ViewModelProviders.of(activity).get(new SelectViewModel().getClass());
            model.reset();
            String email = finalTxtEmail != null ? finalTxtEmail.getText().toString() : null;
            model.data().setValue(new Pair(email, txtMessage.getText().toString()));

            ret.dismiss();

            okListener.onClick(btnSubmit);
        });
        ret.show();
        return ret;
    }

    /**
     * Thin alias of showConfirmation with the same arguments.
     */
    public static Dialog showBatchOperationConfirmation(final Context currentActivity,
                                                        String title, String description,
                                                        String buttonText, boolean isButtonRed, View.OnClickListener buttonClickListener) {
        return showConfirmation(currentActivity, title, description,
                buttonText, isButtonRed, buttonClickListener);
    }

    /**
     * Bottom-sheet confirmation built with view binding. The action button runs
     * buttonClickListener and then dismisses; the close and cancel views only dismiss. A null
     * context returns null, and isButtonRed paints the action button's background red.
     */
    public static Dialog showConfirmation(final Context context, String title, String description,
                                          String buttonText, boolean isButtonRed, View.OnClickListener buttonClickListener) {
        if (context == null) {
            return null;
        }

        final BottomSheetDialog dialog =
                new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        final LayoutConfirmationBinding vh =
                LayoutConfirmationBinding.inflate(dialog.getLayoutInflater());
        vh.button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonClickListener.onClick(v);
                        dialog.dismiss();
                    }
                });
        vh.close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        vh.cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Content is set before show and the texts after it; the binding holds the views, so the
        // later setText calls still update the shown sheet.
        dialog.setContentView(vh.getRoot());
        dialog.show();
        vh.title.setText(title);
        vh.description.setText(description);
        vh.button.setText(buttonText);
        if (isButtonRed && context.getResources() != null)
            vh.button.setBackgroundColor(context.getResources().getColor(R.color.color_red));
        return dialog;
    }

    /**
     * Swipe tutorial dialog with an animated GIF. Only users whose persona contains
     * "Self-Employed" see the extra description: the right-swipe text for the generic animation,
     * or the left-swipe text naming itemName. The button cancels the dialog.
     */
    public static Dialog showVideoTutorialDialog(final Context currentActivity,
                                                 final boolean genericAnimation, final String itemName) {
        // custom dialog
        final Dialog ret = new Dialog(currentActivity, R.style.alert_dialog_style);
        ret.setContentView(R.layout.dialog_video_tutorial);

        ret.setOnDismissListener((DialogInterface di) -> {

        });

        Button button = (Button) ret.findViewById(R.id.button);
        button.setOnClickListener((View v) -> {
            ret.cancel();
        });


        //  if user is Self-Employed - update tutorial description
        final User user = InstanceData.getUser();
        if (user != null && user.persona != null && user.persona.contains("Self-Employed")) {
            TextView descriptionTxt = (TextView) ret.findViewById(R.id.swipe_tutorial_description);
            descriptionTxt.setVisibility(View.VISIBLE);
            if (genericAnimation) {
                descriptionTxt.setText(R.string.swipe_tutorial_description_right);
            }
            else {
                descriptionTxt.setText(currentActivity.getString(R.string.swipe_tutorial_description_left, itemName));
            }
        }
        ImageView animationView = (ImageView) ret.findViewById(R.id.gif_view);

        ret.show();

        int raw;
        // genericAnimation picks the right-swipe clip, otherwise the left-swipe one, matching the
        // description chosen above.
        if (genericAnimation)
            raw = R.raw.swipe_tutorial_right;
        else
            raw = R.raw.swipe_tutorial_left;

        // Glide decodes the raw GIF resource and animates it in a plain ImageView;
        // with(currentActivity) ties the load to that context's lifecycle.
        Glide.with(currentActivity)
                .asGif()
                .load(raw)
                .into(animationView);
        return ret;
    }

    /**
     * Checklist upsell dialog for receipts; returns null without showing when the user is premium
     * or has a premiumDiscount, and the current user must be non-null. The button posts
     * PlaidPressedEvent at once, cancels the dialog, and 100 ms later on the main thread tracks an
     * analytics event and posts ChecklistPressedEvent, so subscribers receive the two events in
     * that order.
     */
    public static Dialog showChecklistUploadReceiptDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        User user = InstanceData.getUser();
        if (user.isPremium() || user.premiumDiscount != null) {
            // If user is already premium, or has a promotion, hide this dialog
            return null;
        }
        final Dialog ret = new Dialog(context);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_checklist_receipt);

        ret.setOnDismissListener(onDismissListener);

        Button button = ret.findViewById(R.id.button);
        button.setOnClickListener( (View v) -> {
            GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
            // Maybe.empty emits only completion; delay shifts that completion by 100 ms on the
            // computation scheduler and observeOn moves it back to the main thread, where
            // doOnComplete runs. Nothing runs until subscribe is called.
            Maybe.empty()
                    .delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        CloudEventManager.getInstance().track("Checklist Keep Earning Credits");
                        GalsatixApplication.getMainBus().post(new ChecklistPressedEvent());

                    })
                    .subscribe();
            // Cancelling runs right after the delayed chain is scheduled, so the dialog closes
            // before ChecklistPressedEvent is posted; cancel also triggers onDismissListener.
            ret.cancel();
        });
        ret.show();
        return ret;
    }


    /**
     * Same flow as the receipt checklist dialog with the share layout; both post the same two
     * events and the same analytics name.
     */
    public static Dialog showChecklistShareDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        User user = InstanceData.getUser();
        if (user.isPremium() || user.premiumDiscount != null) {
            // If user is already premium, or has a promotion, hide this dialog
            return null;
        }
        final Dialog ret = new Dialog(context);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_checklist_share);

        ret.setOnDismissListener(onDismissListener);

        Button button = ret.findViewById(R.id.button);
        button.setOnClickListener( (View v) -> {
            GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
            Maybe.empty()
                    .delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        CloudEventManager.getInstance().track("Checklist Keep Earning Credits");
                        GalsatixApplication.getMainBus().post(new ChecklistPressedEvent());

                    })
                    .subscribe();
            ret.cancel();
        });
        ret.show();
        return ret;
    }

    /**
     * Same flow with the report layout; it returns null when PDF reports are already enabled for
     * the user or there is a premiumDiscount.
     */
    public static Dialog showChecklistReportDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        User user = InstanceData.getUser();
        if (user.paywalledFeatures.isPdfReportsEnabled() || user.premiumDiscount != null) {
            // If user already has PDF reports, or has a promotion, hide this dialog
            return null;
        }
        final Dialog ret = new Dialog(context);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_checklist_report);

        ret.setOnDismissListener(onDismissListener);

        Button button = ret.findViewById(R.id.button);
        button.setOnClickListener( (View v) -> {
            GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
            Maybe.empty()
                    .delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        CloudEventManager.getInstance().track("Checklist Keep Earning Credits");
                        GalsatixApplication.getMainBus().post(new ChecklistPressedEvent());

                    })
                    .subscribe();
            ret.cancel();
        });
        ret.show();
        return ret;
    }

    /**
     * Opens this app's store page, first through a market: URI for the store app and, when no
     * activity handles that, through the store's web page. The "Rated" user property is set only
     * when the first start succeeds; the web fallback doesn't set it.
     */
    public static void openPlayStore(final Activity fromActivity){
        final String appPackageName = fromActivity.getPackageName();

        try {
            fromActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            CloudEventManager.getInstance().updateUserProperty("Rated", true);
        } catch (ActivityNotFoundException anfe) {
            fromActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Notifications info dialog whose button dismisses it, which fires the caller's dismiss
     * listener.
     */
    public static Dialog showNotificationsDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_notifications);

        ret.setOnDismissListener(onDismissListener);

        Button button = ret.findViewById(R.id.button);
        button.setOnClickListener(v -> {
            if (ret != null)
                ret.dismiss();
        });

        ret.show();
        return ret;
    }

    /**
     * Shows the upsell confirmation layout; the next view, when the layout has one, only
     * dismisses. Returns null for a null context.
     */
    public static Dialog showHRBlockUpsellConfirmation(final Context context) {
        if (context == null) {
            return null;
        }

        final Dialog dialog = new Dialog(context, R.style.alert_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hrb_upsell);

        View next = dialog.findViewById(R.id.next);

        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();

        return dialog;
    }

    /**
     * Export filter dialog with four spinners: type, format, purpose and business line. Each
     * selection is written at once into a DataExportFragment static field, and each spinner starts
     * on the value stored there, so choices survive reopening the dialog. The select button
     * cancels it, which triggers onDismissListener, where the caller can read those fields.
     */
    public static Dialog showAdvanceReportsDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_advance_reports);

        ret.setOnDismissListener(onDismissListener);

        Spinner typeSpinner = ret.findViewById(R.id.export_type);
        // Maps spinner positions to type names, so this order has to match the type spinner's
        // entries from its layout; position 2, for example, writes "Transactions".
        final List<String> types = new ArrayList<>();
        types.add("All");
        types.add("Trips");
        types.add("Transactions");
        types.add("Expenses");
        types.add("Revenue");
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Listeners are attached before the saved selections are restored below, so a
                // restore may also be reported back into the same fields.
                DataExportFragment.lastSelectedExportType = types.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Spinner formatSpinner = ret.findViewById(R.id.format);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The format spinner's own item text is stored, not a name from a list in code.
                DataExportFragment.lastSelectedFormat = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Searches the format spinner for the stored text; if none matches, the spinner stays on
        // its default position.
        if (!TextUtils.isEmpty(DataExportFragment.lastSelectedFormat)) {
            for (int i = 0; i < formatSpinner.getAdapter().getCount(); i++) {
                if (DataExportFragment.lastSelectedFormat.equals(formatSpinner.getItemAtPosition(i))) {
                    formatSpinner.setSelection(i);
                    break;
                }
            }
        }

        // indexOf returns -1 for an unknown or null name; the check folds that into position 0,
        // which is "All".
        int index = types.indexOf(DataExportFragment.lastSelectedExportType);
        typeSpinner.setSelection(index <= 0 ? 0 : index);

        Spinner purposesSpinner = ret.findViewById(R.id.purpose);
        final User user = InstanceData.getUser();
        List<String> purposes = getAllPurposesLabels(context, user);
        // The localized "all" label is placed first so position 0 means no purpose filter,
        // matching the fallback to 0 below.
        purposes.add(0, context.getString(R.string.all));
        purposesSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        DataExportFragment.lastSelectedPurpose = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, purposes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        purposesSpinner.setAdapter(dataAdapter);
        // Same -1 to 0 fallback as the type spinner, so a purpose removed since the last export
        // reverts to the all label.
        index = purposes.indexOf(DataExportFragment.lastSelectedPurpose);
        purposesSpinner.setSelection(index <= 0 ? 0 : index);

        Spinner businessLineSpinner = ret.findViewById(R.id.business_line);
        List<String> businessLines = new ArrayList<>();
        // Without a user the list stays empty and the business-line spinner shows nothing;
        // otherwise "All" comes first, followed by the user's income sources.
        if (user != null) {
            businessLines.add("All");
            if (user.incomeSources != null)
                businessLines.addAll(user.incomeSources);
        }
        businessLineSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        DataExportFragment.lastSelectedBusinessLine = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, businessLines);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        businessLineSpinner.setAdapter(dataAdapter2);
        // Same -1 to 0 fallback as the other spinners.
        index = businessLines.indexOf(DataExportFragment.lastSelectedBusinessLine);
        businessLineSpinner.setSelection(index <= 0 ? 0 : index);

        Button button = ret.findViewById(R.id.select);
        button.setOnClickListener(v -> {
            ret.cancel();
        });

        ret.show();
        return ret;
    }

    /**
     * Place icon chooser with twelve spots. lastSelectedIconName is cleared on open; a tap selects
     * one spot, shows its name and records it; the button posts PlaceIconSelectedEvent with that
     * name, "" when nothing was tapped, then cancels. Setup errors are printed and the dialog is
     * still returned, possibly unshown.
     */
    public static Dialog showIconChooserDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
        try {
            ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ret.setContentView(R.layout.dialog_icon_chooser);

            ret.setOnDismissListener(onDismissListener);
            lastSelectedIconName = "";
            TextView name = ret.findViewById(R.id.name);
            // Spot order matters: spot N gets the Nth name in placeIconTypes, so spot5 is
            // "Clinic".
            final List<ImageView> spots = new ArrayList<>();
            spots.add(ret.findViewById(R.id.spot1));
            spots.add(ret.findViewById(R.id.spot2));
            spots.add(ret.findViewById(R.id.spot3));
            spots.add(ret.findViewById(R.id.spot4));
            spots.add(ret.findViewById(R.id.spot5));
            spots.add(ret.findViewById(R.id.spot6));
            spots.add(ret.findViewById(R.id.spot7));
            spots.add(ret.findViewById(R.id.spot8));
            spots.add(ret.findViewById(R.id.spot9));
            spots.add(ret.findViewById(R.id.spot10));
            spots.add(ret.findViewById(R.id.spot11));
            spots.add(ret.findViewById(R.id.spot12));
            // These names are the keys of favoritePlacesIcons, so the posted name can be turned
            // back into a drawable.
            final List<String> placeIconTypes = new ArrayList<>();
            placeIconTypes.add("Office");
            placeIconTypes.add("Home");
            placeIconTypes.add("Shop");
            placeIconTypes.add("Restaurant");
            placeIconTypes.add("Clinic");
            placeIconTypes.add("Transit");
            placeIconTypes.add("Factory");
            placeIconTypes.add("Bungalow");
            placeIconTypes.add("Palace");
            placeIconTypes.add("Treehouse");
            placeIconTypes.add("Lighthouse");
            placeIconTypes.add("Pagoda");
            for (ImageView spot : spots) {
                spot.setClickable(true);
                spot.setOnClickListener(v -> {
                    try {
                        // indexOf gives the tapped spot's position, which indexes the parallel
                        // name list; the try keeps a list mismatch from crashing the tap.
                        String iconName = placeIconTypes.get(spots.indexOf(spot));
                        lastSelectedIconName = iconName;
                        name.setText(iconName);
                        // Clears every spot before selecting the tapped one, so exactly one spot
                        // is selected after any tap.
                        for (ImageView item : spots) {
                            item.setSelected(false);
                        }
                        spot.setSelected(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }

            Button button = ret.findViewById(R.id.button);
            button.setOnClickListener(v -> {
                // The name is read when the button is pressed, so it is the last spot tapped since
                // the dialog opened.
                GalsatixApplication.getMainBus().post(new PlaceIconSelectedEvent(lastSelectedIconName));
                if (ret != null)
                    ret.cancel();
            });
            ret.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Vehicle chooser built the same way with nine spots and its own title; unlike the place
     * chooser it returns null if any setup step throws.
     */
    public static Dialog showVehicleIconChooserDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        try {
            final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
            ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ret.setContentView(R.layout.dialog_icon_chooser_vehicle);

            ret.setOnDismissListener(onDismissListener);
            lastSelectedVehicleIconName = "";

            TextView title = ret.findViewById(R.id.dialog_title);
            title.setText(context.getString(R.string.choose_an_icon));

            TextView name = ret.findViewById(R.id.name);
            final List<ImageView> spots = new ArrayList<>();
            spots.add(ret.findViewById(R.id.spot1));
            spots.add(ret.findViewById(R.id.spot2));
            spots.add(ret.findViewById(R.id.spot3));
            spots.add(ret.findViewById(R.id.spot4));
            spots.add(ret.findViewById(R.id.spot5));
            spots.add(ret.findViewById(R.id.spot6));
            spots.add(ret.findViewById(R.id.spot7));
            spots.add(ret.findViewById(R.id.spot8));
            spots.add(ret.findViewById(R.id.spot9));

            // Order here starts with Sedan, so spot1 is "Sedan" and spot9 is "Pioneer Wagon"; each
            // name is a key of vehicleIcons and vehicleUnselectedIcons.
            List<String> vehicleIconTypes = new ArrayList<>();
            vehicleIconTypes.add("Sedan");
            vehicleIconTypes.add("Truck");
            vehicleIconTypes.add("Pickup");
            vehicleIconTypes.add("Convertible");
            vehicleIconTypes.add("Formula One");
            vehicleIconTypes.add("Go Kart");
            vehicleIconTypes.add("Wright Brothers");
            vehicleIconTypes.add("Apollo 13");
            vehicleIconTypes.add("Pioneer Wagon");
            for (ImageView spot : spots) {
                spot.setClickable(true);
                spot.setOnClickListener(v -> {
                    try {
                        String iconName = vehicleIconTypes.get(spots.indexOf(spot));
                        lastSelectedVehicleIconName = iconName;
                        name.setText(iconName);
                        for (ImageView item : spots) {
                            item.setSelected(false);
                        }
                        spot.setSelected(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }

            Button button = ret.findViewById(R.id.button);
            button.setOnClickListener(v -> {
                // Posted on the main bus like the place event; subscribers get "" when no spot was
                // tapped.
                GalsatixApplication.getMainBus().post(new VehicleIconSelectedEvent(lastSelectedVehicleIconName));
                if (ret != null)
                    ret.cancel();
            });
            ret.show();
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Rating 0 selects the standard support subject in the overload below.
     */
    public static void sendEmailFeedback(final Activity fromActivity) {
        UIHelper.sendEmailFeedback(fromActivity, 0);
    }

    /**
     * Health score from five checks worth 20% each: GPS, permission, battery, accuracy and Wi-Fi.
     * Two problems give 60%, none gives 100%. The tracking check that getStatusString reports is
     * not part of this score.
     */
    public static String getTrackerSettingsPercentageString() {
        // each healthy tracker setting contributes 20%
        float calculatedHealth = 0.0f;
        if (!MileageSettingsFragment.hasGpsProblem()) {
            calculatedHealth = calculatedHealth + 20.0f;
        }
        if (!MileageSettingsFragment.hasPermissionProblem()) {
            calculatedHealth = calculatedHealth + 20.0f;
        }
        if (!MileageSettingsFragment.hasBatteryProblem()) {
            calculatedHealth = calculatedHealth + 20.0f;
        }
        if (!MileageSettingsFragment.hasAccuracyProblem()) {
            calculatedHealth = calculatedHealth + 20.0f;
        }
        if (!MileageSettingsFragment.hasWifiProblem()) {
            calculatedHealth = calculatedHealth + 20.0f;
        }
        return ((int) calculatedHealth) + "%";
    }

    /**
     * One-line summary of six tracker checks; battery reads "Needs Fix" or "Ok", the others "Off"
     * or "On".
     */
    public static String getStatusString() {
        return "Gps = " + (MileageSettingsFragment.hasGpsProblem() ? "Off" : "On") +
                ", Permissions = " + (MileageSettingsFragment.hasPermissionProblem() ? "Off" : "On") +
                ", Battery = " + (MileageSettingsFragment.hasBatteryProblem() ? "Needs Fix" : "Ok") +
                ", Auto Detect = " + (MileageSettingsFragment.hasTrackingProblem() ? "Off" : "On") +
                ", High Accuracy = " + (MileageSettingsFragment.hasAccuracyProblem() ? "Off" : "On") +
                ", Wifi = " + (MileageSettingsFragment.hasWifiProblem() ? "Off" : "On");
    }

    /**
     * A non-zero rating goes into the subject, so 3 gives "Android Feedback from Rating 3".
     */
    public static void sendEmailFeedback(final Activity fromActivity, int rating) {
        String subject = (rating == 0) ? fromActivity.getString(R.string.support_email_subject) : "Android Feedback from Rating " + rating;
        sendEmail(fromActivity, subject, MileageSettingsFragment.hasGpsProblem(), MileageSettingsFragment.hasPermissionProblem(),
                MileageSettingsFragment.hasBatteryProblem(), MileageSettingsFragment.hasTrackingProblem(),
                MileageSettingsFragment.hasAccuracyProblem(), MileageSettingsFragment.hasWifiProblem());
    }

    /**
     * Same mail body as feedback, with a fixed troubleshooting subject.
     */
    public static void sendEmailMileageSettings(final Activity fromActivity) {
        String subject = "Tracker Troubleshoot Help";
        sendEmail(fromActivity, subject, MileageSettingsFragment.hasGpsProblem(), MileageSettingsFragment.hasPermissionProblem(),
                MileageSettingsFragment.hasBatteryProblem(), MileageSettingsFragment.hasTrackingProblem(),
                MileageSettingsFragment.hasAccuracyProblem(), MileageSettingsFragment.hasWifiProblem());
    }

    /**
     * Builds an ACTION_SEND intent to the support address with a body filled from
     * device_version_information: manufacturer and model, OS release, app version, the user's
     * email and the six check results. A chooser lets the user pick the mail app; any exception is
     * printed and ignored.
     */
    private static void sendEmail(final Activity fromActivity, String subject, boolean gpsOffline, boolean permissionsOffline, boolean batteryOffline, boolean autoDetectOffline, boolean highAccuracyOffline, boolean wifiOffline) {
        try {

            String model = Build.MANUFACTURER
                    + " "
                    + Build.MODEL;

            String os = Build.VERSION.RELEASE;
            // Without a current user the email slot is filled with an empty string.
            String email = (InstanceData.getUser() == null) ? "" : InstanceData.getUser().email;
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { fromActivity.getString(R.string.support_email)});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            String appVersion = GeneralHelper.getAppVersionName(fromActivity.getApplication());
            // The argument order must match the placeholders of device_version_information, since
            // they are filled by position.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fromActivity.getString(R.string.device_version_information, model, os, appVersion, email, (gpsOffline ? "Off" : "On"), (permissionsOffline ? "Off" : "On"),
                    (batteryOffline ? "Needs Fix" : "Ok"), (autoDetectOffline ? "Off" : "On"),
                    (highAccuracyOffline ? "Off" : "On"), (wifiOffline ? "Off" : "On")));
            fromActivity.startActivity(Intent.createChooser(emailIntent, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen receipt viewer: Glide loads pictureSource with all disk caching and fitCenter,
     * and PhotoViewAttacher adds pinch zoom to the image view. The delete button runs onDelete and
     * then cancels; the close button only cancels.
     */
    public static Dialog showReceiptDialog(Context context, String pictureSource, Function0<Unit> onDelete) {
        final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_receipt);

        ImageView receiptExpanded = ret.findViewById(R.id.receipt_expanded);
        ImageButton close = ret.findViewById(R.id.close_receipt_expanded);
        close.setOnClickListener((View v) -> {
            ret.cancel();
        });
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
        // reopening the same receipt doesn't fetch it again.
        Glide.with(context)
                .load(pictureSource)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(new RequestOptions().fitCenter())
                .into(receiptExpanded);
        // The attacher hooks itself to the view's touch handling, so no reference is kept here.
        new PhotoViewAttacher(receiptExpanded);
        close.setVisibility(View.VISIBLE);
        TextView deleteButton = ret.findViewById(R.id.receipt_delete_button);
        deleteButton.setOnClickListener((View v) -> {
            onDelete.invoke();
            ret.cancel();
        });

        ret.show();
        return ret;
    }

    /**
     * Icon for a favorite trip's purpose: an empty purpose means unclassified, the five named
     * purposes compare case-insensitively against localized strings, a purpose in customPurposes
     * gets the custom icon, and anything else is shown as work.
     */
    public static void updatePurposeIcon(Context context, List<String> customPurposes, FavoriteTrip trip, ImageView iconView) {
        String purpose = trip.getPurpose();
        if (TextUtils.isEmpty(purpose)) {
            iconView.setImageResource(R.drawable.ic_unclassified_gray);
        } else {
            if (purpose.equalsIgnoreCase(context.getString(R.string.str_personal))) {
                iconView.setImageResource(R.drawable.ic_personal_inverted);
            } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_charity))) {
                iconView.setImageResource(R.drawable.ic_heart_orange);
            } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_commute))) {
                iconView.setImageResource(R.drawable.ic_purpose_commute);
            } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_medical))) {
                iconView.setImageResource(R.drawable.ic_purpose_medical);
            } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_moving))) {
                iconView.setImageResource(R.drawable.ic_purpose_moving);
            } else {
                // contains is case-sensitive, unlike the comparisons above.
                if (customPurposes.contains(purpose)) {
                    iconView.setImageResource(R.drawable.ic_purpose_custom);
                } else {
                    iconView.setImageResource(R.drawable.ic_work_green);
                }
            }
        }
    }

    /**
     * Picks an icon for a purpose label. A null customPurposes short-circuits to the generic work
     * icon before any check. Otherwise the built-in purposes and the all-transactions label match
     * case-insensitively, then custom purposes match exactly, then a series of named work sources
     * match case-insensitively, with the generic work icon as the fallback. Custom purposes are
     * checked before the work sources, so a custom purpose spelled like a source gets the custom
     * icon.
     */
    public static int getPurposeIcon(Context context, String purpose, List<String> customPurposes) {
        if (customPurposes == null) {
            return R.drawable.ic_work_purpose;
        }
        int purposeIconId;
        if (purpose.equalsIgnoreCase(context.getString(R.string.str_personal))) {
            purposeIconId = R.drawable.ic_personal_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_unclassified))) {
            purposeIconId = R.drawable.ic_unclassified_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.all_transactions))) {
            purposeIconId = R.drawable.ic_all_purposes;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_charity))) {
            purposeIconId = R.drawable.ic_charity_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_commute))) {
            purposeIconId = R.drawable.ic_commute_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_medical))) {
            purposeIconId = R.drawable.ic_medical_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_moving))) {
            purposeIconId = R.drawable.ic_moving_purpose;
        } else if (customPurposes.contains(purpose)) {
            purposeIconId = R.drawable.ic_custom_purpose;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.doordash))) {
            purposeIconId = R.drawable.ic_doordash_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.lyft))) {
            purposeIconId = R.drawable.logo_lyft_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.uber))) {
            purposeIconId = R.drawable.logo_uber_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.instacart))) {
            purposeIconId = R.drawable.ic_instacart_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.shipt))) {
            purposeIconId = R.drawable.ic_shipt_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.real_estate))) {
            purposeIconId = R.drawable.logo_realestate_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.wag))) {
            purposeIconId = R.drawable.ic_wag_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.taskrabbit))) {
            purposeIconId = R.drawable.bl_taskrabbit;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.grubhub))) {
            purposeIconId = R.drawable.ic_grubhub_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.favor))) {
            purposeIconId = R.drawable.logo_favor_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.amazon_flex))) {
            purposeIconId = R.drawable.ic_amazonflex_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.gopuff))) {
            purposeIconId = R.drawable.ic_gopuff_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.postmates))) {
            purposeIconId = R.drawable.logo_postmates_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.home_services))) {
            purposeIconId = R.drawable.logo_homeservices;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.tax_pro))) {
            purposeIconId = R.drawable.logo_taxpro_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.wonolo))) {
            purposeIconId = R.drawable.logo_wonolo_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.photography))) {
            purposeIconId = R.drawable.logo_photography_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.coaching))) {
            purposeIconId = R.drawable.logo_coaching_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.consultant))) {
            purposeIconId = R.drawable.logo_consultant_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.creative))) {
            purposeIconId = R.drawable.logo_creative_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.food_services))) {
            purposeIconId = R.drawable.logo_foodservices_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.insurance))) {
            purposeIconId = R.drawable.logo_insurance_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.physician))) {
            purposeIconId = R.drawable.logo_physician_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.religious_services))) {
            purposeIconId = R.drawable.logo_religiousservices_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.trucking))) {
            purposeIconId = R.drawable.logo_trucking_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.tutoring))) {
            purposeIconId = R.drawable.logo_tutoring_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.airbnb))) {
            purposeIconId = R.drawable.logo_airbnb_selected;
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.field_nation))) {
            purposeIconId = R.drawable.logo_fieldnation_selected;
        } else {
            purposeIconId = R.drawable.ic_work_purpose;
        }
        return purposeIconId;
    }

    /**
     * Turns the user's purpose keys into display names. Each key is looked up first in
     * work_sources_keys and then in local_purposes_keys, whose parallel name arrays give the label
     * at the same index; unknown keys, such as custom purposes, pass through unchanged. Matching
     * is exact, and a null user yields an empty list after the arrays are read.
     */
    public static List<String> getAllPurposesLabels(Context context, User user) {
        List<String> purposeLabels = new ArrayList<>();
        List<String> workPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.work_sources_keys));
        List<String> workPurposes = Arrays.asList(context.getResources().getStringArray(R.array.work_sources_names));
        List<String> personalPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_keys));
        List<String> personalPurposes = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_names));
        List<String> purposes;
        if (user == null) {
            return purposeLabels;
        }

        purposes = user.getAllPurposes();
        for (String purpose : purposes) {
            // A key at index 2 of work_sources_keys gets element 2 of work_sources_names, so each
            // key array and its name array must keep the same length and order.
            int index = workPurposesKeys.indexOf(purpose);
            if (index >= 0) {
                purposeLabels.add(workPurposes.get(index));
            } else {
                index = personalPurposesKeys.indexOf(purpose);
                if (index >= 0) {
                    purposeLabels.add(personalPurposes.get(index));
                } else {
                    purposeLabels.add(purpose);
                }
            }
        }
        return purposeLabels;
    }

    /**
     * Case-insensitive lookup of one purpose key, personal keys first and then work keys, the
     * reverse of the order in getAllPurposesLabels. Null comes back as null and an unknown key
     * comes back unchanged.
     */
    public static String getDisplayPurposeLabel(Context context, String purpose) {
        if (purpose == null) {
            return purpose;
        }
        List<String> personalPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_keys));
        List<String> personalPurposes = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_names));
        for (int i = 0; i < personalPurposesKeys.size(); ++i) {
            if (purpose.equalsIgnoreCase(personalPurposesKeys.get(i))) {
                return personalPurposes.get(i);
            }
        }
        List<String> workPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.work_sources_keys));
        List<String> workPurposes = Arrays.asList(context.getResources().getStringArray(R.array.work_sources_names));
        for (int i = 0; i < workPurposesKeys.size(); ++i) {
            if (purpose.equalsIgnoreCase(workPurposesKeys.get(i))) {
                return workPurposes.get(i);
            }
        }
        return purpose;
    }

    /**
     * Labels the user's work purposes by consulting only the personal key table; keys not found
     * there are returned as they are. A null user gives an empty list.
     */
    public static List<String> getWorkPurposesLabels(Context context, User user) {
        List<String> purposeLabels = new ArrayList<>();
        if (user == null) {
            return purposeLabels;
        }
        List<String> personalPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_keys));
        List<String> personalPurposes = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_names));
        List<String> purposes = user.getWorkPurposes();
        for (String purpose : purposes) {
            int index = personalPurposesKeys.indexOf(purpose);
            if (index >= 0) {
                purposeLabels.add(personalPurposes.get(index));
            } else {
                purposeLabels.add(purpose);
            }
        }
        return purposeLabels;
    }

    /**
     * Same mapping for the user's personal purposes; there is no null check, so user must be
     * non-null.
     */
    public static List<String> getPersonalPurposesLabels(Context context, User user) {
        List<String> purposeLabels = new ArrayList<>();
        List<String> personalPurposesKeys = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_keys));
        List<String> personalPurposes = Arrays.asList(context.getResources().getStringArray(R.array.local_purposes_names));
        List<String> purposes = user.getPersonalPurposes();
        for (String purpose : purposes) {
            int index = personalPurposesKeys.indexOf(purpose);
            if (index >= 0) {
                purposeLabels.add(personalPurposes.get(index));
            } else {
                purposeLabels.add(purpose);
            }
        }
        return purposeLabels;
    }

    /**
     * Returns the localized personal label, or null when there is no context or no current user.
     */
    public static String getPersonalPurposeLabel(Context context) {
        if (context == null)
            return null;
        User user = InstanceData.getUser();
        if (user == null) return null;
        return context.getString(R.string.str_personal);
    }

    /**
     * Delegates to UserPreferences for the stored default work purpose.
     */
    public static String getWorkPurposeLabel(Context context) {
        UserPreferences sharedPreferences = UserPreferences.getInstance(context);
        return sharedPreferences.getDefaultWorkPurpose(context);
    }

    /**
     * Exact, case-sensitive match against local_purposes_names, taking the icon at the same index
     * of local_purposes_icons; no match gives the green business-line icon. The TypedArray is
     * recycled on both paths, as obtainTypedArray requires.
     */
    public static int getPersonalPurposeIcon(Context context, String purpose) {
        String[] personalPurposesNames = context.getResources().getStringArray(R.array.local_purposes_names);
        TypedArray personalPurposesIds = context.getResources().obtainTypedArray(R.array.local_purposes_icons);
        for (int i = 0; i < personalPurposesNames.length; ++i) {
            if (personalPurposesNames[i].equals(purpose)) {
                int id = personalPurposesIds.getResourceId(i, R.drawable.ic_business_line_green);
                personalPurposesIds.recycle();
                return id;
            }
        }
        personalPurposesIds.recycle();
        return R.drawable.ic_business_line_green;
    }

    /**
     * Color for a purpose label: unclassified gets primary_text, a personal name gets the entry at
     * its index in local_purposes_colors, a custom purpose of the current user gets the entry at
     * index 1 of that array, and anything else gets colorPrimaryDarkEv.
     */
    public static int getPurposeColor(Context context, String purpose) {
        int defaultColor = ContextCompat.getColor(context, R.color.colorPrimaryDarkEv);
        if (context.getString(R.string.str_unclassified).equals(purpose)) {
            return ContextCompat.getColor(context, R.color.primary_text);
        }
        String[] personalPurposesNames = context.getResources().getStringArray(R.array.local_purposes_names);
        TypedArray personalPurposesColors = context.getResources().obtainTypedArray(R.array.local_purposes_colors);
        for (int i = 0; i < personalPurposesNames.length; ++i) {
            if (personalPurposesNames[i].equals(purpose)) {
                // The TypedArray is recycled before the early return, as each path out of this
                // method must do.
                int color = personalPurposesColors.getColor(i, defaultColor);
                personalPurposesColors.recycle();
                return color;
            }
        }
        User user = InstanceData.getUser();
        if (user != null && user.customPurposes != null) {
            for (String purposeFromArray : user.customPurposes) {
                if (purpose.equals(purposeFromArray)) {
                    // Index 1 of local_purposes_colors is reused for every custom purpose, so all
                    // custom purposes share one color.
                    defaultColor = personalPurposesColors.getColor(1, defaultColor);
                    break;
                }
            }
        }
        personalPurposesColors.recycle();
        return defaultColor;
    }

    /**
     * Background for a purpose chip: unclassified has its own drawable, personal names take the
     * parallel entry of local_purpose_chip_backgroud, and every other purpose, custom or not, gets
     * purpose_background_work. The TypedArray is recycled before each return.
     */
    public static int getPurposeBackgroundId(Context context, String purpose) {
        if (context.getString(R.string.str_unclassified).equals(purpose)) {
            return R.drawable.purpose_background_unclassified;
        }
        String[] personalPurposesNames = context.getResources().getStringArray(R.array.local_purposes_names);
        TypedArray personalPurposesBackgroundIds = context.getResources().obtainTypedArray(R.array.local_purpose_chip_backgroud);
        for (int i = 0; i < personalPurposesNames.length; ++i) {
            if (personalPurposesNames[i].equals(purpose)) {
                int id = personalPurposesBackgroundIds.getResourceId(i, R.drawable.purpose_background_work);
                personalPurposesBackgroundIds.recycle();
                return id;
            }
        }
        User user = InstanceData.getUser();
        if (user == null || user.customPurposes == null) {
            personalPurposesBackgroundIds.recycle();
            return R.drawable.purpose_background_work;
        }
        for (String purposeFromArray : user.customPurposes) {
            if (purpose.equals(purposeFromArray)) {
                personalPurposesBackgroundIds.recycle();
                return R.drawable.purpose_background_work;
            }
        }
        personalPurposesBackgroundIds.recycle();
        return R.drawable.purpose_background_work;
    }

    /**
     * Reads the amount in the smallest currency unit: 999 gives "9.99" and 1000 gives "10.0",
     * since String.valueOf of a double keeps at least one decimal.
     */
    public static String getPrice(Plan plan) {
        return String.valueOf(plan.getAmount() / 100d);
    }

    /**
     * Prefixes the plan interval, so an interval of "month" gives "/ month".
     */
    public static String getPeriod(Plan plan) {
        return "/ " + plan.getInterval();
    }

    /**
     * Tints a plan's select button and the top bar of its card with a server-supplied color. A
     * null or empty color uses colorPrimaryEv; a color Color.parseColor can't read is reported and
     * replaced by the same default. plan_container's background must be a LayerDrawable with a
     * GradientDrawable layer top_bar, or the casts throw. Returns false only when resources is
     * null.
     */
    public static boolean applyColor(Resources resources, String color, Button selectPlanButton, View planView) {
        int colorCode;
        if (resources == null)
            return false;

        if (color == null || color.isEmpty()) {
            colorCode = resources.getColor(R.color.colorPrimaryEv);
        } else {
            try {
                colorCode = Color.parseColor(color);
            } catch (IllegalArgumentException illegalArgumentException) {
                CloudEventManager.getInstance().trackCatch(new Exception("Bad color format received from server"));
                colorCode = resources.getColor(R.color.colorPrimaryEv);
            }
        }
        // SRC_IN keeps the background's shape and alpha and replaces only its color, so the
        // button's outline survives the tint.
        selectPlanButton.getBackground().setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        LayerDrawable topCap = (LayerDrawable) planView.findViewById(R.id.plan_container).getBackground();
        GradientDrawable topCapDrawable = (GradientDrawable) topCap.findDrawableByLayerId(R.id.top_bar);
        topCapDrawable.setColor(colorCode);

        return true;
    }

    /**
     * Company name of the user's enterprise group when that name is non-empty, otherwise of the
     * first team group; null when neither applies or there is no user.
     */
    public static String getTeamCompanyName() {
        String companyName = null;
        User user = InstanceData.getUser();
        if (user != null) {
            if (user.groupAsEnterpriseMember != null && !TextUtils.isEmpty(user.groupAsEnterpriseMember.getCompanyName())) {
                companyName = user.groupAsEnterpriseMember.getCompanyName();
            }
            // Only the first team group is consulted, even when the user belongs to several.
            if (companyName == null && user.groupAsTeamMember != null && user.groupAsTeamMember.size() > 0) {
                companyName = user.groupAsTeamMember.get(0).getCompanyName();
            }
        }
        return companyName;
    }

    /**
     * Tints the view's background through parseColor's fallback rules; it always returns true.
     */
    public static boolean applyColor(View view, String color, int defaultColor) {
        int colorCode = parseColor(color, defaultColor);
        view.getBackground().setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        return true;
    }

    /**
     * Tints the image's drawable; setTint needs API 21 or later.
     */
    public static boolean applyButtonColor(ImageView view, String color, int defaultColor) {
        int colorCode = parseColor(color, defaultColor);
        view.getDrawable().setTint(colorCode);
        return true;
    }

    /**
     * Replaces the background with a flat color instead of tinting the existing drawable.
     */
    public static boolean applyBackgroundColor(View view, String color, int defaultColor) {
        view.setBackgroundColor(parseColor(color, defaultColor));
        return true;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and some color names; null,
     * empty or unreadable input returns defaultColor, and unreadable input is also reported to
     * CloudEventManager.
     */
    private static int parseColor(String color, int defaultColor) {
        int colorCode;
        if (color == null || color.isEmpty()) {
            colorCode = defaultColor;
        } else {
            try {
                colorCode = Color.parseColor(color);
            } catch (IllegalArgumentException illegalArgumentException) {
                CloudEventManager.getInstance().trackCatch(new Exception("Bad color format received from server"));
                colorCode = defaultColor;
            }
        }
        return colorCode;
    }

    /**
     * Text color through the same parsing and fallback; always returns true.
     */
    public static boolean applyTextColor(TextView view, String color, int defaultColor) {
        view.setTextColor(parseColor(color, defaultColor));
        return true;
    }

    /**
     * Sets the selected icon of the work source whose name equals coBrand ignoring case, taken
     * from the parallel work_sources_icons_selected array. Returns false for a null context, null
     * coBrand or no match, leaving the image unchanged.
     */
    public static boolean setCobrandIcon(Context context, String coBrand, ImageView cobrand) {
        if (context == null)
            return false;
        if (coBrand == null)
            return false;
        String[] companies = context.getResources().getStringArray(R.array.work_sources_names);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.work_sources_icons_selected);
        for (int i = 0; i < companies.length; ++i) {
            // Both sides are lowercased with the default locale before comparing, so the match
            // ignores case.
            if (coBrand.toLowerCase().equals(companies[i].toLowerCase())) {
                cobrand.setImageDrawable(icons.getDrawable(i));
                icons.recycle();
                return true;
            }
        }
        icons.recycle();
        return false;
    }

    /**
     * Free-trial text: more than 30 days is shown in months, 30 days or fewer in days.
     * trialPeriodDays / 30 divides integers before widening to float, so 60 days gives 2.0 months
     * and the x_months text, while exactly 30 days gives the x_days text with 30. The argument is
     * unboxed and must be non-null.
     */
    public static String getTrialText(Context context, Integer trialPeriodDays) {
        if (context == null) {
            return null;
        }
        String strTrialPeriodDays;

        if (trialPeriodDays > 30) {
            float months = trialPeriodDays / 30;
            strTrialPeriodDays = months == 1f ? context.getString(R.string.one_month_free_trial) :  String.format(context.getString(R.string.x_months_free_trial), months);
        } else {
            strTrialPeriodDays = context.getString(R.string.x_days_free_trial, trialPeriodDays);
        }
        return strTrialPeriodDays;
    }

    /**
     * Animated success dialog with an optional message; passing a message makes the text and the
     * done button visible.
     */
    public static Dialog showSuccessConfirmation(Context context, String message) {
        if (context == null) return null;

        Dialog ret = showSuccess(context);
        if (ret != null && message != null) {
            TextView confirmationMessage = getMessageView(ret);
            confirmationMessage.setText(message);
        }
        return ret;
    }

    /**
     * Reveals the message view and the done button, wires the button to dismiss, and returns the
     * message view for the caller to fill.
     */
    @NotNull
    private static TextView getMessageView(Dialog ret) {
        TextView confirmationMessage = (TextView) ret.findViewById(R.id.confirmation_message);
        confirmationMessage.setVisibility(View.VISIBLE);

        TextView button = (TextView) ret.findViewById(R.id.button);
        button.setOnClickListener((View v) -> {
            ret.dismiss();
        });
        button.setVisibility(View.VISIBLE);
        return confirmationMessage;
    }


    /**
     * Success dialog with title and message resources; a message of 0 leaves title and message as
     * the layout has them.
     */
    public static Dialog showSuccess(Context context, int title, int message) {
        if (context == null) return null;

        Dialog ret = showSuccess( context);
        if (ret != null && message != 0) {
            TextView confirmationMessage = getMessageView(ret);
            confirmationMessage.setText(message);

            TextView titleText = (TextView) ret.findViewById(R.id.title);
            titleText.setText(title);
        }
        return ret;
    }

    /**
     * Success dialog that closes itself after showMessageInSeconds. It starts with the success
     * string as message and then replaces it with message; showDoneBtn shows or hides the done
     * button. Without observeOn, the delayed dismiss runs on RxJava's computation thread, and
     * Dialog.dismiss posts the work to the dialog's own thread. showSuccess returns null for a
     * null context, so the context must be non-null here.
     */
    public static void showAutoDismissibleSuccess(Context context, int title, String message ,boolean showDoneBtn, int showMessageInSeconds){
        Dialog dialog = showSuccess(context, title, R.string.success);
        TextView button = (TextView) dialog.findViewById(R.id.button);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.confirmation_message);
        txtDescription.setText(message);
        button.setVisibility(showDoneBtn ? View.VISIBLE : View.GONE);
        dialog.show();

        // The same empty-Maybe timer as the checklist dialogs, with seconds as the unit.
        Maybe.empty()
                .delay(showMessageInSeconds, TimeUnit.SECONDS)
                .doOnComplete(() -> {
                    Timber.d("handleResponseAndAutoDismissConfirmation dismiss");
                    dialog.dismiss();
                })
                .subscribe();
    }

    /**
     * Shows the request_succeeded layout and then starts the check image's drawable, which must
     * implement Animatable or the cast fails; starting after show lets the animation play on
     * screen.
     */
    public static Dialog showSuccess(Context context) {
        if (context == null) return null;

        Dialog success = new Dialog(context, R.style.alert_dialog_style);
        success.setContentView(R.layout.request_succeeded);
        ImageView imageView = (ImageView) success.findViewById(R.id.check);
        success.show();

        Drawable d = imageView.getDrawable();
        ((Animatable) d).start();
        return success;
    }

    /**
     * Bottom sheet with a title, an HTML description and one action button. It is returned without
     * being shown, so the caller must call show(). The button dismisses and then runs
     * successCallback; the close icon only dismisses.
     */
    public static BottomSheetDialog showConfirmBottomDialog(Context context, @NotNull String title,
                                                            @NotNull String description, String btnText,
                                                            @NotNull Function0<Unit> successCallback) {
        if (context == null) return null;
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.GalsatixBottomSheetStyle);
        sheetDialog.setContentView(R.layout.confirm_bottom_sheet_dialog);
        ImageView close = sheetDialog.findViewById(R.id.closeImage);
        TextView txtTitle = sheetDialog.findViewById(R.id.txtTitle);
        TextView txtDescription = sheetDialog.findViewById(R.id.txtDescription);
        Button btnPrimary = sheetDialog.findViewById(R.id.btnPrimary);

        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when
        // there is no label.
        btnPrimary.setVisibility(btnText == null ? View.INVISIBLE : View.VISIBLE);
        txtTitle.setText(title);
        // LinkMovementMethod makes links in the HTML description respond to taps.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        btnPrimary.setText(btnText);

        close.setOnClickListener(v -> {
            sheetDialog.dismiss();
        });

        btnPrimary.setOnClickListener(v -> {
            sheetDialog.dismiss();
            successCallback.invoke();
        });
        return sheetDialog;
    }

    /**
     * Two-button version; each button dismisses and then runs its own callback, and a null label
     * makes that button INVISIBLE. It is also returned unshown.
     */
    public static BottomSheetDialog showConfirmBottomDialogWithMultipleButtons(Context context, @NotNull String title,
                                                                               @NotNull String description,
                                                                               String btnTextPrimary, String btnTextSecondary,
                                                                               @NotNull Function0<Unit> primaryButtonSuccessCallback,
                                                                               @NotNull Function0<Unit> secondaryButtonSuccessCallback) {
        if (context == null) return null;
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.GalsatixBottomSheetStyle);
        sheetDialog.setContentView(R.layout.confirm_multiple_button_dialog);
        TextView txtTitle = sheetDialog.findViewById(R.id.txtTitle);
        TextView txtDescription = sheetDialog.findViewById(R.id.txtDescription);
        Button btnPrimary = sheetDialog.findViewById(R.id.btnPrimary);
        TextView btnSecondary = sheetDialog.findViewById(R.id.btnSecondary);

        btnPrimary.setVisibility(btnTextPrimary == null ? View.INVISIBLE : View.VISIBLE);
        btnSecondary.setVisibility(btnTextSecondary == null ? View.INVISIBLE : View.VISIBLE);
        txtTitle.setText(title);
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        btnPrimary.setText(btnTextPrimary);
        btnSecondary.setText(btnTextSecondary);

        btnPrimary.setOnClickListener(v -> {
            sheetDialog.dismiss();
            primaryButtonSuccessCallback.invoke();
        });

        btnSecondary.setOnClickListener(v -> {
            sheetDialog.dismiss();
            secondaryButtonSuccessCallback.invoke();
        });
        return sheetDialog;
    }

    /**
     * Bottom sheet with done and hide rows, returned unshown. Each row dismisses before running
     * its callback, and the close icon only dismisses.
     */
    public static BottomSheetDialog showTODOAction(Context context,
                                                   @NotNull Function0<Unit> doneCallback,
                                                   @Nullable Function0<Unit> hideCallback) {
        if (context == null) return null;
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.GalsatixBottomSheetStyle);
        sheetDialog.setContentView(R.layout.todo_action_bottom_sheet_dialog);
        ImageView close = sheetDialog.findViewById(R.id.closeImage);
        LinearLayoutCompat doneContainer = sheetDialog.findViewById(R.id.doneContainer);
        LinearLayoutCompat hideContainer = sheetDialog.findViewById(R.id.hideContainer);
        // A null hideCallback removes the hide row entirely, so it can never be tapped without a
        // callback.
        if(hideCallback == null){
            hideContainer.setVisibility(View.GONE);
        }else{
            hideContainer.setVisibility(View.VISIBLE);
            hideContainer.setOnClickListener(v -> {
                sheetDialog.dismiss();
                hideCallback.invoke();
            });
        }
        close.setOnClickListener(v -> {
            sheetDialog.dismiss();
        });

        doneContainer.setOnClickListener(v -> {
            sheetDialog.dismiss();
            doneCallback.invoke();
        });
        return sheetDialog;
    }

    /**
     * Currency format for the default locale with exactly fractionDigits decimals; with 2, 12.5
     * shows as 12.50 with the locale's currency symbol, and 0 drops the decimals.
     */
    public static NumberFormat getCurrencyFormat(int fractionDigits){
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        currencyFormat.setMinimumFractionDigits(fractionDigits);
        currencyFormat.setMaximumFractionDigits(fractionDigits);
        return currencyFormat;
    }

    /**
     * Title and message both include the item's name, lowercased in the message; built on the
     * String-title, int-button overload, so it returns null if showing fails.
     */
    public static  Dialog showItemLockedDialog(Context context, int itemId){
        return UIHelper.showDialog(context, context.getString(R.string.error_item_locked_title, context.getString(itemId)),
                context.getString(R.string.error_item_locked, context.getString(itemId).toLowerCase()),
                R.string.got_it, (dialog, which) -> {});
    }
    /**
     * Message-only notice with a got_it button; returns null if showing fails.
     */
    public static Dialog showTagsDisabledDialog(Context context){
        return UIHelper.showDialog(context, "", context.getString(R.string.tags_disabled),
                R.string.got_it, (dialog, which) -> {});
    }
    /**
     * Same message-only notice for disabled categories.
     */
    public static Dialog showCategoriesDisabledDialog(Context context){
        return UIHelper.showDialog(context, "", context.getString(R.string.categories_disabled),
                R.string.got_it, (dialog, which) -> {});
    }


    /**
     * Formats the user's disallowanceAmount through getDistance; returns an empty string for no
     * user.
     */
    public static String getDailyDisallowances(Context context, User user) {
        if (user == null)
            return "";
        return getDistance(context, user.disallowanceAmount, user);
    }

    /**
     * Converts miles to kilometers when the user has kmsEnabled, so 2 miles gives 3.218688 in
     * kms_value; otherwise the miles go into miles_value. A null context, amount or user gives an
     * empty string.
     */
    public static String getDistance(Context context, Float miles, User user) {
        if (context == null || miles == null || user == null) {
            return "";
        }

        if (user.kmsEnabled != null && user.kmsEnabled) {
            Float kms = 1.609344f * miles;
            return context.getString(R.string.kms_value, kms);
        }
        return context.getString(R.string.miles_value, miles);
    }

    /**
     * Formats the value as given; isKM only picks kms_value or miles_value and no conversion
     * happens. Any null argument gives an empty string.
     */
    public static String getDistanceStr(Context context, Float miles, Boolean isKM) {
        if (context == null || miles == null || isKM == null) {
            return "";
        }

        if (isKM) {
            return context.getString(R.string.kms_value, miles);
        }
        return context.getString(R.string.miles_value, miles);
    }

    /**
     * Cancel-subscription dialog; primary replaces the instructions with the passphrase caption
     * and is unboxed, so it must be non-null. Next hands the dialog to callback without closing
     * it, and cancel closes it.
     */
    public static void showCancelSubscriptionDialog(Context context, Boolean primary, Function1<Dialog,Dialog> callback) {
        final Dialog ret = new Dialog(context, R.style.alert_dialog_style);
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(R.layout.dialog_cancel_subscription);
        if (primary) {
            TextView title = ret.findViewById(R.id.instructions);
            title.setText(R.string.confirm_passphrase_caption);
        }
        // RxView.clicks emits one item per click, so the callback can run again if the user taps
        // Next twice before the caller closes the dialog.
        RxView.clicks(ret.findViewById(R.id.next)).subscribe(o -> {
            callback.invoke(ret);
        });
        RxView.clicks(ret.findViewById(R.id.cancel)).subscribe(o -> {
            ret.cancel();
        });
        ret.show();
    }

    /**
     * Dialog playing the Lottie animation named by animation, with a title and two button labels
     * from resources. The primary button cancels and then calls btnPressed, the secondary cancels
     * and then calls closePressed, and the close icon only cancels, calling neither.
     */
    public static void showDialogWithAnimationRes(Context context, String animation, int txtTitle, int primaryBtnText, int secondaryBtnText,
                                                  Function0<Unit> btnPressed, Function0<Unit> closePressed) {
        final Dialog alertDialog = new Dialog(context, R.style.alert_dialog_style);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_with_animation);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        title.setText(context.getResources().getString(txtTitle));
        TextView primaryBtn = (TextView) alertDialog.findViewById(R.id.btnPrimary);
        TextView secondaryButton = (TextView) alertDialog.findViewById(R.id.btnSecondary);
        ImageView btnClose = (ImageView) alertDialog.findViewById(R.id.closeImage);
        primaryBtn.setText(context.getResources().getString(primaryBtnText));
        secondaryButton.setText(context.getResources().getString(secondaryBtnText));
        LottieAnimationView animationView = (LottieAnimationView) alertDialog.findViewById(R.id.lottieAnimationView);
        // setAnimation with a String loads the file of that name from the app's assets folder.
        animationView.setAnimation(animation);
        animationView.playAnimation();

        primaryBtn.setOnClickListener(view -> {
            alertDialog.cancel();
            btnPressed.invoke();
        });

        secondaryButton.setOnClickListener(view -> {
            alertDialog.cancel();
            closePressed.invoke();
        });

        btnClose.setOnClickListener(view -> {
            alertDialog.cancel();
        });

        alertDialog.show();
    }

}
