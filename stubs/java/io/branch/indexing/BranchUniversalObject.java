// Stand-in for the Branch deep-link SDK's content object, written for this project. A short link
// is made here, without Branch's servers: it carries its channel, feature, metadata and control
// parameters in its query, which the stand-in Branch.initSession reads back when it is opened.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {
    public enum CONTENT_INDEX_MODE { PUBLIC, PRIVATE }

    private String canonicalIdentifier;
    private ContentMetadata metadata = new ContentMetadata();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties properties, Branch.BranchLinkCreateListener listener) {
        Uri.Builder link = new Uri.Builder().scheme("https").authority(context.getPackageName() + ".app.link")
                .appendPath(canonicalIdentifier == null ? "link" : canonicalIdentifier);
        if (properties.channel != null) {
            link.appendQueryParameter("~channel", properties.channel);
        }
        if (properties.feature != null) {
            link.appendQueryParameter("~feature", properties.feature);
        }
        for (Map<String, String> params : java.util.List.of(metadata.customMetadata, properties.controlParams)) {
            params.forEach(link::appendQueryParameter);
        }
        String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onLinkCreate(url, null));
    }
}
