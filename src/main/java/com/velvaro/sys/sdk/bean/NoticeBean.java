package com.velvaro.sys.sdk.bean;

/**
 * One general notice: maxTitle is the list label, smallTile the heading, content the HTML body.
 */
public class NoticeBean {
    private String maxTitle = "";
    private String smallTile = "";
    private String content = "";

    public String getMaxTitle() {
        return maxTitle;
    }

    public void setMaxTitle(String maxTitle) {
        this.maxTitle = maxTitle;
    }

    public String getSmallTile() {
        return smallTile;
    }

    public void setSmallTile(String smallTile) {
        this.smallTile = smallTile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
