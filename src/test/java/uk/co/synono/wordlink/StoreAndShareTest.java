/*
 * Covers the coin store reached from the hints window, and the share button with Facebook's
 * Session read directly. Billing services are registered through Start.registerBilling before Play
 * launches. PaidStore starts with an owned purchase that Play's launch must credit and consume.
 * Its own() marks another product owned before a purchase result reaches onActivityResult.
 * openStore makes the same taps a player would: the balance button, then Buy More Coins.
 */
package uk.co.synono.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.synono.wordlink.HintsTest.hintWindow;
import static uk.co.synono.wordlink.Screens.all;
import static uk.co.synono.wordlink.Screens.launch;
import static uk.co.synono.wordlink.Screens.pass;
import static uk.co.synono.wordlink.Screens.tap;
import static uk.co.synono.wordlink.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.wordlink.storage.WordLinkDatabaseHelper;
import uk.co.synono.wordlink.view.InAppBillingWindow;

/**
 * Jobs 7 and 8: Buy More Coins through the billing stand-in, and Share on Facebook through the
 * Facebook stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndShareTest {

    /** A store that reports one purchase of 500 coins as owned: test code alone makes it paid. */
    private static class PaidStore extends StandInBillingService {
        /**
         * A 500-coin product is already owned under token-500, so launching Play credits 500
         * coins.
         */
        PaidStore() {
            ownedTokens.put("token-500", "2_hint_tokens_500");
        }

        /**
         * Marks one more product as owned, for the next purchase result to pick up.
         */
        void own(String token, String productId) {
            ownedTokens.put(token, productId);
        }
    }

    private static void openStore(Play play) {
        // The coins button is found by the balance shown on it.
        tap(text(play, "" + WordLink.tokens));
        pass(700);
        tap(text(play, "Buy More Coins"));
        pass(700);
    }

    @Test
    public void storeListsItsProductsAndRefusesToSell() {
        Start.registerBilling(RuntimeEnvironment.getApplication(), new StandInBillingService());
        Play play = launch(Play.class).get();

        openStore(play);

        // Opening the store must close the hints window behind it.
        InAppBillingWindow store = all(play, InAppBillingWindow.class).get(0);
        assertTrue(store.isOpen());
        assertFalse(hintWindow(play).isOpen());
        // The products are stacked by size, with 100 coins above 1000 coins on screen.
        int[] small = new int[2];
        int[] large = new int[2];
        text(play, "100 Hint Coins").getLocationInWindow(small);
        text(play, "1000 Hint Coins").getLocationInWindow(large);
        assertTrue(small[1] < large[1]);
        // text() throws when the price label is missing.
        text(play, "£2.99");
        // The registered service refuses to sell, so Buy ends in the billing error toast with no
        // coins added.
        tap(text(play, "Buy"));
        assertEquals("In App Billing Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, WordLink.tokens);

        // Closing the store must bring the hints window back.
        tap(store.getCloseButton());
        assertFalse(store.isOpen());
        assertTrue(hintWindow(play).isOpen());
    }

    @Test
    public void withoutABillingServiceTheStoreShowsAnError() {
        // No service is registered in this test, so opening the store shows the error, leaves the
        // store closed and does not end Play.
        Play play = launch(Play.class).get();

        openStore(play);

        assertEquals("In App Billing Error", ShadowToast.getTextOfLatestToast());
        assertFalse(all(play, InAppBillingWindow.class).get(0).isOpen());
        assertFalse(play.isFinishing());
    }

    @Test
    public void ownedPurchasesAreConsumedAndCredited() {
        PaidStore store = new PaidStore();
        Start.registerBilling(RuntimeEnvironment.getApplication(), store);
        Play play = launch(Play.class).get();

        // At launch the owned purchase must be credited to both WordLink and the database, then
        // consumed, so the service lists no owned items.
        assertEquals(500, WordLink.tokens);
        assertEquals(500, new WordLinkDatabaseHelper(play).getTokens());
        assertTrue(store.getPurchases(3, play.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());

        // The result uses request code 1001, status OK and purchase data of "{}". The credit comes
        // out to 500 + 100 = 600, matching the product marked owned just before.
        store.own("token-100", "1_hint_tokens_100");
        play.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{}"));
        assertEquals(600, WordLink.tokens);
        assertEquals(600, new WordLinkDatabaseHelper(play).getTokens());
    }

    @Test
    public void shareLogsInAsksToPublishAndUploadsThePuzzle() {
        Start.registerBilling(RuntimeEnvironment.getApplication(), new StandInBillingService());
        Play play = launch(Play.class).get();
        Button facebook = null;
        for (Button button : all(play, Button.class)) {
            // The last text-less button whose parent is not a Window is taken as the share button,
            // which leaves out the hint buttons.
            if (button.getText().length() == 0 && !(button.getParent() instanceof Window)) {
                facebook = button;
            }
        }

        tap(facebook);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Share on Facebook?", shadowOf(dialog).getTitle());
        // Declining must leave no active session.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(100);
        assertNull(Session.getActiveSession());

        // Accepting must open a session with publish_actions and end in the shared toast.
        tap(facebook);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(200);

        assertTrue(Session.getActiveSession().isOpened());
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        assertEquals("Shared On Facebook", ShadowToast.getTextOfLatestToast());

        // Once a session is open, the dialog's neutral button reads Log Out and closes the
        // session.
        tap(facebook);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Log Out", again.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        pass(100);
        assertTrue(Session.getActiveSession().isClosed());
    }
}
