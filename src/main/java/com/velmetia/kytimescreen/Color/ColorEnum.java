package com.velmetia.kytimescreen.Color;

/**
 * Named by MainActivity's two unused fields.
 */
public enum ColorEnum {
}
