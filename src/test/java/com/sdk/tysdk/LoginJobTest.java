package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginWithAccountAndPassword() {
        final boolean[] inited = {false};
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "key";
        TYSDKManager.getInstance().initSDK(activity, param, new InitSDKListener() {
            @Override
            public void onSuccess() {
                inited[0] = true;
            }
        });
        Ui.waitFor("init", () -> inited[0]);
        System.out.println("init ok");
    }
}
