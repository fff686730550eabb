package com.bytedance.tools.model;

/**
 * One row of ItemAdapter. Type 0 is a text row whose select icon is on when the value is exactly
 * "1"; type 1 is an input row (InputItemView) showing the title, the value and, as hint, the data.
 */
public class ListItem {
    private int type;
    private String title;
    private String value;
    private Object data;

    public ListItem(int type, String title, String value, Object data) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
