// Stand-in for the card-payment SDK's Token: the SDK is not served here. The single-use id the
// app sends to its backend as stripe_card_token.
package com.stripe.android.model;

/** A card token: its id and the card it was made from. */
public class Token {
    private final String id;
    private final Card card;
    private final long created;

    public Token(String id, Card card) {
        this.id = id;
        this.card = card;
        this.created = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public Card getCard() {
        return card;
    }

    public long getCreated() {
        return created;
    }

    @Override
    public String toString() {
        return "Token(id=" + id + ")";
    }
}
