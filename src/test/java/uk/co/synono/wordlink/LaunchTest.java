/*
 * Drives the splash screen and the main menu, and checks which activity each one starts by reading
 * the next started intent. It covers the splash timer, a tap that skips the timer, the menu's
 * Start or Resume label, its Play and Tutorial buttons, and Exit ending the process. Screens.pass
 * moves both real time and the main looper forward in 50 ms steps, so the timed work of these
 * screens runs during the waits here.
 */
package uk.co.synono.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static uk.co.synono.wordlink.Screens.launch;
import static uk.co.synono.wordlink.Screens.nextStarted;
import static uk.co.synono.wordlink.Screens.pass;
import static uk.co.synono.wordlink.Screens.tap;
import static uk.co.synono.wordlink.Screens.text;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 1 and 2: the splash screen and the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsItsImageAndGoesToTheMenuByItself() {
        Splash splash = launch(Splash.class).get();
        assertEquals(1, Screens.all(splash, ImageView.class).size());

        // Nothing has started after 1500 ms, and the menu has started by 2700 ms, so the splash
        // delay lies between the two.
        pass(1500);
        assertNull(nextStarted());
        pass(1200);
        assertEquals(MainMenu.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tapOnSplashGoesToTheMenuOnce() {
        ActivityController<Splash> controller = launch(Splash.class);
        Splash splash = controller.get();

        // A tap on the window's root view skips the wait.
        tap(splash.getWindow().getDecorView());
        pass(400);
        assertEquals(MainMenu.class.getName(), nextStarted().getComponent().getClassName());
        // The splash is stopped after the skip, and then 2000 ms pass, so the timer's own start
        // must not also fire.
        controller.pause().stop();

        pass(2000);
        assertNull(nextStarted());
    }

    @Test
    public void menuSaysStartOnTheFirstLaunchAndResumeAfter() {
        MainMenu first = launch(MainMenu.class).get();
        // text() throws when the label is missing, so these lines are the assertions. The second
        // launch must see what the first left saved.
        text(first, "Start Game");

        MainMenu later = launch(MainMenu.class).get();
        text(later, "Resume Game");
    }

    @Test
    public void menuButtonsOpenPlayAndTutorial() {
        MainMenu menu = launch(MainMenu.class).get();

        tap(text(menu, "Start Game"));
        pass(400);
        assertEquals(Play.class.getName(), nextStarted().getComponent().getClassName());

        // The same menu is reused after the first button, because a started intent does not
        // replace it here.
        tap(text(menu, "How To Play"));
        pass(400);
        assertEquals(Tutorial.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitEndsTheProcess() {
        MainMenu menu = launch(MainMenu.class).get();
        // A security manager that throws from checkExit turns System.exit into a catchable
        // exception, so the test run survives. It allows every other permission, and the previous
        // manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            tap(text(menu, "Exit"));
            // Reached only if the tap returned without calling exit.
            fail("Exit did not end the process");
        } catch (SecurityException e) {
            assertTrue(e.getMessage().startsWith("exit"));
        } finally {
            System.setSecurityManager(before);
        }
    }
}
