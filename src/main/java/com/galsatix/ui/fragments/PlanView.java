/*
 * Drives two parallel sets of views for one subscription plan, a selected set and an unselected
 * set. setSelected switches which set is shown. setVisibility hides both sets and the optional
 * "or" view, or restores the last selection. applyPlan fills both sets with the plan's nickname,
 * price and trial text, and click passes the stored plan to the listener. The no-argument
 * constructor leaves every view null, and the other methods dereference those views.
 */
package com.galsatix.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsatix.models.Plan;

public class PlanView {

    View container;
    TextView nickname;
    TextView price;
    TextView paid;
    TextView trial;

    View containerUnselected;
    TextView nicknameUnselected;
    TextView priceUnselected;
    TextView paidUnselected;
    TextView trialUnselected;
    TextView or;


    Plan plan;


    public PlanView() {
    }

    private PlanViewOnClickListener onClickListener;

    public PlanView(View container, TextView nickname, TextView price, TextView paid, View containerUnselected, TextView nicknameUnselected, TextView priceUnselected, TextView paidUnselected, TextView trial, TextView trialUnselected, TextView or, PlanViewOnClickListener onClickListener) {
        this.container = container;
        this.nickname = nickname;
        this.price = price;
        this.paid = paid;
        this.trial = trial;
        this.containerUnselected = containerUnselected;
        this.nicknameUnselected = nicknameUnselected;
        this.priceUnselected = priceUnselected;
        this.paidUnselected = paidUnselected;
        this.trialUnselected = trialUnselected;
        this.or = or;

        // Every plan starts in the unselected state; this runs before the listener is assigned,
        // which setSelected does not use.
        setSelected(false);
        this.onClickListener = onClickListener;
    }

    /**
     * Remembered so setVisibility(true) can restore whichever set was showing before it was
     * hidden.
     */
    private boolean selected;
    private boolean visible;

    /**
     * Shows every view of one set and hides every view of the other, based only on the flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;

        container.setVisibility(selected ? View.VISIBLE : View.GONE);
        nickname.setVisibility(selected ? View.VISIBLE : View.GONE);
        price.setVisibility(selected ? View.VISIBLE : View.GONE);
        paid.setVisibility(selected ? View.VISIBLE : View.GONE);
        trial.setVisibility(selected ? View.VISIBLE : View.GONE);

        containerUnselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
        nicknameUnselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
        priceUnselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
        paidUnselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
        trialUnselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(boolean visible) {

        // The "or" view is the only one allowed to be null.
        if (or != null)
            or.setVisibility(visible ? View.VISIBLE : View.GONE);

        if(!visible){
            container.setVisibility(View.GONE);
            nickname.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            paid.setVisibility(View.GONE);
            trial.setVisibility(View.GONE);

            containerUnselected.setVisibility(View.GONE);
            nicknameUnselected.setVisibility(View.GONE);
            priceUnselected.setVisibility(View.GONE);
            paidUnselected.setVisibility(View.GONE);
            trialUnselected.setVisibility(View.GONE);
        }else{
            setSelected(selected);
        }


    }

    public void click() {
        // Passes whatever applyPlan last stored, which is null if applyPlan was never called.
        onClickListener.onClick(plan);

    }

    public interface PlanViewOnClickListener {
        public void onClick(Plan plan);
    }

    public void applyPlan(Plan plan) {

        this.plan = plan;

        // An empty nickname hides both nickname views, so the plan shows only its price and trial
        // lines.
        if (TextUtils.isEmpty(plan.getNickname())) {
            nickname.setVisibility(View.GONE);
            nicknameUnselected.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(plan.getNickname());

            nicknameUnselected.setVisibility(View.VISIBLE);
            nicknameUnselected.setText(plan.getNickname());
        }
        // Price text is written only when both amount and interval are present; otherwise the
        // views keep their earlier text.
        if (plan.getAmount() != null && plan.getInterval() != null) {
            String priceLabel;
            String paidLabel;
            if (plan.getInterval().equals("month")) {
                // The amount is in cents, and integer division drops the cents before the float
                // cast: 999 gives 9, shown as "$9 / month".
                priceLabel = String.format("$%.0f / month", (float) (plan.getAmount().intValue() / 100));
                paidLabel = String.format("$%.0f billed monthly", (float) (plan.getAmount().intValue() / 100));
            } else {
                // Any interval other than "month" is treated as yearly and divided by 12. An
                // amount of 9999 gives 99 / 12 = 8.25, which "%.0f" rounds to "$8 / month", with
                // "$99 billed yearly".
                priceLabel = String.format("$%.0f / month", (plan.getAmount().intValue() / 100) / 12f);
                paidLabel = String.format("$%.0f billed yearly", (float) (plan.getAmount().intValue() / 100));
            }

            price.setText(priceLabel);
            paid.setText(paidLabel);

            priceUnselected.setText(priceLabel);
            paidUnselected.setText(paidLabel);
        }

        if (plan.getTrial_period_days() != null && plan.getTrial_period_days() > 0) {
            trial.setVisibility(View.VISIBLE);
            String trialLabel;
            // Trials over 30 days are shown in whole months by integer division: 45 days gives "1
            // Months Free Trial", while 14 days gives "14 Days Free Trial".
            if (plan.getTrial_period_days() > 30) {
                trialLabel = String.format("%.0f Months Free Trial", (float) (plan.getTrial_period_days().intValue() / 30));
            } else {
                trialLabel = String.format("%.0f Days Free Trial", (float) plan.getTrial_period_days().intValue());
            }
            trial.setText(trialLabel);
            trialUnselected.setText(trialLabel);
        } else {
            trial.setVisibility(View.GONE);
            trialUnselected.setVisibility(View.GONE);
        }
    }
}
