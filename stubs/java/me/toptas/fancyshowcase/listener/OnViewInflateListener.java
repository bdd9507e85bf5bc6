// Stand-in for the showcase library's OnViewInflateListener: the library is not served here.
// Called with the custom layout once it is inflated over the screen, to bind texts and clicks.
package me.toptas.fancyshowcase.listener;

import android.view.View;

/** Binds a showcase's custom view right after inflation. */
public interface OnViewInflateListener {
    void onViewInflated(View view);
}
