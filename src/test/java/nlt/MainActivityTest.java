/*
 * Robolectric tests of MainActivity, each against the local backend server. They cover the first
 * feed load and its caching, offline start, a refused feed, paging, and loading dialogs that must
 * close across stop, destroy and recreate. They also cover the category grid and its Volley
 * threads, the drawer tree, the menu and search forwarding. feedOf and titleAt are shared with the
 * other test classes.
 */
package nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import database.Cache;
import database.DatabaseHandler;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void backend() throws Exception {
		Host.backend();
	}

	/**
	 * Looks the list up again on every try, because the feed view may not exist yet. It returns
	 * once the adapter has at least rows rows; the one-element array lets the lambda hand the view
	 * out.
	 */
	static ListView feedOf(final MainActivity main, final int rows) throws Exception {
		final ListView[] feed = new ListView[1];
		assertTrue(Host.waitFor(() -> {
			feed[0] = (ListView) main.findViewById(com.talmelio.newlovetimes.R.id.nltfeed);
			return feed[0] != null && feed[0].getAdapter() != null && feed[0].getAdapter().getCount() >= rows;
		}));
		return feed[0];
	}

	/**
	 * Builds row position with no convertView and reads its title text, as the list would show it.
	 */
	static String titleAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(com.talmelio.newlovetimes.R.id.nltposttitle)).getText().toString();
	}

	@Test
	public void firstStartListsTheNetworkFeedAndCachesItWithTheCount() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = feedOf(main, 10);
		assertEquals(10, feed.getAdapter().getCount());
		assertEquals("10 Wedding Venues by the Sea", titleAt(feed, 0));
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// The total post count is stored along with the first page of ten, and later starts
		// compare against it.
		assertEquals(30, db.getTotalNumberOfPosts());
		assertEquals(10, db.getAllCachedPosts().size());
		assertEquals("wedding-venues-by-the-sea", db.getAllCachedPosts().get(0).getPostSlug());
	}

	@Test
	public void offlineTheFeedShowsTheToastAndFetchesNothing() throws Exception {
		// Clears the active network, so the app's connectivity check finds none.
		Host.offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No Internet Connection Detected. Please connect to a WIFI/3G/4G", ShadowToast.getTextOfLatestToast());
		// Runs anything the start posted, so a dialog that was queued would exist before the check
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		// online, the loading dialog comes up while the feed is fetched
		assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void aFeedThatTheServerRefusesClosesTheDialogAndStoresNoCount() throws Exception {
		// The feed path now answers {"success":0}. The dialog must still close, and no count may
		// be stored, so 0 is read back.
		Host.backend().failing.add("/mobile");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null));
		assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getTotalNumberOfPosts());
	}

	@Test
	public void sameCountListsTheCachedPosts() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Stores the same total, 30, that a first start stores, with one cached row. With equal
		// counts the feed lists the cache, and "&amp;" in the stored title is shown as "&".
		db.insertTotalPostsCount(new Cache(30));
		db.addCache(new Cache("7", "Cached &amp; kept", "", "cached", "Maya Rao", "maya-rao", "2016-01-01"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Cached & kept", titleAt(feedOf(main, 1), 0));
	}

	@Test
	public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = feedOf(main, 10);
		// Selecting the last of the ten rows reaches the bottom and loads the next page; feedOf
		// then waits for twenty rows.
		feed.setSelection(9);
		feed = feedOf(main, 20);
		assertEquals("The Wedding Dress Shopping Guide", titleAt(feed, 10));
		assertEquals(10, feed.getFirstVisiblePosition());
		// the page was loaded within the first load's 4 s: each load closes its own dialog
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));

		// a page that the server refuses closes its dialog too
		Host.backend().failing.add("/mobile");
		// Count the shown dialogs first. The wait then needs a new dialog that has been shown and
		// closed again, proving the refused page still dismissed it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		feed.setSelection(19);
		assertTrue(Host.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void leavingOrStoppingTheFeedBeforeItsDialogClosesIsNoCrash() throws Exception {
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		feedOf(left.get(), 10);
		// Destroyed while its dialog may still be open; nothing may crash later.
		left.pause().stop().destroy();
		ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
		feedOf(stopped.get(), 10);
		// Stopped after saving state. A DialogFragment dismissed with a plain commit after
		// onSaveInstanceState throws IllegalStateException, so the 4 s idle below must pass
		// without it and leave no dialog.
		stopped.pause().saveInstanceState(new Bundle()).stop();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(stopped.get().getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void recreatedWhileLoadingTheFeedListsItAndClosesEveryDialog() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Recreated while the first load is in flight. The new instance must still list the feed,
		// and no dialog from either instance may remain.
		controller.recreate();
		feedOf(controller.get(), 10);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	/** Live dispatcher threads of Volley's request queues, in this test and any before it. */
	static int volleyThreads() {
		int threads = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof NetworkDispatcher && thread.isAlive()) {
				threads++;
			}
		}
		return threads;
	}

	@Test
	public void theGridShowsTheStoredCountsAndATileOpensItsCategory() throws Exception {
		// Baseline taken before this activity starts any request queue.
		int threads = volleyThreads();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertTrue(Host.waitFor(() -> db.getTotalNumberOfPostsinACategory("241") == 15));
		// the queues of the sixteen counts and of the feed stop once answered
		assertTrue(Host.waitFor(() -> volleyThreads() <= threads));
		// Tab 1 shows the category grid.
		main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
		RecyclerView grid = (RecyclerView) main.findViewById(com.talmelio.newlovetimes.R.id.nlt_categories_grid);
		// More than one child, because the test reads the second tile, Weddings, which shows its
		// stored count of 15.
		assertTrue(Host.waitFor(() -> grid.getChildCount() > 1));
		assertEquals(16, grid.getAdapter().getItemCount());
		View weddings = grid.getChildAt(1);
		assertEquals("Weddings", ((TextView) weddings.findViewById(com.talmelio.newlovetimes.R.id.categories_name)).getText().toString());
		assertEquals("15 posts", ((TextView) weddings.findViewById(com.talmelio.newlovetimes.R.id.category_posts)).getText().toString());
		// The tile's click listener sits on its top_layout, so that view is clicked.
		weddings.findViewById(com.talmelio.newlovetimes.R.id.top_layout).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CategoryPosts.class.getName(), opened.getComponent().getClassName());
		assertEquals("241", opened.getStringExtra("category_post_id"));
		assertEquals("Weddings", opened.getStringExtra("category_name"));
	}

	@Test
	public void theTreeOpensNodesLeavesAndTheFeed() throws Exception {
		// opened before the first layout, the drawer is open at once
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		((DrawerLayout) controller.get().findViewById(com.talmelio.newlovetimes.R.id.nlt_drawer)).openDrawer(GravityCompat.START);
		// Started only after the drawer was opened, per the comment above.
		MainActivity main = controller.start().resume().visible().get();
		ListView tree = (ListView) main.findViewById(com.talmelio.newlovetimes.R.id.nlt_categories_tree);
		main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
		// Tree entry 0 switches back to tab 0 and shows the feed container.
		tree.performItemClick(null, 0, 0);
		assertEquals(0, main.getActionBar().getSelectedNavigationIndex());
		assertEquals(View.VISIBLE, main.findViewById(com.talmelio.newlovetimes.R.id.nlt_feed_container).getVisibility());

		// Entry 2 is a node: clicking it replaces the tree's list with its four children, starting
		// with "Wedding Planning".
		tree.performItemClick(null, 2, 0);
		assertEquals("Wedding Planning", tree.getAdapter().getItem(0));
		assertEquals(4, tree.getAdapter().getCount());
		// Entry 3 of the child list is a leaf, so it opens CategoryPosts for that category.
		tree.performItemClick(null, 3, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CategoryPosts.class.getName(), opened.getComponent().getClassName());
		assertEquals("5581", opened.getStringExtra("category_post_id"));
		assertEquals("Honeymoon", opened.getStringExtra("category_name"));

		((DrawerLayout) main.findViewById(com.talmelio.newlovetimes.R.id.nlt_drawer)).openDrawer(GravityCompat.START);
		// Back with the drawer open returns the tree to its top level instead of leaving the
		// activity.
		main.onBackPressed();
		assertEquals("Latest Stories", tree.getAdapter().getItem(0));
	}

	@Test
	public void menuItemsOpenTheirScreensAndASearchGoesToSearchPosts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Called directly with a menu item carrying the id, with no real menu inflated.
		main.onOptionsItemSelected(new RoboMenuItem(com.talmelio.newlovetimes.R.id.nlt_bookmarks));
		assertEquals(BookmarksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(new RoboMenuItem(com.talmelio.newlovetimes.R.id.nlt_settings));
		assertEquals(NLTSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "wedding");
		// A search intent sent to MainActivity is forwarded to SearchPosts with the query as
		// "searchkey", and MainActivity finishes itself.
		MainActivity searched = Robolectric.buildActivity(MainActivity.class, search).setup().get();
		Intent opened = shadowOf(searched).getNextStartedActivity();
		assertEquals(SearchPosts.class.getName(), opened.getComponent().getClassName());
		assertEquals("wedding", opened.getStringExtra("searchkey"));
		assertTrue(searched.isFinishing());
	}
}
