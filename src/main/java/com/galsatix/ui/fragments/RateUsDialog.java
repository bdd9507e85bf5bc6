/*
 * Shows a five-star rating dialog and routes the user by the star they tap. Each tap fills the
 * stars up to the tapped one, stores the rating in the shared static field, and reports it through
 * CloudEventManager. After a 100 ms delay, a follow-up dialog opens on the main thread. A
 * five-star tap offers a store-rating prompt, and lower ratings go through askForFeedback, which
 * offers the help flow. Every follow-up path dismisses the rating dialog.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.navigation.HelpPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.utils.UIHelper;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class RateUsDialog {

    /**
     * Static, so every dialog shown from this class shares it, and it keeps the last rating
     * between shows; it starts at 1 until a star is tapped.
     */
    private static int rating = 1;

    public static void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);

        Button btnCancel = dialog.findViewById(R.id.button_not_now);
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
            CloudEventManager.getInstance().track("Clicked Rate Later");
        });

        final ImageView star1 = dialog.findViewById(R.id.star1);
        final ImageView star2 = dialog.findViewById(R.id.star2);
        final ImageView star3 = dialog.findViewById(R.id.star3);
        final ImageView star4 = dialog.findViewById(R.id.star4);
        final ImageView star5 = dialog.findViewById(R.id.star5);

        // Array order defines the rating: index i maps to rating i + 1.
        final ImageView[] stars = new ImageView[] {star1, star2, star3, star4, star5};
        for (ImageView star : stars) {
            star.setClickable(true);
        }

        // Five-star path: all stars are made unclickable first, so the store prompt cannot be
        // queued twice by repeated taps.
        View.OnClickListener starClickListener5star = view -> {
            for (ImageView eachStar : stars) {
                eachStar.setClickable(false);
            }
            // Fills each star from the first up to the tapped view, then stops. For example,
            // tapping star3 fills indices 0 to 2 and sets rating to 2 + 1 = 3.
            for (int i = 0; i < stars.length; i++) {
                stars[i].setImageResource(R.drawable.ic_star_filled);
                if (stars[i] == view) {
                    rating = i + 1;
                    break;
                }
            }
            CloudEventManager.getInstance().track("Rating", "rating", String.valueOf(rating));
            CloudEventManager.getInstance().updateUserRating(rating);
            // An empty Maybe completes after the delay; observeOn moves completion to the main
            // thread, where doOnComplete can safely build dialogs.
            Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {

                UIHelper.showLaterDialog(activity, R.string.rate_title, R.string.rate_message, R.string.rate_button_text,
                        (DialogInterface dialog1, int which) -> {
                    // Opening the store, recording the redirect preference, dismissing and
                    // tracking share one try block, so a failure in openPlayStore skips the later
                    // steps and is only reported.
                    try {
                        UIHelper.openPlayStore(activity);
                        UserPreferences.getInstance(activity).setRedirectedToPlayStore(true);
                        dialog.dismiss();
                        CloudEventManager.getInstance().track("Clicked Rate In App Store");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                },
                        (DialogInterface dialog1, int which) -> {
                    try {
                        dialog.dismiss();
                        CloudEventManager.getInstance().track("Clicked Rate Later");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                });
            }).subscribe();
        };

        // Ratings one to four: unlike the five-star listener, the stars are left clickable, so a
        // later tap runs this flow again and overwrites rating.
        View.OnClickListener starClickListenerLess5star = view -> {
            for (int i = 0; i < stars.length; i++) {
                stars[i].setImageResource(R.drawable.ic_star_filled);
                if (stars[i] == view) {
                    rating = i + 1;
                    break;
                }
            }
            CloudEventManager.getInstance().track("Rating", "rating", String.valueOf(rating));
            CloudEventManager.getInstance().updateUserRating(rating);
            Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                try {
                    askForFeedback(activity, dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudEventManager.getInstance().trackCatch(e);
                }
            }).subscribe();

        };

        star1.setOnClickListener(starClickListenerLess5star);

        star2.setOnClickListener(starClickListenerLess5star);

        star3.setOnClickListener(starClickListenerLess5star);

        star4.setOnClickListener(starClickListenerLess5star);

        star5.setOnClickListener(starClickListener5star);

        dialog.show();
    }

    /**
     * The first listener posts HelpPressedEvent on the main bus and then dismisses the rating
     * dialog; the second listener only dismisses it.
     */
    private static void askForFeedback(final Activity activity, final Dialog dialog) {
        UIHelper.showYesNoDialogWithCancel(activity,
                activity.getString(R.string.ask_feedback_title),
                activity.getString(R.string.ask_feedback_prompt),
                activity.getString(R.string.ask_feedback_ok),
                (dialog1, which) -> {
            try {
                GalsatixApplication.getMainBus().post(new HelpPressedEvent());
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                CloudEventManager.getInstance().trackCatch(e);
            }
        }, (dialog1, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }
}
