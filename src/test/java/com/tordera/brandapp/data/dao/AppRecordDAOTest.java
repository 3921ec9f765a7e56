/*
 * Seeds the local data with BrandData.checkLocalBrandData. It then checks that each AppRecordDAO
 * lookup returns the rows matching its id, using known values from the seed data.
 */
package com.tordera.brandapp.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordera.brandapp.controllers.data.BrandData;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.brandapp.data.models.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRecordDAOTest {

    @Test
    public void queriesSelectByTheirIds() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Seeding has to come first; every query below reads the database it creates.
        BrandData.checkLocalBrandData(ctx);

        assertEquals("White Wine", AppRecordDAO.getSerialDetailBySerialID(ctx, 30001).getGName());
        // An id with no row gives null rather than throwing.
        assertNull(AppRecordDAO.getSerialDetailBySerialID(ctx, 40001));

        List<Integer> pids = new ArrayList<>();
        for (Product p : AppRecordDAO.getProductBySerialID(ctx, 20001)) pids.add(p.getPID());
        // The products of series 20001 come back as 101 then 102, so the test fixes their order
        // too.
        assertEquals(Arrays.asList(101, 102), pids);

        Product product = AppRecordDAO.getProductDetailByProductID(ctx, 202);
        assertEquals(30001, product.getGID());
        assertEquals("mp202", product.getMiniProgramId());

        List<ProductVideo> videos = AppRecordDAO.getProductVideoByProductID(ctx, 101);
        assertEquals(2, videos.size());
        assertTrue(videos.get(1).getPvYoutubeUrl().contains("ejoin"));
        // A product without videos yields an empty list, not null.
        assertTrue(AppRecordDAO.getProductVideoByProductID(ctx, 102).isEmpty());

        List<String> areas = new ArrayList<>();
        for (Store s : AppRecordDAO.getAllStores(ctx)) areas.add(s.getSArea());
        // Duplicate areas are kept, one entry per store.
        assertEquals(Arrays.asList("Central", "Central", "Harbour"), areas);
    }
}
