// Stand-in for the paywall SDK's PLYPresentation: the SDK is not served here. A plain Parcelable
// value (the app puts it into navigation arguments) carrying the placement and its type.
package io.fenteno.ext;

import android.os.Parcel;
import android.os.Parcelable;

/** One answer to Fenteno.fetchPresentation: which placement it is for and how to present it. */
public class PLYPresentation implements Parcelable {
    private final String id;
    private final String placementId;
    private final PLYPresentationType type;

    public PLYPresentation(String id, String placementId, PLYPresentationType type) {
        this.id = id;
        this.placementId = placementId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public PLYPresentationType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(placementId);
        dest.writeString(type == null ? null : type.name());
    }

    public static final Creator<PLYPresentation> CREATOR = new Creator<PLYPresentation>() {
        @Override
        public PLYPresentation createFromParcel(Parcel in) {
            String id = in.readString();
            String placementId = in.readString();
            String type = in.readString();
            return new PLYPresentation(id, placementId, type == null ? null : PLYPresentationType.valueOf(type));
        }

        @Override
        public PLYPresentation[] newArray(int size) {
            return new PLYPresentation[size];
        }
    };

    @Override
    public String toString() {
        return "PLYPresentation(id=" + id + ", placementId=" + placementId + ", type=" + type + ")";
    }
}
