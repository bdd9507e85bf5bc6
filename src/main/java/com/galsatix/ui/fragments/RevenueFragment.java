/*
 * Drives a form for creating a revenue entry or editing an existing transaction: amount, date,
 * notes, business line and an optional receipt photo. onCreateView fills the form from the
 * transaction field and joins the application event bus, which onDestroyView leaves; receipt
 * capture, processing and compression results arrive over that bus. Saving takes one of three
 * routes: a JSON create through RemoteApi when there is no transaction and no receipt, a multipart
 * POST over OkHttp when a new entry has a receipt, and an update of the existing transaction that
 * becomes a multipart PUT when the transaction carries a receipt path. Results are announced by
 * posting created, saved or deleted events, followed by navigation back or to the transaction
 * list.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.PictureCapturedEvent;
import com.galsatix.events.PictureStartedProcessing;
import com.galsatix.events.ReceiptCompressedEvent;
import com.galsatix.events.TransactionCreatedEvent;
import com.galsatix.events.TransactionDeletedEvent;
import com.galsatix.events.TransactionSavedEvent;
import com.galsatix.events.navigation.TransactionsPressedEvent;
import com.galsatix.events.navigation.settings.BusinessLinesPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Photo;
import com.galsatix.models.PhotoAttributes;
import com.galsatix.models.Transaction;
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.adapters.PlaceArrayAdapter;
import com.galsatix.ui.adapters.WorkSourcesListAdapter;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Handles clicks on the date picker and business line rows, keyboard editor actions, and Google
 * Play services connection callbacks that pass the client to the place adapter when one exists.
 */
public class RevenueFragment extends GalsatixFragment implements View.OnClickListener, TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Request codes for the two place autocomplete pickers; onActivityResult handles both in the
     * same case, and any other code goes to the superclass.
     */
    private static final int REQUEST_CODE_FROM_PICKER = 500;
    private static final int REQUEST_CODE_TO_PICKER = 501;
    private static final int REQUEST_CODE_GOOGLE_PLAY_REPAIR = 502;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on platform versions
        // without native vector support; the static block runs it once, before any instance of
        // this class inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ScrollView scrollView;
    private View infoContainer;
    /**
     * Container shown only when the edited transaction has a non-empty plaid name.
     */
    private View plaid;

    private TextView dateView;
    /**
     * Multi-line summary built in onCreateView from the plaid name, the account name and a
     * classification line.
     */
    private TextView plaidNotes;
    private EditText notesView;
    /**
     * Holds the amount as typed; new entries send this text unchanged, while edits parse it to a
     * float and reject zero.
     */
    private EditText amountView;
    /**
     * Shows the chosen business line, or a prompt string while none is chosen.
     */
    private TextView businessLineView;
    private View businessLineWrapper;
    private ImageButton receiptButton;
    /**
     * Made visible when a receipt image is shown and hidden again by deleteReceipt.
     */
    private ImageButton deleteButton;

    private PlaceArrayAdapter placeArrayAdapter;
    /**
     * Client handed to placeArrayAdapter in onConnected and withdrawn in onConnectionSuspended;
     * onSuggestionClicked looks places up with it.
     */
    private GoogleApiClient googleApiClient;

    // the transaction that is being edited (null if none)
    private Transaction transaction;
    private EditText lastEditedField;
    /**
     * Date used by saves: set to now in onCreateView, replaced by the edited transaction's
     * formatted date when that parses, and by the date picker's OK button.
     */
    private Calendar calendar;
    /**
     * Local file path of the newest capture with every "file:" removed, or null when nothing was
     * captured here or the receipt was deleted; a non-null value sends a new entry through the
     * multipart route.
     */
    private String lastReceiptUrl;
    /**
     * Path of the compressed copy once a ReceiptCompressedEvent arrives; uploads use it instead of
     * the raw capture when non-empty, and each new capture or delete resets it to null.
     */
    private String compressedReceiptUrl;
    /**
     * Selected income source; an empty string by default, sent as-is on create and written to the
     * transaction on update.
     */
    private String businessLine;
    /**
     * Set in saveTransaction when the formatted date differs from the one held before the save,
     * and passed along in TransactionSavedEvent; only the initializer assigns false.
     */
    private boolean isDateChanged = false;

    /**
     * Static so that a capture stored before a revenue view exists can be replayed by the next
     * onCreateView; the replay and onReceiptCaptured both clear it.
     */
    public static PictureCapturedEvent lastPictureCapturedEvent;

    /**
     * Theme's primary text color, resolved once per view creation.
     */
    private int primaryTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_revenue, container, false);
        ButterKnife.bind(this, rootView);

        // Resolves textColorPrimary from the activity theme with references followed, keeping the
        // resulting TypedValue data.
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true);
        this.primaryTextColor = tv.data;

        amountView = (EditText) rootView.findViewById(R.id.amount);
        dateView = (TextView) rootView.findViewById(R.id.date);
        notesView = (EditText) rootView.findViewById(R.id.notes);
        plaidNotes = (TextView) rootView.findViewById(R.id.plaid_notes);
        plaid = rootView.findViewById(R.id.plaid);
        businessLineWrapper = rootView.findViewById(R.id.business_line_wrapper);
        businessLineView = (TextView) rootView.findViewById(R.id.business_line);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        receiptButton = (ImageButton) rootView.findViewById(R.id.receipt);
        // The click chooses one action in order: with no fresh capture and no stored photo URL it
        // asks the host activity to take a picture; otherwise a fresh capture is shown before the
        // transaction's stored photo. For example, editing a transaction that has a stored photo
        // and then capturing a new one shows the new capture.
        receiptButton.setOnClickListener(v -> {
            if ((TextUtils.isEmpty(lastReceiptUrl) || lastReceiptUrl == null) &&
                    (transaction == null || transaction.getPhoto() == null || TextUtils.isEmpty(transaction.getPhoto().getImageUrl()))) {
                ((GalsatixActivity) getActivity()).takePicture();
            } else if (!TextUtils.isEmpty(lastReceiptUrl) && (lastReceiptUrl != null)) {
                UIHelper.showRecieptDialog(getActivity(), lastReceiptUrl);
            } else if (transaction != null && transaction.getPhoto() != null && !TextUtils.isEmpty(transaction.getPhoto().getImageUrl())) {
                UIHelper.showRecieptDialog(getActivity(), transaction.getPhoto().getImageUrl());
            }
        });

        deleteButton = (ImageButton) rootView.findViewById(R.id.delete_receipt);
        // Deleting changes only local state and the in-memory transaction; no request is sent
        // until a save.
        deleteButton.setOnClickListener(v -> deleteReceipt());

        // Both rows are routed through onClick, which switches on the view id.
        rootView.findViewById(R.id.date_picker).setOnClickListener(this);
        businessLineWrapper.setOnClickListener(this);

        // Starts at the current date and time and keeps that value unless the transaction's date
        // parses below.
        calendar = Calendar.getInstance();

        businessLine = "";

        infoContainer = rootView.findViewById(R.id.info_container);
        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefill needs the transaction to be set before onCreateView, for example through
        // setTransaction; onResume runs later and only assigns the field.
        if (transaction != null) {
            if (transaction.getIncomeSource() != null) {
                businessLine = transaction.getIncomeSource();
            }
            if (!TextUtils.isEmpty(transaction.getDateFormatted())) {
                try {
                    // Parses with the default-locale medium date format; on a ParseException the
                    // empty catch leaves calendar at the current time.
                    calendar.setTime(DateFormat.getDateInstance().parse(transaction.getDateFormatted()));
                } catch (ParseException e) {
                }
            }
            notesView.setText(transaction.getNotes());
            plaidNotes.setText(transaction.getInstitutionAccountName());
            if (!TextUtils.isEmpty(transaction.getPlaidName())) {
                // The plaid name goes on the line above the account name, so name "Bank" and
                // account "Checking" give "Bank\nChecking".
                plaidNotes.setText(transaction.getPlaidName() + "\n" + plaidNotes.getText());
            }
            // Chooses the classification label: for a positive amount whose income source is
            // non-empty and not the text "null", the income source; otherwise the purpose. An
            // amount of 25 with source "Tutoring" gives "Tutoring", while -25 falls back to the
            // purpose.
            String purpose = transaction.getAmount() > 0.0f && !TextUtils.isEmpty(transaction.getIncomeSource()) &&
                    !transaction.getIncomeSource().equalsIgnoreCase("null") ? transaction.getIncomeSource() : transaction.getPurpose();

            if (!TextUtils.isEmpty(purpose)) {
                plaidNotes.setText(plaidNotes.getText() + "\nClassified As " + purpose);
            }
            plaid.setVisibility(!TextUtils.isEmpty(transaction.getPlaidName()) ? View.VISIBLE : View.GONE);
            // Shows only the magnitude, so -42.5 appears as 42.5 in the field.
            amountView.setText(transaction.getAmount() < 0 ? String.valueOf(transaction.getAmount() * (-1)) : String.valueOf(transaction.getAmount()));
            if (transaction.getPhoto() != null && !TextUtils.isEmpty(transaction.getPhoto().getImageUrl())) {
                // The first Glide call requests the image at up to 1024 by 1024 without displaying
                // it; the second loads it center-cropped into the receipt button.
                Glide.with(getActivity()).load(transaction.getPhoto().getImageUrl()).downloadOnly(1024, 1024);
                Glide.with(getActivity())
                        .load(transaction.getPhoto().getImageUrl())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // On load failure the camera icon is shown again on the main thread
                                // about 100 ms later, outside the listener call. The stored photo is
                                // kept. Returning false leaves Glide's own error handling in place.
                                Maybe.empty()
                                        .delay(100, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> receiptButton.setImageResource(R.drawable.ic_galsatix_camera))
                                        .subscribe();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .centerCrop()
                        .into(receiptButton);
                // A grey background and a visible delete button mark that a stored receipt is
                // attached.
                receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(businessLine)) {
            businessLineView.setText(R.string.add_business_line);
        } else {
            businessLineView.setText(businessLine);
        }
        // Runs after prefill so a stored formatted date is shown in place of calendar's value.
        updateDateView();

        // Pairs with the unregister in onDestroyView, so bus handlers that touch views run only
        // while this view exists.
        GalsatixApplication.getMainBus().register(this);
        // setHasOptionsMenu makes onPrepareOptionsMenu run for this fragment; reinitialize sets
        // the title and hides the host's floating button.
        setHasOptionsMenu(true);
        reinitialize();

        // Replays a capture that arrived while no view was registered, then clears the static
        // field.
        if (lastPictureCapturedEvent != null) {
            // Runs after registration and prefill, so a replayed capture replaces a stored photo
            // on screen and on the transaction.
            onReceiptCaptured(lastPictureCapturedEvent);
            lastPictureCapturedEvent = null;
        }

        return rootView;
    }

    /**
     * Forgets both receipt paths and, when editing, drops the transaction's photo and sets photo
     * attributes whose image is an empty string. It then puts the camera icon back on a
     * transparent background and hides the delete button, printing any exception from those view
     * calls instead of throwing. The Glide failure handlers also call it, so a capture that cannot
     * be displayed is discarded.
     */
    private void deleteReceipt() {
        lastReceiptUrl = null;
        compressedReceiptUrl = null;

        if (transaction != null) {
            transaction.setPhoto(null);
            PhotoAttributes photoAttributes = new PhotoAttributes();
            photoAttributes.setImage("");
            transaction.setPhotoAttributes(photoAttributes);
        }
        try {
            receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            receiptButton.setImageResource(R.drawable.ic_galsatix_camera);
            deleteButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onReceiptStartedProcessing(PictureStartedProcessing pictureStartedProcessing) {
        // Clears the button image when processing of a picture starts.
        receiptButton.setImageBitmap(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe
    public void onReceiptCaptured(PictureCapturedEvent pictureCapturedEvent) {
        // The static field only carries a capture to the next view, so it is cleared once a
        // capture is handled.
        lastPictureCapturedEvent = null;
        // Removes every "file:" occurrence, so "file:/sdcard/r.jpg" becomes "/sdcard/r.jpg", a
        // path that java.io.File can open at upload.
        lastReceiptUrl = pictureCapturedEvent.url.replace("file:", "");
        // A new capture makes any compressed copy of an earlier one stale.
        compressedReceiptUrl = null;

        receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));
        // With a content Uri the image is loaded from it and the host is asked to compress it;
        // with only a URL string it is loaded from that string, no compression is requested, and
        // uploads use the raw file.
        if (pictureCapturedEvent.uri != null) {
            Glide.with(getActivity()).load(pictureCapturedEvent.uri).downloadOnly(1024, 1024);
            Glide.with(getActivity())
                    .load(pictureCapturedEvent.uri)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed load discards the receipt through deleteReceipt about 100
                            // ms later on the main thread, outside Glide's callback; the empty
                            // Maybe only supplies the delay.
                            Maybe.empty()
                                    .delay(100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        deleteReceipt();
                                    })
                                    .doOnError(throwable -> {

                                    })
                                    .subscribe();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(receiptButton);
            ((GalsatixActivity) getActivity()).compressImage(pictureCapturedEvent.uri, pictureCapturedEvent.url);
        } else {
            Glide.with(getActivity()).load(pictureCapturedEvent.url).downloadOnly(1024, 1024);
            Glide.with(getActivity())
                    .load(pictureCapturedEvent.url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Same delayed discard on load failure as in the Uri branch.
                            Maybe.empty()
                                    .delay(100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        deleteReceipt();
                                    })
                                    .doOnError(throwable -> {

                                    })
                                    .subscribe();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(receiptButton);
        }
        // Shown as soon as loading starts; a failed load hides it again through deleteReceipt.
        deleteButton.setVisibility(View.VISIBLE);

        // When editing, the photo URL keeps the original value with any "file:" prefix, receiptUrl
        // takes the stripped path and photo attributes are cleared; the non-null receiptUrl later
        // sends saveTransaction down the multipart PUT route.
        if (transaction != null) {
            transaction.setPhoto(new Photo());
            transaction.getPhoto().setImageUrl(pictureCapturedEvent.url);
            transaction.setReceiptUrl(lastReceiptUrl);
            transaction.setPhotoAttributes(null);
        }
    }

    @Subscribe
    public void onReceiptCompressedEvent(ReceiptCompressedEvent receiptCompressedEvent) {
        // Stores the compressed file path, which later uploads use instead of lastReceiptUrl when
        // it is non-empty.
        compressedReceiptUrl = receiptCompressedEvent.url;
    }

    @Override
    public void reinitialize() {
        changeTitle();
        if (getActivity() != null) {
            ((GalsatixActivity) getActivity()).hideFab();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The shared menu carries items for many screens; here save is always shown and delete
        // only while an existing transaction is being edited.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(transaction != null);

        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_bunch_classify).setVisible(false);
        menu.findItem(R.id.action_bunch_delete).setVisible(false);

        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter_trips).setVisible(false);
        menu.findItem(R.id.action_filter_transactions).setVisible(false);
    }

    /**
     * Chooses the edit title when a transaction is set and the add title otherwise; any exception,
     * such as a ClassCastException from a host that is not an AppCompatActivity, is printed and
     * ignored.
     */
    private void changeTitle() {
        try {
            android.support.v7.app.ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null)
                supportActionBar.setTitle(transaction != null ? R.string.title_activity_edit_revenue : R.string.title_activity_add_revenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adopts the shared last-selected transaction only when none is set, so a transaction from
        // setTransaction takes priority.
        if (transaction == null && InstanceData.getLastSelectedTransaction() != null) {
            transaction = InstanceData.getLastSelectedTransaction();
        }

        // Refreshes the title because the transaction may have just been assigned above.
        changeTitle();
        // Clears focus from the notes field one second after resume, on the main thread; the empty
        // Maybe only supplies the delay.
        Maybe.empty()
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> notesView.clearFocus())
                .subscribe();
    }

    @Override
    public void onDestroyView() {
        // Leaves the bus before the superclass tears the view down, then hides the keyboard and
        // dismisses any progress dialog.
        GalsatixApplication.getMainBus().unregister(this);
        closeKeyboard();
        destroyProgress();
        super.onDestroyView();
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Must be called before the view is created for the form to be prefilled; the value also
     * decides add or edit for the title, the delete menu item and the save route.
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeKeyboard();
                // Home posts a navigation event to the transaction list and reports the item as
                // handled.
                GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
                return true;
            case R.id.action_delete:
                closeKeyboard();
                // The delete request is sent only after the user confirms; cancel closes the
                // dialog without sending anything.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.dialog_transaction_delete_confirm)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Asks deleteTransaction to go back in the host activity once
                                // deletion succeeds.
                                deleteTransaction(getActivity(), transaction, true);
                                GalsatixApplication.getMainBus().post(new TransactionDeletedEvent(transaction));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case R.id.action_save:
                closeKeyboard();
                // New entries without a receipt go as JSON, new entries with a receipt as
                // multipart; existing transactions go through saveTransaction, which chooses a
                // route by the transaction's receipt URL.
                if (transaction == null) {
                    if (lastReceiptUrl == null) {
                        uploadNewRevenue();
                    } else {
                        uploadNewTransactionWithReceipt();
                    }
                } else {
                    saveTransaction();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early while a progress dialog is showing, so a second tap cannot send a second
     * request. On a successful response it removes the transaction from the cached user's list,
     * posts TransactionDeletedEvent and, when finishActivity is true, calls onBackPressed on the
     * context, which must be an Activity for that cast. The error callback dismisses progress and
     * shows a toast.
     */
    public void deleteTransaction(final Context context, Transaction transaction, boolean finishActivity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        showProgress("Saving...");
        RemoteApi.getInstance().deleteTransaction(transaction.getTokenId(), response -> {
            destroyProgress();
            if (response.isSuccessful()) {
                User user = InstanceData.getUser();
                if (user != null) {
                    // Removal relies on Transaction equality; when the list does not contain the
                    // transaction, it is left unchanged.
                    if (user.transactions.contains(transaction)) {
                        user.transactions.remove(transaction);
                    }
                }
                GalsatixApplication.getMainBus().post(new TransactionDeletedEvent(transaction));
                if (finishActivity) {
                    ((Activity) context).onBackPressed();
                }
            }
        }, e -> {
            destroyProgress();
            Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Builds a JSON body from the form's raw text, so amount and date are sent exactly as
     * displayed, for example "12.50" and the default-locale medium date string. Purpose is always
     * "Work", and device model, OS release and app version are added.
     */
    private void uploadNewRevenue() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(amountView.getText().toString())) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("amount", amountView.getText().toString());
        object.addProperty("notes", notesView.getText().toString());
        object.addProperty("date", dateView.getText().toString());
        object.addProperty("purpose", "Work");
        object.addProperty("income_source", businessLine);
        object.addProperty("android_device_model", Build.MANUFACTURER + " " + Build.MODEL);
        object.addProperty("android_device_version", android.os.Build.VERSION.RELEASE);
        object.addProperty("android_app_version", GeneralHelper.getAppVersionName(GalsatixApplication.getInstance().getApplicationContext()));

        showProgress("Saving...");

        RemoteApi.getInstance().uploadTransactionWithoutPhoto(object, response -> {
            destroyProgress();
            if (response.isSuccessful()) {
                try {
                    Transaction transaction = response.body();
                    User user = InstanceData.getUser();
                    if (user != null) {
                        // Prepends, so the new entry comes first in the cached list.
                        user.transactions.add(0, transaction);
                    }

                    // Listeners learn of the creation before navigation to the transaction list; a
                    // failure posting the navigation event is tracked and does not affect the
                    // created entry.
                    GalsatixApplication.getMainBus().post(new TransactionCreatedEvent(transaction));

                    CloudEventManager.getInstance().track("Revenue Created");
                    CloudEventManager.getInstance().updateUserProperty("Has Created Revenue", true);

                    try {
                        GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An unsuccessful status shows the same error toast as a failed call.
                Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
            }
        }, e -> {
            destroyProgress();
            Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Uses the same progress and empty-amount guards as the JSON route, then sends the receipt and
     * form fields in one multipart POST.
     */
    private void uploadNewTransactionWithReceipt() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(amountView.getText().toString())) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }

        try {

            OkHttpClient client = RequestManager.getMultipartClient(getActivity());
            // Uses the compressed copy when present and otherwise the raw capture; when the chosen
            // file does not exist, no request is made and no progress dialog is shown.
            File imageFile = new File(TextUtils.isEmpty(compressedReceiptUrl) ? lastReceiptUrl : compressedReceiptUrl);
            if (imageFile.exists()) {
                // Field names nest under transaction[...], with the image as a part named pp.png
                // typed image/png, and the same raw amount, date and fixed purpose as the JSON
                // route.
                RequestBody formBody = new MultipartBody.Builder()
                        .addFormDataPart("transaction[photo_attributes][image]", "pp.png", RequestBody.create(MediaType.parse("image/png"), imageFile))
                        .addFormDataPart("transaction[amount]", amountView.getText().toString())
                        .addFormDataPart("transaction[income_source]", businessLine)
                        .addFormDataPart("transaction[notes]", notesView.getText().toString())
                        .addFormDataPart("transaction[date]", dateView.getText().toString())
                        .addFormDataPart("transaction[purpose]", "Work")
                        .addFormDataPart("transaction[android_device_model]", Build.MANUFACTURER + " " + Build.MODEL)
                        .addFormDataPart("transaction[android_device_version]", android.os.Build.VERSION.RELEASE)
                        .addFormDataPart("transaction[android_app_version]", GeneralHelper.getAppVersionName(GalsatixApplication.getInstance().getApplicationContext()))
                        .build();
                Request request = new Request.Builder()
                        .url("https://api.receipts.example/v6/transactions")
                        .post(formBody)
                        .build();

                showProgress("Saving...");

                // OkHttp runs these callbacks off the main thread, so the toast and bus posts are
                // moved onto it with runOnUiThread; the outer try blocks also catch the
                // NullPointerException from getActivity once the fragment is detached.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            destroyProgress();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CloudEventManager.getInstance().trackCatch(e);
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            CloudEventManager.getInstance().trackCatch(e2);
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // A successful response creates the transaction; any other status shows
                        // an error.
                        if (response.isSuccessful()) {
                            try {
                                destroyProgress();

                                try {
                                    // Gson parses the response body into the transaction field; a
                                    // parse failure is tracked and the UI steps below still run.
                                    transaction = new Gson().fromJson(response.body().string(), Transaction.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CloudEventManager.getInstance().trackCatch(e);
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            User user = InstanceData.getUser();
                                            if (user != null) {
                                                user.transactions.add(0, transaction);
                                            }
                                            GalsatixApplication.getMainBus().post(new TransactionCreatedEvent(transaction));

                                            CloudEventManager.getInstance().track("Revenue Created");
                                            CloudEventManager.getInstance().updateUserProperty("Has Created Revenue", true);

                                            // The first receipt ever attached completes a
                                            // checklist step: it is tracked, the preference flag
                                            // is set so this block runs once per stored
                                            // preference, the host updates checklist progress and
                                            // an informational dialog is shown.
                                            if (!UserPreferences.getInstance(getActivity()).hadReceiptAttached()) {
                                                CloudEventManager.getInstance().track("Checklist Step 3 - Completed");
                                                UserPreferences.getInstance(getActivity()).setReceiptAttached(true);
                                                ((GalsatixActivity) getActivity()).setChecklistProgressAndUpdateUser();
                                                UIHelper.showChecklistUploadReceiptDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {

                                                    }
                                                });
                                            }

                                            // Navigates to the transaction list after the created
                                            // event and the checklist handling.
                                            GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CloudEventManager.getInstance().trackCatch(e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                CloudEventManager.getInstance().trackCatch(e);
                            }
                        } else {
                            try {
                                destroyProgress();
                                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show());
                            } catch (Exception e) {
                                e.printStackTrace();
                                CloudEventManager.getInstance().trackCatch(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Writes the form into the existing transaction in memory before any request, so the object
     * changes even when the request later fails.
     */
    private void saveTransaction() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(amountView.getText().toString())) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }

        float transactionAmount = 0.0f;
        try {
            // A non-numeric amount such as "1,5" throws, leaving 0, which the zero check rejects;
            // "-5" parses as -5 and is kept.
            transactionAmount = Float.parseFloat(amountView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

        // A zero amount marks the field with an error and stops the save.
        if (transactionAmount == 0.0) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }
        this.transaction.setAmount(transactionAmount);
        // Keeps the old formatted date so that a change can be detected after the new one is
        // written.
        String oldDateTimeFormat = this.transaction.getDateFormatted();
        try {
            // All three date fields come from calendar's current value; the formatted and
            // day-of-week fields both use the medium format.
            this.transaction.setDate(TimeHelper.longToTimeFormat(calendar.getTime().getTime()));
            this.transaction.setDateFormatted(TimeHelper.longToMediumTimeFormat(calendar.getTime().getTime()));
            this.transaction.setDateFormattedDow(TimeHelper.longToMediumTimeFormat(calendar.getTime().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
        // A null old date counts as a change; moving an entry to another day gives a different
        // formatted string and sets the flag.
        if (oldDateTimeFormat == null || !oldDateTimeFormat.equals(this.transaction.getDateFormatted())) {
            isDateChanged = true;
        }
        this.transaction.setIncomeSource(businessLine);
        this.transaction.setNotes(notesView.getText().toString());


        // A receipt path on the transaction sends a multipart PUT with the image; otherwise a
        // plain update goes through RemoteApi.
        if (this.transaction.getReceiptUrl() != null) {
            saveTransactionWithReceipt();
        } else {
            RemoteApi.getInstance().updateTransaction(transaction.getTokenId(), this.transaction, response -> {
                destroyProgress();
                if (response.isSuccessful()) {
                    // Listeners get the updated transaction and whether its date moved, then the
                    // fragment pops itself off the back stack.
                    GalsatixApplication.getMainBus().post(new TransactionSavedEvent(transaction, isDateChanged));
                    try {
                        getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                }
            }, e -> {
            });
        }
    }

    /**
     * Reads every form value back from the transaction, so it relies on the updates
     * saveTransaction makes first. It uses the compressed copy over the transaction's receiptUrl
     * and sends nothing when the chosen file does not exist.
     */
    private void saveTransactionWithReceipt() {
        try {

            OkHttpClient client = RequestManager.getMultipartClient(getActivity());
            File imageFile = new File(TextUtils.isEmpty(compressedReceiptUrl) ? transaction.getReceiptUrl() : compressedReceiptUrl);
            if (imageFile.exists()) {
                RequestBody formBody = new MultipartBody.Builder()
                        .addFormDataPart("transaction[photo_attributes][image]", "pp.png", RequestBody.create(MediaType.parse("image/png"), imageFile))
                        .addFormDataPart("token_id", transaction.getTokenId())
                        .addFormDataPart("transaction[amount]", String.valueOf(transaction.getAmount()))
                        .addFormDataPart("transaction[notes]", transaction.getNotes())
                        .addFormDataPart("transaction[date]", transaction.getDate())
                        .addFormDataPart("transaction[income_source]", transaction.getIncomeSource())
                        .build();
                Request request = new Request.Builder()
                        .url("https://api.receipts.example/v6/transactions/" + transaction.getTokenId())
                        .put(formBody)
                        .build();

                showProgress("Saving...");

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            destroyProgress();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CloudEventManager.getInstance().trackCatch(e);
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            CloudEventManager.getInstance().trackCatch(e2);
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // The body is closed at once because only the status is used; isSuccessful
                        // reads the status code, which remains available after closing.
                        response.close();
                        if (response.isSuccessful()) {
                            try {
                                destroyProgress();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Listeners get the saved event, the first-receipt
                                            // checklist step runs as on the create route, and the
                                            // fragment then pops itself off the back stack.
                                            GalsatixApplication.getMainBus().post(new TransactionSavedEvent(transaction, isDateChanged));


                                            if (!UserPreferences.getInstance(getActivity()).hadReceiptAttached()) {
                                                CloudEventManager.getInstance().track("Checklist Step 3 - Completed");
                                                UserPreferences.getInstance(getActivity()).setReceiptAttached(true);
                                                ((GalsatixActivity) getActivity()).setChecklistProgressAndUpdateUser();
                                                UIHelper.showChecklistUploadReceiptDialog(getActivity(), new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {

                                                    }
                                                });
                                            }

                                            getFragmentManager().popBackStack();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CloudEventManager.getInstance().trackCatch(e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                CloudEventManager.getInstance().trackCatch(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check that the result was from the autocomplete widget.
        switch (requestCode) {
            case REQUEST_CODE_FROM_PICKER:
            case REQUEST_CODE_TO_PICKER:
                if (resultCode == Activity.RESULT_OK) {
                    PlaceAutocomplete.getPlace(getActivity(), data);
                }
                break;
            default:
                // Other request codes, including the Play services repair code, go to the
                // superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_picker:
                // Built with a null date listener; the positive button is replaced below by
                // MyOnDateSetListener, which reads the picker itself. DatePicker and Calendar both
                // count months from zero, so the values pass through unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(),
                        null,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                MyOnDateSetListener onDateSetListener = new MyOnDateSetListener(datePickerDialog);

                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), onDateSetListener);
                datePickerDialog.show();
                break;
            case R.id.business_line_wrapper:
                // Needs a cached user; without one the click does nothing.
                User user = InstanceData.getUser();
                if (user != null) {
                    List<String> incomeSource = user.incomeSources;
                    // A non-empty income source list opens a chooser whose neutral button opens
                    // the business line settings; an empty or null list shows a dialog pointing to
                    // Settings together with the toast below.
                    if (incomeSource != null && incomeSource.size() > 0) {
                        WorkSourcesListAdapter adapter = new WorkSourcesListAdapter(getActivity(), incomeSource);
                        new AlertDialog.Builder(getActivity())
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Takes the display name of the adapter item at the tapped
                                        // position as the business line.
                                        businessLine = adapter.getItem(which).getName();
                                        businessLineView.setText(businessLine);
                                    }
                                })
                                .setNeutralButton(R.string.edit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GalsatixApplication.getMainBus().post(new BusinessLinesPressedEvent());
                                    }
                                })
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    } else {
                        UIHelper.showDialog(getActivity(), "No business lines yet.", "Add one by going to Settings.", "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                    if (incomeSource == null || incomeSource.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.no_income_source_toast, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Shows the transaction's stored formatted date in place of calendar's, so the stored text is
     * shown even when it failed to parse into calendar.
     */
    private void updateDateView() {
        if (transaction != null && !TextUtils.isEmpty(transaction.getDateFormatted())) {
            dateView.setText(transaction.getDateFormatted());
        } else {
            dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
        }
    }

    private void onSuggestionClicked(int position) {
        closeKeyboard();

        final String placeId = String.valueOf(placeArrayAdapter.getItem(position).placeId);
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(googleApiClient, placeId);
        if (placeResult != null) {
            placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                @Override
                public void onResult(final PlaceBuffer places) {
                    if (!places.getStatus().isSuccess()) {
                        return;
                    }
                    if (places.getCount() > 0) {
                        places.get(0);
                    }
                }
            });
        }
    }

    /**
     * Hides the soft keyboard for both editable fields; a NullPointerException, for example with
     * no activity attached, is tracked instead of thrown.
     */
    private void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(amountView.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Passes the connected client on only when an adapter exists.
        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(googleApiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(null);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports the Go action as handled so the keyboard's Go key does nothing more; other
        // actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the dialog it was built for so onClick can read that dialog's DatePicker; only the
     * positive button changes calendar and the date shown, in the default-locale medium format.
     */
    private class MyOnDateSetListener implements DialogInterface.OnClickListener {

        private DatePickerDialog dialog;

        MyOnDateSetListener(DatePickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface di, int i) {
            if (i == DatePickerDialog.BUTTON_POSITIVE) {
                DatePicker datePicker = dialog.getDatePicker();
                // The three-argument set changes only the date fields; the hour and minute already
                // held in calendar stay as they are.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
            }
        }
    }
}
