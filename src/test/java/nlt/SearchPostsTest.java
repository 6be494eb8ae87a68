/*
 * Robolectric tests of SearchPosts. They check the two-step launch from a search intent, pages of
 * ten results, the no-match toast, a refused search closing its dialog, and a result opening its
 * post.
 */
package nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;

import com.talmelio.newlovetimes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchPostsTest {

	@Before
	public void backend() throws Exception {
		Host.backend();
	}

	/** The search dialog's ACTION_SEARCH, relaunched by SearchPosts with "searchkey". */
	static SearchPosts search(String query) {
		Intent searched = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		Intent relaunch = shadowOf(Robolectric.buildActivity(SearchPosts.class, searched).setup().get()).getNextStartedActivity();
		assertEquals(query, relaunch.getStringExtra("searchkey"));
		return Robolectric.buildActivity(SearchPosts.class, relaunch).setup().get();
	}

	/**
	 * With rows 0 this waits only for the adapter, which suits a search with no matches.
	 */
	static ListView results(final SearchPosts search, final int rows) throws Exception {
		final ListView list = (ListView) search.findViewById(R.id.nltfeed);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows));
		return list;
	}

	@Test
	public void aSearchListsTenMatchesAndScrollingListsTheNext() throws Exception {
		SearchPosts search = search("wedding");
		ListView list = results(search, 10);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("10 Wedding Venues by the Sea", MainActivityTest.titleAt(list, 0));

		// Selecting the last of ten rows loads the next ten, and the list stays at the first new
		// row.
		list.setSelection(9);
		list = results(search, 20);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(10, list.getFirstVisiblePosition());
	}

	@Test
	public void aWordInNoPostShowsTheToast() throws Exception {
		SearchPosts search = search("zebra");
		// The toast is read only after the empty adapter is set.
		results(search, 0);
		assertEquals("Searched term not found in any of the post", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchThatTheServerRefusesClosesItsDialog() throws Exception {
		// The search path now answers {"success":0}, and the search's dialog must still close.
		Host.backend().failing.add("/get-searched-posts");
		search("wedding");
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void aTapOnAResultOpensThePost() throws Exception {
		// The search must find at least the one post whose id and title are checked.
		SearchPosts search = search("honeymoon");
		ListView list = results(search, 1);
		list.getAdapter().getView(0, null, list).performClick();
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(NLTWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("123", opened.getStringExtra("post_id"));
		assertEquals("Bridal Hair for Short Hair", opened.getStringExtra("posttitle"));
	}
}
