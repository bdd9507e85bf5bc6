/*
 * Intercepts both the system back press and the toolbar home button so that a fragment with
 * unsaved edits shows a confirmation dialog instead of leaving. A single OnBackPressedCallback is
 * registered with the host activity in onViewCreated and removed in onDestroyView. Subclasses
 * override isStateChanged to report edits and onDiscardChanges to reset them. Before the fragment
 * actually leaves, the callback is disabled and set to null, so every later back press and every
 * later lifecycle step skips it.
 */
package com.galsatix.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.galsatix.R;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.fragments.reports.ReportSelectorFragment;
import com.galsatix.utils.UIHelper;

public class UnSavedStateOnBackFragment<T> extends ReportSelectorFragment<T> {

	/**
	 * Starts enabled. Once it is set to null, addBackListener, onOptionsItemSelected and
	 * onDestroyView all treat back handling as already finished.
	 */
	private OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			// With no unsaved state, the press goes straight through onBackPressed. Otherwise the
			// fragment stays put until the user answers the dialog.
			if (isStateChanged()) {
				showUnSavedChangesError();
			} else {
				onBackPressed();
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addBackListener();
	}

	protected boolean isStateChanged() {
		//subclasses will check here if there are any unsaved changes to the fragment
		return false;
	}

	/**
	 * The dialog is stored in the inherited alertDialog field.
	 */
	protected void showUnSavedChangesError() {
		alertDialog = UIHelper.showDialog(requireContext(),
				R.string.error_title_unsaved_changes,
				R.string.error_message_unsaved_changes,
				R.string.error_positive_button_unsaved_changes,
				R.string.error_negative_button_unsaved_changes,
				(dialog, which) -> {
					// The first listener only calls onDiscardChanges and does not navigate.
					onDiscardChanges();
				},
				(dialog, which) -> {
					// The callback is dropped before navigateUp so that it cannot catch this exit
					// again. The null check covers the case where the callback has already been
					// cleared.
					if (backPressedCallback != null) {
						backPressedCallback.setEnabled(false);
						backPressedCallback = null;
					}
					NavHostFragment.findNavController(this).navigateUp();
				});
	}

	protected void onDiscardChanges() {
		//Subclasses will reset the internal state
	}

	/**
	 * Without a GalsatixActivity nothing is registered, and back presses reach the activity
	 * unchecked.
	 */
	protected void addBackListener() {
		GalsatixActivity activity = getGalsatixActivity();
		if (activity == null) {
			return;
		}
		if (backPressedCallback != null) {
			backPressedCallback.setEnabled(true);
			activity.addOnBackPressedCallback(this, backPressedCallback);
		}
	}

	/**
	 * The callback must be disabled first. activity.onBackPressed dispatches to enabled callbacks,
	 * so an enabled one would send this press back into handleOnBackPressed and loop forever.
	 */
	protected void onBackPressed() {
		if (backPressedCallback != null) {
			backPressedCallback.setEnabled(false);
			backPressedCallback = null;
		}

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes through the same unsaved-changes check as system back. If the callback is
		// already gone, the event is still consumed and nothing happens.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (backPressedCallback != null) {
				backPressedCallback.handleOnBackPressed();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		// Once the callback has been set to null on leaving, there is nothing left to unregister.
		GalsatixActivity activity = getGalsatixActivity();
		if (activity != null) {
			if (backPressedCallback != null) {
				activity.removeOnBackPressedCallback(backPressedCallback);
			}
		}
		super.onDestroyView();
	}
}
