/*
 * Tests EventReporter against the stub server: reported events are stored in the TrackEvent box
 * and sent as a single batch once the store grows past its batch size, while play events, flushed
 * events and uploadAll() are sent at once. Each test starts with an empty box, and uploaded()
 * counts the events the server has received.
 */
package com.ralvalor.mediaconvergence.report;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Rule
    public final StubServer server = new StubServer();

    private Box<TrackEvent> box;

    @Before
    public void clearStore() {
        box = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
        box.removeAll();
    }

    private int uploaded() {
        return server.api.list("events").size();
    }

    @Test
    public void eventsAreStoredThenUploadedInOneBatchPastTheBatchSize() {
        // Twenty events only fill the store; the 21st starts a single upload of all 21, which the
        // server logs as one batch, and the box is then emptied.
        for (int i = 0; i < 20; i++) {
            EventReporter.report(new TrackEvent().createEvent(100, 20001 + i));
        }
        StubServer.waitFor(() -> box.count() == 20);
        assertEquals(0, uploaded());

        EventReporter.report(new TrackEvent().createEvent(100, 30000));
        StubServer.waitFor(() -> uploaded() == 21 && box.count() == 0);
        assertEquals(1, server.api.list("batches").size());
        JsonElement first = server.api.list("events").get(0);
        assertEquals(100, first.getAsJsonObject().get("op_place").getAsInt());
    }

    @Test
    public void playEventsBatchApartAndLeaveOtherEventsStored() {
        EventReporter.report(new TrackEvent().createEvent(100, 20001));
        for (int i = 0; i < 11; i++) {
            // Play events are uploaded by themselves: the 11 reach the server, and the earlier
            // event stays in the box.
            EventReporter.saveAndUpload(new TrackEvent().createEvent(401, 40001));
        }
        StubServer.waitFor(() -> uploaded() == 11 && box.count() == 1);
        for (JsonElement event : server.api.list("events")) {
            assertEquals(40001, event.getAsJsonObject().get("op_type").getAsInt());
        }
        assertEquals(20001, box.getAll().get(0).getOpType());
    }

    @Test
    public void flushSendsAloneAndUploadAllEmptiesTheStore() {
        EventReporter.report(new TrackEvent().createEvent(100, 20001));
        StubServer.waitFor(() -> box.count() == 1);
        // The true flag sends the open-app event by itself, with type 10001, and leaves the
        // earlier stored event in place.
        EventReporter.report(new TrackEvent().createOpenAppEvent(), true);
        StubServer.waitFor(() -> uploaded() == 1);
        assertEquals(10001, server.api.list("events").get(0).getAsJsonObject().get("op_type").getAsInt());
        assertEquals(1, box.count());

        // uploadAll() sends what remains in the store, bringing the total to 2 and emptying the
        // box.
        EventReporter.uploadAll();
        StubServer.waitFor(() -> uploaded() == 2 && box.count() == 0);
    }

    @Test
    public void aFailedUploadKeepsTheEvents() {
        // Replacing the upload route makes each upload return code 500.
        server.api.route("1.0/log/log", request -> {
            throw new apiserver.ApiServer.ApiError(500, "down");
        });
        EventReporter.report(new TrackEvent().createEvent(100, 20001));
        StubServer.waitFor(() -> box.count() == 1);
        EventReporter.uploadAll();
        StubServer.waitFor(() -> server.api.requests.size() == 1);
        // After the single refused request, the event is still stored, ready for a later upload.
        assertEquals(1, box.count());
    }
}
