/*
 * Tests the local media picker. A content provider registered under the MediaStore authority
 * answers every query with two fixed rows, a video and then an image; the test checks that the
 * grid lists both, marks only the video, filters its query by media type, and that tapping a tile
 * finishes the picker with that file's path as its result.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.SocialTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class KSYMediaImportActivityTest {

    /** The device's media as MediaStore lists it, newest first. */
    public static final class Media extends ContentProvider {
        /**
         * Selection from the last query, kept so the test can check the picker filters by media
         * type.
         */
        String selection;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            this.selection = selection;
            // Rows are filled by position, so they fit only a projection of two columns, the path
            // first and the media type second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/clip.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/photo.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type and write calls are not served: they answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsLocalMediaAndReturnsTheTappedPath() {
        Media media = new Media();
        // Registered before the activity is set up, so the picker's first query already reaches
        // this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        ActivityController<KSYMediaImportActivity> controller = Robolectric.buildActivity(KSYMediaImportActivity.class).setup();
        KSYMediaImportActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_media);
        // The rows arrive asynchronously; the grid is ready once both are in the adapter.
        SocialTestUtil.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(media.selection.contains(MediaStore.Files.FileColumns.MEDIA_TYPE));
        SocialTestUtil.layout(grid);
        View video = grid.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is the video and shows the video mark; row 1, the image, hides it.
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video_mark).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_video_mark).getVisibility());

        // Tapping the image finishes the picker with RESULT_OK and its path in the "filePath"
        // extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/Camera/photo.jpg", shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        // Tearing the activity down ends its lifecycle inside the test.
        controller.pause().stop().destroy();
    }
}
