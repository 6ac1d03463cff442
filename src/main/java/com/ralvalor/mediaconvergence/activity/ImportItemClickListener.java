/*
 * Returns the tapped media item's path to the activity that started the picker, as the filePath
 * extra of a RESULT_OK result, and then closes the picker.
 */
package com.ralvalor.mediaconvergence.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralvalor.mediaconvergence.adapter.MediaGridAdapter;
import com.ralvalor.mediaconvergence.ksy.media.MediaItem;

final class ImportItemClickListener implements MediaGridAdapter.MediaItemClickListener {
    final KSYMediaImportActivity activity;

    ImportItemClickListener(KSYMediaImportActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(MediaItem item) {
        Intent data = new Intent();
        data.putExtra("filePath", item.path);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
