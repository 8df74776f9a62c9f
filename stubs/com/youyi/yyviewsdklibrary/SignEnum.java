// Stand-in for the maker's view SDK (no registry serves it): the app keys its signature check by this.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    keyi
}
