/*
 * Tells the grid adapter that the newly selected items were added at the end of its range, so only
 * those rows are inserted.
 */
package com.ralvalor.mediaconvergence.activity;

import com.ralvalor.mediaconvergence.ksy.media.MediaImportLoader;
import com.ralvalor.mediaconvergence.ksy.media.MediaItem;

import java.util.List;

final class ImportSelectionListener implements MediaImportLoader.SelectionListener {
    final KSYMediaImportActivity activity;

    ImportSelectionListener(KSYMediaImportActivity activity) {
        this.activity = activity;
    }

    @Override public void onSelectionChanged(List<MediaItem> selectedItems) {
        int itemCount = activity.adapter.getItemCount();
        // Counts the new items as the last ones the adapter holds. With 130 items and 30 new, 30
        // rows are inserted starting at 100.
        int start = itemCount - selectedItems.size();
        activity.adapter.notifyItemRangeInserted(start, selectedItems.size());
    }
}
