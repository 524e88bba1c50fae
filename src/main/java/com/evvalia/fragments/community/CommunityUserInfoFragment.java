/*
 * Shows a user's profile header (avatar, nickname, description and three counts) above a container
 * holding one of three child lists: the user's posts, the users they follow, or their fans. The
 * children are created in initViews, each given the same user, and swapped into the container
 * through the child fragment manager when a tab area is clicked. By default, each resume flags all
 * three children to reload and redraws the header, which also starts UserInfoLoadThread. Handler
 * messages 1, 2 and 3 set the post, following and fans counts from arg1.
 */
package com.evvalia.fragments.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydatro.api.User;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.fragments.CommunityFragment;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tviews.ImageLoadTask;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class CommunityUserInfoFragment extends CommunityFragment {
    private static final int MSG_ATTENTION_COUNT = 2;
    private static final int MSG_BLOG_COUNT = 1;
    private static final int MSG_FANS_COUNT = 3;
    private CommunityUserBlog2Fragment blogFragment = null;
    private TextView blogTabLabel = null;
    private TextView blogCountView = null;
    private CommunityAttentionUserFragment attentionFragment = null;
    private TextView attentionTabLabel = null;
    private TextView attentionCountView = null;
    private CommunityFansUserFragment fansFragment = null;
    private TextView fansTabLabel = null;
    private TextView fansCountView = null;
    /**
     * updateViews shows these values first; dispatchMessage writes arriving counts straight to the
     * text views and leaves these fields unchanged.
     */
    int blogCount = 0;
    int attentionCount = 0;
    int fansCount = 0;
    private XploreImageView avatarView = null;
    private TextView nicknameView = null;
    private TextView descriptionView = null;
    /**
     * The child shown in the container; it is compared against each child so the tab already shown
     * is not added again, and it is put back when a kept view is rebuilt.
     */
    private Fragment currentFragment = null;
    User user = null;
    private Bitmap avatarBitmap = null;
    /**
     * Stays -1 until updateViews computes the avatar size in pixels.
     */
    private int avatarSize = -1;

    private void updateViews() {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 120 dp is converted to pixels for this screen,
        // giving 360 at a density of 3.0.
        this.avatarSize = (int) TypedValue.applyDimension(1, 120.0f, getResources().getDisplayMetrics());
        Bitmap image;
        if (this.user != null) {
            // A cached bitmap at that size is shown at once; on a miss, the default avatar is
            // shown and ImageLoadTask loads the URL into the view.
            this.avatarBitmap = BitmapCache.loadBitmap(this.user.avatarUrl, this.avatarSize);
            if (this.avatarBitmap != null) {
                this.avatarView.setImageBitmap(this.avatarBitmap);
            } else {
                this.avatarBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.avatar_default);
                this.avatarView.setImageBitmap(this.avatarBitmap);
                new ImageLoadTask(this.avatarView, this.avatarSize).execute(new String[]{this.user.avatarUrl});
            }
            this.nicknameView.setText(this.user.nickname);
            this.descriptionView.setText(this.user.description);
            // The stored counts are shown first, and the handler's count messages overwrite them
            // later.
            this.blogCountView.setText(this.blogCount + "");
            this.attentionCountView.setText(this.attentionCount + "");
            this.fansCountView.setText(this.fansCount + "");
            // A new UserInfoLoadThread starts on every call, and by default updateViews runs on
            // every resume.
            new UserInfoLoadThread(this).start();
            return;
        }
        // Without a user, the header is reset to the default avatar, empty texts and zero counts,
        // and no thread starts.
        image = BitmapUtils.decodeResource(getResources(), R.drawable.avatar_default);
        this.avatarView.setImageBitmap(image);
        this.nicknameView.setText("");
        this.descriptionView.setText("");
        this.blogCountView.setText("0");
        this.attentionCountView.setText("0");
        this.fansCountView.setText("0");
    }

    private void showBlogTab() {
        // A click on the tab already shown does nothing; a switch marks only the chosen tab's
        // label and count as selected.
        if (this.currentFragment == null || this.currentFragment != this.blogFragment) {
            this.blogTabLabel.setSelected(true);
            this.blogCountView.setSelected(true);
            this.attentionTabLabel.setSelected(false);
            this.attentionCountView.setSelected(false);
            this.fansTabLabel.setSelected(false);
            this.fansCountView.setSelected(false);
            this.currentFragment = this.blogFragment;
            // Uses this fragment's child manager, as the container is inside this fragment's view.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_user_info_container, this.blogFragment).commit();
        }
    }

    private void showAttentionTab() {
        if (this.currentFragment == null || this.currentFragment != this.attentionFragment) {
            this.blogTabLabel.setSelected(false);
            this.blogCountView.setSelected(false);
            this.attentionTabLabel.setSelected(true);
            this.attentionCountView.setSelected(true);
            this.fansTabLabel.setSelected(false);
            this.fansCountView.setSelected(false);
            this.currentFragment = this.attentionFragment;
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_user_info_container, this.attentionFragment).commit();
        }
    }

    private void showFansTab() {
        if (this.currentFragment == null || this.currentFragment != this.fansFragment) {
            this.blogTabLabel.setSelected(false);
            this.blogCountView.setSelected(false);
            this.attentionTabLabel.setSelected(false);
            this.attentionCountView.setSelected(false);
            this.fansTabLabel.setSelected(true);
            this.fansCountView.setSelected(true);
            this.currentFragment = this.fansFragment;
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_user_info_container, this.fansFragment).commit();
        }
    }

    private void selectBlogTab() {
        // needsRefreshOnTabSwitch returns false here, so the header is redrawn on a tab switch
        // only in a subclass that overrides it.
        if (needsRefreshOnTabSwitch()) {
            updateViews();
        }
        showBlogTab();
    }

    private void selectAttentionTab() {
        if (needsRefreshOnTabSwitch()) {
            updateViews();
        }
        showAttentionTab();
    }

    private void selectFansTab() {
        if (needsRefreshOnTabSwitch()) {
            updateViews();
        }
        showFansTab();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Counts are applied only while the fragment is both added and visible; messages that
        // arrive at other times are dropped.
        if (isVisible() && isAdded()) {
            switch (msg.what) {
                case MSG_BLOG_COUNT:
                    // arg1 holds the number, so arg1 = 7 shows "7".
                    this.blogCountView.setText(msg.arg1 + "");
                    return;
                case MSG_ATTENTION_COUNT:
                    this.attentionCountView.setText(msg.arg1 + "");
                    return;
                case MSG_FANS_COUNT:
                    this.fansCountView.setText(msg.arg1 + "");
                    return;
                default:
                    return;
            }
        }
    }

    public void setUser(User theUser) {
        this.user = theUser;
        // Prints the user to standard output on every call.
        System.out.println("setUser = " + this.user);
        // The children exist only after initViews has run; before that, the user is held here and
        // passed to them when initViews creates them.
        if (this.blogFragment != null) {
            this.blogFragment.setUser(this.user);
        }
        if (this.attentionFragment != null) {
            this.attentionFragment.setUser(this.user);
        }
        if (this.fansFragment != null) {
            this.fansFragment.setUser(this.user);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        // The header's height is 0.9 of the screen width, so a 1080 px wide screen gives 972 px.
        findView(R.id.fragment_user_info_top).getLayoutParams().height = (int) (((double) viewWidth) * 0.9d);
        this.avatarView = (XploreImageView) findView(R.id.fragment_user_info_avatar);
        // Clicks on the avatar mask go to InfoRefreshClickListener.
        this.avatarView.setOnMaskClickListener(new InfoRefreshClickListener(this));
        this.nicknameView = (TextView) findView(R.id.fragment_user_info_nickname);
        this.descriptionView = (TextView) findView(R.id.fragment_user_info_description);
        this.blogTabLabel = (TextView) findView(R.id.fragment_user_info_bottom_bloglabel);
        this.attentionTabLabel = (TextView) findView(R.id.fragment_user_info_bottom_attentionlabel);
        this.fansTabLabel = (TextView) findView(R.id.fragment_user_info_bottom_fanslabel);
        this.blogCountView = (TextView) findView(R.id.fragment_user_info_bottom_blogcount);
        this.attentionCountView = (TextView) findView(R.id.fragment_user_info_bottom_attentioncount);
        this.fansCountView = (TextView) findView(R.id.fragment_user_info_bottom_fanscount);
        // The three tab areas are looked up as clickable groups, and their ids are the ones
        // handled in onClick.
        findClickableViewGroup(R.id.fragment_user_info_bottom_bloglayout);
        findClickableViewGroup(R.id.fragment_user_info_bottom_attentionlayout);
        findClickableViewGroup(R.id.fragment_user_info_bottom_fanslayout);
        // The children are created here, so onResume and refreshAll, which dereference them,
        // depend on initViews having run.
        this.blogFragment = new CommunityUserBlog2Fragment();
        this.attentionFragment = new CommunityAttentionUserFragment();
        this.fansFragment = new CommunityFansUserFragment();
        this.blogFragment.setUser(this.user);
        this.attentionFragment.setUser(this.user);
        this.fansFragment.setUser(this.user);
        // The posts tab is the one shown when the view is first built.
        showBlogTab();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    protected void showAvatar() {
        // If no avatar bitmap is held yet, the cache is tried once more at the current avatarSize.
        if (this.avatarBitmap == null && this.user != null) {
            this.avatarBitmap = BitmapCache.loadBitmap(this.user.avatarUrl, this.avatarSize);
            if (this.avatarBitmap != null) {
                this.avatarView.setImageBitmap(this.avatarBitmap);
            }
        }
        if (this.user != null) {
            // The photo screen receives the avatar URL under "show_network_photo_url"; with no
            // user, nothing opens.
            Intent intent = new Intent(getActivity(), ShowNetworkPhotoActivity.class);
            intent.putExtra("show_network_photo_url", this.user.avatarUrl);
            startActivity(intent);
        }
    }

    /**
     * A hook for subclasses; returning true makes every resume flag the children for reload and
     * redraw the header.
     */
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    /**
     * A hook for subclasses; the default of false keeps tab switches from redrawing the header.
     */
    protected boolean needsRefreshOnTabSwitch() {
        return false;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Sets the same flags as onResume, but each child reads its flag only in its own onResume, so
     * a flagged child loads the next time it resumes rather than at once.
     */
    public void refreshAll() {
        this.blogFragment.setNeedsRefresh(true);
        this.attentionFragment.setNeedsRefresh(true);
        this.fansFragment.setNeedsRefresh(true);
        updateViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An avatar click opens the photo, and each tab area selects its tab through the matching
        // select method.
        switch (v.getId()) {
            case R.id.fragment_user_info_avatar:
                showAvatar();
                return;
            case R.id.fragment_user_info_bottom_bloglayout:
                selectBlogTab();
                return;
            case R.id.fragment_user_info_bottom_attentionlayout:
                selectAttentionTab();
                return;
            case R.id.fragment_user_info_bottom_fanslayout:
                selectFansTab();
                return;
            default:
                return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view skips initViews, but the child manager is new each time this fragment is
        // added again, so the shown tab's fragment is put back into its container.
        boolean kept = rootView != null;
        View layout = super.createContentView(inflater, container, savedInstanceState, R.layout.fragment_user_info);
        if (kept && this.currentFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_user_info_container, this.currentFragment).commit();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each child reads these flags in its own onResume; updateViews then redraws the header
        // and starts a new count load.
        if (shouldRefreshOnResume()) {
            this.blogFragment.setNeedsRefresh(true);
            this.attentionFragment.setNeedsRefresh(true);
            this.fansFragment.setNeedsRefresh(true);
            updateViews();
        }
    }
}
