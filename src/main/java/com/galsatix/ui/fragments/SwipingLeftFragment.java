/*
 * Shows the user's custom purposes in a three-column grid and lets the user add one through a
 * dialog. onCreateView builds the grid, takes the shared User from InstanceData and creates the
 * dialog once for each view. The dialog's editor action and its add button both call addPurpose,
 * which checks the typed name, adds it to user.customPurposes and to the adapter, then hands the
 * User to TripHelper.updateCustomPurposes. The fab button opens the dialog and the edit button
 * switches the adapter into edit mode.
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
import com.galsatix.ui.adapters.SwipeLeftAdapter;
import com.galsatix.utils.TripHelper;

public class SwipingLeftFragment extends GalsatixFragment {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    private SwipeLeftAdapter adapter;
    private Dialog addSourceDialog;
    private EditText sourceName;
    protected User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swiping_left, container, false);
        ButterKnife.bind(this, view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setClickable(true);
        // A click that reaches the RecyclerView itself, and is not handled by an item view, goes
        // back as if Back were pressed.
        recyclerView.setOnClickListener(view1 -> getActivity().onBackPressed());

        user = InstanceData.getUser();

        adapter = new SwipeLeftAdapter(getActivity(), user);
        recyclerView.setAdapter(adapter);

        // The dialog is built once per view and reused on every fab press, so sourceName always
        // refers to the same EditText.
        addSourceDialog = new Dialog(getActivity());
        addSourceDialog.setTitle(R.string.add_custom_income_source);
        addSourceDialog.setContentView(R.layout.dialog_work_sources_add);
        addSourceDialog.setCancelable(true);
        // Showing the dialog opens the soft keyboard for sourceName, so the user can type at once.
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
                // R.id.add is compared as an IME action id, and IME_NULL is what a hardware Enter
                // key reports. Returning true consumes the action so the EditText does nothing
                // further with it.
                if (actionId == R.id.add ||
                        actionId == EditorInfo.IME_NULL) {
                    addPurpose();
                    return true;
                }

                return false;
            }
        });

        Button positiveButton = (Button) addSourceDialog.findViewById(R.id.source_add_button);
        positiveButton.setOnClickListener(view1 -> addPurpose());
        return view;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sourceName, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The dialog is closed first, but the EditText keeps its text, so reading it afterwards still
     * works. Both branches end by clearing the field, so the next opening starts empty.
     */
    private void addPurpose() {
        addSourceDialog.cancel();

        String purpose = sourceName.getText().toString();
        // A name needs at least one non-space character and may hold only ASCII letters, digits
        // and spaces. "Client 2" passes, "   " fails the trim check, and "Café" fails the pattern
        // and shows the error toast.
        if(!purpose.trim().isEmpty() && purpose.matches("[0-9a-zA-Z ]+")) {
            user.customPurposes.add(sourceName.getText().toString());

            // The new item goes to adapter position 5. user.customPurposes is updated first, and
            // TripHelper receives the User only after both lists hold the name.
            adapter.insert(5, new WorkSource(sourceName.getText().toString(),
                    ContextCompat.getDrawable(getActivity(), R.drawable.bl_other),
                    ContextCompat.getDrawable(getActivity(), R.drawable.material_circle_orange),
                    true));
            TripHelper.updateCustomPurposes(getActivity(), user);
        } else {
            Toast.makeText(getActivity(), R.string.ws_error_name, Toast.LENGTH_SHORT).show();
        }
        sourceName.setText("");
    }

    @OnClick(R.id.fab)
    public void btnFab(View view) {
        addSourceDialog.show();
    }

    @OnClick(R.id.edit)
    public void btnEdit(View view) {
        // Edit mode is set on the adapter, and a full rebind makes every visible cell redraw in
        // that mode.
        adapter.setEdit(true);
        adapter.notifyDataSetChanged();
    }
}
