/*
 * Serializable list payload of feedback items: a count plus a list of FeedBackInfo entries, each
 * holding the feedback or reply text, its times, a reply-marker status and which side wrote it.
 */
package com.drasavia.courier.personalCenter.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class FeedBack implements Serializable {

    private static final long serialVersionUID = 4490349686523910111L;

    public int count;

    public List<FeedBackInfo> list;

    /**
     * A non-static inner class, so each FeedBackInfo instance is tied to an enclosing FeedBack
     * instance.
     */
    public class FeedBackInfo implements Serializable {

        // 反馈的id
        public String id;

        // reply:回復的id
        public String feedback_id;

        // reply:回复的用户uid
        public String uid;

        // 反馈内容
        public String content;

        // 回复内容
        public String reply_content;

        // 反馈时间
        public String create_time;

        // 回复时间
        public String reply_time;

        // 状态，为0时不显示回复标记
        public int status;

        // 1:对方    0:自己
        public int is_inner=0;

        /**
         * Returns the user's own label when is_inner is 0 and the support label for any other
         * value, such as 1.
         */
        public String getAlias(Context mContext) {
            return is_inner == 0 ? "我的" : "客服小秘书";
        }
    }

    public static final int ALIAS_ME = 0;
    public static final int ALIAS_JLB = 1;

}
