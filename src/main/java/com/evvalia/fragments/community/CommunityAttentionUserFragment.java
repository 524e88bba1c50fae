/*
 * A user list holding the users that the set user follows, fetched 30 at a time through the
 * categoryId offset inherited from CommunityUserFragment.
 */
package com.evvalia.fragments.community;

import com.sydatro.api.User;
import com.evvalia.net.ShareManager;

import java.util.List;

public class CommunityAttentionUserFragment extends CommunityUserFragment {
    private User user = null;

    public void setUser(User theUser) {
        this.user = theUser;
    }

    public User getUser() {
        return this.user;
    }

    @Override
    protected List loadFirstPage() {
        List list = null;
        // With no user set the page is null, which empties the list on a reload and leaves it
        // unchanged on a load more.
        if (this.user == null) {
            list = null;
        } else {
            categoryId = 0;
            list = ShareManager.getUserFollows(this.user.id, this.categoryId, 30);
            if (list != null) {
                // The offset grows by the returned count, from 0 to 30 after a full page, and
                // loadNextPage then asks from 30.
                categoryId += list.size();
            }
        }
        return list;
    }

    @Override
    protected List loadNextPage() {
        List list = null;
        if (this.user == null) {
            list = null;
        } else {
            list = ShareManager.getUserFollows(this.user.id, this.categoryId, 30);
            if (list != null) {
                categoryId += list.size();
            }
        }
        return list;
    }
}
