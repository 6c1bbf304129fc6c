/*
 * Robolectric tests that drive the group chat's attachment flows through its UI: picking documents
 * and gallery images, taking a camera photo, uploading, and downloading and opening received
 * files. Helpers build picker results from real files written into the Downloads folder and
 * exposed through the app's FileProvider, and pick out the last ACTION_VIEW the app started. A
 * typical test acts through the screen, waits with idleUntil until memberGot or the message list
 * shows the post, then checks the JSON payload and the rendered rows. Backend failures are
 * injected by naming a call in store.failing and clearing it in a finally block, because store is
 * static and shared.
 */
package com.gardanex.ingenium.tca333;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupChatListAdapterNew;
import com.gardanex.ingenium.tca333.Chat.fragment.FragmentPreviewImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatAttachmentsTest extends ChatTest {

    /**
     * The public Downloads folder serves both directions: picked files are written here, and
     * downloaded attachments are expected to appear here too.
     */
    static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** What a picker hands back: a file of the Downloads folder behind the app's FileProvider. */
    static Uri picked(String name, byte[] bytes) throws Exception {
        File file = new File(downloads(), name);
        // This creates Downloads when it is missing, because Files.write fails if the parent
        // folder does not exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        // The authority is the package name, so it must match the FileProvider declared for the
        // app, otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context(), context().getPackageName(), file);
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This encodes an 8x8 black RGB image as PNG, so the bytes decode as a real image wherever
        // the app or the cropper reads them.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The viewer the app started last, if any. */
    static Intent opened(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so any start is used
        // up by this call, and a picker or other non-view start yields null here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    @Test
    public void pickedDocumentIsConfirmedUploadedAndPostedAsAFile() throws Exception {
        // Only the tests that read memberGot call member("22", "2") first, so this registration is
        // what lets the post be observed there.
        member("22", "2");
        ActivityGroupChat chat = groupChat(23, "Staff room");
        View tab = allChats(chat).getView();
        RecyclerView list = messages(chat);
        // The count taken before sending lets the check below expect shown + 1 rather than a fixed
        // number.
        int shown = list.getAdapter().getItemCount();
        click(tab.findViewById(R.id.ivAttachment));
        click(tab.findViewById(R.id.tvDocument));
        // The first tap must ask for READ_EXTERNAL_STORAGE, and the two taps are repeated after
        // granting it so that the picker is actually started.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(chat.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        click(tab.findViewById(R.id.ivAttachment));
        click(tab.findViewById(R.id.tvDocument));
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is wrapped in a chooser, so the document MIME type sits on the inner
        // EXTRA_INTENT, not on the started intent.
        assertEquals("application/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        byte[] plan = "Lesson plan, week 3".getBytes();
        // A single file comes back through setData, whereas the multi-file test hands back
        // ClipData instead.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked("Lesson plan.pdf", plan)));
        // No upload starts until the send button in the confirmation dialog is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend));
        idleUntil(() -> !memberGot.isEmpty());
        // poll removes the message, so memberGot is left empty for any later check.
        JSONObject attachment = memberGot.poll().getJSONArray("attachments_array").getJSONObject(0);
        assertEquals("Lesson plan.pdf", attachment.getString("name"));
        assertEquals("file", attachment.getString("type"));
        String url = attachment.getString("url");
        // The URL must point at the stub storage server under the tca-chat bucket and the
        // s3_folder resource, with a key that starts with the name minus its space ("Lesson plan"
        // becomes "Lessonplan"); any suffix after that is not checked.
        assertTrue(url, url.startsWith("https://127.0.0.1:3903/tca-chat/" + context().getString(R.string.s3_folder) + "/Lessonplan"));
        // Reading the URL back compares the stored bytes with the picked ones, proving the upload
        // carried the full content.
        assertArrayEquals(plan, new URL(url).openStream().readAllBytes());

        // The list grows by one only after the server round trip, and position 0 then holds the
        // new file message.
        idleUntil(() -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals("Lesson plan.pdf", text(message(list, 0), R.id.tvFileName));
        assertFalse("upload progress closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks these documents in the chat's document picker and taps send in the confirmation. */
    static void sendDocuments(ActivityGroupChat chat, Intent picked) {
        View tab = allChats(chat).getView();
        // Granting storage first means the first pair of taps starts the picker directly, with no
        // permission request in between.
        shadowOf(chat.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        click(tab.findViewById(R.id.ivAttachment));
        click(tab.findViewById(R.id.tvDocument));
        // This answers the picker the taps just started, taking it off the shadow's queue.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend));
    }

    @Test
    public void twoDocumentsAtOnceAreBothPostedAndLeaveNoUploadProgressOpen() throws Exception {
        ActivityGroupChat chat = groupChat(23, "Staff room");
        RecyclerView list = messages(chat);
        int shown = list.getAdapter().getItemCount();
        // Two files go through ClipData, as a multi-select picker returns them, and the intent has
        // no data URI.
        ClipData clip = ClipData.newRawUri("", picked("Week 4.pdf", "Week 4".getBytes()));
        clip.addItem(new ClipData.Item(picked("Week 5.pdf", "Week 5".getBytes())));
        Intent data = new Intent();
        data.setClipData(clip);
        sendDocuments(chat, data);
        // each post is added once the server has stored it; the list may also load its next page meanwhile
        idleUntil(() -> list.getAdapter().getItemCount() >= shown + 2);
        // The two posts may arrive in either order, so the top two rows are compared as a set.
        assertEquals(Set.of("Week 4.pdf", "Week 5.pdf"),
                Set.of(text(message(list, 0), R.id.tvFileName), text(message(list, 1), R.id.tvFileName)));
        // Every dialog ever shown is checked, so a progress dialog left open by either upload
        // fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("upload progress closed", dialog.isShowing());
        }
    }

    @Test
    public void withoutStorageCredentialsTheUploadFailsWithItsToastAndCloses() throws Exception {
        // Makes the stub backend fail the credentials call that the upload depends on, and the
        // finally block clears it for the other tests.
        store.failing.add("getAwsCredentialsWithBucketConfiguration");
        try {
            ActivityGroupChat chat = groupChat(23, "Staff room");
            sendDocuments(chat, new Intent().setData(picked("Week 6.pdf", "Week 6".getBytes())));
            // There is no idleUntil here, so the toast must already be present when sendDocuments
            // returns.
            assertEquals("Error in uploading", ShadowToast.getTextOfLatestToast());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("upload progress closed", dialog.isShowing());
            }
        } finally {
            store.failing.clear();
        }
    }

    @Test
    public void galleryImagesArePreviewedCroppedAndSentOneMessageEach() throws Exception {
        member("22", "2");
        ActivityGroupChat chat = groupChat(23, "Staff room");
        View tab = allChats(chat).getView();
        RecyclerView list = messages(chat);
        int shown = list.getAdapter().getItemCount();
        // The permission is granted in advance, so tapping tvImage starts the gallery picker
        // straight away.
        shadowOf(chat.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        click(tab.findViewById(R.id.ivAttachment));
        click(tab.findViewById(R.id.tvImage));
        ClipData clip = ClipData.newRawUri("", picked("board left.png", png()));
        clip.addItem(new ClipData.Item(picked("board2.png", png())));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Running the main looper lets the pending fragment transaction attach the preview before
        // it is looked up.
        shadowOf(getMainLooper()).idle();
        // The preview fragment is placed over the whole screen, at android.R.id.content.
        FragmentPreviewImage preview = (FragmentPreviewImage) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // View holders exist only after a layout pass, so layout runs before
        // findViewHolderForAdapterPosition is used.
        layout(chat);
        RecyclerView images = preview.getView().findViewById(R.id.rvImage);
        assertEquals(2, images.getAdapter().getItemCount());
        ((TextView) images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etCaption)).setText("Left half");
        click(images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCrop));
        IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        // The crop screen must be started for a result under request code 203, and its result is
        // fed back on that same intent.
        assertEquals(203, crop.requestCode);
        // The real cropper runs from the app's own intent, and its Crop action is found by its
        // visible text.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ArrayList<View> cropButton = new ArrayList<>();
        cropper.getWindow().getDecorView().findViewsWithText(cropButton, "Crop", View.FIND_VIEWS_WITH_TEXT);
        click(cropButton.get(0));
        // This forwards whatever result code and data the cropper set back to the chat, as the
        // system would on return.
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Scrolling binds the second image's holder so that its caption field can be set.
        images.scrollToPosition(1);
        layout(chat);
        ((TextView) images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etCaption)).setText("Right half");

        // A single tap on the second row's send button must post both images, one message each.
        click(images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnSend));
        // The test waits until both messages have reached memberGot and the preview has been
        // removed.
        idleUntil(() -> memberGot.size() == 2 && !preview.isAdded());
        Map<String, JSONObject> sent = new HashMap<>();
        for (JSONObject message : memberGot) {
            // Keying each message by its caption makes the checks independent of arrival order.
            sent.put(message.getString("text"), message.getJSONArray("attachments_array").getJSONObject(0));
        }
        assertEquals("image", sent.get("Left half").getString("type"));
        // The cropped image must be uploaded as a new file whose name starts with cropped_ in the
        // development folder.
        assertTrue("cropped copy sent", sent.get("Left half").getString("url").contains("/development/cropped_"));
        // The uncropped image keeps the name it was picked under.
        assertEquals("board2.png", sent.get("Right half").getString("name"));
        assertEquals(shown + 2, list.getAdapter().getItemCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("upload progress closed", dialog.isShowing());
        }
    }

    @Test
    public void cameraPhotoOpensThePreviewWithItsCaption() throws Exception {
        ActivityGroupChat chat = groupChat(23, "Staff room");
        // The capture intent must resolve, so a handler for ACTION_IMAGE_CAPTURE is registered
        // with the shadow package manager.
        shadowOf(chat.getApplication()).grantPermissions(CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(allChats(chat).getView().findViewById(R.id.ivCamera));
        IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // The photo is written where the app asked for it, the EXTRA_OUTPUT URI, and the result
        // carries null data, so the app has to read the picture back from that URI.
        try (OutputStream photo = chat.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(png());
        }
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        layout(chat);
        FragmentPreviewImage preview = (FragmentPreviewImage) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView images = preview.getView().findViewById(R.id.rvImage);
        assertEquals(1, images.getAdapter().getItemCount());
        // The single preview row must offer a caption field for the photo.
        assertNotNull(images.getChildAt(0).findViewById(R.id.etCaption));
    }

    @Test
    public void fileAttachmentIsDownloadedOnceAndOpenedAndMediaPreviewsOpen() throws Exception {
        // Rows are addressed by position in conversation 21's history: 7 is a file message, 8 a
        // video and 9 an image.
        ActivityGroupChat chat = groupChat(21, "Class 10 Maths");
        RecyclerView list = messages(chat);
        View formulas = message(list, 7).findViewById(R.id.tvFileName);
        click(formulas);
        // Without WRITE_EXTERNAL_STORAGE the tap only asks for it, and no download dialog appears.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(chat.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        click(formulas);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Downloading File...", text(progress.getWindow().getDecorView(), R.id.tvUpload));
        Intent[] open = new Intent[1];
        // The one-element array lets the lambda pass out the viewer intent it found while polling.
        idleUntil(() -> (open[0] = opened(chat)) != null);
        assertEquals("application/pdf", open[0].getType());
        // The file is saved as FILE, a number and the name, and the viewer opens that saved copy.
        // The naming rules are checked case by case in
        // downloadNamesFolderCheckAndViewerByExtension.
        assertEquals("FILE1717000420000formulas.pdf", open[0].getData().getLastPathSegment());
        // Comparing bytes with the stub server's copy proves the whole file was written into
        // Downloads.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/s3/tca-chat/development/formulas.pdf")),
                Files.readAllBytes(new File(downloads(), "FILE1717000420000formulas.pdf").toPath()));
        assertFalse(progress.isShowing());

        // A second tap finds the file already in Downloads, opens it at once and creates no new
        // progress dialog.
        click(formulas);
        assertNotNull("opened at once", opened(chat));
        assertSame(progress, ShadowDialog.getLatestDialog());

        // Image and video messages open preview dialogs instead of downloading anything.
        click(message(list, 9).findViewById(R.id.ivLeftImg));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_preview_image));
        click(message(list, 8).findViewById(R.id.rlExoPlay));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.andExoPlayerView));
    }

    @Test
    public void downloadNamesFolderCheckAndViewerByExtension() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare adapter with an empty list is enough to call checkForDownload directly.
        GroupChatListAdapterNew adapter = new GroupChatListAdapterNew(activity, new ArrayList<>(), "21.0");
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
                String url = "https://127.0.0.1:3903/tca-chat/development/x";
        String[][] cases = {
                {"image", "board.png", "IMG5.jpg", "image/jpeg"},
                {"video", "clip.mov", "VID5.mp4", "video/*"},
                {"file", "my plan.docx", "FILE5myplan.docx", "application/msword"},
                {"audio", "talk.mp3", "AUD5talk.mp3", "audio/mpeg"},
                {"link", "slides.ppt", "slides.ppt", "application/vnd.ms-powerpoint"},
                {"link", "data.bin", "data.bin", "*/*"}};
        for (String[] c : cases) {
            // Creating the expected file first sends checkForDownload down its already-downloaded
            // path, so the viewer is started at once. createNewFile returning true also proves no
            // two rows share a saved name.
            assertTrue(new File(downloads(), c[2]).createNewFile());
            adapter.checkForDownload(url, c[1], c[0], "5");
            Intent open = opened(activity);
            assertEquals(c[2], open.getData().getLastPathSegment());
            assertEquals(c[3], open.getType());
        }
        // a name that leaves Downloads is neither fetched nor opened
        adapter.checkForDownload(url, "../escaped.pdf", "link", "5");
        assertNull(opened(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // the backend cannot say where the file is: the download progress closes
        store.failing.add("getBucketAndPath");
        try {
            adapter.checkForDownload(url, "fresh.pdf", "link", "6");
            // fresh.pdf is not in Downloads, so a progress dialog opens at once and must close
            // after the failed path lookup.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            store.failing.clear();
        }
    }
}
