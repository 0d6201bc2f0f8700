/*
 * Tests the JavaScript bridge that a web page in the user centre calls. setUp grants camera and
 * storage permission, logs in, opens TYActivity on the welfare page, and keeps its WebView and the
 * TYWebViewJS bridge. call() invokes changeActivity the way a page would, with an action name,
 * JSON parameters and a callback name, then lets the UI settle. Answers to the page are read back
 * through lastScript(), which takes the last loaded javascript: URL and undoes its escapes. Other
 * tests drive image picking and cropping through Robolectric's records of started activities.
 * Further tests check where the token is sent and how back navigation works inside the page.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {
    private StandInServer server;
    private Activity game;
    private TYActivity centre;
    private TYWebViewJS js;
    private WebView page;

    @Before
    public void setUp() {
        server = Ui.backend();
        server.ty().addAccount("web01", "pass123");
        // Granted before the centre starts, so the avatar and upload tests reach the gallery and
        // crop intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = TyFlow.fresh();
        TyFlow.init(game);
        TyFlow.login(game, "web01", "pass123");
        TYActivity.newInstance(game, server.tyBaseUrl() + "page/welfare", "福利");
        centre = TyFlow.started(game);
        // Gives the page time to load before its WebView and the bridge are fetched.
        Ui.pass(500);
        page = Ui.view(Ry.id.tysdk_userinfo_progressweb);
        js = TyFlow.bridge();
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private void call(String action, String params, String func) {
        // The third argument names the page function that receives the answer; it is empty when
        // the action sends no answer.
        js.changeActivity(action, params, func);
        Ui.pass(500);
    }

    /** The last script run in the page, its \\uXXXX escapes read back (and JSON's "\\/"). */
    private String lastScript() {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(shadowOf(page).getLastLoadedUrl());
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a decoded $ or backslash from being read as a group reference
            // by appendReplacement.
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // appendTail adds the text after the last escape; the final replace turns JSON's escaped
        // slash back into /, so addresses compare as plain text.
        return m.appendTail(out).toString().replace("\\/", "/");
    }

    private static String title() {
        return ((TextView) Ui.view(Ry.id.tysdk_center_user_views_title)).getText().toString();
    }

    @Test
    public void pageOpensScreensThroughTheBridge() {
        call("jumpui", "{\"param1\":\"ChangePasswordFragment\",\"param2\":\"\"}", "");
        // The change-password button shows that jumpui opened the fragment named in param1.
        assertNotNull(Ui.view(Ry.id.tysdkn_btn_change_password));
        call("viewhref", "{\"param1\":\"活动\",\"param2\":\"" + server.tyBaseUrl() + "page/act\"}", "");
        assertEquals("活动", title());
        call("paytyb", "{}", "");
        assertNotNull(Ui.view(Ry.id.tysdkn_pay_tyb_right_pay));
        call("gotoindex", "{}", "");
        // gotoindex returns to Mine, whose grid includes the password cell.
        Ui.until("mine screen", () -> Ui.text("密码管理") != null);
    }

    @Test
    public void switchAccountFromThePageAsksThenLogsOut() {
        call("swichuser", "{}", "");
        // The page's request first asks for confirmation; confirming clears the token and finishes
        // the centre.
        Ui.click("确认");
        Ui.until("logged out", () -> TYAppService.token == null && centre.isFinishing());
    }

    @Test
    public void giftCodeDialogCopiesTheCode() {
        call("giftdailog", "{\"param1\":\"领取成功\",\"param2\":\"请在游戏内使用\",\"param3\":\"复制\",\"param4\":\"TY1ABC\"}", "");
        assertNotNull(Ui.text("TY1ABC"));
        Ui.click("复制");
        ClipboardManager clip = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TY1ABC", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请尽快使用", Ui.toast());
    }

    @Test
    public void redDotsButtonAndCloseReachTheirResults() {
        // closered sets hasnewnotice from param1: 1 turns it on and 0 turns it off.
        call("closered", "{\"param1\":1}", "");
        assertTrue(TYAppService.hasnewnotice);
        call("closered", "{\"param1\":0}", "");
        assertFalse(TYAppService.hasnewnotice);
        call("showbotton", "{\"param1\":1,\"param2\":\"分享\",\"param3\":\"\"}", "onShare");
        assertEquals("分享", ((TextView) Ui.view(Ry.id.tysdkn_webview_func_text)).getText().toString());
        // The tap calls the function named in call, passing the button text as its argument.
        Ui.click(Ry.id.tysdkn_webview_func);
        assertEquals("javascript: onShare('分享')", lastScript());
        // param1 0 hides the button; it stays in the layout as INVISIBLE.
        call("showbotton", "{\"param1\":0}", "");
        assertEquals(View.INVISIBLE, Ui.view(Ry.id.tysdk_center_user_views_title).getRootView()
                .findViewById(Ry.id.tysdkn_webview_func).getVisibility());
        call("closewebview", "{}", "");
        // closewebview finishes the whole centre, not just the page.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void autoLoginToggleFromThePageIsKept() {
        call("isautologin", "{\"param1\":1}", "");
        assertTrue(PreferencesUtils.getisShowQuikLogin(centre));
        call("isautologin", "{\"param1\":0}", "");
        assertFalse(PreferencesUtils.getisShowQuikLogin(centre));
    }

    @Test
    public void inputAndChoiceDialogsAnswerThePage() {
        call("inputtext", "{\"param1\":3,\"param2\":\"请输入\",\"param3\":\"昵称\",\"param4\":\"确定\"}", "onInput");
        ((EditText) Ui.view(Ry.id.tysdkn_dialog_input_et)).setText("小明");
        Ui.click("确定");
        // The answer passes the typed text first, then param3.
        assertEquals("javascript: onInput('小明','昵称')", lastScript());
        call("hastyyapp", "{}", "onHas");
        // '0' reports the app as absent, matching the not-installed toast from NewOpenApp below.
        assertEquals("javascript: onHas('0')", lastScript());
        call("NewOpenApp", "{\"param1\":\"{\\\"activity\\\":\\\"yubi\\\"}\"}", "");
        assertEquals("检查到您并没有安装app,将跳转下载app", Ui.toast());
        // With the app absent, the centre starts a view intent for the download page.
        assertEquals(server.tyBaseUrl() + "page/download", shadowOf(centre).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageBrowserShowsTheChosenPictureAndATapCloses() {
        // param1 is the index to show first and param2 is a JSON array of image addresses, itself
        // escaped inside the outer JSON.
        call("showpicture", "{\"param1\":1,\"param2\":\"[\\\"" + server.tyBaseUrl() + "static/a.png\\\",\\\""
                + server.tyBaseUrl() + "static/b.png\\\"]\"}", "");
        ViewPager pager = find(centre.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is shown first, as param1 asked.
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        Ui.pass(500);
        // A tap on the picture closes the browser, and the welfare title is back.
        assertEquals("福利", title());
    }

    /** The first shown view of this class under the root. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Only shown views count, so hidden pagers or grids elsewhere in the tree are skipped; the
        // search is depth-first in child order.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the gallery picker the centre opened with a picture file. */
    private File pick(String name) throws IOException {
        File file = new File(centre.getCacheDir(), name);
        // A real 40×40 PNG is written so the code that reads the picked file gets decodable data.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        // Takes the latest startActivityForResult record, which must be the gallery pick.
        Intent request = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // Returns the file's URI as the picked image, the way a gallery answer carries it.
        shadowOf(centre).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    @Test
    public void avatarFromThePageIsCroppedAndUploaded() throws IOException {
        js.changeAccountImg();
        Ui.click("相册");
        pick("face.png");
        // After the pick, the centre asks for a crop and names its output file in EXTRA_OUTPUT.
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the crop result itself, so it creates the directory that a crop app
        // would otherwise need.
        out.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        // The crop answer carries no data; the image must be read from the output file.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Ui.until("uploaded", () -> "头像上传成功".equals(Ui.toast()));
        // The new avatar address lies under the server's upload path and is kept in the shared
        // user info.
        assertTrue(TYAppService.tyuserinfo.getAvatar(), TYAppService.tyuserinfo.getAvatar().startsWith(server.tyBaseUrl() + "upload/"));
    }

    @Test
    public void picturesChosenForThePageAreUploadedAndTheirUrlsReturned() throws IOException {
        call("uploadfile", "{\"param1\":3}", "onUp");
        Ui.click("选择照片");
        Ui.click("相册");
        pick("one.png");
        Ui.pass(500);
        GridView grid = find(Ui.text("确认").getRootView(), GridView.class);
        // One picked picture gives one grid cell before confirming.
        assertEquals(1, grid.getChildCount());
        Ui.click("确认");
        Ui.until("urls back to the page", () -> lastScript().startsWith("javascript: onUp("));
        // The page receives a JSON array holding the uploaded file's address.
        assertEquals("javascript: onUp('[\"" + server.tyBaseUrl() + "upload/1.jpg\"]')", lastScript());
    }

    @Test
    public void aFailedUploadClosesTheWaitDialogAndAnswersThePage() throws IOException {
        call("uploadfile", "{\"param1\":3}", "onUp");
        Ui.click("选择照片");
        Ui.click("相册");
        pick("one.png");
        // A token the server rejects makes the upload fail.
        TYAppService.token = "stale";
        Ui.click("确认");
        Ui.until("page answered", () -> lastScript().startsWith("javascript: onUp("));
        // On failure the page still gets an answer, an empty array, and the wait dialog is gone.
        assertEquals("javascript: onUp('[]')", lastScript());
        assertNull(Ui.text("图片上传中..."));
    }

    @Test
    public void aPageShownAgainReloadsItsOwnAddress() {
        call("viewhref", "{\"param1\":\"活动\",\"param2\":\"" + server.tyBaseUrl() + "page/act\"}", "");
        // Going back from the act page shows welfare again, and the page reloads its own address
        // rather than keeping the last one loaded.
        Ui.view(Ry.id.tysdk_back_ll).performClick();
        Ui.pass(500);
        assertEquals("福利", title());
        assertEquals(server.tyBaseUrl() + "page/welfare", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void titleBackAfterALinkGoesBackInThePage() {
        String first = server.tyBaseUrl() + "page/welfare", link = server.tyBaseUrl() + "page/rule";
        shadowOf(page).pushEntryToHistory(first); // what the engine keeps of the pages it showed
        // The client sees the link the way the page would, before the history entry for it is
        // added.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        shadowOf(page).pushEntryToHistory(link);
        // With a history entry to return to, the title back goes back in the WebView instead of
        // finishing the centre.
        Ui.view(Ry.id.tysdk_back_ll).performClick();
        Ui.pass(500);
        assertFalse(centre.isFinishing());
        assertEquals(first, page.getUrl());
    }

    @Test
    public void openingAnAppThatIsNotInstalledStartsNothing() {
        // openApp with a package that is not installed must start no activity.
        AppUtils.openApp(centre, "com.example.absent", "from", "page");
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void theTokenGoesInTheUserAgentOnlyToTheHomeHost() {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(page.getSettings().getUserAgentString().contains("token=" + TYAppService.token));
        // Navigating to another host removes the token from the user agent, and coming back to the
        // home host puts it in again.
        client.shouldOverrideUrlLoading(page, "http://other.example/page");
        assertFalse(page.getSettings().getUserAgentString().contains("token="));
        client.shouldOverrideUrlLoading(page, server.tyBaseUrl() + "page/rule");
        assertTrue(page.getSettings().getUserAgentString().contains("token=" + TYAppService.token));
    }

    /** The tips page gets the token in its request headers only; the user agent, sent to every host, does not carry it. */
    @Test
    public void tipsPageTokenOnlyInItsOwnRequests() {
        String token = TYAppService.token;
        Dialogs.showWebview(game, "", server.tyBaseUrl() + "page/tips_currency", token);
        WebView tips = Ui.view(Ry.id.tysdkn_dialog_wb);
        // The tips page receives the token as an extra request header.
        assertEquals(token, shadowOf(tips).getLastAdditionalHttpHeaders().get("token"));
        assertFalse(tips.getSettings().getUserAgentString().contains(token));
    }

    /** viewhref's title (param1) may be left out: the page still opens. */
    @Test
    public void viewhrefWithOnlyTheAddressOpensThePage() {
        call("viewhref", "{\"param2\":\"" + server.tyBaseUrl() + "page/act\"}", "");
        // Reads the web view of the fragment now on screen, which holds the new page rather than
        // the welfare page kept in page.
        WebView shown = TyFlow.screen(centre).getView().findViewById(Ry.id.tysdk_userinfo_progressweb);
        assertEquals(server.tyBaseUrl() + "page/act", shown.getUrl());
    }

    /** An avatar upload that ends after the centre has closed still keeps the new avatar. */
    @Test
    public void avatarUploadEndingAfterTheCentreClosedKeepsTheAvatar() throws IOException {
        js.changeAccountImg();
        Ui.click("相册");
        pick("face.png");
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The centre is closed before the upload answers, so the answer arrives with no live
        // centre and must still store the avatar.
        TyFlow.close(centre);
        Ui.until("uploaded", () -> "头像上传成功".equals(Ui.toast()));
        assertTrue(TYAppService.tyuserinfo.getAvatar(), TYAppService.tyuserinfo.getAvatar().startsWith(server.tyBaseUrl() + "upload/"));
    }
}
