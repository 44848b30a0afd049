/*
 * Eagerly created singleton stack of search result pages. Within this file, ProductListInfo means
 * the nested class, not the package-level one.
 */
package com.altafen.app2.entity.product;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表类
 */
public class ProductListRecord {
    private List<ProductListInfo> mRecodeData;
    private static ProductListRecord instance = new ProductListRecord();
    private ProductListRecord() {
        mRecodeData = new ArrayList<>();
    }

    public static ProductListRecord getInstance() {
        return instance;
    }

    /**
     * 加入最新的搜索记录
     */
    public void addRecode(ProductListInfo info) {
        // The oldest entry is dropped only once the list holds more than 10, so the size settles
        // at 11: adding to 11 entries removes index 0 and then appends, leaving 11.
        if (mRecodeData.size() > 10) {
            mRecodeData.remove(0);
        }

        mRecodeData.add(info);
    }

    /**
     * 将最后一条搜索记录弹出, 返回其前一条记录
     */
    public ProductListInfo popRecode() {
        ProductListInfo info = null;

        if (hasMore()) {
            // With 3 entries, index 1 is returned and index 2 removed, so the returned page
            // becomes the new last entry. With fewer than 2 entries the method returns null.
            int index = mRecodeData.size() - 2;
            info = mRecodeData.get(index);
            mRecodeData.remove(index + 1);
        }

        return info;
    }

    /**
     * 是否有多条搜索记录
     */
    public boolean hasMore() {

        return mRecodeData.size() >= 2;
    }

    /**
     * 清空搜索记录
     */
    public void clearRecode() {

        mRecodeData.clear();
    }

    public static class ProductListInfo {
        public int page;
        public String pageTitle;
        public BrowseResultInfo info;
        public String searchKey;
        public String barcode;
    }
}
