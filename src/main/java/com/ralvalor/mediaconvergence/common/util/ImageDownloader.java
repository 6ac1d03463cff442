/*
 * Fetches an image's encoded bytes through Fresco's image pipeline and copies them into a cache
 * file. download starts the fetch and subscribes the caller's FileSubscriber, whose callbacks then
 * run on the main thread. The subscriber writes the file once the fetch finishes and then calls
 * onFileReady or onFailureImpl.
 */
package com.ralvalor.mediaconvergence.common.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches an image's encoded bytes through Fresco's pipeline and hands them over as a file.
 */
public final class ImageDownloader {

    public static void download(String url, FileSubscriber subscriber) {
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline()
                .fetchEncodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        // UiThreadImmediateExecutorService runs callbacks inline when already on the main thread
        // and otherwise posts them there, so the file copy also happens on the main thread.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Writes the fetched bytes to a file in the cache directory, named after the address, then
     * calls onFileReady on the main thread; a failed fetch or write calls onFailureImpl.
     */
    public abstract static class FileSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
        private final Context context;

        public FileSubscriber(Context context) {
            this.context = context;
        }

        public abstract void onFileReady(File file);

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
            // Intermediate results are skipped; only the finished result is copied.
            if (!dataSource.isFinished()) {
                return;
            }
            CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
            if (ref == null) {
                onFailureImpl(dataSource);
                return;
            }
            // The name is image_ followed by the data source's hash code in hex; a hash of 255,
            // for example, gives image_ff. A later download with the same hash overwrites that
            // file.
            File file = new File(context.getCacheDir(), "image_" + Integer.toHexString(dataSource.hashCode()));
            try (InputStream in = new PooledByteBufferInputStream(ref.get());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The data source itself succeeded here, so its failure cause may be null when
                // onFailureImpl reads it.
                onFailureImpl(dataSource);
                return;
            } finally {
                // The pooled buffer is released on every path: after onFailureImpl when the write
                // failed, and before onFileReady on success.
                CloseableReference.closeSafely(ref);
            }
            onFileReady(file);
        }
    }
}
