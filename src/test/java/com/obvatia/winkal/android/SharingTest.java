/*
 * Covers the share paths of the interactions service: the chooser dialog and its order, share
 * intents with link and image, the Facebook web fallback, copy to clipboard, the rate dialog, the
 * row's quick-share button and saving an image to the pictures folder. Share targets exist only as
 * far as installShareTarget and installPackage register them with the shadow package manager, so
 * each test registers the apps it relies on. Started activities are taken one at a time from the
 * shadow activity, so the waits below also drop any earlier intents that are not the share.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.entities.UserContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SharingTest {

    /** An installed app that takes plain text shares, as the package manager lists it. */
    private static void installShareTarget(String packageName, String label) {
        // Both activityInfo and its applicationInfo carry the package name, and the entry is
        // registered for ACTION_SEND with type text/plain, so it is listed only for an intent of
        // that action and type.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void theChooserRanksTheTargetsAndSharesTheLinkAndImage() throws Exception {
        installShareTarget("com.twitter.android", "Twitter");
        installShareTarget("com.whatsapp", "WhatsApp");
        Application app = (Application) RuntimeEnvironment.getApplication();
        final UserContentListActivity list = AppDriver.launch(null, 10);
        UserContent content = (UserContent) list.getListAdapter().getItem(0);

        app.getInteractionsService().allShare(list, content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView targets = (ListView) dialog.findViewById(R.id.list);
        assertEquals(3, targets.getAdapter().getCount());
        String[] order = new String[3];
        for (int i = 0; i < 3; i++)
            order[i] = ((ResolveInfo) targets.getAdapter().getItem(i)).activityInfo.packageName;
        // WhatsApp, then Facebook's web placeholder (no Facebook app here), then the rest.
        org.junit.Assert.assertArrayEquals(new String[]{"com.whatsapp", "com.winkal.facebook", "com.twitter.android"}, order);
        // The placeholder row draws with its label.
        assertEquals("Facebook", ((android.widget.TextView) targets.getAdapter().getView(1, null, targets).findViewById(android.R.id.text1)).getText().toString());

        // Row 0 is WhatsApp after ranking, so this click must start a send to com.whatsapp.
        targets.performItemClick(null, 0, 0);
        final ShadowActivity.IntentForResult[] shared = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started activity, so intents started before the WhatsApp one
        // are consumed and skipped.
        Await.until(() -> (shared[0] = shadowOf(list).getNextStartedActivityForResult()) != null
                && shared[0].intent.getComponent() != null && "com.whatsapp".equals(shared[0].intent.getComponent().getPackageName()));
        Intent send = shared[0].intent;
        assertEquals("com.whatsapp", send.getComponent().getPackageName());
        // The link holds the content id and a cid built from "ads_" and the target's package, with
        // more text after the final underscore.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://shareapp.example/share/m/" + content.getId() + "?cid=ads_com.whatsapp_"));
        // The target reads the image through the app's FileProvider, with the grant.
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the bytes through the content resolver checks that the URI resolves to a
        // non-empty file, not only that it was set.
        assertTrue(app.getContentResolver().openInputStream(image).readAllBytes().length > 0);

        // Row 1 is the placeholder, which opens Facebook's web sharer with the link as its u
        // parameter instead of an app.
        targets.performItemClick(null, 1, 1);
        Intent web = shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(web.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        // A content without images is shared as text alone.
        UserContent bare = app.getPreferencesService().getGson().fromJson("{\"id\":\"c099\",\"title\":\"Bare\",\"type\":\"IMAGE\"}", UserContent.class);
        app.getInteractionsService().allShare(list, bare);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        Intent text = shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("c099"));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void copyLinkAndTheRateDialog() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Four sessions have passed: this start is the fifth, when the app asks for a rating.
        app.getSharedPreferences("PreferencesService", Context.MODE_PRIVATE).edit().putInt("sessioncount", 4).commit();
        final UserContentListActivity list = AppDriver.launch(null, 10);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        rate.findViewById(R.id.btn_positive).performClick();
        assertEquals("market://details?id=com.obvatia.winkal.android", shadowOf(list).getNextStartedActivity().getDataString());
        assertEquals(false, app.getPreferencesService().getAskForFeedback());

        UserContent content = (UserContent) list.getListAdapter().getItem(0);
        // copyToClipboard reports success with true; the link carries "ads_clipboard" as the
        // prefix of its cid.
        assertTrue(app.getInteractionsService().copyToClipboard(list, app.getInteractionsService().getUserContentLink(content, "ads_clipboard")));
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("cid=ads_clipboard_"));

        // Without WhatsApp, its share starts nothing.
        app.getInteractionsService().whatsappShare(list, content);
        // This test registers no share targets, so WhatsApp counts as absent and
        // getNextStartedActivity finds nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theInstalledTopAppBecomesTheRowsShareButtonAndImagesSaveToThePictures() {
        installShareTarget("com.whatsapp", "WhatsApp");
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // WhatsApp is both a share target and an installed package here; the row's second button
        // is tagged with its package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Application app = (Application) RuntimeEnvironment.getApplication();
        final UserContentListActivity list = AppDriver.launch(null, 10);

        android.view.View row = list.getListAdapter().getView(1, null, list.getListView());
        // The list's rows show the app's icon on their second share button; the first shares to it.
        assertEquals("com.whatsapp", row.findViewById(R.id.attachfile).getTag());
        row.findViewById(R.id.share).performClick();
        final ShadowActivity.IntentForResult[] shared = new ShadowActivity.IntentForResult[1];
        Await.until(() -> (shared[0] = shadowOf(list).getNextStartedActivityForResult()) != null
                && shared[0].intent.getComponent() != null && "com.whatsapp".equals(shared[0].intent.getComponent().getPackageName()));
        assertEquals("image/*", shared[0].intent.getType());

        // The provider registered under MediaStore's authority records each insert in inserted,
        // which the last assertion reads.
        com.obvatia.testing.MediaStoreProvider media = org.robolectric.Robolectric.setupContentProvider(
                com.obvatia.testing.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        app.getInteractionsService().downloadImage("My pic", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        java.io.File[] folders = pictures.listFiles();
        assertEquals(1, folders.length);
        // The title's space becomes a hyphen in the file name, and the file lies in the single
        // folder created under Pictures.
        assertTrue(new java.io.File(folders[0], "My-pic.jpg").length() > 0);
        assertEquals("Saving the image to your pictures", ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", media.inserted.get(0).getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
    }
}
