/*
 * A full-screen picker that shows device media in a three-column grid and returns one chosen file
 * path. onCreate asks the media scanner to rescan the camera folder. It then links
 * MediaImportLoader to the adapter through ImportSelectionListener and the adapter's taps to
 * ImportItemClickListener, and starts the loader's task. onDestroy stops that task and shuts down
 * the executor the adapter was given.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.MediaGridAdapter;
import com.ralvalor.mediaconvergence.ksy.media.ExecutorHolder;
import com.ralvalor.mediaconvergence.ksy.media.MediaImportLoader;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class KSYMediaImportActivity extends BaseActivity {

    MediaGridAdapter adapter;
    private MediaImportLoader loader;
    private ExecutorHolder executorHolder;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_media_import);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ask the media scanner to rescan the camera folder
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast names the camera folder under external storage, so items recently saved
        // there can be picked up.
        String mPath = Environment.getExternalStorageDirectory() + "/DCIM/" + "Camera";
        scanIntent.setData(Uri.fromFile(new File(mPath)));
        sendBroadcast(scanIntent);

        recyclerView = findViewById(R.id.gallery_media);
        loader = new MediaImportLoader(this);
        executorHolder = new ExecutorHolder(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MediaGridAdapter(loader, executorHolder);
        adapter.itemClickListener = new ImportItemClickListener(this);
        loader.selectionListener = new ImportSelectionListener(this);
        recyclerView.setAdapter(adapter);
        // Both listeners are attached above before the task starts, so the first results it
        // reports reach the adapter.
        loader.loadCount = 100;
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loader.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{100});
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader.task != null) {
            // cancel(false) does not interrupt a background step that is already running. It only
            // marks the task as cancelled.
            loader.task.cancel(false);
        }
        ((ExecutorService) executorHolder.executor).shutdown();
    }
}
