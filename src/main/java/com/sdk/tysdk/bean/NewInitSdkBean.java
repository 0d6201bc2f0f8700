/*
 * Large settings bag that mixes public fields, which callers read and write directly, with private
 * fields that are reachable only through getters. needUpdata and payCanWeb turn the int flags
 * needupdate and paycanweb into booleans, while other int flags such as forceUpdate are left for
 * callers to compare themselves. The nested AgreementPopup and IndexconfigBean classes, plus
 * MainItemBean, NewMainItemBean, GameNewInfo, RealTypeBean and GameAdbean, supply the element and
 * object types.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class NewInitSdkBean {
    public int hasidcard;
    public int idcardcanskip;
    public int real_type;
    public int one_key_reg;
    public String password_tips;
    public int float_shake_time;
    public String updateContent;
    public String packageurl;
    public int forceUpdate;
    public int needupdate;
    public String paygame;
    public int paycanweb;
    public String getpaypassword;
    public String reginfo;
    public String tips_currency;
    public String tips_currency_use;
    public String tips_integral;
    public String tips_phone_unbind;
    public String tyyappdownloadurl;
    public String jifenjieshao;
    public String vipjieshao;
    private AgreementPopup agreement_popup;
    private String hover_button;
    private String hover_button_text;
    public List<MainItemBean> mainitem;
    public List<MainItemBean> otheritem;
    public List<IndexconfigBean> indexconfig;
    public List<IndexconfigBean> backconfig;
    public List<NewMainItemBean> new_main_item;
    private GameNewInfo gameinfo;
    public List<RealTypeBean> real_types;
    public List<GameAdbean> popup;

    // 是否需要更新
    public boolean needUpdata() {
        // Only exactly 1 counts as true, so 0, 2 and -1 all return false, and so does the default
        // 0 when the field was never set.
        return needupdate == 1;
    }

    // 是否使用网页支付
    public boolean payCanWeb() {
        // Follows the same rule as needUpdata: true only for 1.
        return paycanweb == 1;
    }

    public AgreementPopup getAgreement_popup() {
        return agreement_popup;
    }

    public String getHover_button() {
        return hover_button;
    }

    public String getHover_button_text() {
        return hover_button_text;
    }

    public List<NewMainItemBean> getNew_main_item() {
        return new_main_item;
    }

    public GameNewInfo getGameinfo() {
        return gameinfo;
    }

    public static class AgreementPopup {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class IndexconfigBean {
        public String title;
        public String imgurl;
        public String httpurl;
    }
}
