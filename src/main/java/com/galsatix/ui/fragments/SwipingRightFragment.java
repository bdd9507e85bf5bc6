/*
 * Shows the user's income sources in a three-column grid and lets the user add a custom one
 * through a dialog. onCreateView builds the grid, takes the shared User from InstanceData and
 * creates the dialog once for each view. The dialog's editor action and its add button both call
 * addIncomeSource, which checks the name, adds it to user.incomeSources and to the adapter, then
 * passes the User to CloudHelper.updateIncomeSources. The fab button opens the dialog and the edit
 * button puts the adapter into edit mode.
 */
package com.galsatix.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.models.WorkSource;
import com.galsatix.ui.adapters.SwipeRightAdapter;
import com.galsatix.utils.CloudHelper;

public class SwipingRightFragment extends GalsatixFragment {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    private SwipeRightAdapter adapter;
    private Dialog addSourceDialog;
    private EditText sourceName;
    protected User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swiping_right, container, false);
        ButterKnife.bind(this, view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setClickable(true);
        // A click that reaches the RecyclerView itself, and is not consumed by an item view,
        // navigates back like the Back key.
        recyclerView.setOnClickListener(view1 -> getActivity().onBackPressed());

        user = InstanceData.getUser();

        adapter = new SwipeRightAdapter(getActivity(), user);
        recyclerView.setAdapter(adapter);

        // The dialog is created once and reused, and its show listener brings up the keyboard for
        // sourceName.
        addSourceDialog = new Dialog(getActivity());
        addSourceDialog.setTitle(R.string.add_custom_income_source);
        addSourceDialog.setContentView(R.layout.dialog_work_sources_add);
        addSourceDialog.setCancelable(true);
        addSourceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showKeyboard();
            }
        });
        sourceName = (EditText) addSourceDialog.findViewById(R.id.source_name);
        sourceName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // R.id.add is matched as an IME action id, and IME_NULL covers a hardware Enter
                // key. Returning true marks the action as handled.
                if (actionId == R.id.add ||
                        actionId == EditorInfo.IME_NULL) {
                    addIncomeSource();
                    return true;
                }

                return false;
            }
        });

        Button positiveButton = (Button) addSourceDialog.findViewById(R.id.source_add_button);
        positiveButton.setOnClickListener(view1 -> addIncomeSource());
        return view;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sourceName, InputMethodManager.SHOW_IMPLICIT);
    }

    private void addIncomeSource() {
        // Any exception inside is printed and not rethrown. The steps after the failing one are
        // skipped, including clearing the field.
        try {
            // Closing the dialog first does not lose the typed text, because the EditText keeps
            // it.
            addSourceDialog.cancel();

            String source = sourceName.getText().toString();
            // Only non-blank names made of ASCII letters, digits and spaces are accepted. For
            // example, "Side Job 1" is added, while "  " or "Job#1" only shows the error toast.
            if(!source.trim().isEmpty() && source.matches("[0-9a-zA-Z ]+")) {
                user.incomeSources.add(sourceName.getText().toString());

                // The new source is inserted at position 0, the first cell of the grid. This
                // happens after user.incomeSources already holds the name, and the User is handed
                // to CloudHelper only after that.
                adapter.insert(0, new WorkSource(sourceName.getText().toString(),
                        ContextCompat.getDrawable(getActivity(), R.drawable.bl_other),
                        true));
                CloudHelper.updateIncomeSources(user);
            } else {
                Toast.makeText(getActivity(), R.string.ws_error_name, Toast.LENGTH_SHORT).show();
            }
            sourceName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.fab)
    public void btnFab(View view) {
        addSourceDialog.show();
    }

    @OnClick(R.id.edit)
    public void btnEdit(View view) {
        // Setting edit mode alone does not redraw the grid, so the adapter is told all of its data
        // changed.
        adapter.setEdit(true);
        adapter.notifyDataSetChanged();
    }
}
