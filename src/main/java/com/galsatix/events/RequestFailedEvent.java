/*
 * Reports a failed request with an optional trip, a Throwable and a Retrofit Response.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

import retrofit2.Response;

public class RequestFailedEvent {

    public Trip trip;
    public Throwable error;
    public Response response;

    public RequestFailedEvent(Trip trip, Throwable error, Response response) {
        this.trip = trip;
        this.error = error;
        this.response = response;
    }

    /**
     * Only error is set here; trip and response stay null, so handlers must check them before use.
     */
    public RequestFailedEvent(Throwable error) {
        this.error = error;
    }

    /**
     * Only response is set here; trip and error stay null.
     */
    public RequestFailedEvent(Response response) {
        this.response = response;
    }

}
