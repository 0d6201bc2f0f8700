/*
 * Serializable record of mem_id, token and a list of Subaccount entries, each with its own mem_id
 * and a nickname. Subaccount must also be Serializable, because Java serialization of the list
 * throws on any element that is not.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class Loginbean implements Serializable {
    private String mem_id;
    private String token;
    private List<Subaccount> subaccount;

    public String getMem_id() {
        return mem_id;
    }

    public String getToken() {
        return token;
    }

    public List<Subaccount> getSubaccount() {
        return subaccount;
    }

    public static class Subaccount implements Serializable {
        private String mem_id;
        private String nickname;

        public String getMem_id() {
            return mem_id;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * nickname is the only field callers can change after the entry is loaded.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
