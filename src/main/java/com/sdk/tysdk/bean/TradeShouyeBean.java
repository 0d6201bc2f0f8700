package com.sdk.tysdk.bean;

import java.util.List;

public class TradeShouyeBean {
    private List<Roledeallist> roledeallist;

    public List<Roledeallist> getRoledeallist() {
        return roledeallist;
    }

    public static class Roledeallist {
        private String image;
        private String title;
        private String content;
        private String buyer_price;
        private String order_id;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBuyer_price() {
            return buyer_price;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
