/*
 * Checks the query parameters that every call through the ApiClient singleton carries, and how a
 * refusal reaches the caller, against the stub server the rule installs. Each test makes one
 * blocking call and then reads the first request the stub server recorded. The assertions
 * therefore assume that this call is the only request made in the test.
 */
package com.ralvalor.mediaconvergence.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.common.api.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void everyRequestCarriesTheAppAndDeviceParameters() {
        // blockingFirst waits for the response, so the request has already been recorded when its
        // parameters are read below.
        ApiClient.getInstance().contentShare(1, 1).blockingFirst();
        Map<String, String> params = server.api.requests.get(0).params;
        assertEquals("1.0.0", params.get("app_version"));
        assertEquals("1", params.get("terminal"));
        assertEquals("109", params.get("custom_id"));
        assertEquals("General", params.get("platform"));
        assertTrue(params.containsKey("device_id"));
        assertTrue(params.containsKey("os_version"));
        // Nothing signs a user in here, so an ordinary call is expected to go out without uid.
        assertFalse(params.containsKey("uid"));
    }

    @Test
    public void declaredLogParametersAreFilledWhenEmpty() {
        ApiClient.getInstance().reportLog(Collections.emptyList()).blockingFirst();
        ApiServer.Request request = server.api.requests.get(0);
        // Even with an empty log list, the log call is given uid, log_type and log_version, here
        // "0", "1" and "1".
        assertEquals("0", request.params.get("uid"));
        assertEquals("1", request.params.get("log_type"));
        assertEquals("1", request.params.get("log_version"));
    }

    @Test
    public void aRefusalArrivesAsApiErrorNotNetworkError() {
        try {
            // The stub server refuses content id 999, and blockingFirst rethrows that refusal as
            // an ApiException.
            ApiClient.getInstance().contentShare(999, 1).blockingFirst();
            // This is reached only if the call succeeds; an AssertionError is not an ApiException,
            // so the catch below lets it through.
            throw new AssertionError("expected a refusal");
        } catch (ApiException e) {
            assertTrue(ApiException.isApiError(e));
            assertFalse(ApiException.isNetworkError(e));
        }
    }
}
