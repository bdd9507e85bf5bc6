/*
 * Builds a plan-comparison table for a RecyclerView from up to three billing plans. The
 * constructor walks the plans once, recording each usable plan's feature set and header name, and
 * turns the result into a list whose first element is a header row followed by one row per
 * feature. getItemViewType tells the two row kinds apart by class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the header names or a feature's per-plan support
 * marks.
 */
package com.galsatix.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;
import com.galsatix.models.Plan;
import com.galsatix.utils.PlanExtensionsKt;
import com.galsatix.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeatureComparisionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types are 1000 for the header and 1001 for feature rows.
     */
    public static final int TITLE_BAR_TYPE = 1000;
    public static final int FEATURE_TYPE = TITLE_BAR_TYPE + 1;

    private int defaultColor;

    private List<FeatureComparision> featureComparisionList;

    /**
     * Example: plans A [1,2], B [1,2,3] and C [1,2,3,6] give a header plus rows (1,t,t,t),
     * (2,t,t,t), (3,f,t,t) and (6,f,f,t), with rows taken from C's list in its order.
     */
    public FeatureComparisionAdapter(List<Plan> billingPlans, int defaultColor) {
        this.defaultColor = defaultColor;

        // With no plans the list stays null and getItemCount reports 0.
        if (billingPlans == null || billingPlans.isEmpty())
            return;

        FeatureComparisionFirstRow firstRow = new FeatureComparisionFirstRow();
        Set<Integer> features1Set = null;
        Set<Integer> features2Set = null;
        Set<Integer> features3Set = null;
        List<FeatureComparision> featureComparisionList = null;
        for (Plan plan : billingPlans) {
            if (plan == null)
                continue;

            List<Integer> features;
            // Null plans, plans without a nickname and plans with no features are skipped and take
            // no column.
            if (plan.getNickname() != null)
                features = PlanExtensionsKt.getFeatures(plan);
            else features = null;

            if (features == null || features.isEmpty()) {
                continue;
            }

            // The first usable plan fills column 1 and continues; its header uses the nickname
            // even when metadata has a title, unlike columns 2 and 3.
            if (features1Set == null) {
                features1Set = new HashSet<>();
                features1Set.addAll(features);
                firstRow.plan1Name = plan.getNickname();
                firstRow.plan1Color = "#000";
                continue;
            }

            if (features2Set == null) {
                features2Set = new HashSet<>();
                features2Set.addAll(features);
                firstRow.plan2Name = plan.getNickname();
                if (plan.getMetadata() != null && plan.getMetadata().getTitle() != null)
                    firstRow.plan2Name = plan.getMetadata().getTitle();
                firstRow.plan2Color = "#2a9c89";
                continue;
            }

            // There is no continue after the third set is filled, so the same plan goes on to
            // become the source of the rows. Once the set is filled, any later plan skips straight
            // to the name check and supplies the rows, while column 3 keeps the set recorded
            // first.
            if (features3Set == null) {
                features3Set = new HashSet<>();
                features3Set.addAll(features);
                firstRow.plan3Name = plan.getNickname();
                if (plan.getMetadata() != null && plan.getMetadata().getTitle() != null)
                    firstRow.plan3Name = plan.getMetadata().getTitle();
                firstRow.plan3Color = "#be6019";
            }

            // A plan whose nickname matches the column 1 or column 2 name builds no rows; the loop
            // moves on, and if no later plan qualifies the fallback below is used.
            if (firstRow.plan1Name.equals(plan.getNickname()) || firstRow.plan2Name.equals(plan.getNickname()))
                continue;

            // Rows follow the row plan's list, so a repeated feature id gives a repeated row; null
            // ids are skipped.
            featureComparisionList = new ArrayList<>();
            FeatureComparision featureComparision;
            for (Integer feature : features) {
                if (feature == null)
                    continue;

                // features 6 and 7 are flagged as new
                featureComparision = new FeatureComparision(feature, features1Set.contains(feature), features2Set.contains(feature), features3Set.contains(feature), feature == 6 || feature == 7);
                featureComparisionList.add(featureComparision);
            }
            // The header goes in at index 0, which is what onBindViewHolder and getItemViewType
            // rely on.
            featureComparisionList.add(0, firstRow);
            this.featureComparisionList = featureComparisionList;
            break;
        }
        // Reached when fewer than three plans were usable or every candidate was skipped by the
        // name check. Rows then come from column 1's HashSet, so their order is not the plan's
        // order and duplicates are gone.
        if (featureComparisionList == null && features1Set != null) {
            featureComparisionList = new ArrayList<>();
            FeatureComparision featureComparision;
            for (Integer feature : features1Set) {
                if (feature == null)
                    continue;

                // Column 1 is true in every fallback row; column 2 is false when there is no
                // second plan. Column 3 is always null here, which makes onBindViewHolder hide the
                // third support cell.
                featureComparision = new FeatureComparision(feature, features1Set.contains(feature), features2Set != null && features2Set.contains(feature), null, feature == 6 || feature == 7);
                featureComparisionList.add(featureComparision);
            }
            featureComparisionList.add(0, firstRow);
            this.featureComparisionList = featureComparisionList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TITLE_BAR_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_comparision_first_row, parent, false);
            return new TitleViewHolder(itemView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_comparision_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        // Reading the row before the type check means both row kinds come from the same list.
        final FeatureComparision feature = featureComparisionList.get(position);

        if (position == 0 && (holder1.getItemViewType() == TITLE_BAR_TYPE)) {
            FeatureComparisionFirstRow firstRow = (FeatureComparisionFirstRow) feature;
            TitleViewHolder holder = (TitleViewHolder) holder1;
            // Each space becomes a line break, so "Pro Plus" is shown as "Pro" above "Plus".
            // Column 1's name is never null here, because a header exists only after the first
            // plan set it.
            holder.plan1.setText(firstRow.plan1Name.replace(" ", "\n"));
            if (firstRow.plan2Name != null) {
                holder.plan2.setText(firstRow.plan2Name.replace(" ", "\n"));
            }
            if (firstRow.plan3Name != null) {
                holder.plan3.setText(firstRow.plan3Name.replace(" ", "\n"));
            }
            UIHelper.applyTextColor(holder.plan2, firstRow.plan2Color, defaultColor);
            UIHelper.applyTextColor(holder.plan3, firstRow.plan3Color, defaultColor);
        } else {
            if (holder1.getItemViewType() == FEATURE_TYPE) {
                ViewHolder holder = (ViewHolder) holder1;
                holder.featureName.setText(PlanExtensionsKt.getFeatureName(holder.itemView.getContext(), feature.featureKey));

                setFeatureStatus(feature.plan1Support, holder.status1, holder.accessScope1);
                // A null support value hides that column's cell and ends binding, so later columns
                // are not filled either.
                if(feature.plan2Support == null){
                    holder.support2.setVisibility(View.GONE);
                    return;
                }
                setFeatureStatus(feature.plan2Support, holder.status2, holder.accessScope2);
                if(feature.plan3Support == null){
                    holder.support3.setVisibility(View.GONE);
                    return;
                }
                setFeatureStatus(feature.plan3Support, holder.status3, holder.accessScope3);
            }
        }
    }

    /**
     * A true value shows the checkmark icon and a false value hides the icon.
     */
    private void setFeatureStatus(Boolean featureSupport, ImageView status, TextView accessScope){
        if(featureSupport != null){
            if(featureSupport)
                status.setImageResource(R.drawable.ic_premium_checkmark);
            else status.setVisibility(View.GONE);
        }else {
            if(featureSupport != null){
                accessScope.setText(featureSupport.toString());
                status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is null when no plan qualified, so the RecyclerView asks for no rows.
        return featureComparisionList == null ? 0 : featureComparisionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header is a FeatureComparisionFirstRow, so it alone gets the title type.
        FeatureComparision comp = featureComparisionList.get(position);
        if(comp instanceof FeatureComparisionFirstRow)
            return TITLE_BAR_TYPE;
        return FEATURE_TYPE;
    }

    /**
     * A Boolean support value of null means the plan has no column, which onBindViewHolder uses to
     * hide cells.
     */
    public static class FeatureComparision {
        Integer featureKey;
        Boolean plan1Support;   // true supported, false not supported
        Boolean plan2Support;
        Boolean plan3Support;
        Boolean isNew;

        FeatureComparision(Integer featureKey, Boolean plan1Support, Boolean plan2Support, Boolean plan3Support, Boolean isNew) {
            this.featureKey = featureKey;
            this.plan1Support = plan1Support;
            this.plan2Support = plan2Support;
            this.plan3Support = plan3Support;
            this.isNew = isNew;
        }
    }

    /**
     * Passes all-null values to the parent so that only the names and colors carry data.
     */
    public static class FeatureComparisionFirstRow extends FeatureComparision {
        String plan1Color;
        String plan2Color;
        String plan3Color;
        String plan1Name;
        String plan2Name;
        String plan3Name;

        FeatureComparisionFirstRow() {
            super(null, null, null, null, null);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_compare)
        TextView labelCompare;
        @BindView(R.id.feature_name)
        TextView featureName;
        @BindView(R.id.plan1Support)
        TextView plan1;
        @BindView(R.id.plan2Support)
        TextView plan2;
        @BindView(R.id.plan3Support)
        TextView plan3;

        public TitleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.feature_name)
        TextView featureName;
        @BindView(R.id.support1)
        View support1;
        @BindView(R.id.support2)
        View support2;
        @BindView(R.id.support3)
        View support3;
        @BindView(R.id.status1)
        ImageView status1;
        @BindView(R.id.status2)
        ImageView status2;
        @BindView(R.id.status3)
        ImageView status3;
        @BindView(R.id.access_scope1)
        TextView accessScope1;
        @BindView(R.id.access_scope2)
        TextView accessScope2;
        @BindView(R.id.access_scope3)
        TextView accessScope3;
        @BindView(R.id.tvNew)
        TextView tvNew;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
