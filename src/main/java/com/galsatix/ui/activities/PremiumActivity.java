/*
 * Builds the discount screen entirely in code as a centred vertical LinearLayout holding a title,
 * the offer text built from the current user's PremiumDiscount, and accept and decline buttons. It
 * logs a "Shown" event once the view is set. The result starts as canceled, and only the accept
 * button switches it to OK, logging "Accepted" before finishing.
 */
package com.galsatix.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.models.InstanceData;
import com.galsatix.models.PremiumDiscount;
import com.galsatix.models.User;

/**
 * The discount offer PremiumFragment shows first to a non-premium user whose premium discount is
 * still valid. Taking it answers RESULT_OK (the caller then goes on to choose and subscribe);
 * declining or going back answers RESULT_CANCELED. The screen has no layout of its own.
 */
public class PremiumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the canceled result first means back and "Not now" both end canceled without
        // further code.
        setResult(RESULT_CANCELED);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp in pixels; on a screen of density 2.0 this gives 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.galsatix_premium);
        // The one-argument setTextSize takes scaled pixels (sp).
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        content.addView(title, wrap());

        TextView offer = new TextView(this);
        offer.setText(offerText());
        offer.setGravity(Gravity.CENTER);
        content.addView(offer, wrap());

        Button accept = new Button(this);
        accept.setText(R.string.str_continue);
        accept.setOnClickListener(v -> {
            CloudEventManager.getInstance().track("Premium Discount Accepted");
            setResult(RESULT_OK);
            finish();
        });
        content.addView(accept, wrap());

        Button decline = new Button(this);
        decline.setText("Not now");
        // The decline button sets no result of its own, so the canceled result from onCreate is
        // returned.
        decline.setOnClickListener(v -> finish());
        content.addView(decline, wrap());

        setContentView(content);
        CloudEventManager.getInstance().track("Premium Discount Shown");
    }

    /** "Premium for $45 instead of $60 (25% off)", with whatever parts the discount carries. */
    private String offerText() {
        User user = InstanceData.getUser();
        PremiumDiscount discount = user != null ? user.premiumDiscount : null;
        // Without a user, a discount or a discounted price, the generic sentence is shown; the
        // original price and the percentage are optional additions.
        if (discount == null || TextUtils.isEmpty(discount.getDiscountedPrice())) {
            return "A special Premium offer is waiting for you.";
        }
        // Example: prices "45" and "60" with percent "25" give "Premium for $45 instead of $60
        // (25% off)"; with only "45" the text is "Premium for $45".
        StringBuilder text = new StringBuilder("Premium for $").append(discount.getDiscountedPrice());
        if (!TextUtils.isEmpty(discount.getOriginalPrice())) {
            text.append(" instead of $").append(discount.getOriginalPrice());
        }
        if (!TextUtils.isEmpty(discount.getPercentOff())) {
            text.append(" (").append(discount.getPercentOff()).append("% off)");
        }
        return text.toString();
    }

    private LinearLayout.LayoutParams wrap() {
        // Each child gets its own params: full width, height of its content, and a 12 dp top
        // margin converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        return params;
    }
}
