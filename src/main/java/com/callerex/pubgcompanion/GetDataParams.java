/*
 * Bundles a URL, a Context and a file name into one object so they can be passed together.
 */
package com.callerex.pubgcompanion;

import android.content.Context;

public class GetDataParams {
    String url;
    Context context;
    String fileName;
    GetDataParams(String url, Context context, String fileName){
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }
}
