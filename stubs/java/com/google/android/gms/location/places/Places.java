// Stand-in for the old Places API's Places entry point: play-services-places is not served here.
// The two APIs can be added to a GoogleApiClient; their client connects at once without any
// service, and lookups answer from nothing (a successful, empty PlaceBuffer).
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The place APIs and their lookup entry points. */
public final class Places {
    private static final Api.ClientKey<LocalClient> GEO_DATA_KEY = new Api.ClientKey<>();
    private static final Api.ClientKey<LocalClient> PLACE_DETECTION_KEY = new Api.ClientKey<>();

    public static final Api<PlacesOptions> GEO_DATA_API =
            new Api<>("Places.GEO_DATA_API", new LocalClientBuilder(), GEO_DATA_KEY);
    public static final Api<PlacesOptions> PLACE_DETECTION_API =
            new Api<>("Places.PLACE_DETECTION_API", new LocalClientBuilder(), PLACE_DETECTION_KEY);

    /** Lookups by id: always a successful, empty answer, delivered on the main looper. */
    public static final GeoDataApi GeoDataApi = (client, placeIds) ->
            new AnsweredResult(new PlaceBuffer(new Status(0), Collections.emptyList()));

    private Places() {
    }

    /** Builds the client that stands for the place service inside a GoogleApiClient. */
    private static final class LocalClientBuilder extends Api.AbstractClientBuilder<LocalClient, PlacesOptions> {
        @Override
        public LocalClient buildClient(Context context, Looper looper, ClientSettings settings, PlacesOptions options,
                                       ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            return new LocalClient();
        }
    }

    /** A client that needs no service: connecting succeeds at once. */
    private static final class LocalClient implements Api.Client {
        private boolean connected;

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connected = true;
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void disconnect(String reason) {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return "places.stand-in";
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }

    /** A result that is already there; callbacks get it on the main looper. */
    private static final class AnsweredResult extends PendingResult<PlaceBuffer> {
        private final PlaceBuffer result;
        private boolean canceled;

        AnsweredResult(PlaceBuffer result) {
            this.result = result;
        }

        @Override
        public PlaceBuffer await() {
            // This returns at once on any thread. The library's pending results instead block
            // until the answer arrives, and they must not be awaited on the main thread.
            return result;
        }

        @Override
        public PlaceBuffer await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super PlaceBuffer> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onResult(result);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super PlaceBuffer> callback, long time, TimeUnit unit) {
            // The timeout is ignored because the answer already exists and so cannot run late. The
            // library cancels a result that has not come back within the given time.
            setResultCallback(callback);
        }
    }
}
