/*
 * Opens the blog list for a tapped hot topic. The Topic at the tapped position in the activity's
 * adapter supplies its name as the "TOPIC" extra for CommunityTopicBlogActivity.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydatro.api.Topic;

class TopicHotItemClickListener implements AdapterView.OnItemClickListener {
	
	final CommunityTopicHotActivity activity;
	
	TopicHotItemClickListener(CommunityTopicHotActivity a1) {
		activity = a1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Topic topic = (Topic) activity.adapter.getItem(pos);
		Intent intent = new Intent(activity, CommunityTopicBlogActivity.class);
		intent.putExtra("TOPIC", topic.name);
		activity.startActivity(intent);
	}

}
