/*
 * Holds one AsyncTask, built in the constructor, which the caller starts with the largest number
 * of items to read. As an AsyncTask, it can be executed only once. The background step queries the
 * external Files table for image and video rows, newest first. onPostExecute then runs on the main
 * thread, appends the batch to items and passes that same batch to selectionListener.
 */
package com.ralvalor.mediaconvergence.ksy.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images and videos from MediaStore, newest first, up to the count its task is
 * given; the items found are appended to items and reported to selectionListener.
 */
public class MediaImportLoader {

    public interface SelectionListener {
        void onSelectionChanged(List<MediaItem> selectedItems);
    }

    public final List<MediaItem> items = new ArrayList<>();
    public SelectionListener selectionListener;
    public int loadCount;
    public final AsyncTask<Integer, Void, List<MediaItem>> task;

    public MediaImportLoader(Context context) {
        // The application context's resolver is kept, so the running task does not hold on to the
        // caller's context.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        task = new LoadTask(resolver, this);
    }

    private static final class LoadTask extends AsyncTask<Integer, Void, List<MediaItem>> {
        private final ContentResolver resolver;
        private final MediaImportLoader loader;

        LoadTask(ContentResolver resolver, MediaImportLoader loader) {
            this.resolver = resolver;
            this.loader = loader;
        }

        @Override
        protected List<MediaItem> doInBackground(Integer... counts) {
            List<MediaItem> found = new ArrayList<>();
            String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
            // The two placeholders are filled in order by args, with the image and video
            // media-type values.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            try (Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection, selection, args,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
                // counts[0] caps the rows read, so execute needs at least one argument. With
                // execute(50), the loop stops after 50 items, at the end of the cursor or on
                // cancellation. A null cursor reads nothing.
                while (cursor != null && cursor.moveToNext() && found.size() < counts[0] && !isCancelled()) {
                    MediaItem item = new MediaItem();
                    item.path = cursor.getString(0);
                    // Column indices follow the projection order: 0 is DATA and 1 is MEDIA_TYPE.
                    item.isVideo = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    found.add(item);
                }
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<MediaItem> found) {
            // This is not called when the task is cancelled, so a cancelled load adds nothing to
            // items.
            loader.items.addAll(found);
            if (loader.selectionListener != null) {
                loader.selectionListener.onSelectionChanged(found);
            }
        }
    }
}
