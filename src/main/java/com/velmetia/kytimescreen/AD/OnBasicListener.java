/*
 * Callback interface reporting a success flag and a string result.
 */
package com.velmetia.kytimescreen.AD;

public interface OnBasicListener {

    void result(boolean isSuc, String s);
}
