/*
 * Exercises the user screens against ServerStandIn, which each test starts with ann, bob and annie
 * registered and no saved login. The screens talk to the server on their own threads, so each step
 * clicks, then polls with waitFor until an adapter, a label or ShareManager shows the result.
 * Helpers build a search screen for a keyword, unwrap the list inside a pull-to-refresh view, lay
 * out the results to reach the first row's follow button, and open ann's profile editor after
 * logging her in. save clicks save and waits for the editor to finish.
 */
package com.evvalia.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.adapter.model.UserModel;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;
import com.sydatro.api.ErrorCode;
import com.sydatro.api.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The user pages against the stand-in server: searching users, a user's page with following,
 * unfollowing and the follow and fan lists, and editing one's own profile with or without a new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserPagesTest {
	/**
	 * Ann's id as addUser returns it; the avatar test expects her picture under avatar/ followed
	 * by this id.
	 */
	private int ann;

	@Before
	public void startServer() throws Exception {
		CommunityUserAccountTest.forgetLastLogin();
		ServerStandIn.start();
		ann = ServerStandIn.addUser("13800000001", "secret1", "ann");
		ServerStandIn.addUser("13800000002", "secret2", "bob");
		ServerStandIn.addUser("13800000003", "secret3", "annie");
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	/** Runs the main looper until done (the screens' threads talk to the server). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Checks before each round, so a condition already true returns without idling; otherwise
		// it runs up to 500 rounds of idle and a 20 ms sleep, then one last call decides the
		// assertion.
		for (int i = 0; i < 500 && !done.call(); ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** The nicknames of a list of UserModel rows. */
	static String nicknames(AbsListViewAdapter adapter) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); ++i) {
			// Joins with single spaces in adapter order, e.g. rows ann and annie give "ann annie".
			names.append(i == 0 ? "" : " ").append(((UserModel) adapter.getItem(i)).user.nickname);
		}
		return names.toString();
	}

	private static CommunityUserSearchActivity search(String keyword) throws Exception {
		final CommunityUserSearchActivity search = Robolectric.buildActivity(CommunityUserSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.input_user_search_keyword)).setText(keyword);
		search.findViewById(R.id.btn_user_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Returns as soon as one row is in, not when the search is known to be complete.
				return search.adapter.getCount() > 0;
			}
		});
		return search;
	}

	/** The list inside the pull-to-refresh view with this id; null while there is none. */
	private static ListView list(Activity activity, int id) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
		// The follow and fan lists appear only after their layout is clicked, so callers check for
		// null before using the result.
		return null == view ? null : (ListView) view.getRefreshableView();
	}

	@Test
	public void searchesUsersByName() throws Exception {
		CommunityUserSearchActivity search = search("ann");

		// The keyword matches ann and annie but not bob, and the rows come in that order.
		assertEquals("ann annie", nicknames(search.adapter));
	}

	@Test
	public void opensAUserFollowsAndUnfollowsAndListsFollowsAndFans() throws Exception {
		assertEquals(ErrorCode.SUCCESS, ShareManager.login("13800000001", "secret1"));
		final CommunityUserSearchActivity search = search("bob");
		ListView rows = list(search, R.id.user_search_listview);
		View followButton = followButton(search);
		followButton.performClick();
		// The button is selected at once on the click; waitFor then confirms the follow on the
		// server through ShareManager.
		assertTrue(followButton.isSelected());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShareManager.isFollowing(ShareManager.getCurrentUser(), bobOf(search));
			}
		});

		// Clicking bob's row starts CommunityUserInfoActivity; building it from that intent gives
		// the page his user.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(CommunityUserInfoActivity.class.getName(), open.getComponent().getClassName());
		final CommunityUserInfoActivity page = Robolectric.buildActivity(CommunityUserInfoActivity.class, open).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Ann's follow makes bob's fan count 1, which shows once the page has loaded from
				// the server.
				return "1".equals(((TextView) page.findViewById(R.id.fragment_user_info_bottom_fanscount)).getText().toString());
			}
		});
		assertEquals("bob", ((TextView) page.findViewById(R.id.fragment_user_info_nickname)).getText().toString());
		page.findViewById(R.id.fragment_user_info_bottom_fanslayout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView fans = list(page, R.id.fragment_user_list_listview);
				return null != fans && "ann".equals(nicknames((AbsListViewAdapter) fans.getAdapter()));
			}
		});

		Intent mine = new Intent(RuntimeEnvironment.getApplication(), CommunityUserInfoActivity.class);
		mine.putExtra("user_info", ShareManager.getCurrentUser());
		// Ann's own page, built from the current user, must list bob among her follows.
		final CommunityUserInfoActivity myPage = Robolectric.buildActivity(CommunityUserInfoActivity.class, mine).setup().get();
		myPage.findViewById(R.id.fragment_user_info_bottom_attentionlayout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView follows = list(myPage, R.id.fragment_user_list_listview);
				return null != follows && "bob".equals(nicknames((AbsListViewAdapter) follows.getAdapter()));
			}
		});

		// a new search shows bob followed, and one tap unfollows
		final CommunityUserSearchActivity again = search("bob");
		followButton = followButton(again);
		// A fresh search shows the follow state from the server, not from the earlier screen.
		assertTrue(followButton.isSelected());
		followButton.performClick();
		assertFalse(followButton.isSelected());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShareManager.isFollowing(ShareManager.getCurrentUser(), bobOf(again));
			}
		});
	}

	/** The follow button of the first row of the search results. */
	private static View followButton(CommunityUserSearchActivity search) {
		ListView rows = list(search, R.id.user_search_listview);
		// Without a measure and layout the ListView has no child views, so getChildAt(0) would
		// return null; 480 by 800 is room for the first row.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		return rows.getChildAt(0).findViewById(R.id.feed_user_follow_button);
	}

	private static User bobOf(CommunityUserSearchActivity search) {
		// Bob is the first row of a search for bob.
		return ((UserModel) search.adapter.getItem(0)).user;
	}

	/** Ann, logged in, on the screen that edits her profile. */
	private static CommunityUserInfoEditActivity editAnnsProfile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(ErrorCode.SUCCESS, ShareManager.login("13800000001", "secret1"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityUserInfoEditActivity.class);
		intent.putExtra("user_info", ShareManager.getCurrentUser());
		return Robolectric.buildActivity(CommunityUserInfoEditActivity.class, intent).setup().get();
	}

	/** Saves the profile and waits until the screen closes. */
	private static void save(final CommunityUserInfoEditActivity edit) throws Exception {
		edit.findViewById(R.id.btn_save_profile).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
	}

	@Test
	public void savesAProfileWithoutANewPicture() throws Exception {
		CommunityUserInfoEditActivity edit = editAnnsProfile();
		((EditText) edit.findViewById(R.id.input_user_account_description)).setText("Coast roads");
		save(edit);
		// Logs in again so getCurrentUser holds what the server now has for ann; her page must
		// then show the saved description.
		assertEquals(ErrorCode.SUCCESS, ShareManager.login("13800000001", "secret1"));
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), CommunityUserInfoActivity.class);
		mine.putExtra("user_info", ShareManager.getCurrentUser());
		CommunityUserInfoActivity page = Robolectric.buildActivity(CommunityUserInfoActivity.class, mine).setup().get();
		assertEquals("Coast roads", ((TextView) page.findViewById(R.id.fragment_user_info_description)).getText().toString());
	}

	@Test
	public void editsOnesOwnProfileAndUploadsAPicture() throws Exception {
		CommunityUserInfoEditActivity edit = editAnnsProfile();
		((EditText) edit.findViewById(R.id.input_user_account_nickname)).setText("Ann on the road");

		edit.findViewById(R.id.area_user_account_icon_set).performClick();
		// The icon area starts a picker for a result, which the test answers itself below.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 400 by 400 PNG written to the app's cache folder is the picked picture.
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returns RESULT_OK with the file's URI as the picker would, and the editor loads it into
		// avatarBitmap.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertNotNull(edit.avatarBitmap);

		save(edit);
		assertEquals("Ann on the road", ShareManager.getCurrentUser().nickname);
		String avatar = ShareManager.getCurrentUser().avatarUrl;
		assertTrue(avatar, avatar.startsWith(ServerStandIn.url("avatar/" + ann + "/")));
		// Strips the server's base URL to get the avatar's path under ServerStandIn's folder,
		// where the uploaded file must be non-empty.
		assertTrue(new File(ServerStandIn.folder(), avatar.substring(ServerStandIn.url("").length())).length() > 0);
	}
}
