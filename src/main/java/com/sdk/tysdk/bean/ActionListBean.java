/*
 * Holds two lists of ListBean entries, rebate_list and news_list, each reachable only through its
 * getter. Either getter returns null when its list was never assigned, so callers must check
 * before iterating.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class ActionListBean {
    private List<ListBean> rebate_list;
    private List<ListBean> news_list;

    public List<ListBean> getRebate_list() {
        return rebate_list;
    }

    public List<ListBean> getNews_list() {
        return news_list;
    }

    /**
     * The six private fields have no setters, so badgeType, a public field, is the only value
     * callers can change on an entry after it exists.
     */
    public static class ListBean {
        private int is_rebate;
        private int visible;
        private String label;
        private String title;
        private String description;
        private String url;

        // 客户端使用的状态
        public int badgeType;

        public int getIs_rebate() {
            return is_rebate;
        }

        public int getVisible() {
            return visible;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
