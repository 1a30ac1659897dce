/*
 * Groups one feedback item with its list of replies and a reply count.
 */
package com.drasavia.courier.personalCenter.entity;

import java.util.List;

public class FeedbackReplyDetailsBean {

    public int reply_count;
    public FeedBack.FeedBackInfo feedback;
    public List<FeedBack.FeedBackInfo> reply_list;

}
