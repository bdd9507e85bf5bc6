// Stand-in for the card-payment SDK's Stripe client: the SDK is not served here. Makes a token id
// from the card itself ("tok_" + last four digits + a random part) without any network; an
// invalid card is answered with an error. Answers arrive on the main looper.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

/** Turns a card into a single-use token id. */
public class Stripe {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final Exception error = check(card);
        main.post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                String random = UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                callback.onSuccess(new Token("tok_" + card.getLast4() + random, card));
            }
        });
    }

    private static Exception check(Card card) {
        if (card == null || !card.validateNumber()) {
            return new IllegalArgumentException("Your card's number is invalid.");
        }
        if (!card.validateExpiryDate()) {
            return new IllegalArgumentException("Your card's expiration date is invalid.");
        }
        if (!card.validateCVC()) {
            return new IllegalArgumentException("Your card's security code is invalid.");
        }
        return null;
    }
}
