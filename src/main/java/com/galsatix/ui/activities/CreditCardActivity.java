/*
 * Collects a card in a form built in code, tokenizes it with Stripe and saves the token on the
 * account before answering the caller. Control runs from onCreate through buildForm and addField
 * to the button, then onSaveCard, the Stripe callback, the updateCard callback and finally
 * onCardSaved; any failure ends in showError instead. The result stays RESULT_CANCELED unless
 * onCardSaved runs, so backing out or failing leaves the caller cancelled. The progress indicator
 * is shown before tokenizing and dismissed in every callback branch.
 */
package com.galsatix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.ActivityCreditCardBinding;
import com.galsatix.events.CardEnteredEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Card entry for the paid plans (request 222 from the plan screens, 223 to change the payment
 * method). The card is tokenized with Stripe and the token saved as the customer's card
 * (RemoteApi.updateCard); the screen then answers RESULT_OK with android.intent.extra.status =
 * "success", and the card goes out as CardEnteredEvent (also kept in
 * GalsatixActivity.lastCardEnteredEvent for a screen that is not listening yet). Leaving without
 * saving answers RESULT_CANCELED.
 */
public class CreditCardActivity extends BaseActivity {

    /** Result extra the premium screens check; see BasePremiumFragment.STATUS / STATE. */
    private static final String EXTRA_STATUS = "android.intent.extra.status";
    private static final String STATUS_SUCCESS = "success";

    private EditText nameField;
    private EditText numberField;
    private EditText expiryField;
    private EditText cvvField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCreditCardBinding binding = ActivityCreditCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This is set before the form exists, so any exit other than a successful save answers
        // cancelled.
        setResult(RESULT_CANCELED);
        buildForm(binding.getRoot());
    }

    /** The layout binds no fields, so the four inputs and the button are added here. */
    private void buildForm(RelativeLayout root) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // This converts 16 dp to pixels; at density 2.0 that is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);

        // Fields are stacked top to bottom in this order, with the button added last.
        nameField = addField(form, "Name on card", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        numberField = addField(form, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiryField = addField(form, "MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvvField = addField(form, "CVV", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        Button save = new Button(this);
        save.setText(R.string.str_continue);
        save.setOnClickListener(v -> onSaveCard());
        form.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(form, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each field is single-line and full width, and is appended after the views already in form;
     * the caller keeps the returned view so onSaveCard can read it.
     */
    private EditText addField(LinearLayout form, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        form.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** Tokenizes the card, saves it on the account, then returns success. */
    private void onSaveCard() {
        final String name = nameField.getText().toString().trim();
        // Spaces are stripped so "4242 4242 4242 4242" reaches Stripe as sixteen digits; the other
        // fields are only trimmed.
        final String number = numberField.getText().toString().replace(" ", "");
        final String expiry = expiryField.getText().toString().trim();
        final String cvv = cvvField.getText().toString().trim();
        // The event is built first because its expMonth and expYear feed both the check below and
        // the Card.
        final CardEnteredEvent cardEnteredEvent = new CardEnteredEvent(name, number, expiry, cvv);
        // Only the name and the parsed month and year are checked here; a bad number or CVV
        // surfaces through Stripe's onError instead.
        if (TextUtils.isEmpty(name) || cardEnteredEvent.expMonth == null || cardEnteredEvent.expYear == null) {
            Toast.makeText(this, "Please fill in every card field", Toast.LENGTH_LONG).show();
            return;
        }

        // The progress shown here is dismissed in the server success, server failure, network
        // error and tokenize error paths alike.
        showProgress(R.string.processing);
        Card card = new Card(number, cardEnteredEvent.expMonth, cardEnteredEvent.expYear, cvv);
        new Stripe(this, "YOUR_STRIPE_PUBLISHABLE_KEY").createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                // Only the token id goes to the server, not the typed card details.
                RemoteApi.getInstance().updateCard(token.getId(), response -> {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        // The event is tracked only after the server confirms the save.
                        CloudEventManager.getInstance().track("Card Entered");
                        onCardSaved(cardEnteredEvent);
                    } else {
                        showError("Your card could not be saved. Please try again.");
                    }
                }, error -> {
                    dismissProgress();
                    showError("Your card could not be saved. Please try again.");
                });
            }

            @Override
            public void onError(Exception error) {
                dismissProgress();
                // Stripe's exception message becomes the toast text.
                showError(error.getMessage());
            }
        });
    }

    private void onCardSaved(CardEnteredEvent cardEnteredEvent) {
        // The static is stored before posting, so a screen that registers after this post can
        // still find the card.
        GalsatixActivity.lastCardEnteredEvent = cardEnteredEvent;
        GalsatixApplication.getMainBus().post(cardEnteredEvent);
        Intent result = new Intent();
        result.putExtra(EXTRA_STATUS, STATUS_SUCCESS);
        // Finishing right after setting the result hands the caller RESULT_OK with the success
        // status.
        setResult(RESULT_OK, result);
        finish();
    }

    private void showError(String message) {
        // Callbacks can arrive after the screen has started finishing, and no toast is shown then.
        if (isFinishing()) return;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
