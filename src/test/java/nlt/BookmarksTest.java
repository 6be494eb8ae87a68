/*
 * Robolectric tests of the bookmarks screen and the reader it opens. Each test stores one bookmark
 * through db. readFirstBookmark then taps the only row and builds NLTBookmarkedPostWebView from
 * the intent that the tap records. The tests check three things: stored content is shown, an empty
 * content field is fetched, and share, save and links behave as in NLTWebView. They use
 * NLTWebViewTest's page, menu and link helpers.
 */
package nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.talmelio.newlovetimes.R;

import database.Cache;
import database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	/**
	 * Opened anew before each test on the Robolectric application. Tests write bookmarks through
	 * it before the activity reads them, and read the saved rows back after a save.
	 */
	DatabaseHandler db;

	@Before
	public void backend() throws Exception {
		// Also empties the backend's failing set, so a path that an earlier test made fail is
		// served again.
		Host.backend();
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	/** BookmarksActivity's list, and the bookmarked post that a tap on its first row opens. */
	NLTBookmarkedPostWebView readFirstBookmark() throws Exception {
		BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
		final ListView list = (ListView) bookmarks.findViewById(R.id.nltfeed);
		// The list may get its adapter after setup returns, so waitFor idles the main looper for
		// up to 15 s until it does.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null));
		// Exactly one row, because each test stores a single bookmark.
		assertEquals(1, list.getAdapter().getCount());
		// The row is built fresh with a null convertView, and performClick fires the row's own
		// click listener, not a ListView item click.
		list.getAdapter().getView(0, null, list).performClick();
		// The intent is only recorded, not launched, and this call takes it off the queue.
		Intent opened = shadowOf(bookmarks).getNextStartedActivity();
		assertEquals(NLTBookmarkedPostWebView.class.getName(), opened.getComponent().getClassName());
		// Built from that same intent, so the reader gets the extras that the row put there.
		return Robolectric.buildActivity(NLTBookmarkedPostWebView.class, opened).setup().get();
	}

	@Test
	public void noBookmarksShowTheToast() throws Exception {
		// No bookmark is stored in this test, so the empty-list toast must appear once the read
		// finishes.
		Robolectric.buildActivity(BookmarksActivity.class).setup();
		assertTrue(Host.waitFor(() -> "No Bookmarked Posts Available".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aBookmarkOpensItsStoredContent() throws Exception {
		db.addBookmarks(new Cache("129", "First Date Questions", "", "first-date-questions", "Liam Carter", "liam-carter", "<p>#1 tip: kept 100% offline.</p>", "2016-03-29"));
		NLTBookmarkedPostWebView reader = readFirstBookmark();
		assertEquals("First Date Questions", reader.getActionBar().getTitle());
		String page = NLTWebViewTest.page(reader);
		assertTrue(page.contains("<h1 class='post-title'>First Date Questions</h1>"));
		assertTrue(page.contains("<p>#1 tip: kept 100% offline.</p>"));
	}

	@Test
	public void aBookmarkWithoutContentFetchesIt() throws Exception {
		// The content argument is empty, so the reader must fetch the post's content itself.
		db.addBookmarks(new Cache("129", "First Date Questions", "", "first-date-questions", "Liam Carter", "liam-carter", "", "2016-03-29"));
		String page = NLTWebViewTest.page(readFirstBookmark());
		// This paragraph is not in the stored row, so it can only come from the fetched content.
		assertTrue(page.contains("<p>More from <a href='http://www.postsite.example/author/liam-carter'>Liam Carter</a>.</p>"));
	}

	@Test
	public void shareSaveAndLinksWorkAsInThePostReader() throws Exception {
		db.addBookmarks(new Cache("129", "First Date Questions", "", "first-date-questions", "Liam Carter", "liam-carter", "<p>Kept.</p>", "2016-03-29"));
		NLTBookmarkedPostWebView reader = readFirstBookmark();
		// Waits until the content has loaded, so save and share act on a reader that holds it.
		NLTWebViewTest.page(reader);
		android.view.Menu menu = NLTWebViewTest.menuOf(reader);
		((RoboMenuItem) menu.findItem(R.id.menu_item_share)).click();
		// Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
		Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.postsite.example/first-date-questions", send.getStringExtra(Intent.EXTRA_TEXT));
		((RoboMenuItem) menu.findItem(R.id.menu_item_save)).click();
		// Index 1 because the bookmark stored at the start of the test is row 0. The save adds a
		// second row carrying the content that was stored.
		assertEquals("<p>Kept.</p>", db.getAllBookmarkedPosts().get(1).getPostContent());

		WebViewClient links = NLTWebViewTest.linksOf(reader);
		WebView webview = (WebView) reader.findViewById(R.id.nltwebview);
		// a slug that holds "author" is a post's
		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.postsite.example/real-love-letters-to-the-author"));
		// The post is started only after its details are looked up by slug, hence the wait. The id
		// and author come from that reply.
		Intent post = NLTWebViewTest.waitForStarted(reader);
		assertEquals(NLTWebView.class.getName(), post.getComponent().getClassName());
		assertEquals("104", post.getStringExtra("post_id"));
		assertEquals("Anonymous", post.getStringExtra("post_author"));

		// An author link opens AuthorView once the author's details arrive, and its role and
		// avatar extras come from that reply.
		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.postsite.example/author/maya-rao"));
		Intent author = NLTWebViewTest.waitForStarted(reader);
		assertEquals(AuthorView.class.getName(), author.getComponent().getClassName());
		assertEquals("Editor", author.getStringExtra("author_role"));
		assertEquals("http://www.postsite.example/thumbs/avatar.png", author.getStringExtra("author_avatar_url"));

		// A link on a host other than the reader's own site is left to the WebView.
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/first-date-questions"));
		// the home page and an author link without a name load as usual
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.postsite.example"));
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.postsite.example/author/"));
	}
}
