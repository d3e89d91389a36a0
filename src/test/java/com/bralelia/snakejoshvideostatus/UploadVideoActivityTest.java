/*
 * Robolectric tests of UploadVideoActivity, driven through its fields and lifecycle callbacks: up
 * navigation, the permission-gated chooser, picking a video with its 5 MB cap, and the checks and
 * network call behind the upload button. Fake providers registered under "picker" and under
 * MediaStore's authority turn a picked document URI into a real temporary file. A MockWebServer,
 * reached by setting ApiClient's URL property, answers the uploads. A polling helper waits for
 * Retrofit's answer to reach the main looper.
 */
package com.bralelia.snakejoshvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.video.common.data.ApiClient;
import app.video.common.data.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    /** As on a device: the picker's row has a size, then document id "video:<last segment>"; MediaStore knows 42. */
    public static class VideoProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instances itself; pick sets it before
         * each result so that MediaStore answers with that file.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean media = uri.getAuthority().equals(MediaStore.AUTHORITY);
            MatrixCursor cursor = new MatrixCursor(media ? new String[]{MediaStore.Video.Media.DATA} : new String[]{"_size", "document_id"});
            // A picker query always gets one row, with _size 0 and id "video:42" for
            // ".../document/42". A MediaStore query gets the path only when its argument is 42, so
            // document 9 finds no row.
            if (!media || args[0].equals("42")) {
                cursor.addRow(media ? new Object[]{path} : new Object[]{0, "video:" + uri.getLastPathSegment()});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UploadVideoActivity start() {
        // The same class serves both authorities and is registered again for every test's
        // activity.
        Robolectric.setupContentProvider(VideoProvider.class, "picker");
        Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);
        // ori_type "2" comes back later as one of the expected parts of the upload body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra("ori_type", "2");
        return Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
    }

    private File pick(UploadVideoActivity activity, int bytes) throws Exception {
        File video = folder.newFile();
        Files.write(video.toPath(), new byte[bytes]);
        VideoProvider.path = video.getPath();
        // Request code 3 is the one the chooser uses, as assertChooserOpened checks, so the result
        // reaches the activity's pick handling.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/document/42")));
        return video;
    }

    private static void assertChooserOpened(UploadVideoActivity activity) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining the three values means a single assertion reports all of them when one differs.
        assertEquals("3 " + Intent.ACTION_GET_CONTENT + " video/*", chooser.requestCode + " " + content.getAction() + " " + content.getType());
    }

    @Test
    public void upClosesTheScreen() {
        UploadVideoActivity activity = start();
        assertEquals("Upload Video", activity.getSupportActionBar().getTitle());
        // android.R.id.home is the item the up arrow in the action bar sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chooserAsksForStoragePermissionThenOpensOnGrant() {
        UploadVideoActivity activity = start();
        activity.chooseVideoLayout.performClick();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);
        // Robolectric records a permission request as an activity started for result, so its
        // request code 4 is the code the results below must carry.
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(4, permissions, new int[]{-1});
        assertEquals("We Need Permission to this action", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(4, permissions, new int[]{0});
        assertChooserOpened(activity);
    }

    @Test
    public void pickedVideoShowsItsPathAndOneOver5MbIsRefused() throws Exception {
        UploadVideoActivity activity = start();
        // Exactly 5 × 1024 × 1024 = 5,242,880 bytes is accepted, so the limit includes 5 MB and no
        // chooser is reopened.
        File video = pick(activity, 5 * 1024 * 1024);
        assertEquals(video.getPath(), activity.pathTextView.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // 5,242,880 + 614,400 = 5,857,280 bytes is refused with a toast, the chooser opens again
        // and the stored path is cleared.
        pick(activity, 5 * 1024 * 1024 + 600 * 1024);
        assertEquals("Max file size allowed 5.0MB", ShadowToast.getTextOfLatestToast());
        assertChooserOpened(activity);
        assertEquals(null, activity.videoPath);

        // Document 9 has no MediaStore row, so no path is set.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/document/9")));
        assertEquals(null, activity.videoPath);
    }

    @Test
    public void uploadNeedsTitleVideoAndLoginBeforeItSends() throws Exception {
        MockWebServer server = new MockWebServer();
        // server.url("/") ends in "/", as Retrofit's base URL must, and the property is in place
        // before the first upload reads it.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        UploadVideoActivity activity = start();
        // The checks run in the order title, then video, then login, and none of them sends a
        // request.
        activity.uploadButton.performClick();
        assertEquals("Plz enter Video Title", activity.titleEditText.getError().toString());
        activity.titleEditText.setText("My clip");
        activity.uploadButton.performClick();
        assertEquals("Please Select Video", ShadowToast.getTextOfLatestToast());
        File video = pick(activity, 1000);
        activity.uploadButton.performClick();
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // An error answer is shown and the screen stays; a success answer is shown and closes it.
        activity.getSharedPreferences(SessionManager.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("u_id", "7").commit();
        // The server answers in queue order: the first upload gets 400 with "No title", the second
        // gets 200 with "Stored My clip".
        server.enqueue(new MockResponse().setResponseCode(400).setBody("No title"));
        server.enqueue(new MockResponse().setBody("Stored My clip"));
        assertEquals("Upload failed (400): No title", upload(activity));
        assertFalse(activity.isFinishing());
        assertEquals("Stored My clip", upload(activity));
        assertTrue(activity.isFinishing());

        // takeRequest returns the first recorded request, the one that failed, which carries the
        // same parts as the second.
        String body = server.takeRequest().getBody().readUtf8();
        String[][] parts = {{"action", "fileUpload"}, {"ori_type", "2"}, {"u_id", "7"}, {"title", "My clip"},
                {"image\"; filename=\"" + video.getName(), "\0".repeat(1000)}};
        for (String[] part : parts) {
            // Each part must show name="..." followed by any header lines, a blank line, then the
            // value and CRLF. For the file, the name string also spans the filename, and the value
            // is the 1000 zero bytes written by pick.
            assertTrue(part[0], Pattern.compile("name=\"" + part[0] + "\"\r\n([^\r\n]+\r\n)*\r\n" + part[1] + "\r\n").matcher(body).find());
        }
        server.shutdown();
    }

    private static String upload(UploadVideoActivity activity) throws Exception {
        // Resetting makes a null latest toast mean that no answer has arrived yet.
        ShadowToast.reset();
        activity.uploadButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls for at most 100 × 50 ms = 5 seconds. Each idle runs the callback that Retrofit
        // posted through the main handler, which dismisses the dialog and shows the toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }
}
