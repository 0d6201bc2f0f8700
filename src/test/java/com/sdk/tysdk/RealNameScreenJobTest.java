/*
 * Tests the real-name form and the sub-account management screen of the account centre, plus
 * DateUtils.getAge. setUp seeds "real01" on the backend, starts a game and logs in, so every
 * screen opens for a logged-in user. The real-name form is reached the way the centre's web page
 * reaches it: the page is loaded, then a bridge "jumpui" call switches the centre to
 * RealNameFragment. Results are checked on three sides: the toast, the backend's stored real name,
 * and TYAppService.tyuserinfo.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.RealNameFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtils;
import com.sdk.tysdk.utils.Ry;

import java.time.LocalDate;
import java.time.Period;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class RealNameScreenJobTest {
    private StandInServer server;
    private Activity game;
    private String memId;

    @Before
    public void setUp() {
        server = Ui.backend();
        memId = server.ty().addAccount("real01", "pass123");
        game = TyFlow.fresh();
        TyFlow.init(game);
        TyFlow.login(game, "real01", "pass123");
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private TYActivity open(String tag) {
        TYActivity.newInstanceSwitchFrg(game, tag, "");
        TYActivity centre = TyFlow.started(game);
        Ui.pass(500);
        // Returns the centre activity, so callers can ask TyFlow which fragment it shows.
        return centre;
    }

    /** The centre's real-name page, and the form its jumpui opens. */
    private TYActivity openForm() {
        // Loads the web real-name page from the backend's base URL with its title.
        TYActivity.newInstance(game, server.tyBaseUrl() + "page/realname", "实名认证");
        TYActivity centre = TyFlow.started(game);
        Ui.pass(500);
        // The bridge call the web page makes; param1 names the native fragment to show.
        TyFlow.bridge().changeActivity("jumpui", "{\"param1\":\"RealNameFragment\",\"param2\":\"\"}", "");
        Ui.pass(500);
        return centre;
    }

    /**
     * Returns the latest toast straight after the click, which is right only for local checks;
     * server answers need a separate wait.
     */
    private static String submit(String name, String id) {
        ((EditText) Ui.view(Ry.id.tysdkn_et_real_name)).setText(name);
        ((EditText) Ui.view(Ry.id.tysdkn_et_id_card)).setText(id);
        Ui.click(Ry.id.tysdkn_btn_bind_real_name);
        return Ui.toast();
    }

    @Test
    public void realNameScreenReportsAValidEntryAndGoesBack() {
        TYActivity centre = openForm();
        assertTrue(TyFlow.screen(centre) instanceof RealNameFragment);
        submit("张三", "110101199003071234");
        // Success leaves the form, so the wait is on the fragment changing.
        Ui.until("reported", () -> !(TyFlow.screen(centre) instanceof RealNameFragment));
        assertEquals("实名认证成功", Ui.toast());
        // The backend stores the entry as "name/id".
        assertEquals("张三/110101199003071234", server.ty().realName(memId));
        assertEquals(1, TYAppService.tyuserinfo.getReal());
        assertEquals("张三", TYAppService.tyuserinfo.getName());
        assertEquals("110101199003071234", TYAppService.tyuserinfo.getIdentity());
    }

    @Test
    public void realNameScreenChecksEmptinessThenNameThenIdNumberThenTheServer() {
        TYActivity centre = openForm();
        // A blank ID of one space counts as empty, and this check comes first.
        assertEquals("不能为空！", submit("张三", " "));
        // A name mixing Chinese and Latin letters fails the name check, while an all-Latin name
        // passes it.
        assertEquals("姓名格式不正确，请尝试重新输入！", submit("张three", "110101199003071234"));
        // 17 digits fail the ID check.
        assertEquals("身份证格式不正确，请尝试重新输入！", submit("Zhang", "11010119900307123"));
        assertEquals("身份证格式不正确，请尝试重新输入！", submit("Zhang", "110101199013071234")); // month 13
        submit("Zhang", "110101900307123"); // the old 15-digit form passes here, the server refuses it
        Ui.until("refusal", () -> "身份证号码格式不正确".equals(Ui.toast()));
        // After the server refuses, the form stays open, nothing is stored, and real stays 0.
        assertTrue(TyFlow.screen(centre) instanceof RealNameFragment);
        assertNull(server.ty().realName(memId));
        assertEquals(0, TYAppService.tyuserinfo.getReal());
    }

    @Test
    public void idManagementRenamesASubAccount() {
        open(AddIDFragment.TAG);
        // Waits for the sub-account row "小号1" to load.
        Ui.until("sub-account row", () -> Ui.text("小号1") != null);
        Ui.click(Ry.id.tysdkn_id_edit);
        // The rename dialog opens with the current name filled in.
        EditText name = Ui.view(Ry.id.tysdkn_dialog_add_id_new_name);
        assertEquals("小号1", name.getText().toString());
        name.setText("主力号");
        Ui.click(Ry.id.tysdkn_dialog_id_sure);
        Ui.until("renamed row", () -> Ui.text("主力号") != null);
        assertEquals("修改成功", Ui.toast());
        // The new name is also written into the cached login bean's first sub-account.
        assertEquals("主力号", TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(0).getNickname());
    }

    @Test
    public void idManagementSendsNothingForAnUnchangedOrEmptyName() {
        open(AddIDFragment.TAG);
        Ui.until("sub-account row", () -> Ui.text("小号1") != null);
        int toasts = ShadowToast.shownToastCount();
        Ui.click(Ry.id.tysdkn_id_edit);
        // Confirming an unchanged name sends nothing and shows no toast, so the toast count does
        // not move.
        Ui.click(Ry.id.tysdkn_dialog_id_sure);
        Ui.pass(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        Ui.click(Ry.id.tysdkn_id_edit);
        ((EditText) Ui.view(Ry.id.tysdkn_dialog_add_id_new_name)).setText("");
        Ui.click(Ry.id.tysdkn_dialog_id_sure);
        // An empty name is refused locally.
        assertEquals("输入正确的名称", Ui.toast());
    }

    /** Ages around this year's birthday, born in leap and common years alike. */
    @Test
    public void ageTurnsOnTheBirthday() {
        LocalDate today = LocalDate.now();
        // Years 1 to 4 from today always include a leap-year span.
        for (int years = 1; years <= 4; years++) {
            for (int days = 0; days <= 1; days++) {
                // Days 0 means the birthday is today; days 1 means it is tomorrow, so the age is
                // one lower. For example, years 1 and days 1 give 0.
                LocalDate born = today.minusYears(years).plusDays(days);
                assertEquals(born.toString(), Period.between(born, today).getYears(), DateUtils.getAge(born.toString()));
            }
        }
    }
}
