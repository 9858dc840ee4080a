/*
 * Describes the goods of one store order: code and msg around entries that each nest a ProductBean
 * with a name and unit, together with a storeNum count and a packName.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 门店订单的药品明细（tms-order/api/getStoreGoodsList）
 */
public final class GetStoreGoodsListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A nested object, so getProduct() can return null and must be checked before reading the
         * name or unit. storeNum, being an int, reads 0 instead.
         */
        private ProductBean product;
        private int storeNum;
        private String packName;

        public ProductBean getProduct() {
            return product;
        }

        public int getStoreNum() {
            return storeNum;
        }

        public String getPackName() {
            return packName;
        }

        public static class ProductBean {
            private String productName;
            private String productUnit;

            public String getProductName() {
                return productName;
            }

            public String getProductUnit() {
                return productUnit;
            }
        }
    }
}
