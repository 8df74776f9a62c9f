// Stand-in for the maker's HTTP library (no registry serves it): keeps what init is given; there
// is no server.
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

public class YYHttpSDK {

    private static final YYHttpSDK INSTANCE = new YYHttpSDK();
    private Context mContext;
    private String mVersion;
    private String mUserID;

    public static YYHttpSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String version, String userID) {
        mContext = context;
        mVersion = version;
        mUserID = userID;
    }
}
