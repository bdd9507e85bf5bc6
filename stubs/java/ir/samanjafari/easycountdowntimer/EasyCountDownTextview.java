// Stand-in for the countdown library's EasyCountDownTextview: the library is not served here. The
// checklist layout holds one (bound by FragmentChecklistBinding and ChecklistFragment_ViewBinding);
// the app calls nothing on it, so it is a plain TextView.
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the place of the countdown; shows whatever text the layout gives it. */
public class EasyCountDownTextview extends AppCompatTextView {
    public EasyCountDownTextview(Context context) {
        super(context);
    }

    public EasyCountDownTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyCountDownTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
