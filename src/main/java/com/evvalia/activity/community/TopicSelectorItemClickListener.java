/*
 * Returns the tapped topic to the screen that started the selector. The topic's name goes under
 * "SELECTED_TOPIC" in a RESULT_OK intent, and then the selector finishes.
 */
package com.evvalia.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydatro.api.Topic;

class TopicSelectorItemClickListener implements AdapterView.OnItemClickListener {
	
	final CommunityTopicSelectorActivity activity;
	
	TopicSelectorItemClickListener(CommunityTopicSelectorActivity a1) {
		activity = a1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Topic topic = (Topic) activity.adapter.getItem(pos);
		Intent intent = new Intent();
		intent.putExtra("SELECTED_TOPIC", topic.name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}

}
