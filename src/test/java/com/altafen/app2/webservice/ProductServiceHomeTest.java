package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.entity.product.CountDownInfo;
import com.altafen.app2.entity.product.HomeInfo;
import com.altafen.app2.entity.product.SearchKeywordInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The calls of the home, category and search screens, answered by the server replacement from its store. */
@RunWith(RobolectricTestRunner.class)
public class ProductServiceHomeTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void homeSectionsComeFromTheCatalogueFlashSalesAtTheirPriceAndTime() throws Exception {
        HomeInfo home = new ProductService().getHome();
        assertEquals(2, home.getmTopBanners().size());
        assertTrue(home.getmTopBanners().get(0).getBannerResourceUrl().startsWith(BaseService.RESTFUL_SERVICE_HOST_WWW));
        CountDownInfo flash = home.getCountDownProducts().get(0);
        assertEquals("11-101-002", flash.getCode());
        assertEquals(999.0, flash.getPrice().getCurrentPrice(), 0);
        assertEquals(1499.0, flash.getPrice().getBasicPrice(), 0);
        assertTrue(flash.getLeftSecond() > 0 && flash.getLeftSecond() <= 24 * 3600);
        assertEquals(701, home.getGroupList().get(0).getGroupBuyingSysNo());
        assertEquals("Memory foam pillow", home.getmTodayProducts().get(0).getTitle());
        assertEquals(4, home.getmFridayBanners().getmItems().size());
    }

    @Test
    public void categoriesComeAsATreeAndHotWordsByPage() throws Exception {
        List<CategoryLevelInfo> categories = new ProductService().getCategories();
        assertEquals("Digital", categories.get(0).getCatName());
        assertEquals("Phones/Computers", categories.get(0).getSubCatString());

        List<SearchKeywordInfo> words = new ProductService().getHotSearchWord(0, 0);
        assertEquals(11, words.size());
        assertEquals("phone case", new ProductService().getHotSearchWord(1, 11).get(0).getKeyword());
    }
}
