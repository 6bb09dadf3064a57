/*
 * Robolectric tests for MainMenu. They seed its preferences file (MainMenu.DB_INIT), click its
 * entries and inspect the result. Intents the menu starts are not run; instead they are taken one
 * by one from the shadow activity's queue of started intents, so a test can check the target,
 * action and extras. The tests cover the continue label, the new-game warning, how continue
 * chooses between a saved and a new game, the day-off dialog's share and store buttons, and exit.
 */
package hu.garravo.www.travelandtrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The rate button is expected to open this link, and the pay-version button this link with
     * "noads" appended.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=hu.garravo.www.travelandtrade";

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainMenu.DB_INIT, Context.MODE_PRIVATE);
    }

    private static void saveGameWithMoney(long money) {
        // FIRST_TIME true is what marks a saved game, which changes how new game and continue
        // behave.
        prefs().edit().putBoolean("FIRST_TIME", true).putLong("MONEY", money).commit();
    }

    private static MainMenu openMenu() {
        return Robolectric.setupActivity(MainMenu.class);
    }

    private static void click(MainMenu menu, int id) {
        menu.findViewById(id).performClick();
    }

    private static String startedGameKey(MainMenu menu) {
        // getNextStartedActivity removes the intent it returns from the queue. It gives null when
        // nothing was started, so each call sees only newer starts.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("key");
    }

    @Test
    public void continueLabelShowsSavedMoneyAndRefreshesOnReturn() {
        // A controller is used so the activity can be sent to the background and brought back.
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        TextView label = controller.get().findViewById(R.id.btnMoneyContinue);
        assertEquals("", label.getText().toString());

        saveGameWithMoney(1234567);
        // The save is written while the menu is already showing. After stop, restart, start and
        // resume, the label is expected to show it.
        controller.pause().stop().restart().start().resume();
        assertEquals("$ 1 234 567", label.getText().toString());
    }

    @Test
    public void newGameWithoutSaveStartsAtOnce() {
        MainMenu menu = openMenu();
        click(menu, R.id.tvNewGame);
        assertEquals("startnewgame", startedGameKey(menu));
    }

    @Test
    public void newGameWithSaveAsksFirst() {
        saveGameWithMoney(500);
        MainMenu menu = openMenu();

        click(menu, R.id.tvNewGame);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click's dismissal runs through the main looper, so pending tasks are run
        // before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Declining is expected to leave the saved money untouched.
        assertEquals(500, prefs().getLong("MONEY", 0));

        click(menu, R.id.tvNewGame);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startnewgame", startedGameKey(menu));
    }

    @Test
    public void continueOpensSavedGameOrStartsNewOne() {
        MainMenu menu = openMenu();
        // With no saved game, continue is expected to start a new one.
        click(menu, R.id.viewContinue);
        assertEquals("startnewgame", startedGameKey(menu));

        saveGameWithMoney(10);
        click(menu, R.id.viewContinue);
        assertEquals("continue", startedGameKey(menu));
    }

    @Test
    public void dayOffShowsHighScoreAndShares() {
        prefs().edit().putLong("HIGHSCORE", 12345).commit();
        MainMenu menu = openMenu();
        ShadowActivity shadowMenu = shadowOf(menu);
        click(menu, R.id.tvDayOff);
        Dialog dayOff = ShadowDialog.getLatestDialog();

        assertEquals("The largest amount you had: 12 345 $",
                ((TextView) dayOff.findViewById(R.id.tvHighScore)).getText().toString());
        ShareButton facebook = dayOff.findViewById(R.id.fbSharebutton);
        // The share button stub keeps the content it is given, so the link the menu set can be
        // read back.
        assertEquals(Uri.parse(STORE_LINK), facebook.getShareContent().getContentUrl());

        dayOff.findViewById(R.id.gplus_share_button).performClick();
        Intent plus = shadowMenu.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        // The PlusShare stub appends the link to the text of a plain ACTION_SEND intent.
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));

        dayOff.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowMenu.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Travel and trade goods around the world.",
                send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        dayOff.findViewById(R.id.btnRateTheApp).performClick();
        Intent rate = shadowMenu.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE_LINK), rate.getData());

        dayOff.findViewById(R.id.btnBuyPayVersion).performClick();
        assertEquals(Uri.parse(STORE_LINK + "noads"), shadowMenu.getNextStartedActivity().getData());

        dayOff.findViewById(R.id.btnDismiss).performClick();
        assertFalse(dayOff.isShowing());
    }

    @Test
    public void exitClosesTheMenu() {
        MainMenu menu = openMenu();
        click(menu, R.id.tvExit);
        // isFinishing() turns true once the activity calls finish().
        assertTrue(menu.isFinishing());
    }
}
