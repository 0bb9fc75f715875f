package ks.cm.antivirus.find.friends.cloud;

import static org.junit.Assert.*;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import ks.cm.antivirus.find.friends.cloud.task.*;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Cloud tasks go through the executor to the service address and their replies are parsed. */
@RunWith(RobolectricTestRunner.class)
public class FindFamilyTaskExecutorImplTest {
    @Test
    public void listRequestSendsItsVersionAndParsesTheReply() throws Exception {
        final long version = 1700000000000L;
        LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> {
            String iid = body.getString("device_id") + "-from";
            JSONObject rel = new JSONObject().put("from_iid", iid).put("back_iid", "b").put("from_contact", "c")
                    .put("back_contact", "d").put("status", "PENDDING");
            JSONObject loc = new JSONObject().put("latitude", 1.5).put("longitude", 2.5).put("accuracy", 10)
                    .put("last_update", "2024-01-02 03:04:05");
            JSONObject noFix = new JSONObject().put("latitude", JSONObject.NULL).put("longitude", 2)
                    .put("accuracy", 1).put("last_update", "2024-01-02 03:04:05");
            return new JSONObject().put("data", new JSONArray().put(rel))
                    .put("locations", new JSONObject().put(iid, new JSONObject().put("location", loc))
                            .put("other", new JSONObject().put("location", noFix)))
                    .put("display_names", new JSONObject().put(iid, "Gran").put("x", "null"));
        })) {
            FindPeerServiceImpl.create(RuntimeEnvironment.getApplication()).refreshUserConnectionInfo("dev9", version,
                    (peers, locations, names, time) -> results.add(new Object[] {peers, locations, names, time}));
            Object[] r = results.poll(10, TimeUnit.SECONDS);

            assertEquals("/find/peer/all", server.paths.get(0));
            assertEquals(version / 1000 * 1000, ZonedDateTime.parse(server.ifModifiedSince.get(0),
                    DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli());
            RelationInfo peer = ((List<RelationInfo>) r[0]).get(0);
            assertEquals("dev9-from", peer.fromIid);
            assertEquals(FriendStatus.PENDING, peer.status);
            List<TaskResultWithLocation> locations = (List<TaskResultWithLocation>) r[1];
            assertEquals(1, locations.size());
            assertEquals(1.5, locations.get(0).location.latitude, 0);
            assertEquals(1, ((List<?>) r[2]).size());
            assertEquals(server.lastModified, ((Long) r[3]).longValue());
        }
    }

    @Test
    public void clientErrorEndsTheTaskAtOnceWithoutRetry() throws Exception {
        LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> null)) {
            FindPeerServiceImpl.create(RuntimeEnvironment.getApplication()).refreshUserConnectionInfo("dev9", -1,
                    (peers, locations, names, time) -> results.add(time));
            assertEquals(-1L, results.poll(10, TimeUnit.SECONDS));
            assertEquals(1, server.paths.size());
            assertNull(results.poll(200, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void notModifiedReplyEndsTheTaskWithItsTime() throws Exception {
        LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> null)) {
            server.status = 304;
            FindPeerServiceImpl.create(RuntimeEnvironment.getApplication()).refreshUserConnectionInfo("dev9",
                    1700000000000L, (peers, locations, names, time) -> results.add(time));
            Object time = results.poll(10, TimeUnit.SECONDS);
            assertEquals(server.lastModified, time);
            assertEquals(1, server.paths.size());
        }
    }
}
