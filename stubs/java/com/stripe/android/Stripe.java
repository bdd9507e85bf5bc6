// Stand-in for the card-payment SDK's Stripe client: the SDK is not served here, and no card can
// be charged. An invalid card is answered with its error and every valid card is declined, unless
// test code has made the card service accept that card (the package's accepted set); then a token
// id is made from the card ("tok_" + last four digits + a random part) without any network, and
// kept among the tokens issued in this process, which the backend replacement asks about.
// Answers arrive on the main looper.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Turns a card into a single-use token id. */
public class Stripe {
    /** Card numbers the card service accepts. Empty: every card is declined. Only test code fills it. */
    static final Set<String> accepted = new HashSet<>();
    /** Token ids made for accepted cards in this process. */
    private static final Set<String> issued = new HashSet<>();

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
                Token token = new Token("tok_" + card.getLast4() + random, card);
                synchronized (Stripe.class) {
                    issued.add(token.getId());
                }
                callback.onSuccess(token);
            }
        });
    }

    /** Whether this process's card service issued the token id for an accepted card. */
    public static synchronized boolean issued(String tokenId) {
        return issued.contains(tokenId);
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
        synchronized (Stripe.class) {
            if (!accepted.contains(card.getNumber())) {
                return new IllegalStateException("Your card was declined.");
            }
        }
        return null;
    }
}
