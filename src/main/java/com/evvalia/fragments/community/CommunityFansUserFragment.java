/*
 * Pages through the fans using the inherited categoryId offset: loadFirstPage resets it to 0,
 * loadNextPage continues from it, and both advance it by the number of users returned.
 */
package com.evvalia.fragments.community;

import com.sydatro.api.User;
import com.evvalia.net.ShareManager;

import java.util.List;

/**
 * A user list for the set user, filled with that user's fans, 30 per page.
 */
public class CommunityFansUserFragment extends CommunityUserFragment {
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
        if (this.user == null) {
            list = null;
        } else {
            // The offset is reset before the request, so a reload starts at the first fan; a page
            // of 30 leaves the offset at 30.
            categoryId = 0;
            list = ShareManager.getUserFans(this.user.id, this.categoryId, 30);
            if (list != null) {
                categoryId += list.size();
            }
        }
        return list;
    }

    @Override
    protected List loadNextPage() {
        List list = null;
        // Without a user, no request is made, null is returned, and the offset stays unchanged.
        if (this.user == null) {
            list = null;
        } else {
            list = ShareManager.getUserFans(this.user.id, this.categoryId, 30);
            if (list != null) {
                categoryId += list.size();
            }
        }
        return list;
    }
}
