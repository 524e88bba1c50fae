/*
 * Opens the post detail screen for a tapped cell of the user's post grid, passing that cell's Blog
 * under the extra key "blog".
 */
package com.evvalia.fragments.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.activity.community.CommunityBlogDetailActivity;
import com.evvalia.adapter.model.BlogModel;

class BlogItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityUserBlog2Fragment blogFragment;

    BlogItemClickListener(CommunityUserBlog2Fragment fragment) {
        this.blogFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index; the item must be a BlogModel, as its
        // blog field is read without a null check.
        BlogModel blogModel = (BlogModel) this.blogFragment.blogAdapter.getItem(position);
        Intent intent = new Intent(this.blogFragment.getActivity(), CommunityBlogDetailActivity.class);
        intent.putExtra("blog", blogModel.blog);
        this.blogFragment.startActivity(intent);
    }
}
