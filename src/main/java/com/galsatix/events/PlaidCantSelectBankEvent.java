/*
 * Carries an institution name and whether that institution is already connected, in two public
 * mutable fields.
 */
package com.galsatix.events;

public class PlaidCantSelectBankEvent {
    public String institution_name;
    public boolean isAlreadyConnected;

    /**
     * Equivalent to calling the two-argument constructor with false for isAlreadyConnected.
     */
    public PlaidCantSelectBankEvent(String institution_name) {
        this.institution_name = institution_name;
        isAlreadyConnected = false;
    }

    public PlaidCantSelectBankEvent(String institution_name, boolean isAlreadyConnected) {
        this.institution_name = institution_name;
        this.isAlreadyConnected = isAlreadyConnected;
    }
}
