/*
 * Registers a push id with a local ContentServer and checks both the boolean result and what the
 * server stored: the device UUID under that id. An empty id must come back false.
 */
package com.tordera.brandapp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHelperTest {

    @Test
    public void registerIsTrueOnlyWhenTheServerStoredTheId() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ContentServer server = new ContentServer(0, Paths.get("stubs/server/content"));
        server.start();
        // Port 0 lets the server take any free port, and the property points the app at it.
        System.setProperty("brandapp.remote.host", "http://127.0.0.1:" + server.getPort());
        try {
            assertTrue(PushMessageHelper.registerIdToServer(ctx, "reg-1"));
            assertEquals(new DeviceUuidFactory(ctx).getDeviceUuid().toString(), server.getRegistrations().get("reg-1"));
            // A missing id gets another code than "000".
            assertFalse(PushMessageHelper.registerIdToServer(ctx, ""));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
