/*
 * Message-center list payload: a count plus a list of MsgInfo entries, each carrying id, title,
 * content, creation time, send and read flags, a type and a link.
 */
package com.drasavia.courier.personalCenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心实体类
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    public int count;

    public List<MsgInfo> list;

    /**
     * Non-static inner class, so instances belong to an enclosing Message.
     */
    public class MsgInfo {

        // id
        public int id;

        // 标题
        public String title;

        // 内容
        public String content;

        // 创建时间
        public String create_time;

        // 是否发布
        public int issend;

        // 是否已读
        public int isread;

        public int orderno;

        // 类型
        public int type;

        // 链接
        public String url;
    }
}
