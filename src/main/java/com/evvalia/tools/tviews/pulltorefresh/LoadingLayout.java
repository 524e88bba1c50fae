/*
 * Builds a header or footer from the pull_to_refresh_header layout and keeps its label in step
 * with the pull state. PullToRefreshBase calls the final methods pullToRefresh, releaseToRefresh,
 * refreshing and reset when the state changes, and onPull during a drag. Each of them sets the
 * label, except onPull, and then calls the matching Impl hook, so subclasses only animate
 * headerImage and headerProgress. The mode picks the labels and the content gravity once, in the
 * constructor.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.ttools.R;

/**
 * The header (Mode.PULL_FROM_START) or footer (Mode.PULL_FROM_END) of a pull-to-refresh view: an
 * image, a progress spinner and a label that follows the pull state. Subclasses animate the image.
 */
abstract class LoadingLayout extends FrameLayout {

    private final FrameLayout innerLayout;
    protected final ImageView headerImage;
    protected final ProgressBar headerProgress;
    private final TextView headerText;

    protected final Mode mode;
    protected final Orientation scrollDirection;

    private final CharSequence pullLabel;
    private final CharSequence releaseLabel;
    private final CharSequence refreshingLabel;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        // Inflates into this view, so innerLayout is a child of a FrameLayout and its params are
        // FrameLayout.LayoutParams, as the cast below expects.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        headerImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);
        headerProgress = (ProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_progress);
        headerText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);

        // The content sits next to the refreshable view: at the bottom of a header, at the top of
        // a footer.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        if (mode == Mode.PULL_FROM_END) {
            lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
            pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
        } else {
            lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
            pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        }

        // A ptrDrawable attribute wins over the subclass default. getDefaultDrawableResId runs
        // here, before the subclass constructor body, so an override must not read subclass
        // fields.
        Drawable imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        if (imageDrawable == null) {
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        headerImage.setImageDrawable(imageDrawable);
        headerText.setText(pullLabel);
    }

    /**
     * Height of the visible content (width when horizontal): how far the layout must be pulled in
     * before a release refreshes.
     */
    public final int getContentSize() {
        // Measures innerLayout, not this view, whose height setHeight stretches to the longest
        // pull.
        return scrollDirection == Orientation.VERTICAL ? innerLayout.getHeight() : innerLayout.getWidth();
    }

    /**
     * getLayoutParams is used directly, so this only works once the view has been added to a
     * parent.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    /**
     * scaleOfLayout is the pulled distance divided by the content size.
     */
    public final void onPull(float scaleOfLayout) {
        // Example: a pull of 60 px over content 120 px high gives 0.5.
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        refreshingImpl();
    }

    public final void reset() {
        // Puts back the same pull label the constructor sets.
        headerText.setText(pullLabel);
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void resetImpl();
}
