/*
 * Launches the app without Screens.debuggable(), as a release build would run. It passes only when
 * the launch throws and Screens.Exited, the trap for MyApp's exit, is that exception or somewhere
 * in its cause chain; a launch that returns fails.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Test
    public void releaseBuildRefusesTheSignatureAndExits() {
        try {
            Screens.main();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof Screens.Exited)) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof Screens.Exited);
            return;
        }
        throw new AssertionError("a release build opened the main screen");
    }
}
