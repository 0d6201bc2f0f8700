/*
 * Groups a balance, a firestBuy flag, a list of Card offers and a list of PayType choices, all
 * read-only through getters. In Card, setFirst is the only setter, so first is the only value
 * callers can change after the bean is filled.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class BuyCardBean {
    private double balance;
    private boolean firestBuy;
    private List<Card> cardList;
    private List<PayType> payWayList;

    public double getBalance() {
        return balance;
    }

    public boolean isFirestBuy() {
        return firestBuy;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public List<PayType> getPayWayList() {
        return payWayList;
    }

    public static class Card {
        private int id;
        private int first;
        /**
         * amount is a double while the other Card counts are ints, so fractional amounts survive
         * but value, income, present and tyb are whole numbers.
         */
        private double amount;
        private int days;
        private int value;
        private int income;
        private int present;
        private int tyb;

        public int getId() {
            return id;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public double getAmount() {
            return amount;
        }

        public int getDays() {
            return days;
        }

        public int getValue() {
            return value;
        }

        public int getIncome() {
            return income;
        }

        public int getPresent() {
            return present;
        }

        public int getTyb() {
            return tyb;
        }
    }
}
