/*
 * Starts the server replacement once for the class, then fetches pages one and two of a filtered
 * category through ProductService, checking that the second page keeps the same total and holds
 * one item.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.ProductBrowseCriteria;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product calls on the server replacement: a category's products, page by page, with a filter. */
@RunWith(RobolectricTestRunner.class)
public class ProductServiceTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theNextPageOfAFilteredCategoryKeepsItsFilter() throws Exception {
        ProductBrowseCriteria criteria = new ProductBrowseCriteria();
        criteria.categoryID = 1;
        criteria.filter = "C111 P1000-3000";
        criteria.pageNumber = 1;
        criteria.pageSize = 1;
        ProductService service = new ProductService();
        BrowseResultInfo first = service.getProductList(criteria);
        // With pageSize 1 and a total of 2, page 2 is the last page and should hold exactly one
        // item.
        assertEquals(2, first.getPageInfo().getTotalCount());
        // Only the page number changes on the shared criteria object, so the category and filter
        // carry over to the second request.
        criteria.pageNumber = 2;
        BrowseResultInfo second = service.getProductList(criteria);
        assertEquals(2, second.getPageInfo().getTotalCount());
        assertEquals(1, second.getProductListItems().size());
    }
}
