/*
 * Wraps one Blog object for use in list holders.
 */
package com.evvalia.adapter.model;

import com.sydatro.api.Blog;

public class BlogModel {
	public Blog blog = null;
	
	public BlogModel(Blog blog)
	{
		this.blog = blog;
	}
}
