/*
 * Checks DatabaseHandler's bookmark, post cache and count tables. Each test starts from an empty
 * database because Robolectric gives every test a new application.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	@Test
	public void bookmarksKeepTheirContentAndDateAndAreCounted() {
		db.addBookmarks(new Cache("17", "Title", "http://t/a.png", "slug", "Maya Rao", "maya-rao", "<p>Content</p>", "2016-03-30"));
		// a bookmark of a post that has no id
		db.addBookmarks(new Cache("", "Lost", "", "lost", "", "", "", ""));
		// The first bookmark added comes back first, with its content, date and author slug
		// intact.
		Cache saved = db.getAllBookmarkedPosts().get(0);
		assertEquals("<p>Content</p>", saved.getPostContent());
		assertEquals("2016-03-30", saved.getPostDate());
		assertEquals("maya-rao", saved.getPostAuthorSlug());
		assertEquals("<p>Content</p>", db.getBookmarkedPostContent("17"));
		// An unknown id gives "" rather than null.
		assertEquals("", db.getBookmarkedPostContent("404"));
		// The bookmark without an id is still stored and counted.
		assertEquals(2, db.getTotalNumberOfBookmarkedPosts());
	}

	@Test
	public void aCachedPostIsFoundByItsPostIdAndAnUnknownIdGivesNull() {
		db.addCache(new Cache("130", "Title", "", "slug", "Maya Rao", "maya-rao", "2016-03-30"));
		// getCachedPosts takes an int id and still finds the post stored under the string "130".
		assertEquals("slug", db.getCachedPosts(130).getPostSlug());
		assertNull(db.getCachedPosts(7));
	}

	@Test
	public void aCategoryCountIsInsertedThenUpdatedInItsOneRow() {
		assertEquals(0, db.getCategoryPostsCountbyId("241"));
		// An update before any row exists changes 0 rows. After the insert it changes 1, and the
		// category still has only one row.
		assertEquals(0, db.updateCategoryPostCountbyId("241", 5));
		db.insertTotalPostsCountinAcategory(new Cache("241", 5));
		assertEquals(1, db.updateCategoryPostCountbyId("241", 7));
		assertEquals(1, db.getCategoryPostsCountbyId("241"));
		assertEquals(7, db.getTotalNumberOfPostsinACategory("241"));
		// Unknown and null ids both read as 0, which is the case where CategoryPosts loads no
		// further page.
		assertEquals(0, db.getTotalNumberOfPostsinACategory("5562"));
		assertEquals(0, db.getTotalNumberOfPostsinACategory(null));
	}

	@Test
	public void theLastPostCountRowWinsUntilTheCountIsReplaced() {
		assertEquals(0, db.getTotalNumberOfPosts());
		db.insertTotalPostsCount(new Cache(40));
		db.insertTotalPostsCount(new Cache(55));
		// With two rows, the later insert is the one read back. After deleteTotalNumberOfPosts,
		// the next insert is the only value.
		assertEquals(55, db.getTotalNumberOfPosts());
		db.deleteTotalNumberOfPosts();
		db.insertTotalPostsCount(new Cache(30));
		assertEquals(30, db.getTotalNumberOfPosts());
	}
}
