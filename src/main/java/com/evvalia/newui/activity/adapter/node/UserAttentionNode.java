/*
 * Holds one User in a public field, set by its only constructor.
 */
package com.evvalia.newui.activity.adapter.node;

import com.sydatro.api.User;

public class UserAttentionNode {
    public User user = null;
    
    
    public UserAttentionNode(User user) {
        super();
        this.user = user;
    }
}
