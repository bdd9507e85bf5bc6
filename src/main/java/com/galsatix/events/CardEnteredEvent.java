/*
 * Holds card details as entered and splits the expiry string into a numeric month and year at
 * construction.
 */
package com.galsatix.events;

public class CardEnteredEvent {
    public String cardHolderName;
    public String cardNumber;
    public String expiry;
    public Integer expMonth;
    public Integer expYear;
    public String cvv;

    public CardEnteredEvent(String cardHolderName, String cardNumber, String expiry, String cvv) {
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.cvv = cvv;
        // For "12/25", split gives ["12","25"], so expMonth is 12 and expYear is 25. A null
        // expiry, a missing slash or a non-numeric part is caught and printed, leaving both null.
        try {
            String[] splittedExpiry = expiry.split("/");
            expMonth = Integer.parseInt(splittedExpiry[0]);
            expYear = Integer.parseInt(splittedExpiry[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
