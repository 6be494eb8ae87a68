/*
 * Robolectric tests of CategoryPosts, opened with a category id and a name. They check that rows
 * come in pages of ten, that paging stops at the stored count, that a row opens its post, and that
 * an empty category shows a toast.
 */
package nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talmelio.newlovetimes.R;

import database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class CategoryPostsTest {

	@Before
	public void backend() throws Exception {
		Host.backend();
	}

	/**
	 * Builds the intent with the two extras that CategoryPosts reads, then runs the activity
	 * through setup.
	 */
	static CategoryPosts open(String id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryPosts.class)
				.putExtra("category_post_id", id).putExtra("category_name", name);
		return Robolectric.buildActivity(CategoryPosts.class, intent).setup().get();
	}

	@Test
	public void listsTheCategoryPagesWithinItsCountAndARowOpensThePost() throws Exception {
		// the count that the category grid stores
		CategoryPosts weddings = open("241", "Weddings");
		// Fetches and stores category 241's post count, which bounds how many rows CategoryPosts
		// pages in. The wait below ends once 15 is stored.
		new CategoriesItem().setTotalNumberOfPosts("241", weddings);
		final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertTrue(Host.waitFor(() -> db.getTotalNumberOfPostsinACategory("241") == 15));

		assertEquals("Weddings", weddings.getActionBar().getTitle());
		final ListView list = (ListView) weddings.findViewById(R.id.nltfeed);
		// The first page holds ten rows.
		assertTrue(Host.waitFor(() -> list.getCount() == 10));
		assertEquals("10 Wedding Venues by the Sea", MainActivityTest.titleAt(list, 0));
		// Selecting the last row reaches the bottom and loads the next page. With a count of 15
		// that page adds only five rows, and the list stays positioned at the first new row, 10.
		list.setSelection(9);
		assertTrue(Host.waitFor(() -> list.getCount() == 15));
		assertEquals(10, list.getFirstVisiblePosition());
		// all fifteen shown: the bottom loads nothing more
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		// Two dialogs, one for each page load. Reaching the bottom at 15 of 15 showed no third.
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// Row 10 is the first row of the second page.
		list.getAdapter().getView(10, null, list).performClick();
		Intent opened = shadowOf(weddings).getNextStartedActivity();
		assertEquals(NLTWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("wedding-themes-rustic", opened.getStringExtra("postslugname"));
		assertEquals("110", opened.getStringExtra("post_id"));
		assertEquals("Maya Rao", opened.getStringExtra("post_author"));
	}

	@Test
	public void aCategoryWithoutPostsSaysSo() throws Exception {
		open("5591", "Fit & Fabulous");
		// Category 5591 has no posts, so the toast is awaited instead of rows.
		assertTrue(Host.waitFor(() -> "No posts in this category yet".equals(ShadowToast.getTextOfLatestToast())));
	}
}
