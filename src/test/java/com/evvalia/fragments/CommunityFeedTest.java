/*
 * Drives the community fragments against ServerStandIn, which is started before each test and
 * stopped after it. Each test first creates posts through API clients from CommunityFixture.user,
 * then shows a fragment and polls with waitFor until its adapter reaches an expected count,
 * because loading finishes after the fragment appears. The title helper reads a row's blog title
 * so that order can be checked. The wifiInfo helper builds the connection info used to put the
 * phone on the camera's network and then back on the home network.
 */
package com.evvalia.fragments;

import static com.evvalia.net.CommunityFixture.appUser;
import static com.evvalia.net.CommunityFixture.count;
import static com.evvalia.net.CommunityFixture.post;
import static com.evvalia.net.CommunityFixture.pull;
import static com.evvalia.net.CommunityFixture.show;
import static com.evvalia.net.CommunityFixture.user;
import static com.evvalia.net.CommunityFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.evvalia.activity.community.CommunityTopicBlogActivity;
import com.evvalia.activity.community.CommunityTopicHotActivity;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;
import com.sydatro.api.SnsApiClient;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The community tabs against the stand-in server: the hot list, the channel tab's topics,
 * the feed of followed users and topics, and the hot tab opened on the camera's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

	@Before
	public void startServer() throws Exception {
		// Started before every test and stopped after it, so each test runs against its own server
		// run.
		ServerStandIn.start();
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	private static String title(Adapter adapter, int position) {
		// Every adapter row is read as a BlogModel, so the cast fails if an adapter holds anything
		// else.
		return ((BlogModel) adapter.getItem(position)).blog.title;
	}

	@Test
	public void hotListRefreshesAndLoadsMore() throws Exception {
		SnsApiClient ann = user("13800000001", "ann");
		// Thirty-five posts are more than the first load shows: the first page holds 30, newest
		// first, so road 35 is at position 0.
		for (int i = 1; i <= 35; ++i) {
			post(ann, "road " + i, "");
		}
		CommunityHotFragment hot = show(new CommunityHotFragment());
		waitFor(count(hot.adapter, 30));
		assertEquals("road 35", title(hot.adapter, 0));

		// A pull with false loads the next page, which adds the remaining 5 posts for 35 rows,
		// with the oldest, road 1, last at index 34.
		pull(hot.getView().findViewById(R.id.hot_list), false);
		waitFor(count(hot.adapter, 35));
		assertEquals("road 1", title(hot.adapter, 34));

		post(ann, "road 36", "");
		// A pull with true refreshes from the top: the list goes back to 30 rows rather than
		// growing to 36, and the new post leads it.
		pull(hot.getView().findViewById(R.id.hot_list), true);
		waitFor(count(hot.adapter, 30));
		assertEquals("road 36", title(hot.adapter, 0));
	}

	@Test
	public void channelsListTopicsAndOpenTheirBlogs() throws Exception {
		SnsApiClient ann = user("13800000001", "ann");
		post(ann, "dawn #风景#", "风景");
		post(ann, "a car", "");
		appUser("13800000002", "bob");
		CommunityChannelFragment channel = show(new CommunityChannelFragment());
		// The banner loads on its own schedule, so the test polls until it holds 2 entries.
		waitFor(() -> channel.bannerAdapter.getCount() == 2);
		ViewGroup grid = (ViewGroup) ((ViewGroup) channel.getView().findViewById(R.id.channel_grid_container)).getChildAt(0);
		waitFor(() -> grid.getChildCount() == 3);	// the server's eleven topics: blocks of 2, 3 and 3, then the tags
		((SquareLayout) grid.getChildAt(0)).imageViews.get(0).performClick();
		Intent intent = shadowOf(channel.getActivity()).getNextStartedActivity();
		assertEquals("风景", intent.getStringExtra("TOPIC"));
		// The activity is built from the captured intent so that it receives the TOPIC extra; of
		// the two posts, only the one tagged with that topic should appear.
		CommunityTopicBlogActivity topic = Robolectric.buildActivity(CommunityTopicBlogActivity.class, intent).setup().get();
		Adapter blogs = ((PullToRefreshListView) topic.findViewById(R.id.activity_topic_blog_listview))
				.getRefreshableView().getAdapter();
		waitFor(count(blogs, 1));
		assertEquals("dawn #风景#", title(blogs, 0));

		topic.findViewById(R.id.activity_topic_attention_button).performClick();
		// Following completes asynchronously, so the test polls ShareManager until the current
		// user follows the topic.
		waitFor(() -> ShareManager.isTopicFollowed(ShareManager.getCurrentUser(), "风景"));

		ViewGroup tags = (ViewGroup) ((ViewGroup) channel.getView().findViewById(R.id.channel_grid_container)).getChildAt(1);
		tags.getChildAt(tags.getChildCount() - 1).performClick();	// "more"
		assertEquals(CommunityTopicHotActivity.class.getName(),
				shadowOf(channel.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void attentionFeedShowsFollowedUsersAndTopics() throws Exception {
		SnsApiClient bob = user("13800000002", "bob");
		SnsApiClient carl = user("13800000003", "carl");
		post(bob, "bob's road", "");
		post(carl, "carl's view", "风景");
		post(carl, "carl's car", "");
		appUser("13800000001", "ann");
		// The app's user follows one author and one topic directly through ShareManager, without
		// going through the UI.
		ShareManager.setFollowing(ShareManager.getCurrentUser(), bob.currentUser, true);
		ShareManager.followTopic(ShareManager.getCurrentUser(), "风景", true);

		CommunityAttentionFragment attention = show(new CommunityAttentionFragment());
		// Only two of the three posts qualify: the followed author's post and the post under the
		// followed topic. The other author's untagged post is left out, and the later post comes
		// first.
		waitFor(count(attention.adapter, 2));
		assertEquals("carl's view", title(attention.adapter, 0));
		assertEquals("bob's road", title(attention.adapter, 1));
		ListView rows = ((PullToRefreshListView) attention.getView().findViewById(R.id.attention_list)).getRefreshableView();
		// Checks that the ListView actually laid out both rows, not only that the adapter holds
		// them.
		assertEquals("both shown", 2, rows.getChildCount());
	}

	private static WifiInfo wifiInfo(String ssid, String bssid, String ip) throws Exception {
		// WifiInfo has no public constructor, so the shadow creates one and sets the SSID, BSSID
		// and address.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		return info;
	}

	@Test
	public void onTheCamerasWifiTheHotTabGoesBackToTheEarlierNetwork() throws Exception {
		post(user("13800000001", "ann"), "ann's road", "");
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration saved = new WifiConfiguration();
		// WifiConfiguration stores a named network's SSID inside double quotes.
		saved.SSID = "\"home\"";
		WifiInfo home = wifiInfo("home", "00:11:22:33:44:55", "192.168.1.23");
		// addNetwork returns the saved network's id; the home connection carries it so the test
		// can later check that this network is the one re-enabled.
		shadowOf(home).setNetworkId(wifi.addNetwork(saved));
		shadowOf(wifi).setConnectionInfo(home);
		ApWifiManager.destroy();	// the app starts on the home network and keeps its id
		ApWifiManager.create(context);
		// The phone now reports the camera's access point, with mobile data disconnected and Wi-Fi
		// connected.
		shadowOf(wifi).setConnectionInfo(wifiInfo("XPLORE_C1", "54:e4:bd:00:00:01", "192.168.15.2"));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CommunityHotFragment hot = new CommunityHotFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// Opening the hot tab on that network is expected to show a dialog and to re-enable the
		// saved home network, so it is the last network enabled on the Wi-Fi manager.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getNetworkId(), (int) shadowOf(wifi).getLastEnabledNetwork().first);

		shadowOf(wifi).setConnectionInfo(home);	// the phone is back on it
		// With the connection info back on home, this broadcast lets the app notice the change;
		// the list then loads the one post and the dialog is dismissed.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(count(hot.adapter, 1));
		assertFalse(dialog.isShowing());
	}
}
