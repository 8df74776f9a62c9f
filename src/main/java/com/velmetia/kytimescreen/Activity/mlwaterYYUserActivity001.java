package com.velmetia.kytimescreen.Activity;

/**
 * Second debug screen, on the same layout and lines as zhimingYYUserActivity001.
 */
public class mlwaterYYUserActivity001 extends zhimingYYUserActivity001 {
}
