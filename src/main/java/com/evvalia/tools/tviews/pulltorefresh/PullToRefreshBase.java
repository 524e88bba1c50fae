package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvalia.ttools.R;

/**
 * Wraps a scrolling view T between a header and a footer loading layout. Pulling the view down
 * at its start (or up at its end, as the Mode allows) past the height of the header starts a
 * refresh; onRefreshComplete hides the header again.
 * The layout attributes ptrMode and ptrAnimationStyle choose the Mode and the LoadingAnimation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The header moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;

    /**
     * Length of every settle, whether back to 0 or out to the loading layout on refresh.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    final Interpolator scrollInterpolator = new DecelerateInterpolator();

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;

    private final Mode mode;
    /**
     * The side being pulled: PULL_FROM_START or PULL_FROM_END.
     */
    private Mode currentMode;
    private State state = State.RESET;

    private final int touchSlop;
    private float initialMotionY;
    private float lastMotionY;
    private boolean beingDragged = false;

    private OnRefreshListener onRefreshListener = null;
    private PullRefreshListener pullRefreshListener = null;

    /**
     * At most one settle runs at a time; smoothScrollTo cancels the one before it.
     */
    private HeaderScrollRunnable scrollRunnable = null;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = a.hasValue(R.styleable.PullToRefresh_ptrMode)
                ? Mode.fromValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0)) : Mode.getDefault();
        // currentMode always names one side: any mode other than PULL_FROM_END starts on the start
        // side.
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        LoadingAnimation animation = LoadingAnimation.fromValue(a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));

        // This runs inside the base constructor, before the subclass's own field initialisers, so
        // an override must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses addViewInternal because the public addView sends children into the refreshable
        // view.
        addViewInternal(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both layouts are built even for a side that cannot be pulled, since RESET resets both.
        headerLayout = animation.createLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        footerLayout = animation.createLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();
        if (mode.canPullFromStart()) {
            addViewInternal(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mode.canPullFromEnd()) {
            addViewInternal(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds the scrolling view; attrs are the attributes given to this view in the layout.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /**
     * One listener for both sides. Replaces a PullRefreshListener set before.
     */
    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        pullRefreshListener = null;
    }

    /**
     * onPullDown for a pull from the start, onPullUp for a pull from the end. Replaces an
     * OnRefreshListener set before.
     */
    public final void setOnRefreshListener(PullRefreshListener listener) {
        pullRefreshListener = listener;
        onRefreshListener = null;
    }

    /**
     * Ends the refresh: the loading layouts reset and the header or footer scrolls out of sight.
     */
    public final void onRefreshComplete() {
        // Outside a refresh this does nothing, so repeated calls have no effect.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Children given in the layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With pulling off, every touch is left to the child.
        if (!mode.isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Up and cancel end the drag and are never intercepted, so the child sees the gesture end.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a drag has begun, every further event is intercepted and the child stops scrolling.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                lastMotionY = initialMotionY = event.getY();
                beingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(event);
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only when a side is at its edge; otherwise it goes back
                // to the parent.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a child taking the down event, the moves come here without passing
                // onInterceptTouchEvent.
                if (!beingDragged) {
                    startDragIfPulled(event);
                }
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A refresh starts only with a listener set; without one the pull just scrolls
                    // back.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || pullRefreshListener != null)) {
                        setState(State.REFRESHING);
                    } else if (isRefreshing()) {
                        smoothScrollTo(0, null);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A move of more than the touch slop towards a side that is ready starts the drag.
     */
    private void startDragIfPulled(MotionEvent event) {
        if (isRefreshing() || !isReadyForPull()) {
            return;
        }
        float y = event.getY();
        float diff = y - lastMotionY;
        // diff is measured from the last recorded position: with a slop of 16 px, a 17 px move
        // starts the drag and a 16 px one does not.
        if (Math.abs(diff) > touchSlop) {
            // The sign chooses the side: a move down pulls the start, a move up pulls the end.
            if (mode.canPullFromStart() && diff >= 1f && isReadyForPullStart()) {
                // initialMotionY keeps the down position, so the slop distance counts towards the
                // pull.
                lastMotionY = y;
                beingDragged = true;
                currentMode = Mode.PULL_FROM_START;
            } else if (mode.canPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
                lastMotionY = y;
                beingDragged = true;
                currentMode = Mode.PULL_FROM_END;
            }
        }
    }

    private boolean isReadyForPull() {
        return (mode.canPullFromStart() && isReadyForPullStart())
                || (mode.canPullFromEnd() && isReadyForPullEnd());
    }

    private boolean isReadyForPullStart() {
        // False from canScrollVertically(-1) means the view is at its top.
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /**
     * Moves the header or footer with the finger and switches between PULL_TO_REFRESH and
     * RELEASE_TO_REFRESH at the height of its content.
     */
    private void pullEvent() {
        int newScrollValue;
        LoadingLayout layout;
        if (currentMode == Mode.PULL_FROM_END) {
            // The footer's scroll is positive; moving back past the start point clamps it to 0.
            newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            layout = footerLayout;
        } else {
            // E.g. a finger 150 px below its down position gives -75.
            newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            layout = headerLayout;
        }
        setHeaderScroll(newScrollValue);
        // During a refresh the layout follows the finger, but its state and label stay as they
        // are.
        if (newScrollValue != 0 && !isRefreshing()) {
            int itemDimension = layout.getContentSize();
            layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
            // Up to the content size the state is PULL_TO_REFRESH, beyond it RELEASE_TO_REFRESH;
            // with content 120, 120 stays pull and 121 switches. From RESET the state always
            // passes through PULL_TO_REFRESH first.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Negative values show the header, positive ones the footer.
     */
    final void setHeaderScroll(int value) {
        int maximumPullScroll = getMaximumPullScroll();
        // The limit is half the view's height either way: height 800 allows -400 to 400.
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        scrollTo(0, value);
    }

    private int getMaximumPullScroll() {
        return Math.round(getHeight() / FRICTION);
    }

    private void setState(State state) {
        this.state = state;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (state) {
            case RESET:
                // A drag still under way ends, so the next move must pass the touch slop again.
                beingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0, null);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // The listener is called once the loading layout has scrolled fully into view.
                int scrollValue = currentMode == Mode.PULL_FROM_END ? footerLayout.getContentSize() : -headerLayout.getContentSize();
                smoothScrollTo(scrollValue, new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        callRefreshListener();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * At most one listener is set, since each setter clears the other.
     */
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (pullRefreshListener != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                pullRefreshListener.onPullUp(this);
            } else {
                pullRefreshListener.onPullDown(this);
            }
        }
    }

    private void smoothScrollTo(int scrollValue, OnAnimationEndListener listener) {
        // A settle still running is cancelled so two never move the scroll at once.
        if (scrollRunnable != null) {
            scrollRunnable.cancel();
        }
        int oldScrollValue = getScrollY();
        // Already at the target: there is no animation, and the listener runs at once, inside this
        // call.
        if (oldScrollValue != scrollValue) {
            scrollRunnable = new HeaderScrollRunnable(this, oldScrollValue, scrollValue, SMOOTH_SCROLL_DURATION_MS, listener);
            post(scrollRunnable);
        } else {
            scrollRunnable = null;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    /**
     * The header and footer get room for the longest pull and sit outside the padding, so only
     * the refreshable view, sized to this view, shows until a pull scrolls them in.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int maximumPullScroll = getMaximumPullScroll();
        int paddingTop = 0;
        int paddingBottom = 0;
        if (mode.canPullFromStart()) {
            headerLayout.setHeight(maximumPullScroll);
            // Negative top padding lays the header above the visible area: height 800 makes it 400
            // tall, starting at -400.
            paddingTop = -maximumPullScroll;
        }
        if (mode.canPullFromEnd()) {
            footerLayout.setHeight(maximumPullScroll);
            paddingBottom = -maximumPullScroll;
        }
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        // The wrapper is held at this view's full height; the check skips a layout request when
        // nothing changed.
        if (lp.height != h) {
            lp.height = h;
            refreshableViewWrapper.requestLayout();
        }
        // A layout pass is running; the new sizes take effect in the next one.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }
}
