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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aContentLinkPutsTheContentAtTheTopOfTheList() {
        UserContentListActivity list = AppDriver.launch(Uri.parse("winkal://share/m/c030"), 2);
        assertEquals("c030", AppDriver.ids(list).get(0));
    }

    @Test
    public void categoryTimelineAndSearchLinksSetTheListing() throws Exception {
        final UserContentListActivity list = AppDriver.launch(Uri.parse("http://shareapp.example/share/animals/week"), 1);
        assertEquals("animals", list.getActionBar().getTitle());
        assertEquals("Week", list.getActionBar().getSubtitle());
        assertTrue(0 < AppDriver.count("category=animals&timeline=2&"));

        UserContentListActivity search = AppDriver.launch(Uri.parse("winkal://share/s/fox%20in"), 1);
        assertEquals("Search result", search.getActionBar().getTitle());
        assertEquals("fox in", search.getActionBar().getSubtitle());
    }

    @Test
    public void trackingLinksFollowTheirTargetAndOtherLinksOpenAsTheyAre() {
        Intent routed = AppDriver.route(Uri.parse("http://tk.shareapp.example/c?r=http%3A%2F%2Fshareapp.example%2Fshare%2Fm%2Fc005"));
        assertEquals(UserContentListActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("http://shareapp.example/share/m/c005", routed.getStringExtra("Nav-Intent"));

        Intent other = AppDriver.route(Uri.parse("http://tk.shareapp.example/c?r=http%3A%2F%2Fother.example%2Fpage"));
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tk.shareapp.example", other.getData().getHost());
    }

    @Test
    public void theInstallLinkFromTheReferrerIsUsedOnce() {
        // Left by the install, in the app's preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferencesService", android.content.Context.MODE_PRIVATE)
                .edit().putString("installUriParameter", "winkal://share/sports").commit();
        assertEquals("winkal://share/sports", AppDriver.route(null).getStringExtra("Nav-Intent"));
        assertNull(AppDriver.route(null).getStringExtra("Nav-Intent"));
    }

    @Test
    public void aShareLinkSharesItsContentASecondAfterTheListShows() {
        UserContentListActivity list = AppDriver.launch(Uri.parse("winkal://share/m/c012?a=share-c012"), 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // No share target is installed but Facebook's web placeholder: it is shared to at once.
        Intent shared = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(shared.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(shared.getDataString().contains("c012"));
    }
}
