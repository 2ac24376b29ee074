/*
 * Shows the app's about text in one padded TextView built in code, with no layout file.
 */
package com.brilanor.GoraUpay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * About screen: one text that says what the app is.
 */
public class AboutUS extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        // Converts 16 dp to pixels for the padding; at density 2.0 that is 32 px, truncated by the
        // int cast.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(R.string.about_text);
        setContentView(tv);
    }
}
