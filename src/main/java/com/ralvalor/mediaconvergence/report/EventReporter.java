/*
 * Buffers TrackEvents in an ObjectBox box and sends them through LogUploader.upload in batches.
 * Box work is started on Schedulers.single(), RxJava's one shared sequential thread, so puts and
 * reads from report, saveAndUpload and uploadAll run in call order. report stores an event and
 * uploads the whole box once its size exceeds config.batchSize; with flush set it skips the box.
 * saveAndUpload counts and uploads only op type 40001 against config.playBatchSize. uploadAll
 * sends whatever is stored. The removals run in doOnNext, when an upload emits.
 */
package com.ralvalor.mediaconvergence.report;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EventReporter {

    /**
     * Created once in the static block. BoxStoreHolder must already have a store when this class
     * is first touched.
     */
    private static Box<TrackEvent> trackBox;
    private static ReportConfig config;

    static {
        config = new ReportConfig();
        trackBox = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
    }

    public static void report(TrackEvent event) {
        report(event, false);
    }

    public static void saveAndUpload(TrackEvent event) {
        Observable.just(event)
                .subscribeOn(Schedulers.single())
                .map(event1 -> buildQuery(event1))
                .filter(query -> exceedsThreshold(query))
                .flatMap(query -> uploadQueried(query))
                .observeOn(Schedulers.single())
                .subscribe(new JsonObserver<JSONObject>() {

                });
    }

    /**
     * The event is put before the query is built, so the count in exceedsThreshold includes it.
     */
    private static Query buildQuery(TrackEvent event) throws Exception {
        trackBox.put(event);
        QueryBuilder<TrackEvent> qb = trackBox.query();
        // a query builder accepts only a single filter
        qb.filter(event1 -> matchesOpType(event1));
        return qb.build();
    }

    private static boolean matchesOpType(TrackEvent event) {
        return event.getOpType() == 40001;
    }

    private static boolean exceedsThreshold(Query query) throws Exception {
        // The test is strictly greater than: with a playBatchSize of 10, the upload happens when
        // the 11th matching event is stored.
        return query.find().size() > config.playBatchSize;
    }

    private static Observable<JSONObject> uploadQueried(Query query) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();

        // The query is run again here rather than reusing the count, so the upload holds what
        // matches at this moment.
        List<TrackEvent> entities = query.find();

        for (TrackEvent e : entities) {
            encodings.add(e.toMap());
        }

        return LogUploader.upload(encodings)
                .doOnNext(object -> {
                    removeMatched(query, object);
                });
    }

    private static void removeMatched(Query query, JSONObject object) throws Exception {
        // Runs the query again at response time and removes whatever matches then. Other op types
        // stay in the box.
        trackBox.remove(query.find());
    }

    public static void report(TrackEvent event, boolean flush) {
        // The flushed event goes out alone and is never stored, so nothing keeps it if the upload
        // fails.
        if (flush) {
            List<Map<String, Object>> encodings = new ArrayList<>();
            encodings.add(event.toMap());
            LogUploader.upload(encodings).subscribeOn(Schedulers.single()).subscribe(new JsonObserver());
            return;
        }

        // put event in temporary box and return all events after putting
        Observable.just(event)
                .subscribeOn(Schedulers.single())
                .flatMap(event1 -> putEvent(event1))
                .filter(list -> hasEnoughEvents(list))
                .flatMap(list -> uploadList(list))
                .subscribe(new JsonObserver<JSONObject>() {
                });
    }

    /**
     * Returns a snapshot of the whole box after the put, covering every op type and not only the
     * new event.
     */
    private static Observable<List<TrackEvent>> putEvent(TrackEvent event) throws Exception {
        trackBox.put(event);
        return Observable.just(trackBox.getAll());
    }

    private static boolean hasEnoughEvents(List list) throws Exception {
        // Strictly greater than batchSize: with a batchSize of 20, nothing is sent until the 21st
        // stored event.
        return list.size() > config.batchSize;
    }

    private static Observable<JSONObject> uploadList(List list) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();
        for (Object aList : list) {
            encodings.add(((TrackEvent) aList).toMap());
        }

        return LogUploader.upload(encodings)
                .doOnNext(object -> {
                    clearAfterSave(object);
                });
    }

    private static void clearAfterSave(JSONObject object) throws Exception {
        // Clears the entire box, not only the events listed in the upload.
        trackBox.removeAll();
    }

    /**
     * Uploads whatever is stored, whatever the batch size.
     * The box is read on the reporter's thread, so events reported just before are in the upload
     * and not cleared unsent.
     */
    public static void uploadAll() {
        // fromCallable defers getAll until the single thread runs it, which places it after
        // earlier report puts.
        Observable.fromCallable(() -> trackBox.getAll())
                .subscribeOn(Schedulers.single())
                .flatMap(list -> uploadStored(list))
                .subscribe(new JsonObserver<JSONObject>() {
                });
    }

    private static Observable<JSONObject> uploadStored(List list) throws Exception {
        List<Map<String, Object>> encodings = new ArrayList<>();
        for (Object aList : list) {
            encodings.add(((TrackEvent) aList).toMap());
        }

        // An empty box sends no request and removes nothing.
        if (encodings.size() == 0) {
            return Observable.empty();
        }

        return LogUploader.upload(encodings)
                .doOnNext(object -> {
                    clearAfterUpload(object);
                });
    }

    private static void clearAfterUpload(JSONObject object) throws Exception {
        trackBox.removeAll();
    }

}
