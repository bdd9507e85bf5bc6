// Stand-in for the showcase library's FancyShowCaseQueue: the library is not served here. Shows
// its showcases one after another, each when the previous one is dismissed.
package me.toptas.fancyshowcase;

import java.util.ArrayDeque;
import java.util.Deque;

/** An ordered list of showcases shown one at a time. */
public class FancyShowCaseQueue {
    private final Deque<FancyShowCaseView> queue = new ArrayDeque<>();
    private FancyShowCaseView current;

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        queue.add(view);
        return this;
    }

    /** Shows the first queued showcase; the rest follow as each is dismissed. */
    public void show() {
        if (current != null) {
            return;
        }
        showNext();
    }

    /** The showcase on screen now, or null. */
    public FancyShowCaseView getCurrent() {
        return current;
    }

    /** Drops the queued showcases; hideCurrent also removes the one on screen. */
    public void cancel(boolean hideCurrent) {
        queue.clear();
        if (current != null) {
            FancyShowCaseView shown = current;
            current = null;
            shown.setDismissListener(null);
            if (hideCurrent) {
                shown.removeFromScreen();
            }
        }
    }

    private void showNext() {
        current = queue.poll();
        if (current == null) {
            return;
        }
        current.setDismissListener(view -> {
            if (current == view) {
                current = null;
                showNext();
            }
        });
        current.show();
    }
}
