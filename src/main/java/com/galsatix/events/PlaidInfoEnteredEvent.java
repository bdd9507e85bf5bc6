/*
 * Carries three strings: a public token, an institution id and an institution user token id. The
 * constructor copies each argument into its field without any checks.
 */
package com.galsatix.events;

public class PlaidInfoEnteredEvent {

    public String public_token;
    public String institution_id;
    public String institutionUserTokenId;

    public PlaidInfoEnteredEvent(String public_token, String institution_id, String institutionUserTokenId) {
        this.institution_id = institution_id;
        this.public_token = public_token;
        this.institutionUserTokenId = institutionUserTokenId;
    }
}
