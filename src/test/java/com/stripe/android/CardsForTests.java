package com.stripe.android;

/** Test code only: makes the card stand-in's service accept a card, or decline every card again. */
public final class CardsForTests {
    private CardsForTests() {
    }

    public static void accept(String number) {
        synchronized (Stripe.class) {
            Stripe.accepted.add(number);
        }
    }

    public static void reset() {
        synchronized (Stripe.class) {
            Stripe.accepted.clear();
        }
    }
}
