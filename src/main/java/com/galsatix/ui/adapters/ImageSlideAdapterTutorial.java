/*
 * Supplies a ViewPager with tutorial pages, each built from an image, title and message at the
 * same index of three parallel lists. instantiateItem inflates a page, binds the three view fields
 * to it, fills them with setUpView and adds it to the container. The returned view is the page
 * key, which isViewFromObject checks by identity and destroyItem removes.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.ui.fragments.SplashFragment;

import java.util.List;

public class ImageSlideAdapterTutorial extends PagerAdapter {

    private final FragmentActivity activity;
    private final List<Drawable> tutorialImages;
    private final List<String> titles;
    private final List<String> messages;
    private final SplashFragment tutorialFragment;

    /**
     * These fields are rebound on every instantiateItem, so they always point at the page built
     * most recently; setUpView must run right after the bind.
     */
    @BindView(R.id.image_display) ImageView image;
    @BindView(R.id.tv_title) TextView title;
    @BindView(R.id.tv_message) TextView message;

    public ImageSlideAdapterTutorial(FragmentActivity activity,
                                     List<Drawable> tutorialImages,
                                     List<String> titles,
                                     List<String> messages,
                                     Fragment tutorialFragment) {
        this.activity = activity;
        // A fragment that is not a SplashFragment makes this cast throw ClassCastException.
        this.tutorialFragment = (SplashFragment) tutorialFragment;
        this.tutorialImages = tutorialImages;
        this.titles = titles;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // The page count comes from the images alone, so titles and messages need at least as many
        // entries or setUpView fails with an index error.
        return tutorialImages.size();
    }

    @Override
    public View instantiateItem(ViewGroup collection, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sliding_content, collection, false);

        ButterKnife.bind(this, view);

        setUpView(position);

        collection.addView(view);

        return view;
    }

    private void setUpView(final int position) {
        image.setImageDrawable(tutorialImages.get(position));
        title.setText(titles.get(position));
        message.setText(messages.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs each page removal through trackLog before detaching the view.
        CloudEventManager.getInstance().trackLog("ImageSlideAdapterTutorial.destroyItem is called");
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
