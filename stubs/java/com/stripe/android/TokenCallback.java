// Stand-in for the card-payment SDK's TokenCallback: the SDK is not served here. Receives the
// outcome of Stripe.createToken.
package com.stripe.android;

import com.stripe.android.model.Token;

/** Told the token made for a card, or why none could be made. */
public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
