/*
 * Tests a BrowsingHistoryTracker made by BrowsingHistoryModule over an in-memory DAO. The tracker
 * loads stored ids and writes new ones on a thread other than the caller's. The test therefore
 * polls the tracker and the DAO rather than reading them at once.
 */
package com.renmerel.activitys.core.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Read marks: stored ids are loaded at start, a new id is written once, ids of 0 or less are never marked. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryTrackerTest {

    /** The browsing_history table as a list, newest last. */
    static final class ListDao implements BrowsingHistoryDao {
        /**
         * Filled by the test before the tracker is made, to act as rows that are already stored.
         */
        final List<Long> ids = new ArrayList<>();
        int deleted;

        /**
         * These methods are synchronized, and getArticleIds returns a copy, because the tracker
         * calls them from its own thread while the test reads them.
         */
        @Override public synchronized List<Long> getArticleIds() { return new ArrayList<>(ids); }
        @Override public synchronized void insert(BrowsingHistory history) { ids.add(history.getArticleId()); }
        /**
         * Only counts how many rows would be dropped, and the list itself is left unchanged.
         */
        @Override public synchronized void deleteOldest(int toSpare) { deleted += toSpare; }
    }

    @Test
    public void marksReadOnceAndKeepsStoredMarks() throws Exception {
        ListDao dao = new ListDao();
        dao.ids.addAll(Arrays.asList(7L, 8L));
        BrowsingHistoryTracker tracker = new BrowsingHistoryModule().createTracker(dao);
        // isRecorded(7) turning true shows that the stored ids have finished loading.
        waitFor(() -> tracker.isRecorded(7L));

        assertTrue(tracker.isRecorded(8L));
        assertFalse(tracker.isRecorded(42L));
        tracker.addBrowsingHistory(42L);
        tracker.addBrowsingHistory(42L);
        assertTrue(tracker.isRecorded(42L));
        // The second add of 42 must not write a second row. The sleep gives a late duplicate write
        // time to appear before the list is compared.
        waitFor(() -> dao.getArticleIds().size() == 3);
        Thread.sleep(200);
        assertEquals(Arrays.asList(7L, 8L, 42L), dao.getArticleIds());

        tracker.addBrowsingHistory(0L);
        assertFalse(tracker.isRecorded(0L));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about 2 s, then fails if the condition still does not
        // hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }
}
