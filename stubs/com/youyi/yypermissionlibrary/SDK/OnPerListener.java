// Stand-in for the maker's permission library (no registry serves it): answer of a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isSuccess, String status);
}
