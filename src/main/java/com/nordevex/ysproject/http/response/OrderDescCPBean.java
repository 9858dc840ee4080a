/*
 * Response listing the goods of one waybill: code and msg give the status, total the count the
 * server reports, and each row one product with picture, unit, name and quantity.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 运单的药品（tms-order/api/getTransGoodsListByTransOrderId）
 */
public final class OrderDescCPBean {
    private int code;
    private String msg;
    /**
     * Read as sent; nothing here checks it against rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String productPic;
        private String productUnit;
        private String productName;
        private int num;

        public String getProductPic() {
            return productPic;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public String getProductName() {
            return productName;
        }

        public int getNum() {
            return num;
        }
    }
}
