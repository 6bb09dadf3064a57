/*
 * Robolectric tests that drive MainActivity the way a player would, and check both the screen and
 * the saved game. Each game is started by an intent whose "key" extra is either "startnewgame" or
 * "continue". Continued games first have their state written to the preferences file that
 * MainActivity reads, so the saved values decide money, capacity, country, prices, goods and
 * upgrades. Each test then clicks buttons, works the dialogs they open and moves their sliders.
 * Finally it reads the shown texts, the activity's public price and fare fields, and the stored
 * preferences. The last two tests call Country and the number-formatting helpers directly, without
 * an activity.
 */
package hu.garravo.www.travelandtrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the preferences file by MainActivity.DB_INIT, which is the name the activity saves
     * under, so tests can seed a game before launch and read back what was stored after an action.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.DB_INIT, Context.MODE_PRIVATE);
    }

    /**
     * The intent carries the "key" extra that picks a new or a continued game. setup() takes the
     * activity through create, start and resume, so its views are ready when this returns. The
     * controller is returned so a test can later recreate the activity.
     */
    private static ActivityController<MainActivity> launch(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key", key);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static MainActivity start(String key) {
        return launch(key).get();
    }

    /** Saves a game in England with the given keys and values, and continues it. */
    private static MainActivity continueGame(Object... keysAndValues) {
        // FIRST_TIME, England and capacity 3 make up a minimal saved game. Pairs written
        // afterwards to the same editor replace these, so passing "CAPACITY", 10 stores 10, not 3.
        SharedPreferences.Editor editor = prefs().edit().putBoolean("FIRST_TIME", true)
                .putString("CURRENTCOUNTRY", "England").putInt("CAPACITY", 3);
        // Arguments are read in key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            // The value's boxed type decides which put method runs, so MONEY must be passed as a
            // long (100L); a plain 100 would be stored as an int. Values of any other type are
            // skipped without a write.
            if (value instanceof Long) editor.putLong(key, (Long) value);
            if (value instanceof Integer) editor.putInt(key, (Integer) value);
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            if (value instanceof String) editor.putString(key, (String) value);
        }
        // commit() writes synchronously, so the saved game is already on disk when the activity
        // reads it in start().
        editor.commit();
        return start("continue");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window from its decor view.
     */
    private static String text(MainActivity game, int id) {
        return text(game.getWindow().getDecorView(), id);
    }

    /**
     * Returns whatever dialog was shown last. If the click opens no dialog, this is an earlier
     * dialog or null.
     */
    private static Dialog open(MainActivity game, int buttonId) {
        game.findViewById(buttonId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the slider as a player does: the amount counts once the thumb is released. */
    private static void slide(Dialog dialog, int seekBarId, int amount) {
        SeekBar bar = dialog.findViewById(seekBarId);
        bar.setProgress(amount);
        // setProgress alone does not reach the stop-tracking callback, so the callback is called
        // by hand. The selling test relies on this: it sets progress without releasing and expects
        // no sale.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static int cityPicture(MainActivity game) {
        // The shadow records which drawable resource the picture was loaded from, so cities can be
        // compared by R.drawable id.
        return shadowOf(((ImageView) game.findViewById(R.id.ivCurrCity)).getDrawable()).getCreatedFromResId();
    }

    /**
     * minMax holds one pair per good, in the order tea, rice, wine, weapon, ice, vuvuzela, oil,
     * diamond. The value at 2i is an inclusive minimum and the value at 2i+1 an exclusive maximum;
     * for example, tea in England must be 1 to 5.
     */
    private static void assertPricesWithin(MainActivity game, int[] minMax) {
        int[] prices = {game.thisCountryTeaPrice, game.thisCountryRicePrice, game.thisCountryWinePrice,
                game.thisCountryWeaponPrice, game.thisCountryIcePrice, game.thisCountryVuvuzelaPrice,
                game.thisCountryOilPrice, game.thisCountryDiamondPrice};
        for (int i = 0; i < prices.length; i++) {
            assertTrue(prices[i] >= minMax[2 * i] && prices[i] < minMax[2 * i + 1]);
        }
    }

    /**
     * Checks the displayed money and owned amount, and that both were also saved under MONEY and
     * the given key.
     */
    private static void assertShownAndSaved(MainActivity game, String moneyText, long money,
                                            int ownedViewId, String ownedKey, int owned) {
        assertEquals(moneyText, text(game, R.id.tvcbMoney));
        assertEquals(String.valueOf(owned), text(game, ownedViewId));
        assertEquals(money, prefs().getLong("MONEY", 0));
        assertEquals(owned, prefs().getInt(ownedKey, 0));
    }

    @Test
    public void newGameStartsInEnglandAndIsSavedAndKeptWhenRecreated() {
        // The controller is kept so the same activity can be recreated later in this test.
        ActivityController<MainActivity> controller = launch("startnewgame");
        MainActivity game = controller.get();

        assertEquals("35 $", text(game, R.id.tvcbMoney));
        assertEquals("Capacity: 3", text(game, R.id.tvcCapacity));
        assertEquals(R.drawable.city_london, cityPicture(game));
        assertPricesWithin(game, new int[]{1, 6, 10, 37, 20, 66, 900, 2900, 5000, 12500, 29000, 68000,
                245000, 416500, 1000000, 1500000});
        assertEquals(game.thisCountryTeaPrice + " $", text(game, R.id.tvTeaPrice));
        // The AdView stub sets this text only when loadAd is called, so this checks that an ad was
        // requested.
        assertEquals("Ad", text(game, R.id.adView));

        assertTrue(prefs().getBoolean("FIRST_TIME", false));
        assertEquals(35, prefs().getLong("MONEY", 0));
        assertEquals(3, prefs().getInt("CAPACITY", 0));
        assertEquals("England", prefs().getString("CURRENTCOUNTRY", ""));

        // A rotation recreates the screen with the same intent; the progress since must stay.
        Dialog buy = open(game, R.id.btnBuyTea);
        slide(buy, R.id.seekBarBuy, 1);
        click(buy, R.id.btnConfirmBuy);
        // Tea's price is random, so the expected balance is worked out from the price the activity
        // actually chose.
        long money = 35 - game.thisCountryTeaPrice;
        // recreate() rebuilds the activity with the same "startnewgame" intent. The assertion
        // expects the purchase to survive rather than a fresh 35 $ game.
        game = controller.recreate().get();
        assertShownAndSaved(game, money + " $", money, R.id.tvTeaOwned, "OWNEDTEA", 1);
    }

    @Test
    public void buyingPaysLocalPriceAndDecliningChangesNothing() {
        // With tea at 4 and money at 100, buying three should cost 12 and leave 88.
        MainActivity game = continueGame("MONEY", 100L, "CAPACITY", 10, "THISCOUNTRYTEAPRICE", 4);

        Dialog buy = open(game, R.id.btnBuyTea);
        slide(buy, R.id.seekBarBuy, 3);
        click(buy, R.id.declineButton);
        assertFalse(buy.isShowing());
        assertEquals(100, prefs().getLong("MONEY", 0));

        buy = open(game, R.id.btnBuyTea);
        slide(buy, R.id.seekBarBuy, 3);
        // The total shown is 3 × 4 = 12.
        assertEquals("Total: $ 12", text(buy.getWindow().getDecorView(), R.id.tvTotalCost));
        click(buy, R.id.btnConfirmBuy);

        assertShownAndSaved(game, "88 $", 88, R.id.tvTeaOwned, "OWNEDTEA", 3);
    }

    @Test
    public void buySliderIsCappedByMoneyAndByFreeCapacity() {
        // For tea, money allows 35 / 4 = 8 (integer division), and free capacity is 20 − 10 wine =
        // 10, so the maximum is 8. For rice at 1, money would allow 35, so capacity limits it to
        // 10.
        MainActivity game = continueGame("MONEY", 35L, "CAPACITY", 20, "THISCOUNTRYTEAPRICE", 4,
                "THISCOUNTRYRICEPRICE", 1, "OWNEDWINE", 10);
        assertEquals(8, ((SeekBar) open(game, R.id.btnBuyTea).findViewById(R.id.seekBarBuy)).getMax());
        assertEquals(10, ((SeekBar) open(game, R.id.btnBuyRice).findViewById(R.id.seekBarBuy)).getMax());
    }

    @Test
    public void sellingEarnsLocalPriceForTheReleasedAmountOnly() {
        MainActivity game = continueGame("MONEY", 10L, "THISCOUNTRYOILPRICE", 300000, "OWNEDOIL", 3);

        Dialog sell = open(game, R.id.btnSellOil);
        SeekBar bar = sell.findViewById(R.id.seekBarSell);
        // The sell slider's maximum is the amount owned.
        assertEquals(3, bar.getMax());
        // Progress set without a release should not count, so confirming sells nothing and money
        // stays 10.
        bar.setProgress(3);
        click(sell, R.id.btnConfirmSell);
        assertEquals(10, prefs().getLong("MONEY", 0));
        assertEquals("3", text(game, R.id.tvOilOwned));

        sell = open(game, R.id.btnSellOil);
        slide(sell, R.id.seekBarSell, 2);
        click(sell, R.id.btnConfirmSell);
        // 2 × 300000 + 10 = 600010, shown with space grouping.
        assertShownAndSaved(game, "600 010 $", 600010, R.id.tvOilOwned, "OWNEDOIL", 1);
    }

    @Test
    public void travellingPaysFareAndMovesToTheNewCountry() {
        MainActivity game = continueGame("MONEY", 10L);
        Dialog cities = open(game, R.id.btnTravel);
        // With capacity 3, the fare shown in travelPrice2 is expected to be 1 $.
        assertEquals("1 $", text(cities.getWindow().getDecorView(), R.id.travelPrice2));

        // Choosing the country the player is already in only shows a toast; the dialog stays open
        // and no fare is charged.
        click(cities, R.id.toEngland);
        assertEquals("You are in England", ShadowToast.getTextOfLatestToast());
        assertTrue(cities.isShowing());

        click(cities, R.id.toChina);
        assertFalse(cities.isShowing());
        // The fare is 1, so money goes from 10 to 9.
        assertEquals("9 $", text(game, R.id.tvcbMoney));
        assertEquals(R.drawable.city_beijing, cityPicture(game));
        assertPricesWithin(game, new int[]{2, 6, 7, 34, 20, 66, 900, 2800, 5000, 12500, 27000, 53000,
                245000, 451500, 1000000, 1500000});
        assertEquals("China", prefs().getString("CURRENTCOUNTRY", ""));
        assertEquals(9, prefs().getLong("MONEY", 0));
        // The new country's rolled prices are saved as well as shown.
        assertEquals(game.thisCountryTeaPrice, prefs().getInt("THISCOUNTRYTEAPRICE", 0));
    }

    @Test
    public void travellingWithoutMoneyStaysPut() {
        // One tea keeps the player from being penniless with no goods, the case for which another
        // test expects a different toast.
        MainActivity game = continueGame("MONEY", 0L, "OWNEDTEA", 1);
        Dialog cities = open(game, R.id.btnTravel);
        click(cities, R.id.toFrance);
        assertEquals("You do not have enough money for this trip.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.city_london, cityPicture(game));
        assertEquals("England", prefs().getString("CURRENTCOUNTRY", ""));
        click(cities, R.id.btnCancelTravel);
        assertFalse(cities.isShowing());
    }

    @Test
    public void faresGrowWithCapacityBands() {
        // Each row holds a capacity, a fare that must be reached at least once, and an exclusive
        // ceiling for every fare. For example, at capacity 100 all fares must stay below 9900, and
        // some fare must reach 900 or more.
        int[][] capacityFloorCeiling = {{9, 1, 2}, {100, 900, 100 * 99}, {300, 9900, 300 * 299},
                {600, 9900, 600 * 299}, {601, 600 * 299, 601 * 899}};
        for (int[] band : capacityFloorCeiling) {
            // A very large balance means no trip in the loop is refused for lack of money.
            MainActivity game = continueGame("MONEY", 1000000000L, "CAPACITY", band[0]);
            int highest = 0;
            // Fares are read 40 times, and each read is followed by a trip. Trips alternate
            // between China and England, so every trip changes country.
            for (int trip = 0; trip < 40; trip++) {
                int[] fares = {game.travelPriceToEngland, game.travelPriceToChina, game.travelPriceToFrance,
                        game.travelPriceToUsa, game.travelPriceToAntarctica, game.travelPriceToBrazil,
                        game.travelPriceToSaudiarabia, game.travelPriceToBotswana};
                for (int fare : fares) {
                    assertTrue(fare >= 1 && fare < band[2]);
                    highest = Math.max(highest, fare);
                }
                click(open(game, R.id.btnTravel), trip % 2 == 0 ? R.id.toChina : R.id.toEngland);
            }
            // The message names the capacity, so a failure shows which band fell short.
            assertTrue("capacity " + band[0], highest >= band[1]);
        }
    }

    @Test
    public void upgradesBuyOnlyWhenAffordableAndNotOwned() {
        // The coat is owned and the car is not affordable with 60. The test expects them in
        // different colours, and clicking either one changes nothing.
        MainActivity game = continueGame("MONEY", 60L, "UPGCOAT", true);
        Dialog upgrades = open(game, R.id.btnUpgrade);
        View coat = upgrades.findViewById(R.id.upgradeCoat);
        View car = upgrades.findViewById(R.id.upgradeCar);
        assertEquals(game.getResources().getColor(R.color.medium_color), ((ColorDrawable) coat.getBackground()).getColor());
        assertEquals(game.getResources().getColor(R.color.dark_color), ((ColorDrawable) car.getBackground()).getColor());
        coat.performClick();
        car.performClick();
        assertTrue(upgrades.isShowing());
        assertEquals(60, prefs().getLong("MONEY", 0));

        // The handbag is affordable and not owned. The asserts below show it costs 30 (60 → 30)
        // and raises capacity from 3 to 5.
        upgrades.findViewById(R.id.upgradeHandbag).performClick();
        assertFalse(upgrades.isShowing());
        assertEquals("30 $", text(game, R.id.tvcbMoney));
        assertEquals("Capacity: 5", text(game, R.id.tvcCapacity));
        assertEquals(30, prefs().getLong("MONEY", 0));
        assertEquals(5, prefs().getInt("CAPACITY", 0));
        assertTrue(prefs().getBoolean("UPGHANDBAG", false));

        upgrades = open(game, R.id.btnUpgrade);
        click(upgrades, R.id.btnCancelUpgrade);
        assertFalse(upgrades.isShowing());
    }

    @Test
    public void highScoreIsStoredOnlyWhenBeaten() {
        // The high score is seeded before any game starts. The second continueGame runs against
        // the same preferences, so 60 replaces 50 while 40 did not.
        prefs().edit().putLong("HIGHSCORE", 50).commit();
        continueGame("MONEY", 40L);
        assertEquals(50, prefs().getLong("HIGHSCORE", 0));
        continueGame("MONEY", 60L);
        assertEquals(60, prefs().getLong("HIGHSCORE", 0));
    }

    @Test
    public void continueRestoresTheSavedGame() {
        MainActivity game = continueGame("MONEY", 1234567L, "CAPACITY", 44, "CURRENTCOUNTRY", "Botswana",
                "THISCOUNTRYDIAMONDPRICE", 900000, "OWNEDDIAMOND", 2, "UPGVAN", true);
        // Money over a million is grouped in threes with spaces.
        assertEquals("1 234 567 $", text(game, R.id.tvcbMoney));
        assertEquals("Capacity: 44", text(game, R.id.tvcCapacity));
        assertEquals(R.drawable.city_jwaneng, cityPicture(game));
        assertEquals("900 000 $", text(game, R.id.tvDiamondPrice));
        assertEquals("2", text(game, R.id.tvDiamondOwned));

        // The restored country counts as current, so travelling to Botswana only shows the toast.
        click(open(game, R.id.btnTravel), R.id.toBotswana);
        assertEquals("You are in Botswana", ShadowToast.getTextOfLatestToast());
        View van = open(game, R.id.btnUpgrade).findViewById(R.id.upgradeVan);
        assertEquals(game.getResources().getColor(R.color.medium_color), ((ColorDrawable) van.getBackground()).getColor());
    }

    @Test
    public void outOfMoneyWithNoGoodsIsToldWhenMoneyIsChecked() {
        // Zero money and no goods. Opening the upgrades is expected to show the out-of-money
        // toast.
        MainActivity game = continueGame("MONEY", 0L);
        open(game, R.id.btnUpgrade);
        assertEquals("You are out of money.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countryPricesRunFromMinToBelowMax() {
        // Every good gets the range 1 to 3, so only the prices 1 and 2 are allowed. The loop takes
        // 200 × 8 samples.
        Country country = new Country("Test");
        country.setPrices(1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3);
        // The array is indexed by price, so a price of 4 or more would throw, and a price of 3
        // fails the last assertion.
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 200; i++) {
            int[] prices = {country.getCurrentTeaPrice(), country.getCurrentRicePrice(), country.getCurrentWinePrice(),
                    country.getCurrentWeaponPrice(), country.getCurrentIcePrice(), country.getCurrentVuvuzelaPrice(),
                    country.getCurrentOilPrice(), country.getCurrentDiamondPrice()};
            for (int price : prices) {
                seen[price] = true;
            }
        }
        assertFalse(seen[0]);
        assertTrue(seen[1] && seen[2]);
        assertFalse(seen[3]);
    }

    @Test
    public void numbersAreGroupedByThousandsWithSpaces() {
        // Zero and numbers under 1000 have no separator. The sign stays in front of the groups,
        // and MainMenu's long version must group beyond the int range.
        assertEquals("0", MainActivity.intToString(0));
        assertEquals("999", MainActivity.intToString(999));
        assertEquals("1 234 567", MainActivity.intToString(1234567));
        assertEquals("-1 234", MainActivity.longToString(-1234L));
        assertEquals("9 000 000 000", MainMenu.longToString(9000000000L));
    }
}
