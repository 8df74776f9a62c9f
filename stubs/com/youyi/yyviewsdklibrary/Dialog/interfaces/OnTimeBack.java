// Stand-in for the maker's view SDK (no registry serves it): answer of YYSDK.choseTime.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnTimeBack {
    void result(int hour, int minute, int seconds);
}
