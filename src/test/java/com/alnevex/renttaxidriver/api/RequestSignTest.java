/*
 * Checks that signing a request envelope copies the key saved through AppKeyPreference into the
 * request and sets its signature from that key, the request's timestamp and its version.
 */
package com.alnevex.renttaxidriver.api;

import static org.junit.Assert.assertEquals;

import com.alnevex.renttaxidriver.api.request.base.OriginRequest;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request envelope is signed with the stored key, as the backend checks it. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    @Test
    public void signIsUpperMd5OfStoredKeyTimestampAndVersion() {
        AppKeyPreference.getInstance().edit().setAppKey("K123").apply();
        OriginRequest<Object> request = new OriginRequest<>(null);
        // A fixed timestamp makes the signature a known constant; changing the timestamp or the
        // stored key changes the expected value.
        request.APPTimestamp = 1700000000000L;
        request.sign();
        assertEquals("K123", request.APPKey);
        assertEquals("B729BAD10A10F562D98526EF6A37CA2E", request.APPSign);
    }
}
