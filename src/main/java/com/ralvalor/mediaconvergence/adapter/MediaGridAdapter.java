/*
 * Each bind clears the thumbnail, tags it with the item's path and queues a decode on the shared
 * executor. The bitmap is posted back to the view's thread and shown only if the tag still holds
 * that path, so a holder recycled to another item in the meantime keeps its new image. The row
 * count and the items are read straight from loader.items.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.ksy.media.ExecutorHolder;
import com.ralvalor.mediaconvergence.ksy.media.MediaImportLoader;
import com.ralvalor.mediaconvergence.ksy.media.MediaItem;

/**
 * The grid of the media picker: one thumbnail per item of the loader, decoded on the holder's
 * executor; a video shows a marker. A tap reports the item to itemClickListener.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    public interface MediaItemClickListener {
        void onItemClick(MediaItem item);
    }

    private final MediaImportLoader loader;
    private final ExecutorHolder executorHolder;
    public MediaItemClickListener itemClickListener;

    public MediaGridAdapter(MediaImportLoader loader, ExecutorHolder executorHolder) {
        this.loader = loader;
        this.executorHolder = executorHolder;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MediaItem item = loader.items.get(position);
        // Drops the previous item's bitmap so a recycled row shows no stale picture while the new
        // one loads.
        holder.thumbnail.setImageBitmap(null);
        holder.thumbnail.setTag(item.path);
        holder.videoMark.setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
        // Captures the bound item rather than a position, so the tap reports what the row showed.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
        executorHolder.executor.execute(() -> {
            Bitmap bitmap = item.isVideo
                    ? ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND)
                    : decode(item.path);
            holder.thumbnail.post(() -> {
                // Example: a holder bound to a.jpg and then to b.jpg before a.jpg finishes
                // decoding carries the b.jpg tag, so the a.jpg bitmap is discarded.
                if (item.path.equals(holder.thumbnail.getTag())) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** The image scaled down by powers of two to about 256 px. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample while one more halving still leaves the long side at 256 or more. A
        // 4000x3000 image stops at 8, about 500x375, so larger images end with a long side between
        // 256 and 511. Images with a long side under 512 are decoded at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 256) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        return loader.items.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View videoMark;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            videoMark = itemView.findViewById(R.id.iv_video_mark);
        }
    }
}
