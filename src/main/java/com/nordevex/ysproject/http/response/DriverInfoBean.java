/*
 * Gson target for the driver profile reply, with a driver record and a carrier record nested under
 * data. AppActivity.driverInfoBean parses it from the stored "driverInfoBean" JSON and returns an
 * empty instance, whose getData() is null, when nothing is stored. Every field is read-only after
 * parsing.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 司机信息（tms-system/api/getDriverInfo），data 为空表示还没有司机档案；
 *             只看 code、msg 的接口也用它接收
 */
public final class DriverInfoBean {
    private int code;
    private String msg;
    /**
     * Null both for a reply without data and for the empty fallback, so getData() must be checked
     * before reaching tbDriver or tbCarrier.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either nested record can be null on its own when its key is missing.
         */
        private TbDriverBean tbDriver;
        private TbCarrierBean tbCarrier;

        public TbDriverBean getTbDriver() {
            return tbDriver;
        }

        public TbCarrierBean getTbCarrier() {
            return tbCarrier;
        }

        public static class TbDriverBean {
            /**
             * The numeric fields are ints, so a missing key reads as 0, which cannot be told apart
             * from a real 0.
             */
            private int driverId;
            private int driverType;
            private String checkStatusName;
            /**
             * carrierId also appears in TbCarrierBean; nothing here keeps the two values equal.
             */
            private int carrierId;
            /**
             * fleet holds a number and fleetName holds text; both are taken from the reply as
             * sent.
             */
            private int fleet;
            private String fleetName;
            private String enterpriseName;
            private int enterpriseId;
            private String driverName;
            private String driverPhone;
            /**
             * A plain string holding whatever the server sends, not image bytes.
             */
            private String idCardImg;
            private String idCard;
            private String driverCard;
            private String practiceCard;

            public int getDriverId() {
                return driverId;
            }

            public int getDriverType() {
                return driverType;
            }

            public String getCheckStatusName() {
                return checkStatusName;
            }

            public int getCarrierId() {
                return carrierId;
            }

            public int getFleet() {
                return fleet;
            }

            public String getFleetName() {
                return fleetName;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public int getEnterpriseId() {
                return enterpriseId;
            }

            public String getDriverName() {
                return driverName;
            }

            public String getDriverPhone() {
                return driverPhone;
            }

            public String getIdCardImg() {
                return idCardImg;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getDriverCard() {
                return driverCard;
            }

            public String getPracticeCard() {
                return practiceCard;
            }
        }

        /**
         * The carrier record; its fields are read-only and null or 0 when a key is missing.
         */
        public static class TbCarrierBean {
            private int carrierId;
            private String carrierName;
            private String carrierPerson;
            private String positionName;
            private String contactPhone;

            public int getCarrierId() {
                return carrierId;
            }

            public String getCarrierName() {
                return carrierName;
            }

            public String getCarrierPerson() {
                return carrierPerson;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getContactPhone() {
                return contactPhone;
            }
        }
    }
}
