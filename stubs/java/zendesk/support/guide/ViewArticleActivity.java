// Stand-in for the support SDK's help article screen: the SDK is not served here. Opens nothing;
// the last article id and the request configuration passed along with it are kept for inspection.
package zendesk.support.guide;

import android.content.Context;

import zendesk.support.UiConfig;

/** Entry point for showing one help-center article by its id. */
public final class ViewArticleActivity {
    private static volatile Long lastShownArticleId;
    private static volatile UiConfig[] lastShownConfigs = new UiConfig[0];

    private ViewArticleActivity() {
    }

    public static Builder builder(long articleId) {
        return new Builder(articleId);
    }

    /** The id of the last article that would have opened, or null. */
    public static Long getLastShownArticleId() {
        return lastShownArticleId;
    }

    /** The configurations (e.g. the request screen's) passed with the last article shown. */
    public static UiConfig[] getLastShownConfigs() {
        return lastShownConfigs.clone();
    }

    /** Builds the article screen for one article. */
    public static final class Builder {
        private final long articleId;

        Builder(long articleId) {
            this.articleId = articleId;
        }

        /** Starts nothing: the article screen is not available here. Records what was asked. */
        public void show(Context context, UiConfig... configs) {
            lastShownArticleId = articleId;
            lastShownConfigs = configs == null ? new UiConfig[0] : configs.clone();
        }
    }
}
