/*
 * Serializable holder for the about page's title and its HTML body text.
 */
package com.drasavia.courier.personalCenter.entity;

import java.io.Serializable;

/**
 * 关于
 */

public class About implements Serializable {

    public String title;

    public String html;
}
