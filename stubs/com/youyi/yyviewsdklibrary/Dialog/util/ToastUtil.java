// Stand-in for the maker's view SDK (no registry serves it): toasts on the context YYSDK.init keeps.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {

    public static void success(String msg) {
        Toast.makeText(YYSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void warning(String msg) {
        Toast.makeText(YYSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
