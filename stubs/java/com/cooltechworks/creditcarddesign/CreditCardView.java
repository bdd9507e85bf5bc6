// Stand-in for the card-design library's CreditCardView: the library is not served here. A plain
// card-shaped view showing the masked number, the expiry and the holder name it is given.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A drawn payment card; PremiumSubscribeFragment fills it from the card entry screen. */
public class CreditCardView extends LinearLayout {
    private final TextView numberView;
    private final TextView expiryView;
    private final TextView holderView;
    private String cardNumber = "";
    private String expiry = "";
    private String cvv = "";
    private String holderName = "";

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub draws only a flat card front with three text lines; the library's view also picks
     * the card brand from the number to show its logo, and flips to a back face that shows the
     * CVV.
     */
    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x37, 0x47, 0x4F));
        background.setCornerRadius(dp(12));
        setBackground(background);

        numberView = addLine(20, true);
        expiryView = addLine(14, false);
        holderView = addLine(14, false);
        refresh();
    }

    private TextView addLine(int sizeSp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            view.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        }
        view.setPadding(0, dp(4), 0, dp(4));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setCardNumber(String number) {
        this.cardNumber = number == null ? "" : number.replaceAll("\\D", "");
        refresh();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardExpiry(String expiry) {
        this.expiry = expiry == null ? "" : expiry;
        refresh();
    }

    public String getExpiry() {
        return expiry;
    }

    /** Kept but never shown, as on a real card front. */
    public void setCVV(String cvv) {
        this.cvv = cvv == null ? "" : cvv;
    }

    public String getCVV() {
        return cvv;
    }

    public void setCardHolderName(String name) {
        this.holderName = name == null ? "" : name;
        refresh();
    }

    public String getCardHolderName() {
        return holderName;
    }

    /** All but the last four digits are masked, grouped by four: "•••• •••• •••• 4242". */
    private void refresh() {
        StringBuilder shown = new StringBuilder();
        int n = cardNumber.length();
        for (int i = 0; i < (n == 0 ? 16 : n); i++) {
            if (i > 0 && i % 4 == 0) {
                shown.append(' ');
            }
            if (i < n && i >= n - 4) {
                shown.append(cardNumber.charAt(i));
            } else {
                shown.append('\u2022');
            }
        }
        numberView.setText(shown);
        expiryView.setText(expiry.isEmpty() ? "MM/YY" : expiry);
        holderView.setText(holderName.isEmpty() ? "CARD HOLDER" : holderName.toUpperCase());
    }
}
