// Stand-in for Google Mobile Ads, which no registry here serves: the banner sizes the code names.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
