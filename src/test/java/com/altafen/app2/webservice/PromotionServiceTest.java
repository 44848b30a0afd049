/*
 * Checks the rules of PromotionService that the promotion list and filter screens rely on, using
 * the shared server fixture. The fixture is started once and never reset, because these calls only
 * read. It covers flash-sale groups with their prices and countdowns, the category and area lists
 * the filters offer, and paged group-buy queries narrowed by type, city and area.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.groupbuy.AreaKeyValuePair;
import com.altafen.app2.entity.groupbuy.GroupBuyCategoryInfo;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryCriteria;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryResult;
import com.altafen.app2.entity.product.CountDownInfo;
import com.altafen.app2.entity.product.CountDownInfoAll;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The promotion calls' rules that the list and filter screens rest on, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PromotionServiceTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; nothing here writes to the store, so no reset is needed.
        ShopServerFixture.start();
    }

    /** Flash-sale items carry the sale price and the seconds left until the sale's end today, within a day. */
    @Test
    public void flashSalesCountDownToTheirEndWithinADay() throws Exception {
        // The fixture has three flash-sale groups, each holding a list of items.
        List<CountDownInfoAll> groups = new PromotionService().queryCountDownAll();
        assertEquals(3, groups.size());
        CountDownInfo first = groups.get(0).getmItems().get(0);
        assertEquals("11-101-001", first.getCode());
        // The current (sale) price is 2399 and the basic (list) price 2999, compared within 0.001.
        assertEquals(2399.0, first.getPrice().getCurrentPrice(), 0.001);
        assertEquals(2999.0, first.getPrice().getBasicPrice(), 0.001);
        for (CountDownInfoAll group : groups) {
            for (CountDownInfo item : group.getmItems()) {
                // Every countdown must be more than 0 and at most 86400 seconds (24 × 3600), so it
                // always ends within the day.
                assertTrue(item.getLeftSecond() > 0 && item.getLeftSecond() <= 24 * 3600);
            }
        }
        // The first group's third item has no online quantity left.
        assertEquals(0, groups.get(0).getmItems().get(2).getOnLineQty());
    }

    /** The filter lists take an "all" entry in front; a city's areas are only its own. */
    @Test
    public void filterListsAreOpenToTheAllEntryAndAreasBelongToTheirCity() throws Exception {
        PromotionService service = new PromotionService();
        List<GroupBuyCategoryInfo> categories = service.getGroupBuyCategoryInfos();
        // The screen inserts a blank "all" entry at index 0, so the returned list must accept
        // insertion: 2 server categories plus 1 gives 3.
        categories.add(0, new GroupBuyCategoryInfo());
        assertEquals(3, categories.size());
        List<AreaKeyValuePair> areas = service.getAreas(1);
        assertEquals(2, areas.size());
        assertEquals("East district", areas.get(0).getValue());
        // City 2's first area has key 21, so areas never mix between cities.
        assertEquals(21, service.getAreas(2).get(0).getKey());
        // An unknown city gives an empty list, not null, so callers can iterate without a check.
        assertTrue(service.getAreas(9).isEmpty());
        assertEquals(2, service.getCrossBuyCategoryInfos().getCrossBuyCategorylist().size());
    }

    /** Group buys narrow by category type and category (-1 / 0 = all), city and area (0 = all), one page at a time. */
    @Test
    public void groupBuysNarrowByCategoryCityAndAreaAndComePageByPage() throws Exception {
        GroupBuyQueryCriteria criteria = new GroupBuyQueryCriteria();
        // Type 2 has two group buys; with page size 1, page 2 holds only the second, 702.
        criteria.CategoryType = 2;
        criteria.PageIndex = 2;
        criteria.PageSize = 1;
        GroupBuyQueryResult home = new PromotionService().QueryGroupBuy(criteria);
        assertEquals(2, home.getPageInfo().getTotalCount());
        assertEquals(2, home.getPageInfo().getPageNumber());
        assertEquals(702, home.DataList.get(0).ItemInfo.GroupBuyingSysNo);
        // The page returned is the one asked for, and SellStatus for that item is 2.
        assertEquals(2, home.DataList.get(0).SellStatus);

        // Type -1 lifts the type filter, and city 1 with area 12 leaves only 701.
        criteria.CategoryType = -1;
        criteria.PageIndex = 1;
        criteria.PageSize = 10;
        criteria.City = 1;
        criteria.BuyingArea = 12;
        GroupBuyQueryResult area = new PromotionService().QueryGroupBuy(criteria);
        assertEquals(1, area.DataList.size());
        assertEquals(701, area.DataList.get(0).ItemInfo.GroupBuyingSysNo);
        assertEquals(119.0, area.DataList.get(0).CurrentPrice, 0.001);
        // The discount arrives as the preformatted string "6.0" alongside a price of 119.
        assertEquals("6.0", area.DataList.get(0).DiscountStr);
    }
}
