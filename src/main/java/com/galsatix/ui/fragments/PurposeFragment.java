/*
 * Base for screens that let the user add a purpose through a dialog with one text field. setupView
 * wires the dialog and finds the field, so it must run after addSourceDialog is created and before
 * getValidPurpose. Subclasses run validateAndAddPurpose from the field's editor action or the add
 * button, and use getValidPurpose to turn the typed text into an accepted name or null. A helper
 * sorts a list of work sources into custom and preset entries.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galsatix.R;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.ui.adapters.PurposesAdapter;
import com.galsatix.ui.fragments.reports.ReportSelectorFragment;
import com.galsatix.utils.UIHelper;

import java.util.Arrays;
import java.util.List;

public abstract class PurposeFragment<T> extends ReportSelectorFragment<T> {

    /**
     * May be null, in which case getValidPurpose returns null after closing the dialog.
     */
    protected PurposesAdapter purposesAdapter;
    protected Dialog addSourceDialog;
    protected EditText sourceName;


    /**
     * Shows the soft keyboard for sourceName. Does nothing when detached or when the input service
     * is unavailable.
     */
    protected void showKeyboard() {
        Activity a = getActivity();
        if (a == null)
            return;
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.showSoftInput(sourceName, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the trimmed name only when it passes every check, and otherwise returns null after
     * setting an error on the field or showing a dialog. Only letters, digits and spaces are
     * allowed, so "  Home office " becomes "Home office" and "Café" is rejected. The dialog is
     * cancelled once the format and preset checks pass, before the duplicate checks.
     */
    protected String getValidPurpose(boolean compareWithPresetWorkSources) {
        if (getActivity() == null) return null;
        Editable name = sourceName.getText();
        String regex = "[0-9a-zA-Z ]+";
        if (name == null) {
            sourceName.setError(getString(R.string.error_empty));
        } else {
            String source = name.toString().trim();
            if (source.isEmpty()) {
                sourceName.setError(getString(R.string.error_empty));
            } else if (!source.matches(regex)) {
                sourceName.setError(getString(R.string.error_special_characters_are_not_allowed));
            } else {
                User user = InstanceData.getUser();
                // Team members may not use the localized work string as a name.
                if (user != null && source.equals(getString(R.string.str_work)) && user.isTeamMember()) {
                    sourceName.setError(getString(R.string.dialog_business_line_invalid, source));
                } else if (user != null && source.equals(getString(R.string.str_work)) && user.isTeamMember()) {
                    sourceName.setError(getString(R.string.dialog_business_line_invalid, source));
                } else {
                    // Names from both preset arrays are compared ignoring case, so a case variant
                    // of a preset is rejected as well.
                    if (compareWithPresetWorkSources) {
                        Resources r = getResources();
                        if (r != null) {
                            String[] invalid = r.getStringArray(R.array.work_sources_names_employee);
                            for (String s : invalid) {
                                if (s.equalsIgnoreCase(source)) {
                                    sourceName.setError(getString(R.string.dialog_preset_business_line_already_exists, source));
                                    return null;
                                }
                            }

                            invalid = r.getStringArray(R.array.work_sources_names);
                            for (String s : invalid) {
                                if (s.equalsIgnoreCase(source)) {
                                    sourceName.setError(getString(R.string.dialog_preset_business_line_already_exists, source));
                                    return null;
                                }
                            }
                        }
                    }

                    addSourceDialog.cancel();

                    if (purposesAdapter == null) {
                        return null;
                    }

                    // A name already in the adapter is reported in a dialog with only an OK
                    // button.
                    if (purposesAdapter.contains(source)) {
                        if (getActivity() != null) {
                            UIHelper.showDialog(getActivity(),
                                    null,
                                    getContext().getString(R.string.dialog_business_line_already_exists, source),
                                    R.string.ok,
                                    (DialogInterface dialog, int which) -> {
                                        // do nothing
                                    });
                        }
                        return null;
                    }

                    // A true result means the adapter selected a matching entry, so no new name is
                    // returned.
                    if (purposesAdapter.markWorkSourceSelectedIfFound(source)) {
                        return null;
                    }

                    return source;
                }
            }
        }
        return null;
    }

    protected abstract void validateAndAddPurpose();

    /**
     * Dismissing clears the text and error so the dialog reopens empty. The keyboard opens when
     * the dialog shows.
     */
    protected void setupView() {
        addSourceDialog.setOnDismissListener((DialogInterface dialog) -> {
            sourceName.setText("");
            sourceName.setError(null);
        });
        addSourceDialog.setCancelable(true);
        addSourceDialog.setOnShowListener((DialogInterface dialog) -> showKeyboard());
        sourceName = addSourceDialog.findViewById(R.id.source_name);
        sourceName.setOnEditorActionListener((v, actionId, event) -> {
            // The R.id.add action and IME_NULL, which is also sent for the Enter key, count as
            // submit. Other actions return false and fall through to default handling.
            if (actionId == R.id.add || actionId == EditorInfo.IME_NULL) {
                validateAndAddPurpose();
                return true;
            } else {
                return false;
            }
        });
        ((Button) addSourceDialog.findViewById(R.id.source_add_button)).setOnClickListener((View v) -> {
            validateAndAddPurpose();
        });
    }

    /**
     * Returns (has custom, has preset). The first is true if any entry is missing from
     * work_sources_names, and the second is true if any entry is in it, using an exact
     * case-sensitive match. An empty list gives (false, false). Without a context the preset array
     * is empty, so every entry counts as custom.
     */
    public Pair<Boolean,Boolean> checkIfHasCustomWorkAndSelectFromList(List<String> filterWorkSources) {
        boolean hasCustomWork = false;
        boolean hasSelectedFromList = false;
        String[] stringList = getContext() == null ?  new String[]{} : getContext().getResources().getStringArray(R.array.work_sources_names);
        for (String source : filterWorkSources) {
            if (!Arrays.asList(stringList).contains(source)) {
                hasCustomWork = true;
            } else{
                hasSelectedFromList =true;
            }
        }
        return new Pair<Boolean,Boolean>(hasCustomWork,hasSelectedFromList);
    }

    /**
     * Callback that receives the purpose string to remove.
     */
    public interface OnRemoveListener {
        void onRemove(String purpose);
    }
}
