/*
 * Robolectric tests of NLTWebView, reached by tapping the first feed row. They check the page it
 * loads, sharing, saving to bookmarks, and which links it handles itself. It also holds the page,
 * menuOf, linksOf and waitForStarted helpers that BookmarksTest reuses for the bookmark reader.
 */
package nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelio.newlovetimes.R;

import database.Cache;
import database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class NLTWebViewTest {

	@Before
	public void backend() throws Exception {
		Host.backend();
	}

	/** The post that a tap on the first row of the feed opens. */
	static NLTWebView readFirstPost() throws Exception {
		// Goes through MainActivity, so the reader gets exactly the extras a feed row puts in its
		// intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = MainActivityTest.feedOf(main, 10);
		feed.getAdapter().getView(0, null, feed).performClick();
		return Robolectric.buildActivity(NLTWebView.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The page that the reader loads, read as a WebView reads loadData's data: up to a '#', percent-decoded. */
	static String page(final Activity reader) throws Exception {
		// Example: if "#1 pick: 100%" was sent as "%231 pick: 100%25", the split keeps it whole
		// and decoding restores it. Had it been sent raw, everything from the '#' on would be cut.
		final WebView webview = (WebView) reader.findViewById(R.id.nltwebview);
		// The content may be fetched after setup, so this waits until loadData has been called.
		assertTrue(Host.waitFor(() -> shadowOf(webview).getLastLoadData() != null));
		return Uri.decode(shadowOf(webview).getLastLoadData().data.split("#")[0]);
	}

	static RoboMenu menuOf(Activity reader) {
		// An empty menu that the reader fills through its own onCreateOptionsMenu, so tests can
		// find and click its items.
		RoboMenu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		return menu;
	}

	static WebViewClient linksOf(Activity reader) {
		// The client the reader installed, so tests can call shouldOverrideUrlLoading without
		// loading any page.
		return shadowOf((WebView) reader.findViewById(R.id.nltwebview)).getWebViewClient();
	}

	@Test
	public void aFeedRowOpensThePostPage() throws Exception {
		NLTWebView reader = readFirstPost();
		assertEquals("10 Wedding Venues by the Sea", reader.getActionBar().getTitle());
		String page = page(reader);
		assertTrue(page.contains("<h1 class='post-title'>10 Wedding Venues by the Sea</h1>"));
		// The header links the author's page and shows the post date as stored.
		assertTrue(page.contains("by <a href='http://www.magazine.example/author/maya-rao' title='Posts by Maya Rao' rel='author'>Maya Rao</a> . 2016-03-30 09:30:00"));
		assertTrue(page.contains("<p>10 Wedding Venues by the Sea: notes from the desk of Maya Rao.</p><p>#1 pick: 100% sea views.</p>"));
	}

	@Test
	public void shareSendsTheTitleAndTheUrl() throws Exception {
		NLTWebView reader = readFirstPost();
		((RoboMenuItem) menuOf(reader).findItem(R.id.menu_item_share)).click();
		// Share starts a chooser wrapping an ACTION_SEND with the title as subject and the post
		// URL as text.
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("10 Wedding Venues by the Sea", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://www.magazine.example/wedding-venues-by-the-sea", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveBookmarksThePostWithItsContent() throws Exception {
		NLTWebView reader = readFirstPost();
		// Waits for the content first, so the saved row has it.
		page(reader);
		((RoboMenuItem) menuOf(reader).findItem(R.id.menu_item_save)).click();
		assertEquals("Saved to your Bookmarks", ShadowToast.getTextOfLatestToast());
		// Row 0 because nothing was bookmarked before in this test.
		Cache saved = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllBookmarkedPosts().get(0);
		assertEquals("130", saved.getPostId());
		assertEquals("wedding-venues-by-the-sea", saved.getPostSlug());
		assertEquals("2016-03-30 09:30:00", saved.getPostDate());
		assertTrue(saved.getPostContent().startsWith("<p>10 Wedding Venues by the Sea: notes"));
	}

	@Test
	public void linksOpenPostsAndAuthorsOfTheSiteAndLeaveOthersToTheWebView() throws Exception {
		NLTWebView reader = readFirstPost();
		WebViewClient links = linksOf(reader);
		final WebView webview = (WebView) reader.findViewById(R.id.nltwebview);

		// True means the reader takes the link. It then looks the post up by slug and starts
		// NLTWebView with the details from the reply, hence waitForStarted.
		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/first-date-questions"));
		Intent post = waitForStarted(reader);
		assertEquals(NLTWebView.class.getName(), post.getComponent().getClassName());
		assertEquals("first-date-questions", post.getStringExtra("postslugname"));
		assertEquals("129", post.getStringExtra("post_id"));
		assertEquals("First Date Questions That Actually Work", post.getStringExtra("posttitle"));
		assertEquals("liam-carter", post.getStringExtra("post_author_slug"));

		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/author/maya-rao"));
		Intent author = waitForStarted(reader);
		assertEquals(AuthorView.class.getName(), author.getComponent().getClassName());
		// Built from the started intent to check that AuthorView shows the extras the reader put
		// there.
		AuthorView page = Robolectric.buildActivity(AuthorView.class, author).setup().get();
		assertEquals("Maya Rao", page.getActionBar().getTitle());
		assertEquals("Maya Rao", ((TextView) page.findViewById(R.id.author_name)).getText().toString());
		assertEquals("Editor", ((TextView) page.findViewById(R.id.author_role)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.author_bio)).getText().toString().contains("Maya edits the Weddings desk"));

		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/author/anonymous"));
		// This author link is taken but starts nothing. The wait ends once the reply has set
		// reader.author_name, and no activity is started after it.
		assertTrue(Host.waitFor(() -> "Anonymous".equals(reader.author_name)));
		assertNull(shadowOf(reader).getNextStartedActivity());

		// a post whose slug holds "author" is a post; the home page and an author link without a name load as usual
		assertTrue(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/real-love-letters-to-the-author"));
		assertEquals("104", waitForStarted(reader).getStringExtra("post_id"));
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/"));
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/author/"));

		// A foreign host and an uploads path are both left to the WebView; only post and author
		// links are taken.
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.example.org/elsewhere"));
		assertFalse(links.shouldOverrideUrlLoading(webview, "http://www.magazine.example/wp-content/uploads/a.png"));
	}

	static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the one that
		// ended the wait; a second call would not see it.
		assertTrue(Host.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return started[0];
	}
}
