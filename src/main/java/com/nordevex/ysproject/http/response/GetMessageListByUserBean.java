/*
 * Carries a message list reply: code and msg around rows of messages, each with an int id, a send
 * time, content, type and status.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 消息列表（tms-system/api/getMessageListByUser）
 */
public final class GetMessageListByUserBean {
    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int messageId;
        private String sendTime;
        private String messageContent;
        /**
         * Type and status are free strings with no fixed set of values here, so a caller comparing
         * them must match the exact text received. Either one may be null.
         */
        private String messageType;
        private String status;

        public int getMessageId() {
            return messageId;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getStatus() {
            return status;
        }
    }
}
