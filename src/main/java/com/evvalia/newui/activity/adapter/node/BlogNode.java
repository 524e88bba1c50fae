/*
 * Holds one Blog in a public field, set by the only constructor.
 */
package com.evvalia.newui.activity.adapter.node;

import com.sydatro.api.Blog;

public class BlogNode {
    public Blog                     blog            = null;
    
    public BlogNode(Blog blog) {
        super();
        this.blog = blog;
    }   
}
