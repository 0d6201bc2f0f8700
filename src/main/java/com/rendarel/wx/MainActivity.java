package com.rendarel.wx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The example game: the host's part only. It starts the publishing SDK and calls it as a game would.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Example game " + BuildConfig.VERSION_NAME);
        root.addView(title);
        setContentView(root);
    }
}
