package com.galsatix.ui.activities;

import android.content.Intent;
import dagger.hilt.android.AndroidEntryPoint;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.ActivityGalsatixBinding;
import com.galsatix.databinding.LayoutLocationPermissionBottomSheetBinding;
import com.galsatix.events.CardEnteredEvent;
import com.galsatix.events.KeyboardAppearedEvent;
import com.galsatix.events.KeyboardDisappearedEvent;
import com.galsatix.events.PictureCapturedEvent;
import com.galsatix.events.PictureStartedProcessing;
import com.galsatix.events.ReceiptCompressedEvent;
import com.galsatix.events.SettingsUpdatedEvent;
import com.galsatix.events.ShowNewTripsEvent;
import com.galsatix.events.TripPressedEvent;
import com.galsatix.events.TripStartManuallyEvent;
import com.galsatix.events.TripTooShortEvent;
import com.galsatix.events.navigation.CategoriesPressedEvent;
import com.galsatix.events.navigation.HomePressedEvent;
import com.galsatix.events.navigation.PremiumPressedEvent;
import com.galsatix.events.navigation.SelectFavoritePlacePressedEvent;
import com.galsatix.events.navigation.SettingsPressedEvent;
import com.galsatix.events.navigation.TransactionsPressedEvent;
import com.galsatix.events.navigation.TripsPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.NavigationController;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.SnapshotsManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Step;
import com.galsatix.models.User;
import com.galsatix.receivers.StartTripReceiver;
import com.galsatix.receivers.TrackTripReceiver;
import com.galsatix.tracker.MovementObserver;
import com.galsatix.ui.MultiStartNavigationUI;
import com.galsatix.ui.fragments.TransactionFragment;
import com.galsatix.ui.fragments.util.MainAddMenuDialogFragment;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.NotificationHelper;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.UserExtensionsKt;
import com.galsatix.utils.paywall.PaywallPlacement;
import com.galsatix.utils.paywall.PaywallUtilsKt;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.viewmodel.ReportViewModel;
import com.galsatix.viewmodel.TransactionViewModel;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * The signed-in main screen. It hosts the navigation graph (start: nav_load) in main_content and
 * owns the chrome around it: toolbar, bottom navigation with its counters, the bottom app bar and
 * the "+" button, and the purpose and report overlays that list fragments show over everything.
 * NavigationController turns bus events into navigation while this activity is resumed.
 */
@AndroidEntryPoint(BaseActivity.class)
public class GalsatixActivity extends Hilt_GalsatixActivity {

    /**
     * Set when a Branch link arrives for a signed-out user, so SplashActivity shows the splash
     * flow (with the link's cobranding) instead of coming straight back here.
     */
    public static boolean redirectedFromBranch = false;

    /**
     * The card CreditCardActivity returned last, kept for PremiumSubscribeFragment when its view
     * is created after the result arrived. Consumers clear it.
     */
    public static CardEnteredEvent lastCardEnteredEvent;

    private static final int REQUEST_LOCATION_PERMISSIONS = 758;
    private static final int REQUEST_PHYSICAL_ACTIVITY_PERMISSIONS = 759;

    private ActivityGalsatixBinding binding;
    private NavController navController;
    private NavigationController navigationController;
    private BottomNavigationView bottomNavigationView;
    private BottomAppBar bottomAppBar;
    private FloatingActionButton fabAdd;

    private final TrackTripReceiver trackTripReceiver = new TrackTripReceiver();
    private final StartTripReceiver startTripReceiver = new StartTripReceiver();

    /** The destination the current flow started from, recorded before each routed navigation. */
    private int flowRootId;

    /** The notification or settings intent still to be acted on once the user has loaded. */
    private boolean pendingIntentHandled = false;

    /** The bus subscriber of this activity; see the handlers at the end of the class. */
    private final Object busSubscriber = new BusSubscriber();

    /** Camera or gallery, started by takePicture. */
    private final ActivityResultLauncher<Intent> pictureLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPictureResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGalsatixBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        fabAdd = findViewById(R.id.fab_add);

        setupNavHost();
        setupBottomNavigation();
        fabAdd.setOnClickListener(v -> showAddMenu());

        // Trip progress and starts are broadcast inside the process only; these receivers turn
        // them into bus events for the trips screens.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter trackFilter = new IntentFilter("com.galsatix.TripTrackingService.LocationBroadcast");
        trackFilter.addAction("com.galsatix.TripTrackingService.Stopped");
        broadcastManager.registerReceiver(trackTripReceiver, trackFilter);
        broadcastManager.registerReceiver(startTripReceiver, new IntentFilter(MovementObserver.ACTION));

        // Trip cards draw their map thumbnails through this shared off-screen map.
        SnapshotsManager.getInstance().setup(this);
    }

    /**
     * The layout's main_content hosts the NavHostFragment (the default nav host, so also the
     * primary navigation fragment that NavigationController and the back button rely on); its
     * controller is shared with NavigationController.
     */
    private void setupNavHost() {
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        navController = navHost.getNavController();
        navController.addOnDestinationChangedListener((controller, destination, arguments) ->
                updateBottomNav(destination.getId()));
        // The title (each destination's android:label) and the up arrow follow navigation; the tabs are the start destinations.
        new MultiStartNavigationUI(Arrays.asList(R.id.nav_home, R.id.nav_trips, R.id.nav_transactions, R.id.nav_reports))
                .setupActionBarWithNavController(this, navController, null);
        navigationController = new NavigationController(navController);
    }

    /**
     * The tabs go through the same bus events as the rest of the app; reports has no event of its
     * own and is navigated to directly. Reselecting the current tab does nothing.
     */
    private void setupBottomNavigation() {
        bottomNavigationView.setOnItemSelectedListener(item -> {
            NavDestination current = navController.getCurrentDestination();
            int id = item.getItemId();
            if (current != null && current.getId() == id) return true;
            if (id == R.id.nav_home) {
                GalsatixApplication.getMainBus().post(new HomePressedEvent());
            } else if (id == R.id.nav_trips) {
                GalsatixApplication.getMainBus().post(new TripsPressedEvent());
            } else if (id == R.id.nav_transactions) {
                GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
            } else if (id == R.id.nav_reports) {
                navigateTo(R.id.nav_reports);
            } else {
                return false;
            }
            return true;
        });
    }

    /**
     * The "+" sheet is shown from the nav host's child fragment manager, so its findNavController()
     * finds this graph.
     */
    private void showAddMenu() {
        Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (navHost == null) return;
        new MainAddMenuDialogFragment().show(navHost.getChildFragmentManager(), "MainAddMenuDialogFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NavigationController's handlers use this activity, so it is registered only while the
        // activity is resumed.
        navigationController.register(this);
        GalsatixApplication.getMainBus().register(busSubscriber);
        SnapshotsManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        navigationController.unregister(this);
        GalsatixApplication.getMainBus().unregister(busSubscriber);
        SnapshotsManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(trackTripReceiver);
        broadcastManager.unregisterReceiver(startTripReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A notification tapped while this screen is open (SINGLE_TOP) acts at once when the user
        // is loaded; otherwise onUserLoaded takes it.
        pendingIntentHandled = false;
        if (InstanceData.getUser() != null) {
            handleNotificationIntent();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    // region Navigation

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public NavController getNavController() {
        return navController;
    }

    /** Remembers where the flow about to start begins. */
    public void setFlowRootId() {
        NavDestination current = navController.getCurrentDestination();
        if (current != null) {
            flowRootId = current.getId();
        }
    }

    public void navigateTo(int id) {
        setFlowRootId();
        navController.navigate(id);
    }

    public void navigateToAddTrip() {
        navigateToAddTrip(null);
    }

    /** Opens the trip screen without a trip, so it creates one; args may carry a date or context. */
    public void navigateToAddTrip(@Nullable Bundle args) {
        setFlowRootId();
        navController.navigate(R.id.nav_trip, args);
    }

    /**
     * Opens a new expense or revenue. The transaction view model is activity-scoped, so it is reset
     * first to drop the transaction last shown.
     */
    public void navigateToAddTransaction(boolean isExpense) {
        new ViewModelProvider(this).get(TransactionViewModel.class).reset();
        Bundle args = new Bundle();
        args.putBoolean(TransactionFragment.TRANSACTION_TYPE, isExpense);
        setFlowRootId();
        navController.navigate(R.id.nav_transaction, args);
    }

    /** A new report: no report in the shared view model, and the screen the user's schedule uses. */
    public void navigateToNewReport() {
        User user = InstanceData.getUser();
        if (user == null) return;
        new ViewModelProvider(this).get(ReportViewModel.class).setReport(null);
        navigateTo(UserExtensionsKt.getReportNavDirection(user));
    }

    /** Marks the tab of a top-level destination as selected, without navigating. */
    public void updateBottomNav(int destinationId) {
        MenuItem item = bottomNavigationView.getMenu().findItem(destinationId);
        if (item != null && !item.isChecked()) {
            item.setChecked(true);
        }
    }

    /** A count badge on the tab of navId; zero hides it. Ids without a tab are ignored. */
    public void setMenuCounter(int navId, int count) {
        if (bottomNavigationView.getMenu().findItem(navId) == null) return;
        BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(navId);
        badge.setNumber(count);
        badge.setVisible(count > 0);
    }

    // endregion

    // region User

    /** Called by LoadingFragment once the user is loaded and the start destination is shown. */
    public void onUserLoaded() {
        handleNotificationIntent();
    }

    /** Identifies the loaded user to analytics and crash reporting. */
    public void logUser() {
        User user = InstanceData.getUser();
        if (user == null) return;
        Timber.i("action=logUser; user=%s", user.tokenId);
        CloudEventManager.getInstance().identify(user);
    }

    /**
     * Acts once on what opened this screen: a trip notification shows the trips list (with the
     * live card for a trip in progress); the tracking-compromised notification opens the app's
     * system settings.
     */
    private void handleNotificationIntent() {
        if (pendingIntentHandled) return;
        pendingIntentHandled = true;
        Intent intent = getIntent();
        if (intent == null) return;

        if (NotificationHelper.ACTION_OPEN_APP_SETTINGS.equals(intent.getAction())) {
            goToAppSettings();
            return;
        }
        String type = intent.getStringExtra("Type");
        if (type == null) return;
        switch (type) {
            case "TripClassifiedPush":
                CloudEventManager.getInstance().track("Trip Classified Push Opened", "Purpose", intent.getStringExtra("PushPurpose"));
                GalsatixApplication.getMainBus().post(new TripsPressedEvent());
                break;
            case "NewTripPush":
                GalsatixApplication.getMainBus().post(new TripsPressedEvent());
                break;
            case "TripInProgress":
                GalsatixApplication.getMainBus().post(new TripStartManuallyEvent());
                break;
        }
    }

    /** Sends the user to the app's page in the system settings (permissions, battery). */
    public void goToAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts recording a trip now ("StartButton", so the automatic-tracking checks are skipped)
     * and shows it on the trips list. Without location permission it asks for it instead.
     */
    public void startAutoTracker() {
        if (!GeneralHelper.isLocationPermissionGranted(this)) {
            requestPermissionsLocation();
            return;
        }
        ServiceHelper.startTrip(this, "StartButton");
        GalsatixApplication.getMainBus().post(new TripStartManuallyEvent());
    }

    /** The checklist credit has been used by a purchase, so the checklist offer is dropped. */
    public void hideChecklistCard() {
        User user = InstanceData.getUser();
        if (user != null) {
            user.checklist = null;
        }
    }

    /** Records the checklist steps already done on this device (see the overload). */
    public void setChecklistProgressAndUpdateUser() {
        setChecklistProgressAndUpdateUser(null, null, null, null);
    }

    /**
     * Saves the steps just done (null = unchanged), marks every step done on this device as
     * completed in the user's checklist and sends the checklist to the server.
     */
    public void setChecklistProgressAndUpdateUser(Boolean isTripSwiped, Boolean isReceiptAttached, Boolean isReportSent, Boolean isReferred) {
        UserPreferences preferences = UserPreferences.getInstance(this);
        if (isTripSwiped != null) preferences.setTripSwiped(isTripSwiped);
        if (isReceiptAttached != null) preferences.setReceiptAttached(isReceiptAttached);
        if (isReportSent != null) preferences.setReportSent(isReportSent);
        if (isReferred != null) preferences.setReferedFriend(isReferred);

        User user = InstanceData.getUser();
        if (user == null || user.checklist == null || user.checklist.getSteps() == null) return;
        List<Step> steps = user.checklist.getSteps();
        for (Step step : steps) {
            if ((Step.ID_CLASSIFY_TRIP.equals(step.getId()) && preferences.hadTripSwiped())
                    || (Step.ID_ADD_RECEIPT.equals(step.getId()) && preferences.hadReceiptAttached())
                    || (Step.ID_GET_REPORT.equals(step.getId()) && preferences.hadReportSent())
                    || (Step.ID_REFER_FRIEND.equals(step.getId()) && preferences.hadReferedFriend())) {
                step.setCompleted(true);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("checklist", user.checklist);
        RemoteApi.getInstance().updateCurrentUser(params, response -> {
            if (response.isSuccessful() && response.body() != null) {
                InstanceData.setUser(response.body());
            }
        }, error -> Timber.e(error, "setChecklistProgressAndUpdateUser failed"));
    }

    // endregion

    // region Pictures

    /** Lets the user take a receipt photo or pick an image; the result goes out on the bus. */
    public void takePicture() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, getString(R.string.photo));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        pictureLauncher.launch(chooser);
    }

    /**
     * Copies the picked image (or the camera's bitmap) into a file of the app, then posts
     * PictureStartedProcessing and PictureCapturedEvent, whose url is "file:" + the file's path.
     */
    private void onPictureResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) return;
        GalsatixApplication.getMainBus().post(new PictureStartedProcessing());
        try {
            File file = new File(receiptsDir(), "receipt_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = null;
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                return;
            }
            PictureCapturedEvent event = new PictureCapturedEvent("file:" + file.getAbsolutePath());
            event.uri = Uri.fromFile(file);
            event.bitmap = bitmap;
            GalsatixApplication.getMainBus().post(event);
        } catch (Exception e) {
            Timber.e(e, "takePicture result failed");
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Writes a smaller JPEG of the receipt (longest side at most 1600 px) off the main thread and
     * posts its path as ReceiptCompressedEvent; uploads prefer it to the original.
     */
    public void compressImage(Uri uri, String url) {
        Single.fromCallable(() -> {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1600) {
                        options.inSampleSize *= 2;
                    }
                    Bitmap bitmap;
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    if (bitmap == null) throw new IllegalStateException("Cannot decode " + url);
                    File file = new File(receiptsDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    }
                    return file.getAbsolutePath();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> GalsatixApplication.getMainBus().post(new ReceiptCompressedEvent(path)),
                        error -> {
                            Timber.e(error, "compressImage failed");
                            CloudEventManager.getInstance().trackCatch(error);
                        });
    }

    private File receiptsDir() {
        File dir = new File(getCacheDir(), "receipts");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    // endregion

    // region Location and permissions

    /** The last position the tracker stored, or null when none is known yet. */
    @Nullable
    public Location getLastKnownLocation() {
        UserPreferences preferences = UserPreferences.getInstance(this);
        double latitude = preferences.lastKnownLatitude();
        double longitude = preferences.lastKnownLongitude();
        if (latitude == 0 && longitude == 0) return null;
        Location location = new Location("lastKnownLocation");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public void requestPermissionsLocation() {
        ActivityCompat.requestPermissions(this, GeneralHelper.permissionsChecksForLocations(), REQUEST_LOCATION_PERMISSIONS);
    }

    public void requestPermissionsForPhysicalActivity() {
        ActivityCompat.requestPermissions(this, GeneralHelper.permissionsForPhysicalActivityDetection(), REQUEST_PHYSICAL_ACTIVITY_PERMISSIONS);
    }

    /**
     * A grant re-arms automatic detection and tells the screens that settings changed; a denial
     * explains in a bottom sheet how to allow it in the system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSIONS && requestCode != REQUEST_PHYSICAL_ACTIVITY_PERMISSIONS) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            MovementObserver.getInstance().startListening(this);
            GalsatixApplication.getMainBus().post(new SettingsUpdatedEvent());
        } else if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            showLocationPermissionBottomSheetDialog(v -> goToAppSettings());
        } else {
            showPhysicalActivityPermissionBottomSheetDialog();
        }
    }

    /** Explains why location is needed; the button runs onClickListener and closes the sheet. */
    public void showLocationPermissionBottomSheetDialog(View.OnClickListener onClickListener) {
        showPermissionBottomSheet(R.string.location_permission_sheet_title,
                R.string.location_permission_sheet_description, onClickListener);
    }

    /** Explains why physical activity is needed; the button opens the app's system settings. */
    public void showPhysicalActivityPermissionBottomSheetDialog() {
        showPermissionBottomSheet(R.string.physical_activity_permission_sheet_title,
                R.string.physical_activity_permission_sheet_description, v -> goToAppSettings());
    }

    private void showPermissionBottomSheet(int title, int description, View.OnClickListener onClickListener) {
        if (isFinishing() || isDestroyed()) return;
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        LayoutLocationPermissionBottomSheetBinding sheet = LayoutLocationPermissionBottomSheetBinding.inflate(getLayoutInflater());
        sheet.title.setText(title);
        sheet.description.setText(description);
        sheet.button.setOnClickListener(v -> {
            dialog.dismiss();
            onClickListener.onClick(v);
        });
        sheet.close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(sheet.getRoot());
        dialog.show();
    }

    // endregion

    // region Chrome

    /**
     * One toolbar menu holds every action, all hidden; each screen shows its own in
     * onPrepareOptionsMenu and handles them in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** The up arrow on screens below the tabs; the tabs themselves hide it. */
    public void showDrawerIcon() {
        ActionBar actionBar = getSupportActionBar();
        NavDestination current = navController.getCurrentDestination();
        boolean isTab = current != null && bottomNavigationView.getMenu().findItem(current.getId()) != null;
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(!isTab);
    }

    public void hideDrawerIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
    }

    public void hideFab() {
        fabAdd.setVisibility(View.GONE);
    }

    /** Back presses go to callback while owner is at least started (a fragment's own handling). */
    public void addOnBackPressedCallback(LifecycleOwner owner, OnBackPressedCallback callback) {
        getOnBackPressedDispatcher().addCallback(owner, callback);
    }

    public void removeOnBackPressedCallback(OnBackPressedCallback callback) {
        callback.remove();
    }

    public RelativeLayout getPurposeOverlayLayout() {
        return binding.purposeOverlayLayout;
    }

    /** The report picker overlay (reportsContainer) with its cancel button and reports_list. */
    public RelativeLayout getReportOverlayLayout() {
        return binding.reportsContainer;
    }

    public SwipeRefreshLayout getReportSwipeRefreshLayout() {
        return binding.reportSwipeRefreshLayout;
    }

    public RelativeLayout getReportsEmpty() {
        return binding.reportsEmpty;
    }

    public BottomAppBar getBottomAppBar() {
        return bottomAppBar;
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    public FloatingActionButton getFabAdd() {
        return fabAdd;
    }

    // endregion

    /**
     * The bus handlers of this activity, for events no screen handles itself. A separate object,
     * so BaseActivity subclasses registered elsewhere are not affected.
     */
    private class BusSubscriber {

        /** Deep link "settings"/"preferences": the account settings screen. */
        @Subscribe
        public void onSettingsPressed(SettingsPressedEvent event) {
            navigateTo(R.id.nav_account_settings);
        }

        /** No team invite to show after onboarding: on to the trips list. */
        @Subscribe
        public void onShowNewTrips(ShowNewTripsEvent event) {
            GalsatixApplication.getMainBus().post(new TripsPressedEvent());
        }

        /** A trip tapped in a list that cannot navigate itself. */
        @Subscribe
        public void onTripPressed(TripPressedEvent event) {
            Bundle args = new Bundle();
            args.putString("TRIP", RequestManager.getGson().toJson(event.trip));
            setFlowRootId();
            navController.navigate(R.id.nav_trip, args);
        }

        /** A recorded trip failed validation and was dropped. */
        @Subscribe
        public void onTripTooShort(TripTooShortEvent event) {
            Toast.makeText(GalsatixActivity.this, "Trip too short to be saved", Toast.LENGTH_LONG).show();
        }

        @Subscribe
        public void onCategoriesPressed(CategoriesPressedEvent event) {
            navigateTo(R.id.nav_category);
        }

        @Subscribe
        public void onPremiumPressed(PremiumPressedEvent event) {
            PaywallUtilsKt.navigateToPaywall(GalsatixActivity.this, PaywallPlacement.GENERIC, "premium");
        }

        @Subscribe
        public void onSelectFavoritePlacePressed(SelectFavoritePlacePressedEvent event) {
            navigateTo(R.id.nav_favorite_places);
        }

        /** The keyboard covers the bottom bar; it is hidden until the keyboard goes. */
        @Subscribe
        public void onKeyboardAppeared(KeyboardAppearedEvent event) {
            setBottomChromeVisible(false);
        }

        @Subscribe
        public void onKeyboardDisappeared(KeyboardDisappearedEvent event) {
            setBottomChromeVisible(true);
        }
    }

    private void setBottomChromeVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        bottomAppBar.setVisibility(visibility);
        bottomNavigationView.setVisibility(visibility);
        fabAdd.setVisibility(visibility);
    }
}
