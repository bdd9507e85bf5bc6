/*
 * Shows the accounts of one linked bank institution and lets the user refresh its transactions,
 * re-authenticate through Plaid Link, or unlink it. The institution arrives as JSON in the
 * INSTITUTION_USER argument. reinitialize builds the accounts list from it, then fetches the
 * current user to swap in the fresh entry with the same token id and to show its last sync time.
 * Re-login goes through the activity-scoped PlaidViewModel: a link token delivered through
 * getLinkTokenCreated opens Plaid Link, and the activity result is passed back to the view model's
 * result handler. A Plaid event listener registered in onCreate reports each Link event and is
 * cleared in onDestroy.
 */
package com.galsatix.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.BankTransactionsRefreshedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.InstitutionUser;
import com.galsatix.models.RemoteAPIError;
import com.galsatix.models.User;
import com.galsatix.ui.adapters.AccountsAdapter;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.viewmodel.PlaidViewModel;
import com.plaid.link.Plaid;
import com.plaid.link.configuration.LinkTokenConfiguration;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InstitutionUserFragment extends GalsatixFragment {

    /**
     * Argument key under which the institution is passed as Gson JSON.
     */
    public static final String INSTITUTION_USER = "INSTITUTION_USER";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_state)
    View emptyState;
    /**
     * A new adapter is built on every reinitialize call.
     */
    AccountsAdapter adapter;
    private InstitutionUser institutionUser;
    private boolean isNewInstitutionUser = true;
    @BindView(R.id.refresh_text_view)
    TextView refreshTextView;

    private PlaidViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOptionalEventListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_institution_user, container, false);
        // Butter Knife fills the @BindView fields from the inflated view and wires the @OnClick
        // methods below.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            String userJson = args.getString(INSTITUTION_USER);
            institutionUser = RequestManager.getGson().fromJson(userJson, InstitutionUser.class);
        }

        // Registered here and unregistered in onDestroyView.
        GalsatixApplication.getMainBus().register(this);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        setHasOptionsMenu(true);

        // Runs before the view model is obtained, so the accounts list and the user refresh do not
        // depend on the Plaid observers.
        reinitialize();

        viewModel = ViewModelProviders.of(getActivity()).get(PlaidViewModel.class);

        if (viewModel == null) {
            return view;
        }

        // observe errors and show alert
        viewModel.getRemoteAPIError().observe(getViewLifecycleOwner(), result -> {
            // A null error dismisses any open alert; a non-null error shows its title and message
            // and keeps the dialog in alertDialog.
            if (result == null) {
                dismissAlertDialog();
            } else if (result instanceof RemoteAPIError) {
                RemoteAPIError apiError = result;
                alertDialog = UIHelper.showDialog(getContext(), apiError.getTitle(), apiError.getMessage());
            }
        });

        viewModel.getLinkTokenCreated().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof String) {
                String linkToken = result;

                onLinkTokenSuccess(linkToken);
            }
        });

        viewModel.getOnCreateInstitutionUser().observe(getViewLifecycleOwner(), plaidUpdateHolder -> {
        });

        viewModel.getOnUpdateInstitutionUser().observe(getViewLifecycleOwner(), plaidUpdateHolder -> {
        });

        // Only a true value shows the invalid-link-token dialog; false is ignored.
        viewModel.getOnErrorSessionExpired().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Boolean) {
                if ((boolean) result) {

                    alertDialog = UIHelper.showDialog(getContext(),
                            R.string.error_title,
                            R.string.invalid_link_token_error_message,
                            R.string.got_it);
                }
            }
        });

        // The progress indicator follows the processing flag: true shows it, and false or null
        // dismisses it.
        viewModel.isProcessingUserRequest().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Boolean && (boolean) result) {
                showProgressProcessing();
            } else {
                // not processing anymore, dismiss the progress
                dismissProgress();
            }
        });

        return view;
    }


    /**
     * Opening Link from this fragment sends its result back to onActivityResult, where it is
     * passed to the view model's handler.
     */
    private void onLinkTokenSuccess(String linkToken) {
        LinkTokenConfiguration configuration = new LinkTokenConfiguration.Builder()
                .token(linkToken)
                .build();

        Plaid.create(GalsatixApplication.getInstance(), configuration).open(this);
    }

    /**
     * The fresh user replaces the cached one. The local institution is then replaced by the linked
     * entry whose token id matches, ignoring case, so the sync label reflects current data. The
     * adapter is not rebuilt, and exceptions are only printed.
     */
    public void retrieveUserInfo() {
        RemoteApi.getInstance().retrieveCurrentUser(response -> {
            try {
                if (response.isSuccessful()) {
                    InstanceData.setUser(response.body());
                    User user = InstanceData.getUser();
                    if (user != null && user.institutionUsers != null && institutionUser != null && institutionUser.getToken_id() != null) {
                        for (InstitutionUser linkedUser : user.institutionUsers) {
                            if (institutionUser.getToken_id().equalsIgnoreCase(linkedUser.getToken_id())) {
                                institutionUser = linkedUser;
                                break;
                            }
                        }
                    }
                    updateLastSyncIfNeeded();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, this);
    }

    /**
     * Nothing happens before the view is bound or when no last sync is known. For example, a
     * last_sync of "2 hours" gives "Refresh (2 hours ago)".
     */
    public void updateLastSyncIfNeeded() {

        if (refreshTextView == null || institutionUser == null || TextUtils.isEmpty(institutionUser.getLast_sync())) {
            return;
        }

        refreshTextView.setText("Refresh (" + institutionUser.getLast_sync() + " ago)");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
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
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    /**
     * The empty state shows when the adapter has no items. The call to retrieveUserInfo then
     * updates the sync label again once the fetched user returns.
     */
    @Override
    public void reinitialize() {
        changeTitle(institutionUser.getInstitution_name());
        if (recyclerView != null) {
            adapter = new AccountsAdapter();

            adapter.setInstitutionUser(institutionUser);
            adapter.setFragment(this);

            recyclerView.setAdapter(adapter);
        }
        if (emptyState != null) {
            emptyState.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
        updateLastSyncIfNeeded();
        retrieveUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        changeTitle(institutionUser.getInstitution_name());
    }

    @Override
    public void onDestroyView() {
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the global listener installed in onCreate so it is not left behind after this
        // fragment is destroyed.
        Plaid.clearLinkEventListener();
        super.onDestroy();
    }

    public InstitutionUser getInstitutionUser() {
        return institutionUser;
    }

    public void setInsitutionUser(InstitutionUser institutionUser) {
        this.institutionUser = institutionUser;
        this.isNewInstitutionUser = false;
    }

    @OnClick(R.id.refresh_text_view)
    public void refresh() {
        // A true result from showProgressSaving stops this tap from starting another request.
        if (showProgressSaving()) return;
        CloudEventManager.getInstance().track("Selected Refresh Institution");
        RemoteApi.getInstance().refreshBankTxns(response -> {
            dismissProgress();
            if (response.isSuccessful()) {
                // Other bus subscribers are told that transactions were refreshed, and the label
                // is reset because a sync just happened.
                GalsatixApplication.getMainBus().post(new BankTransactionsRefreshedEvent());
                refreshTextView.setText(R.string.refresh_now);
            }
        }, error -> dismissProgress());
    }

    @OnClick(R.id.update_text_view)
    public void updateLogin() {
        if (showProgressSaving()) return;
        CloudEventManager.getInstance().track("Selected Update Login Institution");
        if (viewModel != null) {
            // After this call, the isProcessingUserRequest observer decides when the progress
            // indicator is dismissed.
            showProgressProcessing();
            viewModel.createLinkToken(institutionUser.getToken_id());
        }
    }

    private void setOptionalEventListener() {
        Plaid.setLinkEventListener(linkEvent -> {

            Timber.i("Event=" + linkEvent);

            // Each Link event is reported with the current link token, the event metadata and its
            // session id. A JSONException is rethrown unchecked, and Unit.INSTANCE is returned to
            // satisfy the Kotlin callback type.
            JSONObject eventJson = new JSONObject();
            try {

                eventJson.put("LINK_TOKEN", viewModel.getLinkToken());
                eventJson.put("META_DATA", linkEvent.getMetadata());
                eventJson.put("SESSION_TOKEN", linkEvent.getMetadata().getLinkSessionId());

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            CloudEventManager.getInstance().track("PLAID_LINK_EVENT", eventJson);

            return Unit.INSTANCE;

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The handler may be absent when no Link session has started; results it does not claim
        // are only logged.
        if (viewModel != null && viewModel.getPlaidResultHandler() != null) {

            boolean wasHandled = viewModel.getPlaidResultHandler().onActivityResult(requestCode, resultCode, data);

            if (!wasHandled) {
                Timber.i("Not handled");
            }
        }
    }

    @OnClick(R.id.unlink_text_view)
    public void unlink() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to unlink this account?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (showProgressSaving()) return;
                        CloudEventManager.getInstance().track("Selected Unlink Institution");
                        // On success the matching institution is dropped from the cached user and
                        // the screen closes; errors only dismiss the progress.
                        RemoteApi.getInstance().deleteInstitutionUser(institutionUser.getToken_id(), response -> {
                            try {
                                dismissProgress();
                                if (response.isSuccessful()) {

                                    User user = InstanceData.getUser();
                                    if (user != null && user.institutionUsers != null) {
                                        for (InstitutionUser linkedUser : user.institutionUsers) {
                                            // Entries without a token id on either side are
                                            // skipped, so equalsIgnoreCase is never called on
                                            // null.
                                            if (institutionUser.getToken_id() == null || linkedUser.getToken_id() == null)
                                                continue;
                                            if (linkedUser.getToken_id().equalsIgnoreCase(institutionUser.getToken_id())) {
                                                // The loop breaks immediately after removing the
                                                // entry, because continuing the for-each over a
                                                // modified list would fail.
                                                user.institutionUsers.remove(linkedUser);
                                                break;
                                            }
                                        }
                                        // The screen closes only when the cached user and its
                                        // institution list exist.
                                        getActivity().onBackPressed();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }, error -> dismissProgress());
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
