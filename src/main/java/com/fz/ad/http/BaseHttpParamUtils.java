/*
 * Reads the two channel ids from Constants on each call and returns them as decimal strings.
 */
package com.fz.ad.http;

import com.fz.ad.internal.Constants;

/**
 * The channel ids that EncryInterceptor sends in x-c-i and x-n-i.
 */
public class BaseHttpParamUtils {

    public static String getCoid() {
        return String.valueOf(Constants.INSTANCE.getCoid());
    }

    public static String getNcoid() {
        return String.valueOf(Constants.INSTANCE.getNcoid());
    }
}
