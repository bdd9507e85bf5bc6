/*
 * Shows the income-source picker as a three-column grid and saves the user's selection to the
 * server whenever it changes. onCreateView builds the view and fills the grid from the team's
 * purposes or the user's own income sources. For a user whose team has a token, it also refetches
 * that team so the fetched team replaces the cached one. Selecting, unselecting or adding a custom
 * source all lead to sendData(), which sends only the non-team sources, tracks the choice, and on
 * success stores the returned user and updates the default preferences. The binding is valid only
 * between onCreateView and onDestroyView, so delayed work checks it for null.
 */
package com.galsatix.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.FragmentBusinessLinesBinding;
import com.galsatix.events.TeamPurposesLoaded;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Cobrand;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Purpose;
import com.galsatix.models.User;
import com.galsatix.models.WorkSource;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.adapters.WorkSourcesAdapter;
import com.galsatix.utils.UserExtensionsKt;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BusinessLinesFragment extends PurposeFragment {
    private FragmentBusinessLinesBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupView() and setupList(), which both reach the grid
        // through it.
        binding = FragmentBusinessLinesBinding.inflate(inflater);
        setupView();
        setupList();
        setHasOptionsMenu(true);
        // reinitialize() also schedules a scroll to the top, so two delayed scrolls are queued;
        // each checks the binding again when it runs.
        reinitialize();
        scrollupWithDelay();

        User user = InstanceData.getUser();
        // Team members get no add button; with no user at all, the button stays visible.
        if (user != null && user.isTeamMember()) {
            binding.addIncomeSourceFab.setVisibility(View.GONE);
        } else {
            binding.addIncomeSourceFab.setVisibility(View.VISIBLE);
        }

        // With no user the method returns early, so the background and add-button click listeners
        // are never attached.
        if (user == null) {
            return binding.getRoot();
        }

        // If the current user is part of a team, load the team data to override the local user's team
        Cobrand team = user.getTeam();
        if (team != null && !TextUtils.isEmpty(team.getTokenId())) {
            obtainTeam(team);
        }

        binding.container.setOnClickListener(view -> onBackgroundClicked());
        binding.addIncomeSourceFab.setOnClickListener(view -> btnFab());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    public void obtainTeam(Cobrand team) {
        // Only a successful response is used: the fetched team replaces the cached user's team, is
        // stored as the default work purpose, and a TeamPurposesLoaded event is posted on the main
        // bus. Failures and unsuccessful responses change nothing.
        RemoteApi.getInstance().showTeam(team.getTokenId(), response -> {
            if (response.isSuccessful()) {
                User currentUser = InstanceData.getUser();
                if (currentUser != null) {
                    currentUser.team = response.body();
                    UserPreferences.getInstance(getContext()).setDefaultWorkPurpose(currentUser.team);
                    GalsatixApplication.getMainBus().post(new TeamPurposesLoaded());
                }
            }
        }, throwable -> {
        });
    }

    @Override
    public void reinitialize() {
        changeTitle();
        scrollupWithDelay();
    }

    public void scrollupWithDelay() {
        if (binding != null)
            Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // The view may have been destroyed during the 100 ms wait, so the binding is
                    // checked again before scrolling.
                    if (binding != null)
                        binding.scrollViewBusinessLines.fullScroll(View.FOCUS_UP);
                }
            }).subscribe();
    }

    public void onBackgroundClicked() {
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Every shared toolbar action is hidden here, including save, because the selection is
        // sent on each change through the adapter callbacks.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A save selection still calls sendData(), even though onPrepareOptionsMenu hides that
        // item.
        if (item.getItemId() == R.id.action_save) {
            sendData();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void changeTitle() {
        changeTitle(R.string.ws_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeTitle();
    }


    @Override
    protected void setupView() {
        // Three columns; the fixed-size hint tells the RecyclerView that changes to its items do
        // not alter its own size.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvWork.setHasFixedSize(true);
        binding.rvWork.setLayoutManager(layoutManager);

        // The add-source dialog is built once per view creation; btnFab() only shows it.
        addSourceDialog = new Dialog(getActivity());
        addSourceDialog.setTitle(R.string.add_custom_income_source);
        addSourceDialog.setContentView(R.layout.dialog_work_sources_add);

        super.setupView();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    private void setupList() {
        User user = InstanceData.getUser();
        if (user == null) {
            return;
        }

        List<String> purposeStringList = new ArrayList<>();
        // A team whose purposes list is null falls back to the user's own income sources, yet the
        // adapter is still told the user is a team member.
        boolean isTeamMember = user.team != null;
        if (isTeamMember && user.team.getPurposes() != null) {
            for (Purpose purpose : user.team.getPurposes()) {
                purposeStringList.add(purpose.getName());
            }
        } else {
            purposeStringList.addAll(user.incomeSources);
        }
        purposesAdapter = new WorkSourcesAdapter(getActivity(), purposeStringList, isTeamMember, false, null);
        binding.rvWork.setAdapter(purposesAdapter);
        // Both callbacks save the whole current selection immediately; returning null satisfies
        // the Unit-returning Kotlin callback type.
        purposesAdapter.setOnPurposeSelected(workSource -> {
            sendData();
            return null;
        });

        purposesAdapter.setOnPurposeUnselected(workSource -> {
            sendData();
            return null;
        });
    }

    public void btnFab() {
        addSourceDialog.show();
    }

    @Override
    protected void validateAndAddPurpose() {
        // getValidPurpose(false) gives null for rejected input, and then nothing is added or
        // saved.
        String purpose = getValidPurpose(false);

        if (purpose == null) {
            return;
        }

        // The custom source is inserted with the placeholder logo, and the full selection is saved
        // at once.
        purposesAdapter.insert(new WorkSource(purpose, ContextCompat.getDrawable(getActivity(), R.drawable.logo_none), true));
        sendData();
    }

    private void sendData() {

        // When showProgressSaving() returns true, the save is skipped entirely.
        if (showProgressSaving()) {
            return;
        }

        // A null or non-GalsatixActivity host throws here; the error is logged and the save goes
        // on.
        try {
            GalsatixActivity galsatixActivity = ((GalsatixActivity) getActivity());
            galsatixActivity.updatePremiumStatusInNavigationDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> requestData = new HashMap<>();


        if (purposesAdapter != null) {
            // Team purposes are shown in the grid by setupList(), so they are removed here before
            // sending; List.remove drops only the first entry matching each name.
            ArrayList<String> workSources = purposesAdapter.getWorkSource();

            // Remove team purposes from the sources sent for the current user
            User user = InstanceData.getUser();
            if (user != null && user.team != null) {
                if (user.team.getPurposes() != null) {
                    for (Purpose purpose : user.team.getPurposes()) {
                        workSources.remove(purpose.getName());
                    }
                }
            }

            requestData.put("income_sources", workSources);

            // The pair's first value is tracked as whether a custom source was added, and its
            // second as whether one was picked from the list.
            android.util.Pair selectionStatus = checkIfHasCustomWorkAndSelectFromList(workSources);
            CloudEventManager.getInstance().track("Selected Income", new kotlin.Pair<>("error", "none"), new kotlin.Pair<>("has added custom", selectionStatus.first), new kotlin.Pair<>("has selected from list", selectionStatus.second));
        }

        // Without an adapter, the request is sent with an empty map.
        RemoteApi.getInstance().updateCurrentUser(requestData, response -> {
            // When the helper reports that it handled the response, the stored user and
            // preferences are left unchanged.
            boolean done = super.handleResponseAndAutoDismissConfirmation(response);
            if (done) return;

            User updatedUser = response.body();
            InstanceData.setUser(updatedUser);

            // Only a user that comes back with work purposes updates the defaults: the work label
            // becomes the default purpose and the first purpose the default income source, so
            // purposes [A, B] make A the default.
            if (updatedUser.getWorkPurposes() != null && !updatedUser.getWorkPurposes().isEmpty()) {
                UserPreferences preferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
                preferences.setDefaultWorkPurpose(getString(R.string.str_work));
                preferences.setDefaultIncomeSource(updatedUser.getWorkPurposes().get(0));
            }

            UserExtensionsKt.trackUserIncomeSources(updatedUser, getContext());
        }, this);
    }


}
