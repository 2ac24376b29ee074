/*
 * Ad listener for banner ads that shows a short toast when an ad opens and ignores every other
 * event, using the context given to the constructor.
 */
package com.brilanor.GoraUpay;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        Toast.makeText(mContext, "onAdOpened()", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAdLoaded() {
    }
}
