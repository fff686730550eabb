package com.velvaro.sys.sdk.bean;

/**
 * A notice as stored per user by NoticeDao.
 */
public class SCNoticeBean {
    public String id;
    public String navId;
    public String time;
}
