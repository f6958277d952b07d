/*
 * Tests how incoming links decide what the content list shows: single-content links, category and
 * timeline paths, search paths, tracking redirects, the install referrer link and share actions.
 * AppDriver.launch opens a list for a link, AppDriver.route returns the intent the app would start
 * for one, and AppDriver.ids gives the shown content ids in order. Some tests feed data straight
 * into the list's data object to check how a linked content and later pages combine.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.entities.UserContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aContentLinkPutsTheContentAtTheTopOfTheList() {
        // The linked content c030 is first even before the rest of the list has loaded.
        final UserContentListActivity list = AppDriver.launch(Uri.parse("winkal://share/m/c030"), 2);
        assertEquals("c030", AppDriver.ids(list).get(0));

        // The activity's data list is read straight from its field, so pages can be pushed in
        // without the backend.
        final com.obvatia.winkal.android.data.UserContentDataList data = list.userContentsDataList;
        // Waits for the first full page, at least 10 items, so the pushed page is added to a
        // settled list.
        Await.until(() -> !data.isLoading() && data.getList().size() >= 10);
        com.google.gson.Gson gson = ((Application) list.getApplication()).getPreferencesService().getGson();
        // A page of one content, the linked one already shown: the content goes below it.
        data.onNewData(java.util.Collections.singletonList(gson.fromJson("{\"id\":\"c098\",\"type\":\"IMAGE\"}", UserContent.class)));
        java.util.List<String> ids = AppDriver.ids(list);
        assertEquals("c030", ids.get(0));
        // The new content is appended at the end, while c030 stays at the top.
        assertEquals("c098", ids.get(ids.size() - 1));
        // A fresh first page one longer than the list below the linked content is a change.
        java.util.List<UserContent> fresh = new java.util.ArrayList<UserContent>(data.getList().subList(1, data.getList().size()));
        // fresh copies every item below the linked one and adds one more. With 11 shown items that
        // is 10 copied plus c097, so 11 items against the 10 below the link.
        fresh.add(gson.fromJson("{\"id\":\"c097\",\"type\":\"IMAGE\"}", UserContent.class));
        // changed reports true when the lengths differ this way.
        assertTrue(data.changed(fresh));
    }

    @Test
    public void categoryTimelineAndSearchLinksSetTheListing() throws Exception {
        // An http link of the form share/<category>/<timeline> sets the category as title and the
        // timeline as subtitle.
        final UserContentListActivity list = AppDriver.launch(Uri.parse("http://shareapp.example/share/animals/week"), 1);
        assertEquals("animals", list.getActionBar().getTitle());
        assertEquals("Week", list.getActionBar().getSubtitle());
        // A week timeline is sent as timeline=2, and the trailing "&" keeps 2 from matching a
        // longer number.
        assertTrue(0 < AppDriver.count("category=animals&timeline=2&"));

        // A share/s/ link is a search, and its percent-encoded space comes back decoded in the
        // subtitle.
        UserContentListActivity search = AppDriver.launch(Uri.parse("winkal://share/s/fox%20in"), 1);
        assertEquals("Search result", search.getActionBar().getTitle());
        assertEquals("fox in", search.getActionBar().getSubtitle());
    }

    @Test
    public void trackingLinksFollowTheirTargetAndOtherLinksOpenAsTheyAre() {
        // The tracking link's r parameter holds an encoded target on the app's own host, so
        // routing opens the list with that target in the Nav-Intent extra.
        Intent routed = AppDriver.route(Uri.parse("http://tk.shareapp.example/c?r=http%3A%2F%2Fshareapp.example%2Fshare%2Fm%2Fc005"));
        assertEquals(UserContentListActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("http://shareapp.example/share/m/c005", routed.getStringExtra("Nav-Intent"));

        // When the target is on another host, the result is a plain ACTION_VIEW intent for the
        // tracking link itself, whose host is still the tracking host.
        Intent other = AppDriver.route(Uri.parse("http://tk.shareapp.example/c?r=http%3A%2F%2Fother.example%2Fpage"));
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tk.shareapp.example", other.getData().getHost());
    }

    @Test
    public void theInstallLinkFromTheReferrerIsUsedOnce() {
        // Left by the install, in the app's preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferencesService", android.content.Context.MODE_PRIVATE)
                .edit().putString("installUriParameter", "winkal://share/sports").commit();
        // The first route with no link uses the stored install link. The second returns no
        // Nav-Intent, so the stored link is used only once.
        assertEquals("winkal://share/sports", AppDriver.route(null).getStringExtra("Nav-Intent"));
        assertNull(AppDriver.route(null).getStringExtra("Nav-Intent"));
    }

    @Test
    public void aShareLinkSharesItsContentASecondAfterTheListShows() {
        // The a=share-c012 parameter asks the list to share c012 once it shows.
        final UserContentListActivity list = AppDriver.launch(Uri.parse("winkal://share/m/c012?a=share-c012"), 1);
        // Advances the main looper two seconds, past the delay before the share starts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // No share target is installed but Facebook's web placeholder: it is shared to at once.
        Intent shared = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(shared.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(shared.getDataString().contains("c012"));

        // The running list takes the next share link's intent the same way.
        list.onNewIntent(new Intent(list, UserContentListActivity.class).putExtra("action", "share").putExtra("action-share", "c013"));
        // onNewIntent takes the share action through extras instead of a link. The share activity
        // starts later, so the test polls for it.
        Await.until(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult();
            // String.valueOf turns a null data string into "null", which never contains c013.
            return next != null && String.valueOf(next.intent.getDataString()).contains("c013");
        });
    }
}
