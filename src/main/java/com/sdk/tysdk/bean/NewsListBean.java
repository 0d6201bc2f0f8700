/*
 * Wraps a datalist of message entries, each with m_id, mode and m_type codes plus title, content
 * and time strings, all read-only. Only DatalistBean is Serializable, so single entries can go
 * through Java serialization but NewsListBean itself cannot.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean implements Serializable {
        private int m_id;
        private int mode;
        private int m_type;
        private String m_title;
        private String m_content;
        private String m_time;

        public int getM_id() {
            return m_id;
        }

        public int getMode() {
            return mode;
        }

        public int getM_type() {
            return m_type;
        }

        public String getM_title() {
            return m_title;
        }

        public String getM_content() {
            return m_content;
        }

        public String getM_time() {
            return m_time;
        }
    }
}
