/*
 * Describes one item: an action and its actionurl, display content, normal and selected background
 * and text color strings, and a state string. All of these are read-only; only selected has a
 * setter, so it holds a selection state on the client side that starts false.
 */
package com.sdk.tysdk.bean;

public class MainItemBean {
    private String action;
    private String actionurl;
    private String content;
    private String normalbg;
    private String selectbg;
    private String nortextcolor;
    private String seltextcolor;
    private String state;
    private boolean selected;

    public String getAction() {
        return action;
    }

    public String getActionurl() {
        return actionurl;
    }

    public String getContent() {
        return content;
    }

    public String getNormalbg() {
        return normalbg;
    }

    public String getSelectbg() {
        return selectbg;
    }

    public String getNortextcolor() {
        return nortextcolor;
    }

    public String getSeltextcolor() {
        return seltextcolor;
    }

    public String getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
