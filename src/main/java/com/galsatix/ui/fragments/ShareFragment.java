/*
 * Presents a referral screen that shares an invite link by text message, the system share chooser,
 * a Facebook share dialog or the clipboard. Every share button follows the same sequence:
 * disableButtons, then an asynchronous generateBranchLink, then enableButtons in the callback. The
 * channel action runs only when the callback carries no error. After a successful share, the
 * static isFromDataExport flag selects which event name is tracked. The first successful share
 * also marks the referred-friend preference, updates checklist progress and shows the checklist
 * dialog; later shares skip this because the preference is then set.
 */
package com.galsatix.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galsatix.R;
import com.galsatix.databinding.FragmentShareTheLoveBinding;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.utils.UIHelper;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

public class ShareFragment extends GalsatixFragment {

    /**
     * View binding; it is non-null only between onCreateView and onDestroyView, which is why
     * enableButtons checks it.
     */
    private FragmentShareTheLoveBinding binding;

    /**
     * Static and shared by every instance; while true, each share event name gets the "from Data
     * Export" suffix.
     */
    public static boolean isFromDataExport = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShareTheLoveBinding.inflate(inflater, container, false);

        // A clickable parent with an empty listener consumes taps in the empty areas of the
        // screen.
        binding.parent.setClickable(true);
        binding.parent.setOnClickListener(view -> {
            // Consumes clicks so they don't reach the views underneath.
        });


        reinitialize();

        try {
            // All four icon assignments sit in one try block, so a failure on one leaves the
            // remaining buttons without icons and is only reported.
            binding.buttonText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                    R.drawable.ic_btn_message), null, null, null);
            binding.buttonEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                    R.drawable.ic_btn_email), null, null, null);
            binding.buttonShare.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                    R.drawable.ic_btn_facebook), null, null, null);
            binding.buttonCopyLink.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
                    R.drawable.ic_btn_link), null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

        initClickListeners();

        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    private void initClickListeners() {
        // Text-message share: the link is appended to the message string and passed as the
        // sms_body extra of an ACTION_VIEW intent on a bare "sms:" URI.
        binding.buttonText.setOnClickListener(view -> {
            disableButtons();
            generateBranchLink(getActivity(), "sharing", "text", (url, error) -> {
                // Runs in the link callback, so the buttons become clickable again whether or not
                // link creation failed.
                enableButtons();
                if (error == null) {
                    try {
                        String message = getActivity().getString(R.string.sharing_text_message) + url;
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:"));
                        sendIntent.putExtra("sms_body", message);
                        // When no app handles the sms: intent, this throws
                        // ActivityNotFoundException, and the tracking and checklist steps below
                        // are skipped.
                        startActivity(sendIntent);

                        CloudEventManager.getInstance().track(isFromDataExport ? "Shared via Text Message from Data Export" : "Shared via Text Message");

                        // The checklist step is recorded only on the first successful share,
                        // because the preference set just below is checked again on later shares.
                        if (!UserPreferences.getInstance(getActivity()).hadReferedFriend()) {
                            // step completed!
                            CloudEventManager.getInstance().track("Checklist Step 5 - Completed");
                            UserPreferences.getInstance(getActivity()).setReferedFriend(true);
                            // Passes true only as the fourth argument and leaves the other three
                            // null.
                            setChecklistProgressAndUpdateUser(null, null, null, true);
                            UIHelper.showChecklistShareDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });

                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                }
            });
        });

        // Although the channel is "email", the link goes to shareGalsatixViaGeneralSharing, which
        // opens the general text/plain chooser.
        binding.buttonEmail.setOnClickListener(view -> {
            disableButtons();
            generateBranchLink(getActivity(), "sharing", "email", new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    enableButtons();
                    if (error == null) {
                        shareGalsatixViaGeneralSharing(url);

                        CloudEventManager.getInstance().track(isFromDataExport ? "Shared via Email from Data Export" : "Shared via Email");

                        if (!UserPreferences.getInstance(getActivity()).hadReferedFriend()) {
                            // step completed!
                            CloudEventManager.getInstance().track("Checklist Step 5 - Completed");
                            UserPreferences.getInstance(getActivity()).setReferedFriend(true);
                            setChecklistProgressAndUpdateUser(null, null, null, true);
                            UIHelper.showChecklistShareDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });

                        }
                    }
                }
            });
        });

        // Facebook path: the generated URL becomes the content link of the SDK share dialog.
        binding.buttonShare.setOnClickListener(view -> {
            disableButtons();
            generateBranchLink(getActivity(), "sharing", "facebook", new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    enableButtons();
                    if (error == null) {
                        shareGalsatixOnFacebook(url);

                        CloudEventManager.getInstance().track(isFromDataExport ? "Shared via Facebook from Data Export" : "Shared via Facebook");

                        if (!UserPreferences.getInstance(getActivity()).hadReferedFriend()) {
                            // step completed!
                            CloudEventManager.getInstance().track("Checklist Step 5 - Completed");
                            UserPreferences.getInstance(getActivity()).setReferedFriend(true);
                            setChecklistProgressAndUpdateUser(null, null, null, true);
                            UIHelper.showChecklistShareDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }
                    }
                }
            });
        });

        // Copy-link path: the raw short URL goes on the clipboard and a long toast confirms it; no
        // other app is opened.
        binding.buttonCopyLink.setOnClickListener(view -> {
            disableButtons();
            generateBranchLink(getActivity(), "sharing", "link", (url, error) -> {
                enableButtons();
                if (error == null) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", url);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), R.string.copied, Toast.LENGTH_LONG).show();

                    CloudEventManager.getInstance().track(isFromDataExport ? "Clicked Copy Link from Data Export" : "Clicked Copy Link");

                    if (!UserPreferences.getInstance(getActivity()).hadReferedFriend()) {
                        // step completed!
                        CloudEventManager.getInstance().track("Checklist Step 5 - Completed");
                        UserPreferences.getInstance(getActivity()).setReferedFriend(true);
                        setChecklistProgressAndUpdateUser(null, null, null, true);
                        UIHelper.showChecklistShareDialog(getActivity(), dialog -> {
                            // Empty
                        });
                    }
                }
            });
        });

        // Leaves the screen through the activity's back handling and is not disabled while a link
        // is pending.
        binding.buttonNotThisTime.setOnClickListener(v -> {
            // go back
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views after destruction; link callbacks that arrive
        // later see null.
        binding = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides every listed action, so the screen shows none of them while it is visible.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);

        // SORTING
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    @Override
    public void reinitialize() {
        try {
            changeTitle(R.string.refer_friends);
            // Plays a one-second Tada animation on the heart after a 100 ms delay; failures here
            // are printed but not sent to trackCatch.
            YoYo.with(Techniques.Tada).duration(1000).delay(100).playOn(binding.heart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and static, so it can build an invite link without a fragment instance; the result
     * arrives asynchronously through linkCreateListener.
     */
    public static void generateBranchLink(final Context context, String feature, String channel,
                                          Branch.BranchLinkCreateListener linkCreateListener) {
        ContentMetadata metadata = new ContentMetadata();
        // With no current user, nothing is built and the listener is never invoked.
        if (InstanceData.getUser() != null) {
            // The utm_source value is stored both in the content metadata and as a link control
            // parameter.
            metadata.addCustomMetadata("utm_source", "refer-friends");
            // The invite code is added only when referralCodeName is non-empty, and it is added in
            // both places, matching utm_source.
            if (!TextUtils.isEmpty(InstanceData.getUser().referralCodeName)) {
                metadata.addCustomMetadata("invite_code", InstanceData.getUser().referralCodeName);
            }

            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("galsatixInviteLink")
                    .setTitle(context.getString(R.string.dialog_title))
                    .setContentDescription(context.getString(R.string.freelance_advantage_message))
                    .setContentImageUrl("https://images.example/share/invite.jpg")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(metadata);

            LinkProperties lp = new LinkProperties()
                    .setChannel(channel)
                    .setFeature(feature)
                    .addControlParameter("utm_source", "refer-friends");

            if (!TextUtils.isEmpty(InstanceData.getUser().referralCodeName)) {
                lp.addControlParameter("invite_code", InstanceData.getUser().referralCodeName);
            }

            // Requests the short URL; the result or a BranchError is delivered to
            // linkCreateListener.
            buo.generateShortUrl(context, lp, linkCreateListener);
        }


    }

    private void shareGalsatixOnFacebook(String url) {

        // The quote holds the title and message joined by a newline, because the builder receives
        // no separate title or description.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                // The Facebook SDK no longer takes a link title and description: the quote
                // carries both.
                .setQuote(getActivity().getString(R.string.sharing_text_title) + "\n"
                        + getActivity().getString(R.string.sharing_text_message))
                .build();
        ShareDialog.show(getActivity(), content);
    }

    private void shareGalsatixViaGeneralSharing(String url) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String message = getActivity().getString(R.string.sharing_text_message) + url;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.sharing_text_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // Wraps the send intent in a chooser titled "Share via", so the user picks the app on
        // every share.
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Blocks repeat taps on the four share buttons while a link is pending; the "not this time"
     * button stays active.
     */
    private void disableButtons() {
        binding.buttonText.setClickable(false);
        binding.buttonEmail.setClickable(false);
        binding.buttonShare.setClickable(false);
        binding.buttonCopyLink.setClickable(false);
    }

    private void enableButtons() {
        // Returns early when the link callback arrives after onDestroyView has cleared the
        // binding.
        if (binding == null) {
            return;
        }
        binding.buttonText.setClickable(true);
        binding.buttonEmail.setClickable(true);
        binding.buttonShare.setClickable(true);
        binding.buttonCopyLink.setClickable(true);
    }
}
