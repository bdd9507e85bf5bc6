/*
 * Shows a selectable RecyclerView list of work sources, built from resource name and icon arrays
 * plus any passed-in names those arrays don't contain. Tapping a row toggles its selection, swaps
 * its icon and reports the change to the PurposesAdapter callbacks, and getWorkSource returns the
 * selected names in list order. Selection state is stored in the WorkSource objects in
 * workSources, which contains and markWorkSourceSelectedIfFound also read and change.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.R;
import com.galsatix.models.WorkSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class WorkSourcesAdapter extends PurposesAdapter {

    /**
     * Display order of the rows; names not found in the resources come first.
     */
    private final ArrayList<WorkSource> workSources = new ArrayList<>();
    private Context context;
    private Button nextButton;

    /**
     * Icon pair for entries without their own image; the selected or unselected icon is chosen
     * from the entry's state.
     */
    private Drawable defaultIcon;
    private Drawable defaultIconUnselected;

    public WorkSourcesAdapter(Context context, List<String> workSource,
                              boolean isEmployee, boolean onboarding,
                              Button nextButton) {
        super(context);
        // Working copy of the given names, so matches can be removed without changing the caller's
        // list.
        List<String> pendingWorkSources = new ArrayList<>(workSource);

        this.context = context;
        this.nextButton = nextButton;

        defaultIcon = ContextCompat.getDrawable(context, R.drawable.empty_company_selected);
        defaultIconUnselected = ContextCompat.getDrawable(context, R.drawable.empty_company);

        // The resource entries are added only during onboarding or for non-employees; an employee
        // outside onboarding sees only the given names.
        if (onboarding || !isEmployee) {
            String[] wsNames = context.getResources().getStringArray(
                    isEmployee ? R.array.work_sources_names_employee : R.array.work_sources_names);
            TypedArray wsIcons = context.getResources().obtainTypedArray(isEmployee ?
                    R.array.work_sources_icons_employee : R.array.work_sources_icons);

            for (int i = 0; i < wsNames.length; i++) {
                boolean selected = false;
                // The first case-insensitive match marks the resource entry selected and removes
                // that name, so it is not added again as a custom entry. For example, with input
                // ["uber", "MyCo"] and a resource name "Uber", "Uber" is selected and only "MyCo"
                // remains.
                for (int j = 0; j < pendingWorkSources.size(); j++) {
                    selected = wsNames[i].equalsIgnoreCase(pendingWorkSources.get(j));
                    if (selected) {
                        pendingWorkSources.remove(j);
                        break;
                    }
                }
                workSources.add(new WorkSource(wsNames[i], wsIcons.getDrawable(i), selected));
            }

            wsIcons.recycle();
        }

        for (String unknown : pendingWorkSources) {
            // Each leftover is inserted at index 0, so leftovers end up in reverse input order
            // ahead of the resource entries: ["A", "B"] becomes B, A, followed by the resource
            // entries.
            workSources.add(0, new WorkSource(unknown, defaultIcon, defaultIconUnselected));
        }

        // Any leftover names enable the next button straight away.
        if (pendingWorkSources.size() > 0 && nextButton != null) {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Case-insensitive lookup that returns the selection state of the first matching entry; the
     * parent's answer is used only when no entry has that name.
     */
    @Override
    public boolean contains(String purposeName) {
        for (WorkSource workSource : workSources) {
            if (workSource.getName().equalsIgnoreCase(purposeName)) {
                return workSource.isSelected();
            }
        }

        return super.contains(purposeName);
    }

    @Override
    public boolean markWorkSourceSelectedIfFound(String oneOfWorkSources) {
        for (WorkSource workSource : workSources) {
            if (workSource.getName().equalsIgnoreCase(oneOfWorkSources)) {
                workSource.setSelected(true);

                notifyDataSetChanged();
                return true;
            }
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_sources, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolderWorkSource(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WorkSource workSource = workSources.get(position);
        final ViewHolderWorkSource viewHolderWorkSource = (ViewHolderWorkSource) holder;
        // Row selection and icon are set from the model on every bind, so a recycled row does not
        // keep another entry's state.
        holder.itemView.setSelected(workSource.isSelected());
        if (workSource.isDefaultIcon()) {
            viewHolderWorkSource.icon.setImageDrawable(
                    workSource.isSelected() ? defaultIcon : defaultIconUnselected);
        } else {
            viewHolderWorkSource.icon.setImageDrawable(workSource.getIcon());
        }
        viewHolderWorkSource.name.setText(workSource.getName());

        // The listener is replaced on every bind, and the position passed to the callbacks is the
        // one from this bind.
        holder.itemView.setOnClickListener((v) -> {
            // Acts only when the row still shows this entry's name.
            if (viewHolderWorkSource.name.getText().equals(workSource.getName())) {
                // The next button is enabled on any tap, even when the parent then refuses the
                // change.
                if (nextButton != null) {
                    nextButton.setEnabled(true);
                }

                // The parent may show a message and block the change, which leaves the selection
                // as it was.
                if (showMessageIfPurposeCannotBeDeleted(context, workSource.getName())) return;

                workSource.setSelected(!workSource.isSelected());
                viewHolderWorkSource.itemView.setSelected(workSource.isSelected());
                if (workSource.isDefaultIcon()) {
                    viewHolderWorkSource.icon.setImageDrawable(
                            workSource.isSelected() ? defaultIcon : defaultIconUnselected);
                }

                // Callbacks fire only when both are set, with the entry's name and bind-time
                // position.
                if (getOnPurposeSelected() != null && getOnPurposeUnselected() != null) {
                    if (workSource.isSelected()) {
                        getOnPurposeSelected().invoke(
                                new Pair<>(workSource.getName(),
                                        position));
                    } else {
                        getOnPurposeUnselected().invoke(
                                new Pair<>(workSource.getName(),
                                        position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return workSources.size();
    }

    private void add(WorkSource workSource) {
        workSources.add(workSource);
        notifyItemInserted(workSources.size() - 1);
    }

    /**
     * Adding at the front shifts every position, so the whole list is refreshed.
     */
    @Override
    public void insert(WorkSource workSource) {
        workSources.add(0, workSource);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call with the names of the selected entries, in display order.
     */
    @Override
    public ArrayList<String> getWorkSource() {
        ArrayList<String> selectedWorkSources = new ArrayList<>();
        for (WorkSource workSource : workSources) {
            if (workSource.isSelected()) {
                selectedWorkSources.add(workSource.getName());
            }
        }

        return selectedWorkSources;
    }
}
