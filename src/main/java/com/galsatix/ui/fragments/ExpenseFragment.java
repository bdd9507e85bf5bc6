/*
 * Shows a form for creating a new expense or editing an existing Transaction, filled from that
 * transaction when one is set and from defaults otherwise. While its view exists, the fragment is
 * registered on the app's Otto bus. It reacts to merchant, category and receipt events posted by
 * other screens, writing their results into both the form and the held transaction. Receipt images
 * go from a capture event through Glide into the receipt button, and a compressed copy replaces
 * the raw file once a compression event arrives. Saving takes one of four paths: a JSON create or
 * a multipart create for new expenses, and a JSON update or a multipart PUT for existing ones,
 * depending on whether a receipt file is attached.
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
import android.support.v7.app.ActionBar;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.CategorySelectedEvent;
import com.galsatix.events.MerchantSearchSelectedEvent;
import com.galsatix.events.PictureCapturedEvent;
import com.galsatix.events.PictureStartedProcessing;
import com.galsatix.events.ReceiptCompressedEvent;
import com.galsatix.events.TransactionCreatedEvent;
import com.galsatix.events.TransactionDeletedEvent;
import com.galsatix.events.TransactionSavedEvent;
import com.galsatix.events.navigation.CategoriesPressedEvent;
import com.galsatix.events.navigation.MerchantSearchPressedEvent;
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
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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
 * Hosts the expense form and acts as its own click listener for the date picker row and the
 * business line row; the Google API client callbacks it implements pass the client to the place
 * suggestion adapter.
 */
public class ExpenseFragment extends GalsatixFragment implements View.OnClickListener, TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {


    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawable
        // resources can be used by AppCompat widgets on platform versions without native vector
        // support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Primary text color of the activity theme, resolved again each time the view is created.
     */
    private int primaryTextColor;

    /**
     * Transaction being edited; null means the form creates a new expense. Its nullness picks the
     * screen title, whether the delete menu item shows and which save path runs; it is set through
     * setTransaction, from the last selected transaction in onResume, or from the server response
     * after a multipart create.
     */
    private Transaction transaction;

    /**
     * Set by saveTransaction when the formatted date after saving differs from the one the
     * transaction had before, and passed on in TransactionSavedEvent.
     */
    private boolean isDateChanged = false;

    /**
     * View references are looked up by id in onCreateView and belong to the current view only.
     */
    private EditText amountView;
    private Button search;
    private TextView dateView;
    private EditText notesView;
    private EditText merchantView;
    private TextView categoryView;
    private TextView plaidNotes;
    private View plaid;
    private ImageButton receiptButton;
    private View infoContainer;
    private EditText lastEditedField;
    private ScrollView scrollView;

    private View businessLineWrapper;
    private TextView businessLineView;

    /**
     * Delete-receipt button, made visible whenever a receipt is attached and hidden again by
     * deleteReceipt.
     */
    private ImageButton deleteButton;

    /**
     * Name of the chosen business line, sent as income_source; an empty string means none is
     * chosen and makes the label show the add prompt.
     */
    private String businessLine;
    /**
     * Date the form will save: it starts at the current time, is overwritten from the
     * transaction's formatted date when that parses, and is changed by the date picker.
     */
    private Calendar calendar;

    /**
     * Request codes for activity results; onActivityResult passes results for the two picker codes
     * to PlaceAutocomplete and sends any other code to the superclass.
     */
    private static final int REQUEST_CODE_FROM_PICKER = 500;
    private static final int REQUEST_CODE_TO_PICKER = 501;
    private static final int REQUEST_CODE_GOOGLE_PLAY_REPAIR = 502;

    /**
     * Local path of the latest captured receipt with the file: prefix removed. Non-null means a
     * new receipt is attached: a new expense then goes through the multipart upload, and tapping
     * the receipt shows this file rather than the transaction's stored photo.
     */
    private String lastReceiptUrl;
    /**
     * Path of the compressed receipt reported by ReceiptCompressedEvent; every capture and every
     * delete clears it, so uploads use the raw file until compression reports back.
     */
    private String compressedReceiptUrl;
    /**
     * Static and public, so it outlives any single view; onCreateView replays a pending event and
     * then clears it, and onDestroy clears it as well.
     */
    public static PictureCapturedEvent lastPictureCapturedEvent;

    /**
     * Place from the last merchant search; new-expense uploads include its details only while
     * isDataValid() is true.
     */
    private Place selectedPlace;


    /**
     * Suggestion adapter for places; it holds the Google API client while connected and null while
     * the connection is suspended.
     */
    private PlaceArrayAdapter placeArrayAdapter;
    /**
     * Client used by onSuggestionClicked for place lookups and handed to the adapter in
     * onConnected.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Builds the form, wires the listeners and fills the fields from the transaction when one is
     * set, then registers on the bus, refreshes the title and replays any pending captured
     * receipt. The replay has to come after the transaction fields are filled, so that the new
     * receipt replaces the stored photo shown in the button.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_expense, container, false);
        ButterKnife.bind(this, view);

        // With resolveRefs set to true, the theme attribute is followed through references until a
        // final value is reached, and that value is stored from typedValue.data.
        final TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        primaryTextColor = typedValue.data;

        amountView = (EditText) view.findViewById(R.id.amount);
        search = (Button) view.findViewById(R.id.search);
        // The keyboard is hidden before the navigation event is posted, so the merchant search
        // screen does not open under the soft keyboard; the chosen place comes back through
        // onMerchantSearchSelected.
        search.setOnClickListener(v -> {
            hideKeyboard();
            GalsatixApplication.getMainBus().post(new MerchantSearchPressedEvent());
        });
        dateView = (TextView) view.findViewById(R.id.date);
        notesView = (EditText) view.findViewById(R.id.notes);
        plaidNotes = (TextView) view.findViewById(R.id.plaid_notes);
        plaid = view.findViewById(R.id.plaid);
        merchantView = (EditText) view.findViewById(R.id.merchant);
        categoryView = (TextView) view.findViewById(R.id.category);
        businessLineWrapper = view.findViewById(R.id.business_line_wrapper);
        businessLineView = (TextView) view.findViewById(R.id.business_line);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        receiptButton = (ImageButton) view.findViewById(R.id.receipt);
        // When a receipt exists, tapping shows it in a dialog, preferring a newly captured local
        // file over the transaction's stored photo URL; when none exists, the activity is asked to
        // take a picture. For example, after a capture on an existing transaction the dialog shows
        // the new local file, not the server image.
        receiptButton.setOnClickListener(v -> {

            if ((lastReceiptUrl != null && !TextUtils.isEmpty(lastReceiptUrl)) ||
                    (transaction != null && transaction.getPhoto() != null && !TextUtils.isEmpty(transaction.getPhoto
                            ().getImageUrl()))) {


                if (lastReceiptUrl != null && !TextUtils.isEmpty(lastReceiptUrl)) {
                    UIHelper.showRecieptDialog(getActivity(), lastReceiptUrl);
                } else if (transaction != null && transaction.getPhoto() != null && !TextUtils.isEmpty(transaction
                        .getPhoto().getImageUrl())) {
                    UIHelper.showRecieptDialog(getActivity(), transaction.getPhoto().getImageUrl());
                }
            } else {
                ((GalsatixActivity) getActivity()).takePicture();
            }

        });

        categoryView.setClickable(true);
        // The category is picked on another screen, and the choice returns through
        // onCategorySelected.
        categoryView.setOnClickListener(v -> {
            hideKeyboard();
            GalsatixApplication.getMainBus().post(new CategoriesPressedEvent());
        });

        deleteButton = (ImageButton) view.findViewById(R.id.delete_receipt);
        // Deleting a receipt only clears local state and the transaction's photo fields; nothing
        // is sent here, and the cleared fields go out with the next save.
        deleteButton.setOnClickListener(v -> deleteReceipt());
        // The date picker row and the business line row are both routed through this fragment's
        // onClick and told apart by view id.
        view.findViewById(R.id.date_picker).setOnClickListener(this);

        businessLineWrapper.setOnClickListener(this);

        // Defaults for a new expense are the current date and no business line; when editing, the
        // block below overwrites both.
        calendar = Calendar.getInstance();
        businessLine = "";

        infoContainer = view.findViewById(R.id.info_container);

        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });



        // Edit mode: copy the held transaction into the form.
        if (transaction != null) {

            if (transaction.getIncomeSource() != null) {
                businessLine = transaction.getIncomeSource();
            }

            // The formatted date is parsed with the default-locale date format. If parsing fails,
            // the calendar stays at the current time, although updateDateView still shows the
            // transaction's own text.
            if (!TextUtils.isEmpty(transaction.getDateFormatted())) {

                try {
                    calendar.setTime(DateFormat.getDateInstance().parse(transaction.getDateFormatted()));
                } catch (ParseException e1) {
                }
            }


            notesView.setText(transaction.getNotes());
            merchantView.setText(transaction.getMerchant());
            // When the merchant is empty, the plaid name is shown in its place, so a later save
            // writes that name as the merchant.
            if (TextUtils.isEmpty(merchantView.getText()) && !TextUtils.isEmpty(transaction.getPlaidName())) {
                merchantView.setText(transaction.getPlaidName());
            }

            plaidNotes.setText(transaction.getInstitutionAccountName());

            // An income row (positive amount) with a real income source shows that source, and the
            // literal string "null" counts as missing. For example, amount 50 with income source
            // Consulting gives "Classified As Consulting", while amount -20 uses the purpose
            // instead.
            String purpose;
            if (transaction.getAmount() > 0 && !TextUtils.isEmpty(transaction.getIncomeSource()) && !transaction
                    .getIncomeSource().equalsIgnoreCase("null")) {
                purpose = transaction.getIncomeSource();
            } else {
                purpose = transaction.getPurpose();
            }

            if (!TextUtils.isEmpty(purpose)) {
                plaidNotes.setText(plaidNotes.getText() + "\nClassified As " + purpose);
            }

            // The plaid section is shown only for transactions that have a plaid name.
            plaid.setVisibility(!TextUtils.isEmpty(transaction.getPlaidName()) ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(transaction.getCategory())) {
                categoryView.setText(transaction.getCategory());
            }


            // Expenses are stored as negative amounts but shown as positive ones, and
            // saveTransaction negates the text again: -12.5 is shown as 12.5 and saved back as
            // -12.5.
            final String amount = transaction.getAmount() < 0f ? String.valueOf(transaction.getAmount() * -1f)
                    : String.valueOf(transaction.getAmount());
            amountView.setText(amount);


            if (transaction.getPhoto() != null && !TextUtils.isEmpty(transaction.getPhoto().getImageUrl())) {


                // The first request only fetches the image into Glide's cache at up to 1024 by
                // 1024; the second shows it center-cropped in the button.
                Glide.with(getActivity())
                        .load(transaction.getPhoto().getImageUrl())
                        .downloadOnly(1024, 1024);

                Glide.with(getActivity())
                        .load(transaction.getPhoto().getImageUrl())
                        .centerCrop()
                        .into(receiptButton);

                // A grey background and a visible delete button mark an attached receipt;
                // deleteReceipt reverses both.
                receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));
                deleteButton.setVisibility(View.VISIBLE);
            }


        }

        // An empty business line shows the add prompt instead of a blank label.
        if (TextUtils.isEmpty(businessLine)) {
            businessLineView.setText(R.string.add_business_line);
        } else {
            businessLineView.setText(businessLine);
        }

        updateDateView();

        // This registration is paired with the unregister in onDestroyView, so bus events reach
        // the fragment only while its view exists.
        GalsatixApplication.getMainBus().register(this);

        setHasOptionsMenu(true);

        reinitialize();

        // Replays a capture stored by an earlier onReceiptCaptured. The field is cleared only
        // after the call, because onReceiptCaptured stores the event again.
        if (lastPictureCapturedEvent != null) {
            onReceiptCaptured(lastPictureCapturedEvent);
            lastPictureCapturedEvent = null;
        }

        return view;
    }

    /**
     * Drops both local receipt paths. When editing, it also empties the transaction's photo, sets
     * photo attributes with an empty image and clears the receipt URL, so the next save goes
     * through the plain update instead of the multipart upload. The view reset sits in a try block
     * because this is also called from delayed Glide failure callbacks, when getActivity() can
     * return null.
     */
    private void deleteReceipt() {
        lastReceiptUrl = null;
        compressedReceiptUrl = null;

        if (transaction != null) {
            transaction.setPhoto(null);

            final PhotoAttributes photoAttributes = new PhotoAttributes();
            photoAttributes.setImage("");

            transaction.setPhotoAttributes(photoAttributes);
            transaction.setReceiptUrl(null);
        }

        try {
            receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color
                    .transparent));


            receiptButton.setImageResource(R.drawable.ic_galsatix_camera);
            deleteButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the soft keyboard for each of the three text fields; any failure, such as having no
     * attached activity, is logged and reported instead of thrown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(amountView.getWindowToken(), 0);
            imm1.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
            imm1.hideSoftInputFromWindow(merchantView.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Reads a whole file into a byte array sized from file.length(), so the length must fit in an
     * int. A single read call fills the buffer, and an immediate end of stream throws IOException;
     * a failure while closing the stream is reported instead of thrown.
     */
    public byte[] read(final File file) throws IOException {

        final byte[] buffer = new byte[(int) file.length()];
        InputStream ios = null;
        try {
            ios = new FileInputStream(file);
            if (ios.read(buffer) == -1) {
                throw new IOException(
                        "EOF reached while trying to read the whole file");
            }
        } finally {
            try {
                if (ios != null)
                    ios.close();
            } catch (final IOException e) {
                CloudEventManager.getInstance().trackCatch(e);
            }
        }

        return buffer;
    }

    /**
     * Takes the place picked on the merchant search screen and puts its name in the form. When
     * editing, it also copies the place into the transaction's gms fields, then returns to this
     * screen by back navigation.
     */
    @Subscribe
    public void onMerchantSearchSelected(final MerchantSearchSelectedEvent merchantSearchSelectedEvent) {


        // The transaction setters run in order inside one try block, so an exception at any step
        // leaves the fields after it unchanged and is only reported.
        if (transaction != null && merchantSearchSelectedEvent.place != null && merchantSearchSelectedEvent.place.isDataValid()) {

            try {
                transaction.setMerchant(merchantSearchSelectedEvent.place.getName().toString());
                transaction.setGmsPlaceid(merchantSearchSelectedEvent.place.getId());
                transaction.setGmsTypes(merchantSearchSelectedEvent.place.getPlaceTypes());
                transaction.setGmsCoordinateLatitude(merchantSearchSelectedEvent.place.getLatLng().latitude);
                transaction.setGmsCoordinateLongitude(merchantSearchSelectedEvent.place.getLatLng().longitude);
                transaction.setGmsPhoneNumber(merchantSearchSelectedEvent.place.getPhoneNumber().toString());
                transaction.setGmsWebsite(merchantSearchSelectedEvent.place.getWebsiteUri().toString());

                // The rating is rounded to two decimals: 4.267 times 100 is 426.7, which rounds to
                // 427 and divides back to 4.27.
                final double newNumber = merchantSearchSelectedEvent.place.getRating();
                transaction.setGmsRating(Math.round(newNumber * 100.0) / 100.0);
            } catch (final Exception e) {
                e.printStackTrace();
                CloudEventManager.getInstance().trackCatch(e);
            }
        }
        // Stored even when null or invalid, replacing any earlier choice; new-expense uploads
        // check isDataValid() before using it.
        selectedPlace = merchantSearchSelectedEvent.place;
        if (merchantSearchSelectedEvent.place != null && merchantSearchSelectedEvent.place.isDataValid()) {

            try {
                merchantView.setText(merchantSearchSelectedEvent.place.getName().toString());
            } catch (final Exception e) {
                e.printStackTrace();
                CloudEventManager.getInstance().trackCatch(e);
            }
        }

        getActivity().onBackPressed();
    }


    /**
     * Applies a chosen category to the form and, when editing, to the transaction. A custom
     * category not yet in the user's list is added once and the profile is sent to the server;
     * picking the same name again sends nothing.
     */
    @Subscribe
    public void onCategorySelected(final CategorySelectedEvent categorySelectedEvent) {

        if (transaction != null) {
            transaction.setCategory(categorySelectedEvent.category);
        }

        if (categorySelectedEvent.isCustom) {

            final User me = InstanceData.getUser();
            if (me != null && me.customExpenseCategories != null) {

                if (!me.customExpenseCategories.contains(categorySelectedEvent.category)) {

                    me.customExpenseCategories.add(categorySelectedEvent.category);

                    updateProfile(me);
                }
            }

        }

        categoryView.setText(categorySelectedEvent.category);

        getActivity().onBackPressed();
    }

    /**
     * Sends the whole user under the key "user". On success, the server's copy replaces the local
     * user; otherwise the local copy, which already holds the new category, is kept.
     */
    private void updateProfile(final User me) {

        HashMap<String, User> params = new HashMap<>();
        params.put("user", me);

        RemoteApi.getInstance().updateCurrentUser(params, userResponse -> {
            if (userResponse.isSuccessful()) {
                User user = userResponse.body();
                InstanceData.setUser(user);
            }
        }, throwable -> {

        });


    }

    /**
     * Clears the receipt image while a capture is being processed; onReceiptCaptured later loads
     * the result.
     */
    @Subscribe
    public void onReceiptStartedProcessing(PictureStartedProcessing pictureStartedProcessing) {
        receiptButton.setImageBitmap(null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Attaches a newly captured receipt. It records the local path, shows the image, starts
     * compression when a content URI is given, and points the transaction's photo and receipt URL
     * at the new file.
     */
    @Subscribe
    public void onReceiptCaptured(final PictureCapturedEvent receiptCapturedEvent) {

        // Kept here until the next onCreateView consumes it or this fragment is destroyed, so a
        // view rebuilt after the capture still shows the receipt.
        lastPictureCapturedEvent = receiptCapturedEvent;

        // Removing the file: prefix turns the URI string into a plain path that File can open for
        // the upload and the preview dialog.
        lastReceiptUrl = receiptCapturedEvent.url.replace("file:", "");
        // A new capture makes any earlier compressed copy stale.
        compressedReceiptUrl = null;

        receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));

        // With a URI, the image is loaded from it and the activity is asked to compress it;
        // without one, the url string is loaded directly and no compression starts here.
        if (receiptCapturedEvent.uri != null) {

            Glide.with(getActivity())
                    .load(receiptCapturedEvent.uri)
                    .downloadOnly(1024, 1024);

            Glide.with(getActivity())
                    .load(receiptCapturedEvent.uri)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean
                                isFirstResource) {

                            // On a failed load, the receipt is cleared after 100 ms: an empty
                            // Maybe completes after the delay, and its completion is observed on
                            // the main thread, where views can be touched. Returning false keeps
                            // Glide's own failure handling.
                            Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        ExpenseFragment.this.deleteReceipt();
                                    })
                                    .subscribe();

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .centerCrop()
                    .into(receiptButton);

            ((GalsatixActivity) getActivity()).compressImage(receiptCapturedEvent.uri, receiptCapturedEvent.url);
        } else {

            Glide.with(getActivity())
                    .load(receiptCapturedEvent.url)
                    .downloadOnly(1024, 1024);

            Glide.with(getActivity())
                    .load(receiptCapturedEvent.url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                                isFirstResource) {
                            // Same deferred clearing as for the URI load above, for images loaded
                            // from the url string.
                            Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        ExpenseFragment.this.deleteReceipt();
                                    })
                                    .subscribe();

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(receiptButton);
        }

        // The delete button appears as soon as a capture arrives, before the image has finished
        // loading.
        deleteButton.setVisibility(View.VISIBLE);

        // The transaction's photo gets the original url with its scheme, while receiptUrl gets the
        // stripped path. A non-null receiptUrl is what makes saveTransaction use the multipart
        // upload.
        if (transaction != null) {

            transaction.setPhoto(new Photo());
            transaction.getPhoto().setImageUrl(receiptCapturedEvent.url);

            transaction.setReceiptUrl(lastReceiptUrl);

            transaction.setPhotoAttributes(null);
        }

    }

    /**
     * Records the compressed file's path; uploads prefer it over the raw capture whenever it is
     * non-empty.
     */
    @Subscribe
    public void onReceiptCompressedEvent(final ReceiptCompressedEvent receiptCompressedEvent) {
        compressedReceiptUrl = receiptCompressedEvent.url;
    }


    /**
     * Sets the add or edit title and hides the floating action button; the activity check covers
     * calls made while the fragment is detached.
     */
    @Override
    public void reinitialize() {
        changeTitle();

        if (getActivity() != null) {
            ((GalsatixActivity) getActivity()).hideFab();
        }
    }

    /**
     * Save is always shown, delete shows only when an existing transaction is held, and every
     * other listed action is hidden.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(transaction != null);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);

        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_bunch_classify).setVisible(false);
        menu.findItem(R.id.action_bunch_delete).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter_trips).setVisible(false);
        menu.findItem(R.id.action_filter_transactions).setVisible(false);

    }

    /**
     * Uses the edit title when a transaction is held and the add title otherwise; any failure,
     * such as the activity not being an AppCompatActivity, is only logged.
     */
    private void changeTitle() {

        try {
            final ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(transaction != null ? R.string.title_activity_edit_expense : R.string.title_activity_add_expense);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Falls back to the globally last selected transaction only when none has been set, then
     * refreshes the title.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (transaction == null && InstanceData.getLastSelectedTransaction() != null) {
            transaction = InstanceData.getLastSelectedTransaction();
        }

        changeTitle();


        // Clears focus from the notes field one second after resume, using an empty Maybe delayed
        // 1000 ms whose completion is observed on the main thread.
        Maybe.empty().delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    notesView.clearFocus();
                })
                .subscribe();

    }


    /**
     * Unregisters from the bus, where an exception such as not being registered is only logged. It
     * then hides the keyboard and dismisses any progress dialog before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        try {
            GalsatixApplication.getMainBus().unregister(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        closeKeyboard();

        destroyProgress();
        super.onDestroyView();
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Must be called before the view is created for the form to be filled from the transaction,
     * since onCreateView reads it only once.
     */
    public void setTransaction(final Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Clears the static pending capture so it cannot be replayed into a later instance of this
     * fragment.
     */
    @Override
    public void onDestroy() {
        lastPictureCapturedEvent = null;
        super.onDestroy();
    }

    /**
     * Home posts the transactions navigation event, save picks one of the save paths, and delete
     * asks for confirmation before calling deleteTransaction.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                closeKeyboard();
                GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
                return true;

            case R.id.action_save:
                closeKeyboard();

                // New expense: with no captured receipt it is a JSON create, and with one it is a
                // multipart create that includes the file. Existing transaction: saveTransaction
                // picks its own path.
                if (transaction == null) {
                    if (lastReceiptUrl == null) {
                        uploadNewExpense();
                    } else {
                        uploadNewTransactionWithReceipt();
                    }

                } else {
                    saveTransaction();
                }
                return true;

            case R.id.action_delete:

                closeKeyboard();

                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.dialog_transaction_delete_confirm)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                deleteTransaction(getActivity(), transaction, true);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
                // After showing the dialog, delete falls through to the superclass handler, unlike
                // home and save, which return true.
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes a transaction on the server by its token id. On success, it removes the transaction
     * from the cached user, posts TransactionDeletedEvent and, if canGoBack is true, presses back
     * on context, which must then be an Activity. It does nothing while a progress dialog is
     * showing and shows none itself, but dismisses any when the response arrives.
     */
    public void deleteTransaction(final Context context, final Transaction transaction, final boolean canGoBack) {

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }


        RemoteApi.getInstance().deleteTransaction(transaction.getTokenId(), response -> {
            destroyProgress();

            if (response.isSuccessful()) {

                final User me = InstanceData.getUser();
                if (me != null && me.transactions.contains(transaction)) {
                    me.transactions.remove(transaction);
                }

                GalsatixApplication.getMainBus().post(new TransactionDeletedEvent(transaction));

                if (canGoBack) {
                    ((Activity) context).onBackPressed();
                }
            }


        }, throwable -> {

        });
    }

    /**
     * Creates an expense without a receipt by sending the form fields as a map. It refuses while a
     * progress dialog is showing or when the amount is empty. On success, the returned transaction
     * goes first in the cached user's list, creation events are posted and tracked, and the app
     * moves to the transaction list; an error shows the send-error toast.
     */
    private void uploadNewExpense() {

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(amountView.getText().toString())) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }


        HashMap<String, Object> map = new HashMap<>();
        // The amount is made negative by prefixing a minus sign, so a typed 12.5 is sent as -12.5.
        map.put("amount", "-" + amountView.getText().toString());
        map.put("merchant", merchantView.getText().toString());
        map.put("notes", notesView.getText().toString());
        map.put("date", dateView.getText().toString());
        // The placeholder text "Category" means nothing was picked, so an empty string is sent
        // instead.
        map.put("category", categoryView.getText().toString().equals("Category") ? "" : categoryView.getText()
                .toString());
        // Every expense created here is sent with purpose Work and the chosen business line, which
        // may be empty.
        map.put("purpose", "Work");
        map.put("income_source", businessLine);
        map.put("android_device_model", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("android_device_version", Build.VERSION.RELEASE);
        map.put("android_app_version", GeneralHelper.getAppVersionName(GalsatixApplication.getInstance()
                .getApplicationContext()));


        try {
            // Place details are added only for a valid selected place, with empty strings or 0.0
            // for any missing part; the try block keeps a failure here from stopping the upload.
            if (selectedPlace != null && selectedPlace.isDataValid()) {


                final String id = selectedPlace.getId() != null ? selectedPlace.getId() : "";
                final List<Integer> types = selectedPlace.getPlaceTypes() != null ? selectedPlace.getPlaceTypes() : new
                        ArrayList<>();

                final double latitude = selectedPlace.getLatLng() != null ? selectedPlace.getLatLng().latitude : 0.0d;

                final double longitude = selectedPlace.getLatLng() != null ? selectedPlace.getLatLng().longitude : 0.0d;

                final String phone = selectedPlace.getPhoneNumber() != null ? selectedPlace.getPhoneNumber().toString
                        () : "";
                final String website = selectedPlace.getWebsiteUri() != null ? selectedPlace.getWebsiteUri().toString
                        () : "";
                // Math.round on the float rating gives a whole number, so 4.6 is sent as 5.0 and
                // 4.4 as 4.0, unlike the two-decimal rating stored by onMerchantSearchSelected.
                final float rating = Math.round(selectedPlace.getRating());

                map.put("gms_placeid", id);
                map.put("gms_types", types);
                map.put("gms_coordinate_latitude", latitude);
                map.put("gms_coordinate_longitude", longitude);
                map.put("gms_phone_number", phone);
                map.put("gms_website", website);
                map.put("gms_rating", rating);
            }

        } catch (final Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

        // Progress is shown just before the call, so the guard at the top blocks a second tap
        // until a response arrives.
        showProgress("Saving...");


        RemoteApi.getInstance().uploadTransactionWithoutPhoto(map, response -> {
            destroyProgress();

            if (response.isSuccessful()) {

                final Transaction transaction = response.body();
                final User user = InstanceData.getUser();

                if (user != null) {
                    // Index 0 puts the new transaction at the head of the cached list.
                    user.transactions.add(0, transaction);
                }

                GalsatixApplication.getMainBus().post(new TransactionCreatedEvent(transaction));

                CloudEventManager.getInstance().track("Expense Created");
                CloudEventManager.getInstance().updateUserProperty("Has Created Expense", true);

                try {
                    GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());

                } catch (final Exception e) {
                    e.printStackTrace();
                    CloudEventManager.getInstance().trackCatch(e);
                }
            }

        }, throwable -> {
            destroyProgress();
            Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
        });
    }


    /**
     * Writes the form into the held transaction and saves it; transaction must be non-null, which
     * onOptionsItemSelected checks. The amount must parse to a non-zero number and is negated, so
     * 12.5 is stored as -12.5. An empty field, unparsable text or zero all show the invalid-amount
     * error.
     */
    private void saveTransaction() {

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }


        if (amountView != null && TextUtils.isEmpty(amountView.getText().toString())) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }

        float amount = 0;
        try {
            amount = Float.parseFloat(amountView.getText().toString()) * -1f;
        } catch (final Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

        if (amount == 0) {
            amountView.setError(getString(R.string.invalid_amount));
            return;
        }

        transaction.setAmount(amount);


        // The old formatted date is read before the calendar is written, so the comparison below
        // can decide isDateChanged.
        final String currentDate = transaction.getDateFormatted();

        try {
            transaction.setDate(TimeHelper.longToTimeFormat(calendar.getTime().getTime()));
            transaction.setDateFormatted(TimeHelper.longToMediumTimeFormat(calendar.getTime().getTime()));

            transaction.setDateFormattedDow(TimeHelper.longToMediumTimeFormat(calendar.getTime().getTime()));

        } catch (final Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }


        // A transaction that had no formatted date always counts as changed.
        if (currentDate == null || !(currentDate.equals(transaction.getDateFormatted()))) {
            isDateChanged = true;
        }


        transaction.setIncomeSource(businessLine);
        transaction.setNotes(notesView.getText().toString());

        // The placeholder is never written, so a transaction that showed no category keeps
        // whatever category value it already holds.
        if (!categoryView.getText().toString().equals("Category")) {
            transaction.setCategory(categoryView.getText().toString());
        }

        transaction.setMerchant(merchantView.getText().toString());


        // A receipt URL, set by onReceiptCaptured and cleared by deleteReceipt, sends the file in
        // a multipart PUT; otherwise the transaction object goes through the JSON update.
        if (transaction.getReceiptUrl() != null) {
            saveTransactionWithReceipt();
        } else {


            // On success, the saved event carries isDateChanged and the app returns to the
            // transaction list; an unsuccessful response and an error both show the send-error
            // toast.
            RemoteApi.getInstance().updateTransaction(transaction.getTokenId(), transaction, response -> {

                if (response.isSuccessful()) {
                    GalsatixApplication.getMainBus().post(new TransactionSavedEvent(transaction, isDateChanged));

                    try {
                        GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());

                    } catch (final Exception e) {
                        e.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(e);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                }

            }, throwable -> {
                Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
            });
        }


    }

    /**
     * Creates an expense together with its receipt image through a multipart POST on the OkHttp
     * client. The form fields match uploadNewExpense, including the minus-sign prefix on the
     * amount and the empty category for the placeholder. The guards match too: no upload while a
     * progress dialog shows, and none with an empty amount.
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

            // The compressed file is used when its path is non-empty, otherwise the raw capture; a
            // request is built only when that file exists.
            File f = new File(TextUtils.isEmpty(compressedReceiptUrl) ? lastReceiptUrl : compressedReceiptUrl);
            if (f.exists()) {
                String backendUrl = "https://api.receipts.example/v6/transactions";

                final String category = categoryView.getText().toString().equals("Category")
                        ? ""
                        : categoryView.getText().toString();


                RequestBody requestBody;

                // With a valid selected place, its details are added as extra form parts, with
                // empty strings or 0.0 for missing parts.
                if (selectedPlace != null && selectedPlace.isDataValid()) {

                    final List<Integer> types = selectedPlace.getPlaceTypes() != null ? selectedPlace.getPlaceTypes() : new
                            ArrayList<>();

                    // place types are sent as a brace-delimited list, e.g. {1, 2}
                    final String typesS = types.toString().replace("[", "{").replace("]", "}");

                    final String gms_placeid = selectedPlace.getId() != null ? selectedPlace.getId() : "";
                    final double gms_coordinate_latitude = selectedPlace.getLatLng() != null ? selectedPlace.getLatLng
                            ().latitude : 0.0d;
                    final double gms_coordinate_longitude = selectedPlace.getLatLng() != null ? selectedPlace
                            .getLatLng().longitude : 0.0d;
                    final String gms_phone_number = selectedPlace.getPhoneNumber() != null ? selectedPlace
                            .getPhoneNumber().toString() : "";
                    final String gms_website = selectedPlace.getWebsiteUri() != null ? selectedPlace.getWebsiteUri()
                            .toString() : "";
                    final float rating = Math.round(selectedPlace.getRating());

                    requestBody = new MultipartBody.Builder()
                            .addFormDataPart("transaction[photo_attributes][image]", "pp.png",
                                    RequestBody.create(MediaType.parse("image/png"), f))
                            .addFormDataPart("transaction[amount]", "-" + amountView.getText().toString())
                            .addFormDataPart("transaction[merchant]", merchantView.getText().toString())
                            .addFormDataPart("transaction[category]", category)
                            .addFormDataPart("transaction[notes]", notesView.getText().toString())
                            .addFormDataPart("transaction[date]", dateView.getText().toString())
                            .addFormDataPart("transaction[purpose]", "Work")
                            .addFormDataPart("transaction[income_source]", businessLine)
                            .addFormDataPart("transaction[gms_placeid]", gms_placeid)
                            .addFormDataPart("transaction[gms_types]", typesS)
                            .addFormDataPart("transaction[gms_coordinate_latitude]",
                                    String.valueOf(gms_coordinate_latitude))
                            .addFormDataPart("transaction[gms_coordinate_longitude]",
                                    String.valueOf(gms_coordinate_longitude))
                            .addFormDataPart("transaction[gms_phone_number]", gms_phone_number)
                            .addFormDataPart("transaction[gms_website]", gms_website)
                            .addFormDataPart("transaction[gms_rating]", String.valueOf(rating))
                            .addFormDataPart("transaction[android_device_model]",
                                    Build.MANUFACTURER + " " + Build.MODEL)
                            .addFormDataPart("transaction[android_device_version]",
                                    Build.VERSION.RELEASE)
                            .addFormDataPart("transaction[android_app_version]",
                                    GeneralHelper.getAppVersionName(GalsatixApplication.getInstance()
                                            .getApplicationContext()))
                            .build();
                } else {
                    // Without a valid place, the gms parts are left out entirely rather than sent
                    // empty.
                    requestBody = new MultipartBody.Builder()
                            .addFormDataPart("transaction[photo_attributes][image]", "pp.png",
                                    RequestBody.create(MediaType.parse("image/png"), f))
                            .addFormDataPart("transaction[amount]", "-" + amountView.getText().toString())
                            .addFormDataPart("transaction[merchant]", merchantView.getText().toString())
                            .addFormDataPart("transaction[notes]", notesView.getText().toString())
                            .addFormDataPart("transaction[date]", dateView.getText().toString())
                            .addFormDataPart("transaction[category]", category)
                            .addFormDataPart("transaction[purpose]", "Work")
                            .addFormDataPart("transaction[income_source]", businessLine)
                            .addFormDataPart("transaction[android_device_model]",
                                    Build.MANUFACTURER + " " + Build.MODEL)
                            .addFormDataPart("transaction[android_device_version]",
                                    Build.VERSION.RELEASE)
                            .addFormDataPart("transaction[android_app_version]",
                                    GeneralHelper.getAppVersionName(GalsatixApplication.getInstance()
                                            .getApplicationContext()))
                            .build();
                }

                // The create is a POST of the multipart body to the transactions endpoint.
                okhttp3.Request request = new Request.Builder()
                        .url(backendUrl)
                        .post(requestBody)
                        .build();


                showProgress("Saving...");

                // OkHttp runs these callbacks on a background thread, so toasts and bus posts are
                // moved to the UI thread with runOnUiThread. Each step is wrapped because
                // getActivity() can be null once the fragment is detached.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {


                        try {
                            destroyProgress();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT)
                                                .show();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        CloudEventManager.getInstance().trackCatch(ex);
                                    }
                                }
                            });
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                            CloudEventManager.getInstance().trackCatch(ex);
                        }

                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                        if (response.isSuccessful()) {

                            try {

                                destroyProgress();

                                try {
                                    // The parsed response becomes the held transaction, so a later
                                    // save from this fragment takes the update path; if parsing
                                    // fails, the previous value stays.
                                    transaction = new Gson().fromJson(response.body().string(), Transaction.class);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    CloudEventManager.getInstance().trackCatch(e);
                                }


                                final User user = InstanceData.getUser();
                                if (user != null) {
                                    user.transactions.add(0, transaction);
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GalsatixApplication.getMainBus().post(new TransactionCreatedEvent
                                                    (transaction));

                                            CloudEventManager.getInstance().track("Expense Created");
                                            CloudEventManager.getInstance().updateUserProperty("Has Created Expense",
                                                    true);

                                            // The checklist step completes only once. The first
                                            // attached receipt sets the preference, tracks the
                                            // step, updates the user's checklist progress and
                                            // shows the receipt dialog; later uploads skip all of
                                            // this.
                                            if (!UserPreferences.getInstance(getActivity()).hadReceiptAttached()) {

                                                CloudEventManager.getInstance().track("Checklist Step 3 - Completed");
                                                UserPreferences.getInstance(getActivity()).setReceiptAttached(true);
                                                ((GalsatixActivity) getActivity()).setChecklistProgressAndUpdateUser
                                                        ();

                                                UIHelper.showChecklistUploadReceiptDialog(getActivity(), new
                                                        DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                    }
                                                });
                                            }

                                            GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CloudEventManager.getInstance().trackCatch(e);
                                        }
                                    }
                                });


                            } catch (final Exception e) {
                                e.printStackTrace();
                                CloudEventManager.getInstance().trackCatch(e);
                            }
                        } else {
                            // A response outside the success range dismisses the progress dialog
                            // and shows the send-error toast on the UI thread.
                            try {
                                destroyProgress();
                                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),
                                        R.string.ws_error_send, Toast.LENGTH_SHORT).show());
                            } catch (final Exception e) {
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
     * Updates an existing transaction with a new receipt through a multipart PUT. It sends the
     * values saveTransaction has just written into the transaction, not the form text. The
     * transaction must be non-null, and nothing is sent when the chosen file does not exist.
     */
    private void saveTransactionWithReceipt() {

        try {

            OkHttpClient client = RequestManager.getMultipartClient(getActivity());

            // The compressed copy is preferred; otherwise the stripped path stored as the
            // transaction's receipt URL is used.
            File f = new File(TextUtils.isEmpty(compressedReceiptUrl) ? transaction.getReceiptUrl() : compressedReceiptUrl);
            if (f.exists()) {
                // The update goes to the transactions path followed by the token id.
                String backendUrl = "https://api.receipts.example/v6/transactions/" + transaction.getTokenId();


                // Null fields are sent as empty strings, and the amount is already negative, for
                // example -12.5, because saveTransaction negated it.
                RequestBody requestBody = new MultipartBody.Builder()
                        .addFormDataPart("transaction[photo_attributes][image]", "pp.png",
                                RequestBody.create(MediaType.parse("image/png"), f))
                        .addFormDataPart("token_id", transaction.getTokenId() != null ? transaction.getTokenId() : "")
                        .addFormDataPart("transaction[amount]", String.valueOf(transaction.getAmount()))
                        .addFormDataPart("transaction[merchant]", transaction.getMerchant() != null ? transaction
                                .getMerchant() : "")
                        .addFormDataPart("transaction[to]", transaction.getCategory() != null ? transaction
                                .getCategory() : "")
                        .addFormDataPart("transaction[notes]", transaction.getNotes() != null ? transaction
                                .getNotes() : "")
                        .addFormDataPart("transaction[date]", transaction.getDate() != null ? transaction
                                .getDate() : "")
                        .addFormDataPart("transaction[income_source]", transaction.getIncomeSource() != null ?
                                transaction.getIncomeSource() : "")
                        .build();


                okhttp3.Request request = new Request.Builder()
                        .url(backendUrl)
                        .put(requestBody)
                        .build();


                showProgress("Saving...");

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {


                        try {
                            destroyProgress();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT)
                                                .show();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        CloudEventManager.getInstance().trackCatch(ex);
                                    }
                                }
                            });
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                            CloudEventManager.getInstance().trackCatch(ex);
                        }

                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // The body is closed at once because it is never read, and OkHttp
                        // responses must be closed to release their connection.
                        response.body().close();

                        if (response.isSuccessful()) {

                            try {

                                destroyProgress();

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GalsatixApplication.getMainBus().post(new TransactionSavedEvent
                                                    (transaction, isDateChanged));


                                            if (!UserPreferences.getInstance(getActivity()).hadReceiptAttached()) {

                                                CloudEventManager.getInstance().track("Checklist Step 3 - Completed");
                                                UserPreferences.getInstance(getActivity()).setReceiptAttached(true);
                                                ((GalsatixActivity) getActivity()).setChecklistProgressAndUpdateUser
                                                        ();

                                                UIHelper.showChecklistUploadReceiptDialog(getActivity(), new
                                                        DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                    }
                                                });
                                            }

                                            // Unlike the create path, success pops this fragment
                                            // off the back stack instead of posting the
                                            // transactions navigation event.
                                            getFragmentManager().popBackStack();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CloudEventManager.getInstance().trackCatch(e);
                                        }
                                    }
                                });

                            } catch (final Exception e) {
                                e.printStackTrace();
                                CloudEventManager.getInstance().trackCatch(e);
                            }
                        } else {
                            try {
                                destroyProgress();
                                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),
                                        R.string.ws_error_send, Toast.LENGTH_SHORT).show());
                            } catch (final Exception e) {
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
     * Results for the two picker request codes go to PlaceAutocomplete.getPlace only on RESULT_OK;
     * results for every other request code go to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_FROM_PICKER || requestCode == REQUEST_CODE_TO_PICKER) {
            if (resultCode == Activity.RESULT_OK) {

                PlaceAutocomplete.getPlace(getActivity(), data);

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.date_picker:
                // The dialog is built without a date-set listener and opens on the calendar's
                // current day; its positive button is replaced with MyOnDateSetListener, which
                // reads the picker directly.
                final DatePickerDialog.OnDateSetListener l = null;
                final DatePickerDialog picker = new DatePickerDialog(
                        getActivity(),
                        l,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                final MyOnDateSetListener listener = new MyOnDateSetListener(picker);
                picker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), listener);
                picker.show();
                break;
            case R.id.business_line_wrapper:

                // With no user loaded, tapping the business line row does nothing.
                final User currentUser = InstanceData.getUser();

                if (currentUser != null) {
                    final List<String> incomeSources = currentUser.incomeSources;

                    // A non-empty list of income sources opens a chooser: an item sets the
                    // business line, the neutral button opens the business lines settings, and OK
                    // just closes the dialog.
                    if (incomeSources != null && incomeSources.size() > 0) {
                        final WorkSourcesListAdapter adapter = new WorkSourcesListAdapter(getActivity(),
                                incomeSources);

                        new AlertDialog.Builder(getActivity()).setAdapter(adapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        // The chosen adapter item's name, not its position,
                                        // becomes the business line sent as income_source.
                                        businessLine = adapter.getItem(which).getName();

                                        businessLineView.setText(businessLine);
                                    }
                                }).setNeutralButton(R.string.edit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        GalsatixApplication.getMainBus().post(new BusinessLinesPressedEvent());
                                    }
                                }).setPositiveButton(R.string.ok, null)
                                .show();
                    } else {
                        // The informational dialog's button only closes it.
                        UIHelper.showDialog(getActivity(), "No business lines yet.", "Add one by going to Settings.",
                                "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                    }

                    // This toast has the same condition as the else branch above, so it appears
                    // together with the no-business-lines dialog.
                    if (incomeSources == null || incomeSources.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.no_income_source_toast, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
        }

    }

    /**
     * Shows the transaction's own formatted date text when present, otherwise the calendar date in
     * the default locale's date format.
     */
    private void updateDateView() {
        if (transaction != null && !TextUtils.isEmpty(transaction.getDateFormatted())) {
            dateView.setText(transaction.getDateFormatted());
        } else {
            dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
        }
    }

    /**
     * Positive-button handler for the date dialog. It copies the picker's year, month and day into
     * the shared calendar and the date label, keeping the time of day already in the calendar.
     */
    private class MyOnDateSetListener implements DialogInterface.OnClickListener {

        private final DatePickerDialog mPicker;

        MyOnDateSetListener(final DatePickerDialog picker) {
            mPicker = picker;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // apply the date chosen in the picker
            if (which == DialogInterface.BUTTON_POSITIVE) {
                final DatePicker datePicker = mPicker.getDatePicker();
                // The picker's month is zero-based, like Calendar.MONTH, so it is passed through
                // unchanged.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
            }

        }

    }


    /**
     * Closes the keyboard, takes the place id of the suggestion at the given position and asks the
     * Places Geo Data API for that place using the held client. The callback returns early when
     * the lookup status is not a success.
     */
    private void onSuggestionClicked(int position) {
        closeKeyboard();


        String selectedPlaceId = String.valueOf(placeArrayAdapter.getItem(position).placeId);

        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(googleApiClient,
                selectedPlaceId);

        if (placeResult != null) {
            placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                @Override
                public void onResult(PlaceBuffer places) {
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
     * Hides the keyboard for the notes and amount fields; only a NullPointerException, as when
     * getActivity() returns null, is caught and reported.
     */
    private void closeKeyboard() {

        try {
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
            imm1.hideSoftInputFromWindow(amountView.getWindowToken(), 0);

        } catch (NullPointerException e1) {
            e1.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e1);
        }
    }

    /**
     * Gives the connected client to the adapter so it can query suggestions.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(googleApiClient);
        }
    }

    /**
     * Takes the client away from the adapter while the connection is suspended; onConnected gives
     * it back.
     */
    @Override
    public void onConnectionSuspended(int i) {

        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(null);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Consumes editor action id 2 so no default handling follows; every other action returns false
     * and gets the system's usual handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 2) {

            return true;
        }
        return false;
    }
}
