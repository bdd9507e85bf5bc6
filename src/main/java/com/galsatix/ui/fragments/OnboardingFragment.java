/*
 * Shows a three-column grid of income sources, lets the user add custom sources through a dialog,
 * and sends the chosen list to the server. onCreateView binds the views, reads the launching
 * intent's extras, and runs setupView and then setupList. The adapter starts with the user's own
 * income sources plus the names of the team's purposes. sendData removes those team names again
 * before upload, replaces the cached user with the server's reply, and then either opens
 * GalsatixActivity or returns RESULT_OK to the caller. Back presses are consumed while the
 * fragment is attached.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Purpose;
import com.galsatix.models.User;
import com.galsatix.models.WorkSource;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.adapters.WorkSourcesAdapter;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.UserExtensionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnboardingFragment extends PurposeFragment {

	@BindView(R.id.rv_work)
	protected RecyclerView recyclerView;
	@BindView(R.id.bt_next)
	protected Button nextButton;

	private TextView question;
	/**
	 * Set from the EditProfile extra; after a successful save it chooses between returning a
	 * result and opening the main activity, and it also turns on the up button.
	 */
	private boolean editProfile = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
		ButterKnife.bind(this, view);

		// Any extras switch the button to the save label and leave it enabled, even when
		// EditProfile is false; without extras the button starts disabled until
		// validateAndAddPurpose enables it.
		if (getActivity().getIntent().getExtras() != null) {
			editProfile = getActivity().getIntent().getExtras().getBoolean("EditProfile");
			nextButton.setText(getResources().getString(R.string.worksource_save));
		} else {
			nextButton.setEnabled(false);
		}

		// setupView must run first because it creates addSourceDialog and question, which the
		// employee check below shows and changes.
		setupView();
		setupList();

		AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
		ActionBar actionBar = appCompatActivity.getSupportActionBar();

		if (editProfile && actionBar != null) {

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);

		}

		User user = InstanceData.getUser();
		// Employees who are not yet a team member get the add dialog at once with the question
		// text visible; the FAB path hides that text.
		if (user != null && user.persona != null && user.persona.contains("Employee") && user.groupAsTeamMember == null) {
			question.setVisibility(View.VISIBLE);
			addSourceDialog.show();
		}

		this.reinitialize();

		return view;
	}

	@Override
	protected void setupView() {
		UIHelper.setupAlternativeStatusBar(getActivity());
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		nextButton.setOnClickListener(this::sendData);

		// dialog modal
		addSourceDialog = new Dialog(getActivity());
		addSourceDialog.setTitle(R.string.add_custom_income_source);
		addSourceDialog.setContentView(R.layout.dialog_work_sources_add);
		question = addSourceDialog.findViewById(R.id.question);

		super.setupView();
	}

	@Override
	public void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void validateAndAddPurpose() {
		// getValidPurpose returns null for rejected input, and then nothing is inserted and the
		// button state is left as it was.
		String value = getValidPurpose(false);
		if (value == null) return;
		purposesAdapter.insert(new WorkSource(value, ContextCompat.getDrawable(getActivity(), R.drawable.logo_none), true));
		nextButton.setEnabled(true);
	}

	private void setupList() {

		User me = InstanceData.getUser();
		// Services are shown unless the persona contains "Self-Employed"; a null persona hides
		// them.
		boolean showServices = me.persona != null ? !me.persona.contains("Self-Employed") : false;
		// incomeSources is copied so that appending team purposes does not change the user's own
		// list.
		List<String> queue = new ArrayList<>(me.incomeSources);
		if (me.team != null && me.team.getPurposes() != null) {
			for (Purpose purpose : me.team.getPurposes()) {
				queue.add(purpose.getName());
			}
		}

		purposesAdapter = new WorkSourcesAdapter(getActivity(), queue,
			showServices, true, nextButton);

		recyclerView.setAdapter(purposesAdapter);
	}

	@OnClick(R.id.add_purpose_fab)
	public void btnFab(View view) {
		question.setVisibility(View.GONE);
		addSourceDialog.show();
	}

	private void sendData(View v) {
		// The button is disabled before anything else, so repeated taps cannot start a second
		// update.
		v.setEnabled(false);
		if (showProgressSaving())
			return;

		HashMap<String, Object> params = new HashMap<>();

		// Example: with selections [Uber, Lyft, Acme] and team purposes [Acme], income_sources is
		// sent as [Uber, Lyft]; List.remove drops only the first match of each name.
		final List<String> sources = new ArrayList<>(purposesAdapter.getWorkSource());

		User user = InstanceData.getUser();
		if (user.team != null && user.team.getPurposes() != null) {
			for (Purpose purpose : user.team.getPurposes()) {
				sources.remove(purpose.getName());
			}
		}

		params.put("income_sources", sources);

		if (InstanceData.getUser() != null && InstanceData.getUser().persona != null)
			params.put("persona", InstanceData.getUser().persona);
		// is_onboarding is sent as the string "true", not as a Boolean.
		params.put("is_onboarding", Boolean.TRUE.toString());

		Pair data = checkIfHasCustomWorkAndSelectFromList(sources);
		CloudEventManager.getInstance().track("Selected Income", new kotlin.Pair<String, Object>("error", "none"),
			new kotlin.Pair<String, Object>("has added custom", data.first), new kotlin.Pair<String, Object>("has selected from list", data.second));

		// If onResponse returns true, nothing below runs; otherwise the body replaces the cached
		// user and its tracker options are saved before navigation.
		RemoteApi.getInstance().updateCurrentUser(params, response -> {
			try {
				if (onResponse(response))
					return;

				dismissProgress();

				final User updatedUser = response.body();
				InstanceData.setUser(updatedUser);
				UserPreferences prefs = UserPreferences.getInstance(getContext());
				if (prefs != null) {
					prefs.saveSecureValue("AUTO_TRACKER_OPTION", updatedUser.autoTrackerOption);
					prefs.saveSecureValue("MANUAL_TRACKER_OPTION", updatedUser.manualTrackerOption);
				}

				UserExtensionsKt.trackUserIncomeSources(updatedUser, getContext());

				if (!editProfile) {
					final Intent i = new Intent(getActivity(), GalsatixActivity.class);
					startActivity(i);
					getActivity().finish();
				} else {
					Intent i = new Intent();
					getActivity().setResult(Activity.RESULT_OK, i);
					getActivity().finish();
				}
			} catch (Exception e) {
				CloudEventManager.getInstance().trackCatch(e);
			}
		}, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// The callback is registered with this fragment as its lifecycle owner, so it is active
		// only while the fragment's lifecycle allows it and is removed when the fragment is
		// destroyed.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {

			@Override
			public void handleOnBackPressed() {
				// back presses are consumed so onboarding can't be left
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
