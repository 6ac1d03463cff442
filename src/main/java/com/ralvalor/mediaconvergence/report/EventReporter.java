package com.ralvalor.mediaconvergence.report;

import com.ralvalor.framework.network.HttpCallback;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import io.objectbox.a_2;
import io.objectbox.query.Query;
import io.objectbox.query.Query$2;
import io.objectbox.query.Query$3;
import io.objectbox.query.Query$4;
import io.objectbox.query.QueryBuilder;
import io.reactivex.a.e;
import io.reactivex.a.g;
import io.reactivex.d_2;
import io.reactivex.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores TrackEvents in a local ObjectBox box and uploads them in batches, or singly when flushed.
 * Only the upload's result callback clears stored events.
 */
public final class EventReporter {

    private static a_2<TrackEvent> trackBox;
    private static ReportConfig config;

    static {
        // Runs at class load, so BoxStoreHolder must already hold a usable store before any
        // reporter method is first touched.
        config = new ReportConfig();
        trackBox = BoxStoreHolder.getBoxStore().c(TrackEvent.class);
    }

    /**
     * Non-flushing report: the event is only stored, and uploaded later once the batch threshold
     * is passed.
     */
    public static void report(TrackEvent event) {
        report(event, false);
    }

    /**
     * The play-batch path. It stores the event, counts matching events, and uploads them only when
     * the count exceeds playBatchSize.
     */
    public static void saveAndUpload(TrackEvent event) {
        d_2.b(event)
                .b(io.reactivex.e.a.d())
                .b(event1 -> buildQuery(event1))
                .a((g<Query>) query -> exceedsThreshold(query))
                .a((e) ((e<Query, e_2>) query -> uploadQueried(query)))
                .a(io.reactivex.e.a.d())
                .a(new HttpCallback<JSONObject>() {

                });
    }

    private static Query buildQuery(TrackEvent event) throws Exception {
        // The event is persisted before the query is built, so it is included in what the query
        // sees.
        trackBox.a(event);
        QueryBuilder qb = trackBox.d();
        io.objectbox.query.b filter = (io.objectbox.query.b<TrackEvent>) event1 -> matchesOpType(event1);
        // a query builder accepts only a single filter
        qb.b();
        // A builder holds a single filter in qb.a, so a second assignment is refused.
        if (qb.a != null) {
            throw new IllegalStateException("A filter was already defined, you can only assign one filter");
        }
        qb.a = filter;
        return qb.a();
    }

    private static boolean matchesOpType(TrackEvent event) {
        // Only op type 40001 passes the filter.
        return event.getOpType() == 40001;
    }

    private static boolean exceedsThreshold(Query query) throws Exception {
        // The comparison is strict: with playBatchSize 10, the upload starts on the 11th match,
        // not the 10th.
        return (Long) query.a.a(new Query$3(query)) > config.playBatchSize;
    }

    private static e_2 uploadQueried(Query query) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();

        List<TrackEvent> entities = (List<TrackEvent>) (List) query.a(new Query$2(query));

        for (TrackEvent e : entities) {
            encodings.add(e.toMap());
        }

        return LogUploader.upload(encodings)
                .a(object -> {
                    removeMatched(query, object);
                });
    }

    private static void removeMatched(Query query, JSONObject object) throws Exception {
        ((Long) query.a.b(new Query$4(query))).longValue();
    }

    /**
     * With flush true, the event goes out alone right away and is never written to the box.
     */
    public static void report(TrackEvent event, boolean flush) {
        if (flush) {
            List<Map<String, Object>> encodings = new ArrayList<>();
            encodings.add(event.toMap());
            LogUploader.upload(encodings).b(io.reactivex.e.a.d()).a(new HttpCallback());
            return;
        }

        // put event in temporary box and return all events after putting
        d_2.b(event)
                .b(io.reactivex.e.a.d())
                .a((e) ((e<TrackEvent, e_2>) event1 -> putEvent(event1)))
                .a((g<List>) list -> hasEnoughEvents(list))
                .a((e) ((e<List, e_2>) list -> uploadList(list)))
                .a(new HttpCallback<JSONObject>() {
                });
    }

    /**
     * Emits the whole box contents, not just the new event, so the size check counts everything
     * pending.
     */
    private static e_2 putEvent(TrackEvent event) throws Exception {
        trackBox.a(event);
        return d_2.b(trackBox.b());
    }

    private static boolean hasEnoughEvents(List list) throws Exception {
        // The comparison is strict: with batchSize 20, the 21st stored event triggers the upload.
        return list.size() > config.batchSize;
    }

    private static e_2 uploadList(List list) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();
        for (Object aList : list) {
            encodings.add(((TrackEvent) aList).toMap());
        }

        return LogUploader.upload(encodings)
                .a(object -> {
                    clearAfterSave(object);
                });
    }

    /**
     * Called with the upload's response and removes every stored event.
     */
    private static void clearAfterSave(JSONObject object) throws Exception {
        trackBox.c();
    }

    /**
     * Uploads whatever is stored, whatever the batch size.
     */
    public static void uploadAll() {
        d_2.b(trackBox.b())
                .b(io.reactivex.e.a.d())
                .a((e) ((e<List, e_2>) list -> uploadStored(list)))
                .a(new HttpCallback<JSONObject>() {
                });
    }

    private static e_2 uploadStored(List list) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();
        for (Object aList : list) {
            encodings.add(((TrackEvent) aList).toMap());
        }

        // An empty box makes no request.
        if (encodings.size() == 0) {
            return d_2.b();
        }

        return LogUploader.upload(encodings)
                .a(object -> {
                    clearAfterUpload(object);
                });
    }

    private static void clearAfterUpload(JSONObject object) throws Exception {
        trackBox.c();
    }

}
