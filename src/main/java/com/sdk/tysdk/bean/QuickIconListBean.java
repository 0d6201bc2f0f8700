/*
 * Wraps a list of ListBean icon entries, each with title, icon and url strings and redDot and type
 * ints, all read-only. This ListBean is a separate type from ActionListBean.ListBean despite
 * sharing the name, so code must name the right outer class.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class QuickIconListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String icon;
        private int redDot;
        private int type;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getRedDot() {
            return redDot;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
