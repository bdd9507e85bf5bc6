// Stand-in for the support chat SDK's AdaEmbedView: the SDK is not served here. The help-center
// layout holds one (FragmentHelpCenterBinding.adaChatFrame); the app calls nothing on it. It reads
// the chat handle and language from its attributes (support/ada/embed/R.java) and stays an empty
// frame: no chat is loaded.
package support.ada.embed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import support.ada.embed.R;

/** An empty frame in the place of the embedded support chat. */
public class AdaEmbedView extends FrameLayout {
    private String handle;
    private String language;

    public AdaEmbedView(Context context) {
        this(context, null);
    }

    public AdaEmbedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaEmbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaEmbedView, defStyleAttr, 0);
            try {
                handle = a.getString(R.styleable.AdaEmbedView_ada_handle);
                language = a.getString(R.styleable.AdaEmbedView_ada_language);
            } finally {
                a.recycle();
            }
        }
    }

    /** The chat handle from the layout, or null. */
    public String getHandle() {
        return handle;
    }

    public String getLanguage() {
        return language;
    }
}
