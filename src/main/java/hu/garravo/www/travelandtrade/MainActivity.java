/*
 * Runs the single screen of a trading game in which the player has money and a cargo capacity,
 * buys and sells eight goods at the prices of the current place, buys eleven upgrades that raise
 * capacity, and pays a fare to travel among eight places. onCreate builds the places and upgrades
 * and sets default values. It then either saves those defaults as a new game or loads the saved
 * state from the DB_INIT preferences, and only after that wires the buttons. Buying, selling,
 * upgrading and travelling all follow one path: change money, capacity, owned counts, current
 * place or current prices, then redraw through updatePricesTextViews and persist through saveGame.
 * getPrices copies a place's prices into the thisCountry fields, and setTravelPrices rolls new
 * fares after each trip. Each redraw also stores money as the high score when it beats the stored
 * value.
 */
package hu.garravo.www.travelandtrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends Activity {

    /**
     * The eight places a player can be in. getPrices and loadGame clear the current-location flag
     * on all eight and set it on one, so the travel listeners can tell which destination is the
     * place the player is already in.
     */
    Country england;
    Country china;
    Country france;
    Country usa;
    Country antarctica;
    Country brazil;
    Country saudiarabia;
    Country botswana;
    /**
     * Points at the city picture. updatePricesTextViews looks it up again on every call, so it
     * works even when called before the later findViewById in onCreate.
     */
    public ImageView ivCurrCity;
    /**
     * The place the player is in now. Its localized name is what saveGame stores, what loadGame
     * matches, and what picks the city picture and the toast and dialog texts.
     */
    private Country currentCountry;
    /**
     * Preference flag that checkIfFirstTime sets on the first new game. The other keys below hold
     * the game state in the same DB_INIT file.
     */
    private static final String FIRST_TIME = "FIRST_TIME";
    /**
     * Each key is written by saveGame and read back by loadGame under the same name. Renaming one
     * on only one side makes loadGame fall back to its default of 0, false or an empty name.
     */
    private static final String CURRENTCOUNTRY = "CURRENTCOUNTRY";
    /**
     * Only checkAndSaveHighScore reads and writes this key. saveGame never touches it, so starting
     * a new game keeps the old high score.
     */
    private static final String HIGHSCORE = "HIGHSCORE";
    private static final String MONEY = "MONEY";
    private static final String CAPACITY = "CAPACITY";
    private static final String THISCOUNTRYTEAPRICE = "THISCOUNTRYTEAPRICE";
    private static final String THISCOUNTRYRICEPRICE = "THISCOUNTRYRICEPRICE";
    private static final String THISCOUNTRYWINEPRICE = "THISCOUNTRYWINEPRICE";
    private static final String THISCOUNTRYWEAPONPRICE = "THISCOUNTRYWEAPONPRICE";
    private static final String THISCOUNTRYICEPRICE = "THISCOUNTRYICEPRICE";
    private static final String THISCOUNTRYVUVUZELAPRICE = "THISCOUNTRYVUVUZELAPRICE";
    private static final String THISCOUNTRYOILPRICE = "THISCOUNTRYOILPRICE";
    private static final String THISCOUNTRYDIAMONDPRICE = "THISCOUNTRYDIAMONDPRICE";
    private static final String OWNEDTEA = "OWNEDTEA";
    private static final String OWNEDRICE = "OWNEDRICE";
    private static final String OWNEDWINE = "OWNEDWINE";
    private static final String OWNEDWEAPON = "OWNEDWEAPON";
    private static final String OWNEDICE = "OWNEDICE";
    private static final String OWNEDVUVUZELA = "OWNEDVUVUZELA";
    private static final String OWNEDOIL = "OWNEDOIL";
    private static final String OWNEDDIAMOND = "OWNEDDIAMOND";
    private static final String UPGCOAT = "UPGCOAT";
    private static final String UPGHANDBAG = "UPGHANDBAG";
    private static final String UPGBACKPACK = "UPGBACKPACK";
    private static final String UPGSUITCASE = "UPGSUITCASE";
    private static final String UPGCAR = "UPGCAR";
    private static final String UPGVAN = "UPGVAN";
    private static final String UPGTRUCK = "UPGTRUCK";
    private static final String UPGAIRPLANE = "UPGAIRPLANE";
    private static final String UPGTRAIN = "UPGTRAIN";
    private static final String UPGSHIP = "UPGSHIP";
    private static final String UPGROCKET = "UPGROCKET";
    /**
     * Name of the preferences file used by every save, load, first-time and high-score call in
     * this class.
     */
    public static final String DB_INIT = "DB_INIT";

    /**
     * Each buy or sell button opens a dialog for one good, passing that good's current unit price
     * as read at the moment of the click.
     */
    public TextViewC btnBuyTea;
    public TextViewC btnBuyRice;
    public TextViewC btnBuyWine;
    public TextViewC btnBuyWeapon;
    public TextViewC btnBuyIce;
    public TextViewC btnBuyVuvuzela;
    public TextViewC btnBuyOil;
    public TextViewC btnBuyDiamond;
    public TextViewC btnSellTea;
    public TextViewC btnSellRice;
    public TextViewC btnSellWine;
    public TextViewC btnSellWeapon;
    public TextViewC btnSellIce;
    public TextViewC btnSellVuvuzela;
    public TextViewC btnSellOil;
    public TextViewC btnSellDiamond;
    public Button buttonTravel;
    public Button btnUpgrade;
    /**
     * These are reassigned each time a buy or sell dialog opens, so they refer to the seek bar of
     * the most recent dialog.
     */
    public SeekBar seekBarBuy;
    public SeekBar seekBarSell;
    /**
     * Amount chosen in the open buy or sell dialog. It is set to 0 when a dialog opens, updated
     * when a drag on its seek bar ends, and read by that dialog's confirm button.
     */
    public int progressSelectedAmount;
    /**
     * Total units of goods the player can carry. It starts at 3, and each bought upgrade raises it
     * by that upgrade's addedCapacity. Buying is capped at capacity minus the sum of owned goods.
     */
    public int capacity;
    public int ownedTotal;
    /**
     * Units held of each good. They are summed by getOwnedTotal, persisted by saveGame and shown
     * by updatePricesTextViews.
     */
    public int ownedTea;
    public int ownedRice;
    public int ownedWine;
    public int ownedWeapon;
    public int ownedIce;
    public int ownedVuvuzela;
    public int ownedOil;
    public int ownedDiamond;
    /**
     * Unit prices in the current place, used for both buying and selling. getPrices copies them
     * from a Country, while loadGame restores the saved values directly rather than asking the
     * Country again.
     */
    public int thisCountryTeaPrice;
    public int thisCountryRicePrice;
    public int thisCountryWinePrice;
    public int thisCountryWeaponPrice;
    public int thisCountryIcePrice;
    public int thisCountryVuvuzelaPrice;
    public int thisCountryOilPrice;
    public int thisCountryDiamondPrice;
    /**
     * The eleven upgrades. Each carries a price and an added capacity, and an owned flag that is
     * saved and loaded so an upgrade can be bought once per game.
     */
    UpgradesOwned upgCoat;
    UpgradesOwned upgHandbag;
    UpgradesOwned upgBackpack;
    UpgradesOwned upgSuitcase;
    UpgradesOwned upgCar;
    UpgradesOwned upgVan;
    UpgradesOwned upgTruck;
    UpgradesOwned upgAirplane;
    UpgradesOwned upgTrain;
    UpgradesOwned upgShip;
    UpgradesOwned upgRocket;
    /**
     * Upper bound for the fares rolled by setTravelPrices. It starts at 2, is not saved, and is
     * recomputed from capacity only when capacity is 10 or more.
     */
    int travelPrice;
    /**
     * Fare to each destination, each rolled between 1 and travelPrice - 1. The travel dialog shows
     * them, and the matching listener checks and deducts them.
     */
    public int travelPriceToEngland, travelPriceToChina, travelPriceToFrance, travelPriceToUsa, travelPriceToAntarctica, travelPriceToBrazil, travelPriceToSaudiarabia, travelPriceToBotswana;
    TextViewC tvTeaOwned;
    TextViewC tvTeaPrice;
    TextViewC tvRiceOwned;
    TextViewC tvRicePrice;
    TextViewC tvWineOwned;
    TextViewC tvWinePrice;
    TextViewC tvWeaponOwned;
    TextViewC tvWeaponPrice;
    TextViewC tvIceOwned;
    TextViewC tvIcePrice;
    TextViewC tvVuvuzelaOwned;
    TextViewC tvVuvuzelaPrice;
    TextViewC tvOilOwned;
    TextViewC tvOilPrice;
    TextViewC tvDiamondOwned;
    TextViewC tvDiamondPrice;
    /**
     * Shows money, formatted with spaces between thousands by longToString.
     */
    TextViewCB tvcbMoney;
    TextViewC tvcCapacity;
    /**
     * Boxed Long so that large totals from expensive goods fit. It is persisted with putLong and
     * compared against the stored high score.
     */
    Long money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Places, upgrades and defaults must exist before the save or load
        // step, and the views must be found before updatePricesTextViews runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Requests and loads an ad into the banner view from the layout. The game logic does not
        // depend on it.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each place is named by a localized string. The same strings are compared later to
        // restore the saved place and to choose the city picture, so the names must stay distinct.
        england = new Country(getString(R.string.england));
        china = new Country(getString(R.string.china));
        france = new Country(getString(R.string.france));
        usa = new Country(getString(R.string.usa));
        antarctica = new Country(getString(R.string.antarctica));
        brazil = new Country(getString(R.string.brazil));
        saudiarabia = new Country(getString(R.string.saudiarabia));
        botswana = new Country(getString(R.string.botswana));
                /* name, price, added capacity */
        upgCoat = new UpgradesOwned(getString(R.string.coat), 20, 1);
        upgHandbag = new UpgradesOwned(getString(R.string.handbag), 30, 2);
        upgBackpack = new UpgradesOwned(getString(R.string.backpack), 50, 3);
        upgSuitcase = new UpgradesOwned(getString(R.string.suitcase), 100, 5);
        upgCar = new UpgradesOwned(getString(R.string.car), 5000, 8);
        upgVan = new UpgradesOwned(getString(R.string.van), 30000, 12);
        upgTruck = new UpgradesOwned(getString(R.string.truck), 200000, 35);
        upgAirplane = new UpgradesOwned(getString(R.string.airplane), 500000, 65);
        upgTrain = new UpgradesOwned(getString(R.string.train), 700000, 112);
        upgShip = new UpgradesOwned(getString(R.string.ship), 1000000, 235);
        // Bought together, the eleven upgrades add 1+2+3+5+8+12+35+65+112+235+525 = 1003 capacity,
        // so a player who owns all of them carries 3 + 1003 = 1006 units.
        upgRocket = new UpgradesOwned(getString(R.string.rocket), 8000000, 525);

        // Shared low and high bounds per good. Each setPrices call below passes them as eight
        // low/high pairs in the order tea, rice, wine, weapon, ice, vuvuzela, oil, diamond, and a
        // literal number replaces a shared bound for that one place.
        int teMin = 2;
        int teMax = 6;
        int riMin = 10;
        int riMax = 37;
        int wiMin = 20;
        int wiMax = 66;
        int weMin = 900;
        int weMax = 2700;
        int icMin = 5000;
        int icMax = 12500;
        int vuMin = 29000;
        int oiMin = 245000;
        int oiMax = 416500;
        int diMin = 1000000;
        int diMax = 1500000;

        // In England the tea pair is 1 and teMax instead of teMin and teMax, and the weapon and
        // vuvuzela highs are given as 2900 and 68000. Every place passes its own vuvuzela high
        // because there is no shared one.
        england.setPrices(1, teMax, riMin, riMax, wiMin, wiMax, weMin, 2900, icMin, icMax, vuMin, 68000, oiMin, oiMax, diMin, diMax);
        // 1 tea
        china.setPrices(teMin, teMax, 7, 34, wiMin, wiMax, weMin, 2800, icMin, icMax, 27000, 53000, oiMin, 451500, diMin, diMax);
        // 7 rice
        // 53000 vuvuzela
        france.setPrices(3, teMax, riMin, riMax, 15, 76, weMin, 2600, icMin, icMax, vuMin, 63000, oiMin, oiMax, diMin, diMax);
        // 3 tea
        // 15 wine
        // 63000 vuvuzela
        usa.setPrices(teMin, teMax, riMin, riMax, 21, 61, 700, weMax, icMin, icMax, vuMin, 68000, oiMin, 496500, diMin, 1700000);
        // 700 weapon
        // 1700000 diamond
        antarctica.setPrices(3, 8, riMin, riMax, wiMin, 71, weMin, weMax, 3000, 10500, vuMin, 55000, oiMin, oiMax, 1100000, diMax);
        // 3 tea
        // 8 tea
        // 71 wine
        // 10500 ice
        // 1100000 diamond
        // 55000 vuvuzela
        brazil.setPrices(teMin, teMax, riMin, riMax, wiMin, 64, weMin, 2800, icMin, 13500, 17000, 50000, oiMin, oiMax, diMin, diMax);
        // 13500 ice
        // 17000 vuvuzela
        saudiarabia.setPrices(teMin, teMax, riMin, riMax, wiMin, 56, weMin, 2850, icMin, 15500, 32500, 62000, 160000, 366500, diMin, 1850000);
        // 15500 ice
        // 32500 vuvuzela
        // 160000 oil
        // 366500 oil
        // 1850000 diamond
        botswana.setPrices(teMin, teMax, riMin, 39, 23, 56, 800, 3000, icMin, 13250, 34000, 53000, 255000, 426500, 800000, diMax);

        // Defaults for a new game: 35 money, room for 3 units, nothing owned, and a fare bound of
        // 2. With that bound, setTravelPrices gives every destination a fare of 1.
        money = 35L;
        capacity = 3;
        ownedTotal = 0;
        travelPrice = 2;
        thisCountryTeaPrice = 0;
        thisCountryRicePrice = 0;
        thisCountryWinePrice = 0;
        thisCountryWeaponPrice = 0;
        thisCountryIcePrice = 0;
        thisCountryVuvuzelaPrice = 0;
        thisCountryOilPrice = 0;
        thisCountryDiamondPrice = 0;
        ownedTea = 0;
        ownedRice = 0;
        ownedWine = 0;
        ownedWeapon = 0;
        ownedIce = 0;
        ownedVuvuzela = 0;
        ownedOil = 0;
        ownedDiamond = 0;
        // Starting in England. getPrices flags England as the current place and fills the price
        // fields. loadGame may then replace both when continuing.
        currentCountry = england;
        getPrices(currentCountry);

        // The launching screen passes "startnewgame" or "continue" under the extra "key". The two
        // conditions below are checked independently of each other.
        Intent intent = getIntent();
        String actionFromIntent = intent.getStringExtra("key");

        // "startnewgame" saves the defaults above over any earlier game. "continue" loads the
        // saved state instead, as does a screen recreated with the same intent after a rotation
        // or a process restore, so the progress since the new game is kept.
        if (actionFromIntent.equals("startnewgame") && savedInstanceState == null) {
            SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
            checkIfFirstTime(sharedPrefs);
        }
        if (actionFromIntent.equals("continue") || savedInstanceState != null) {
            loadGame();
        }

        // No amount is selected until a buy or sell dialog sets one.
        progressSelectedAmount = 0;

        /* set the prices and owned amounts according to country */
        tvTeaOwned = findViewById(R.id.tvTeaOwned);
        tvTeaPrice = findViewById(R.id.tvTeaPrice);
        tvRiceOwned = findViewById(R.id.tvRiceOwned);
        tvRicePrice = findViewById(R.id.tvRicePrice);
        tvWineOwned = findViewById(R.id.tvWineOwned);
        tvWinePrice = findViewById(R.id.tvWinePrice);
        tvWeaponOwned = findViewById(R.id.tvWeaponOwned);
        tvWeaponPrice = findViewById(R.id.tvWeaponPrice);
        tvIceOwned = findViewById(R.id.tvIceOwned);
        tvIcePrice = findViewById(R.id.tvIcePrice);
        tvVuvuzelaOwned = findViewById(R.id.tvVuvuzelaOwned);
        tvVuvuzelaPrice = findViewById(R.id.tvVuvuzelaPrice);
        tvOilOwned = findViewById(R.id.tvOilOwned);
        tvOilPrice = findViewById(R.id.tvOilPrice);
        tvDiamondOwned = findViewById(R.id.tvDiamondOwned);
        tvDiamondPrice = findViewById(R.id.tvDiamondPrice);
        tvcbMoney = findViewById(R.id.tvcbMoney);
        tvcCapacity = findViewById(R.id.tvcCapacity);

        // Runs only after all the text views above are assigned, because it writes into each of
        // them and into the city picture.
        updatePricesTextViews();
        // Runs after the optional load so the fares are based on the loaded capacity. A fresh
        // start with capacity 3 keeps the fare bound at 2, so every fare is 1.
        setTravelPrices();

        /* find buttons */
        buttonTravel = findViewById(R.id.btnTravel);
        btnUpgrade = findViewById(R.id.btnUpgrade);
        btnBuyTea = findViewById(R.id.btnBuyTea);
        btnSellTea = findViewById(R.id.btnSellTea);
        btnBuyRice = findViewById(R.id.btnBuyRice);
        btnSellRice = findViewById(R.id.btnSellRice);
        btnBuyWine = findViewById(R.id.btnBuyWine);
        btnSellWine = findViewById(R.id.btnSellWine);
        btnBuyWeapon = findViewById(R.id.btnBuyWeapon);
        btnSellWeapon = findViewById(R.id.btnSellWeapon);
        btnBuyIce = findViewById(R.id.btnBuyIce);
        btnSellIce = findViewById(R.id.btnSellIce);
        btnBuyVuvuzela = findViewById(R.id.btnBuyVuvuzela);
        btnSellVuvuzela = findViewById(R.id.btnSellVuvuzela);
        btnBuyOil = findViewById(R.id.btnBuyOil);
        btnSellOil = findViewById(R.id.btnSellOil);
        btnBuyDiamond = findViewById(R.id.btnBuyDiamond);
        btnSellDiamond = findViewById(R.id.btnSellDiamond);
        ivCurrCity = findViewById(R.id.ivCurrCity);

        // Each listener reads the price field when clicked rather than when wired, so after a trip
        // the dialog gets the new place's price.
        btnBuyTea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.tea), thisCountryTeaPrice);
            }
        });

        btnSellTea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.tea), thisCountryTeaPrice);
            }
        });

        btnBuyRice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.rice), thisCountryRicePrice);
            }
        });

        btnSellRice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.rice), thisCountryRicePrice);
            }
        });

        btnBuyWine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.wine), thisCountryWinePrice);
            }
        });

        btnSellWine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.wine), thisCountryWinePrice);
            }
        });

        btnBuyWeapon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.weapon), thisCountryWeaponPrice);
            }
        });

        btnSellWeapon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.weapon), thisCountryWeaponPrice);
            }
        });

        btnBuyIce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.ice), thisCountryIcePrice);
            }
        });

        btnSellIce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.ice), thisCountryIcePrice);
            }
        });

        btnBuyVuvuzela.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.vuvuzela), thisCountryVuvuzelaPrice);
            }
        });

        btnSellVuvuzela.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.vuvuzela), thisCountryVuvuzelaPrice);
            }
        });

        btnBuyOil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.oil), thisCountryOilPrice);
            }
        });

        btnSellOil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.oil), thisCountryOilPrice);
            }
        });

        btnBuyDiamond.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buyStuffClicked(getString(R.string.diamond), thisCountryDiamondPrice);
            }
        });

        btnSellDiamond.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sellStuffClicked(getString(R.string.diamond), thisCountryDiamondPrice);
            }
        });

        /** Creating the upgrade dialog window **/
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on every press, so whether each upgrade can be bought
                // reflects the money and owned flags at that moment.
                final Dialog upgradeDialog = new Dialog(MainActivity.this);
                upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                upgradeDialog.setContentView(R.layout.upgrade_dialog);
                upgradeDialog.setTitle(getString(R.string.selectUpgrade));
                upgradeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // each upgrade
                View upgradeCoat = upgradeDialog.findViewById(R.id.upgradeCoat);
                View upgradeHandbag = upgradeDialog.findViewById(R.id.upgradeHandbag);
                View upgradeBackpack = upgradeDialog.findViewById(R.id.upgradeBackpack);
                View upgradeSuitcase = upgradeDialog.findViewById(R.id.upgradeSuitcase);
                View upgradeCar = upgradeDialog.findViewById(R.id.upgradeCar);
                View upgradeVan = upgradeDialog.findViewById(R.id.upgradeVan);
                View upgradeTruck = upgradeDialog.findViewById(R.id.upgradeTruck);
                View upgradeAirplane = upgradeDialog.findViewById(R.id.upgradeAirplane);
                View upgradeTrain = upgradeDialog.findViewById(R.id.upgradeTrain);
                View upgradeShip = upgradeDialog.findViewById(R.id.upgradeShip);
                View upgradeRocket = upgradeDialog.findViewById(R.id.upgradeRocket);

                // Each of the eleven upgrades follows the same rule. If it is affordable and not
                // yet owned, it gets a purchase listener. Otherwise it gets no listener and a
                // colour: medium when already owned, dark when not affordable. Every check goes
                // through checkIfEnoughMoney, so with no money and no goods the out-of-money toast
                // can appear once per upgrade.
                if (canBuyUpgrade(upgCoat)) {
                    upgradeCoat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The steps run in this order: pay the price and add capacity, mark
                            // the upgrade owned, redraw, save, then close. For example, with money
                            // 35 and capacity 3, the coat leaves money 15 and capacity 4. Marking
                            // it owned before saving keeps it from being offered again after a
                            // reload.
                            buyUpgradeStuff(upgCoat);
                            upgCoat.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    // Non-clickable with no listener, so tapping an owned or unaffordable upgrade
                    // does nothing.
                    upgradeCoat.setClickable(false);
                    if (upgCoat.getIsOwned()) upgradeCoat.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeCoat.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgHandbag)) {
                    upgradeHandbag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgHandbag);
                            upgHandbag.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeHandbag.setClickable(false);
                    if (upgHandbag.getIsOwned()) upgradeHandbag.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeHandbag.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgBackpack)) {
                    upgradeBackpack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgBackpack);
                            upgBackpack.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeBackpack.setClickable(false);
                    if (upgBackpack.getIsOwned()) upgradeBackpack.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeBackpack.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgSuitcase)) {
                    upgradeSuitcase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgSuitcase);
                            upgSuitcase.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeSuitcase.setClickable(false);
                    if (upgSuitcase.getIsOwned()) upgradeSuitcase.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeSuitcase.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgCar)) {
                    upgradeCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgCar);
                            upgCar.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeCar.setClickable(false);
                    if (upgCar.getIsOwned()) upgradeCar.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeCar.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgVan)) {
                    upgradeVan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgVan);
                            upgVan.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeVan.setClickable(false);
                    if (upgVan.getIsOwned()) upgradeVan.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeVan.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgTruck)) {
                    upgradeTruck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgTruck);
                            upgTruck.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeTruck.setClickable(false);
                    if (upgTruck.getIsOwned()) upgradeTruck.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeTruck.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgAirplane)) {
                    upgradeAirplane.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgAirplane);
                            upgAirplane.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeAirplane.setClickable(false);
                    if (upgAirplane.getIsOwned()) upgradeAirplane.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeAirplane.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgTrain)) {
                    upgradeTrain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgTrain);
                            upgTrain.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeTrain.setClickable(false);
                    if (upgTrain.getIsOwned()) upgradeTrain.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeTrain.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgShip)) {
                    upgradeShip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgShip);
                            upgShip.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeShip.setClickable(false);
                    if (upgShip.getIsOwned()) upgradeShip.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeShip.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }
                if (canBuyUpgrade(upgRocket)) {
                    upgradeRocket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyUpgradeStuff(upgRocket);
                            upgRocket.setIsOwned(true);
                            updatePricesTextViews();
                            saveGame();
                            upgradeDialog.dismiss();
                        }
                    });
                } else {
                    upgradeRocket.setClickable(false);
                    if (upgRocket.getIsOwned()) upgradeRocket.setBackgroundColor(getResources().getColor(R.color.medium_color));
                    else {
                        upgradeRocket.setBackgroundColor(getResources().getColor(R.color.dark_color));
                    }
                }

                // Closes the dialog without changing any state.
                Button btnCancelUpgrade = upgradeDialog.findViewById(R.id.btnCancelUpgrade);
                btnCancelUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDialog.dismiss();
                    }
                });
                upgradeDialog.show();

            }
        });

        /** Creating the traveling dialog window **/
        buttonTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also rebuilt on each press, so the fares shown are the ones rolled after the
                // last trip.
                final Dialog cities = new Dialog(MainActivity.this);
                cities.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cities.setContentView(R.layout.cities);
                // The title names the current place, though the window is requested without a
                // title feature.
                cities.setTitle(getString(R.string.travelFrom) + currentCountry.getCityName() + getString(R.string.to));
                cities.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                TextViewC travePrice1 = cities.findViewById(R.id.travelPrice1);
                TextViewC travePrice2 = cities.findViewById(R.id.travelPrice2);
                TextViewC travePrice3 = cities.findViewById(R.id.travelPrice3);
                TextViewC travePrice4 = cities.findViewById(R.id.travelPrice4);
                TextViewC travePrice5 = cities.findViewById(R.id.travelPrice5);
                TextViewC travePrice6 = cities.findViewById(R.id.travelPrice6);
                TextViewC travePrice7 = cities.findViewById(R.id.travelPrice7);
                TextViewC travePrice8 = cities.findViewById(R.id.travelPrice8);

                // Fares are shown for all eight places, the current one included. Picking the
                // current place is refused by its listener.
                travePrice1.setText(intToString(travelPriceToEngland) + " $");
                travePrice2.setText(intToString(travelPriceToChina) + " $");
                travePrice3.setText(intToString(travelPriceToFrance) + " $");
                travePrice4.setText(intToString(travelPriceToUsa) + " $");
                travePrice5.setText(intToString(travelPriceToAntarctica) + " $");
                travePrice6.setText(intToString(travelPriceToBrazil) + " $");
                travePrice7.setText(intToString(travelPriceToSaudiarabia) + " $");
                travePrice8.setText(intToString(travelPriceToBotswana) + " $");

                View btnToEngland = cities.findViewById(R.id.toEngland);
                View btnToChina = cities.findViewById(R.id.toChina);
                View btnToFrance = cities.findViewById(R.id.toFrance);
                View btnToUsa = cities.findViewById(R.id.toUsa);
                View btnToAntarctica = cities.findViewById(R.id.toAntarctica);
                View btnToBrazil = cities.findViewById(R.id.toBrazil);
                View btnToSaudiarabia = cities.findViewById(R.id.toSaudiarabia);
                View btnToBotswana = cities.findViewById(R.id.toBotswana);
                Button btnCancelTravel = cities.findViewById(R.id.btnCancelTravel);
                btnCancelTravel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cities.dismiss();
                    }
                });
                // The same pattern repeats for every destination. If it is the current place, a
                // toast says where the player is. If the fare is not affordable, a toast refuses.
                // Otherwise the player moves, pays, gets new fares, and the screen is redrawn and
                // saved.
                btnToEngland.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!england.getIsCurrentLocation()) {
                            // The check compares against money before the deduction. With money 35
                            // and a fare of 5, the trip succeeds and leaves 30.
                            if (checkIfEnoughMoney(travelPriceToEngland)) {
                                currentCountry = england;
                                // getPrices moves the current-location flag to the destination and
                                // copies its prices, so later buys and sells use that place.
                                getPrices(england);
                                money = money - travelPriceToEngland;
                                // Fares are rolled again after every trip, from the capacity held
                                // at that moment.
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shown when the chosen place is already flagged as current. Nothing
                            // is charged.
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToChina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!china.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToChina)) {
                                currentCountry = china;
                                getPrices(china);
                                money = money - travelPriceToChina;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToFrance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!france.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToFrance)) {
                                currentCountry = france;
                                getPrices(france);
                                money = money - travelPriceToFrance;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToUsa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!usa.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToUsa)) {
                                currentCountry = usa;
                                getPrices(usa);
                                money = money - travelPriceToUsa;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToAntarctica.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!antarctica.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToAntarctica)) {
                                currentCountry = antarctica;
                                getPrices(antarctica);
                                money = money - travelPriceToAntarctica;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToBrazil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!brazil.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToBrazil)) {
                                currentCountry = brazil;
                                getPrices(brazil);
                                money = money - travelPriceToBrazil;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToSaudiarabia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!saudiarabia.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToSaudiarabia)) {
                                currentCountry = saudiarabia;
                                getPrices(saudiarabia);
                                money = money - travelPriceToSaudiarabia;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnToBotswana.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!botswana.getIsCurrentLocation()) {
                            if (checkIfEnoughMoney(travelPriceToBotswana)) {
                                currentCountry = botswana;
                                getPrices(botswana);
                                money = money - travelPriceToBotswana;
                                setTravelPrices();
                                updatePricesTextViews();
                                saveGame();
                                cities.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noMoneyForTravel), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.youAreIn) + currentCountry.getCityName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cities.show();
            }
        });
    }

    /**
     * The fare bound is capacity times a random multiplier whose range grows with capacity. For
     * capacity 50, the multiplier is 1–9, so the bound is 50–450. Below 10, no branch runs and the
     * previous bound is kept: 2 at start, so all fares are 1.
     */
    private void setTravelPrices() {
        if (capacity >= 10 && capacity <= 100) {
            Random travelPriceR = new Random();
            int travelPriceMultiplier = travelPriceR.nextInt(9) + 1;
            travelPrice = capacity * travelPriceMultiplier;
        }
        // The ranges share their endpoints, and a later matching branch overwrites an earlier one.
        // Capacity 100 ends with a multiplier of 1–99, and capacity 300 ends with 1–299.
        if (capacity >= 100 && capacity <= 300) {
            Random travelPriceR = new Random();
            int travelPriceMultiplier = travelPriceR.nextInt(99) + 1;
            travelPrice = capacity * travelPriceMultiplier;
        }
        if (capacity >= 300 && capacity <= 600) {
            Random travelPriceR = new Random();
            int travelPriceMultiplier = travelPriceR.nextInt(299) + 1;
            travelPrice = capacity * travelPriceMultiplier;
        }
        // The top tier covers 601 and up. At the full capacity of 1006 with the largest multiplier
        // of 899, the bound is 904394, which still fits in an int.
        if (capacity >= 601) {
            Random travelPriceR = new Random();
            int travelPriceMultiplier = travelPriceR.nextInt(899) + 1;
            travelPrice = capacity * travelPriceMultiplier;
        }
        // nextInt(travelPrice - 1) + 1 yields 1 to travelPrice - 1 inclusive, so it needs a bound
        // of at least 2. With a bound of 200, each fare is 1–199.
        Random r = new Random();
        travelPriceToEngland = r.nextInt(travelPrice - 1) + 1; // from 1 to travelPrice - 1
        travelPriceToChina = r.nextInt(travelPrice - 1) + 1;
        travelPriceToFrance = r.nextInt(travelPrice - 1) + 1;
        travelPriceToUsa = r.nextInt(travelPrice - 1) + 1;
        travelPriceToAntarctica = r.nextInt(travelPrice - 1) + 1;
        travelPriceToBrazil = r.nextInt(travelPrice - 1) + 1;
        travelPriceToSaudiarabia = r.nextInt(travelPrice - 1) + 1;
        travelPriceToBotswana = r.nextInt(travelPrice - 1) + 1;
    }

    /**
     * Check If First Time
     */
    private void checkIfFirstTime(SharedPreferences sharedPrefs) {
        // Both branches write the current in-memory defaults over any saved game. The flag only
        // records that a new game was started at least once.
        if (!sharedPrefs.getBoolean(FIRST_TIME, false)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(FIRST_TIME, true);
            editor.apply();
            saveGame();
        } else {
            saveGame();
        }
    }

    /**
     * Save Game
     */
    public void saveGame() {
        // Writes every saved field in one editor. apply updates the in-memory preferences at once
        // and writes to disk in the background, so a loadGame right after sees the new values.
        SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(MONEY, money);
        editor.putInt(CAPACITY, capacity);
        // The place is stored by its localized display name, which is what loadGame compares
        // against.
        editor.putString(CURRENTCOUNTRY, currentCountry.getCityName());
        editor.putInt(THISCOUNTRYTEAPRICE, thisCountryTeaPrice);
        editor.putInt(THISCOUNTRYRICEPRICE, thisCountryRicePrice);
        editor.putInt(THISCOUNTRYWINEPRICE, thisCountryWinePrice);
        editor.putInt(THISCOUNTRYWEAPONPRICE, thisCountryWeaponPrice);
        editor.putInt(THISCOUNTRYICEPRICE, thisCountryIcePrice);
        editor.putInt(THISCOUNTRYVUVUZELAPRICE, thisCountryVuvuzelaPrice);
        editor.putInt(THISCOUNTRYOILPRICE, thisCountryOilPrice);
        editor.putInt(THISCOUNTRYDIAMONDPRICE, thisCountryDiamondPrice);
        editor.putInt(OWNEDTEA, ownedTea);
        editor.putInt(OWNEDRICE, ownedRice);
        editor.putInt(OWNEDWINE, ownedWine);
        editor.putInt(OWNEDWEAPON, ownedWeapon);
        editor.putInt(OWNEDICE, ownedIce);
        editor.putInt(OWNEDVUVUZELA, ownedVuvuzela);
        editor.putInt(OWNEDOIL, ownedOil);
        editor.putInt(OWNEDDIAMOND, ownedDiamond);
        editor.putBoolean(UPGCOAT, upgCoat.getIsOwned());
        editor.putBoolean(UPGHANDBAG, upgHandbag.getIsOwned());
        editor.putBoolean(UPGBACKPACK, upgBackpack.getIsOwned());
        editor.putBoolean(UPGSUITCASE, upgSuitcase.getIsOwned());
        editor.putBoolean(UPGCAR, upgCar.getIsOwned());
        editor.putBoolean(UPGVAN, upgVan.getIsOwned());
        editor.putBoolean(UPGTRUCK, upgTruck.getIsOwned());
        editor.putBoolean(UPGAIRPLANE, upgAirplane.getIsOwned());
        editor.putBoolean(UPGTRAIN, upgTrain.getIsOwned());
        editor.putBoolean(UPGSHIP, upgShip.getIsOwned());
        editor.putBoolean(UPGROCKET, upgRocket.getIsOwned());
        editor.apply();
    }

    /**
     * Load Game
     */
    public void loadGame() {
        // Restores the fields saveGame wrote. Keys never written fall back to 0 or false. It is
        // called only after the Country and upgrade objects exist, since it sets flags on them.
        SharedPreferences sharedPrefsLoad = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
        // A missing value gives 0 money and 0 capacity. These are not the new-game defaults of 35
        // and 3.
        money = sharedPrefsLoad.getLong(MONEY, 0);
        capacity = sharedPrefsLoad.getInt(CAPACITY, 0);
        // The stored name is compared with each place's current localized name. If none matches,
        // for example a name saved under another language, England remains current from the
        // earlier getPrices call.
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.england))) {
            currentCountry = england;
            resetCurrentLocation();
            england.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.china))) {
            currentCountry = china;
            resetCurrentLocation();
            china.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.france))) {
            currentCountry = france;
            resetCurrentLocation();
            france.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.usa))) {
            currentCountry = usa;
            resetCurrentLocation();
            usa.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.antarctica))) {
            currentCountry = antarctica;
            resetCurrentLocation();
            antarctica.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.brazil))) {
            currentCountry = brazil;
            resetCurrentLocation();
            brazil.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.saudiarabia))) {
            currentCountry = saudiarabia;
            resetCurrentLocation();
            saudiarabia.setIsCurrentLocation(true);
        }
        if (sharedPrefsLoad.getString(CURRENTCOUNTRY,"").equals(getString(R.string.botswana))) {
            currentCountry = botswana;
            resetCurrentLocation();
            botswana.setIsCurrentLocation(true);
        }
        // Prices are taken from storage, so a continued game shows the prices from the save point
        // rather than new ones from the Country.
        thisCountryTeaPrice = sharedPrefsLoad.getInt(THISCOUNTRYTEAPRICE, 0);
        thisCountryRicePrice = sharedPrefsLoad.getInt(THISCOUNTRYRICEPRICE, 0);
        thisCountryWinePrice = sharedPrefsLoad.getInt(THISCOUNTRYWINEPRICE, 0);
        thisCountryWeaponPrice = sharedPrefsLoad.getInt(THISCOUNTRYWEAPONPRICE, 0);
        thisCountryIcePrice = sharedPrefsLoad.getInt(THISCOUNTRYICEPRICE, 0);
        thisCountryVuvuzelaPrice = sharedPrefsLoad.getInt(THISCOUNTRYVUVUZELAPRICE, 0);
        thisCountryOilPrice = sharedPrefsLoad.getInt(THISCOUNTRYOILPRICE, 0);
        thisCountryDiamondPrice = sharedPrefsLoad.getInt(THISCOUNTRYDIAMONDPRICE, 0);
        ownedTea = sharedPrefsLoad.getInt(OWNEDTEA, 0);
        ownedRice = sharedPrefsLoad.getInt(OWNEDRICE, 0);
        ownedWine = sharedPrefsLoad.getInt(OWNEDWINE, 0);
        ownedWeapon = sharedPrefsLoad.getInt(OWNEDWEAPON, 0);
        ownedIce = sharedPrefsLoad.getInt(OWNEDICE, 0);
        ownedVuvuzela = sharedPrefsLoad.getInt(OWNEDVUVUZELA, 0);
        ownedOil = sharedPrefsLoad.getInt(OWNEDOIL, 0);
        ownedDiamond = sharedPrefsLoad.getInt(OWNEDDIAMOND, 0);
        upgCoat.setIsOwned(sharedPrefsLoad.getBoolean(UPGCOAT, false));
        upgHandbag.setIsOwned(sharedPrefsLoad.getBoolean(UPGHANDBAG, false));
        upgBackpack.setIsOwned(sharedPrefsLoad.getBoolean(UPGBACKPACK, false));
        upgSuitcase.setIsOwned(sharedPrefsLoad.getBoolean(UPGSUITCASE, false));
        upgCar.setIsOwned(sharedPrefsLoad.getBoolean(UPGCAR, false));
        upgVan.setIsOwned(sharedPrefsLoad.getBoolean(UPGVAN, false));
        upgTruck.setIsOwned(sharedPrefsLoad.getBoolean(UPGTRUCK, false));
        upgAirplane.setIsOwned(sharedPrefsLoad.getBoolean(UPGAIRPLANE, false));
        upgTrain.setIsOwned(sharedPrefsLoad.getBoolean(UPGTRAIN, false));
        upgShip.setIsOwned(sharedPrefsLoad.getBoolean(UPGSHIP, false));
        upgRocket.setIsOwned(sharedPrefsLoad.getBoolean(UPGROCKET, false));
    }

    /**
     * Sum of all eight owned counts, used as the space already taken when limiting purchases and
     * when deciding whether to show the out-of-money toast.
     */
    private int getOwnedTotal() {
        return ownedTea + ownedRice + ownedWine + ownedWeapon + ownedIce + ownedVuvuzela + ownedOil + ownedDiamond;
    }

    /**
     * The money check runs first, so its toast can appear even for an upgrade already owned.
     */
    private boolean canBuyUpgrade(UpgradesOwned upgStuff) {
        return (checkIfEnoughMoney(upgStuff.price) && !upgStuff.getIsOwned());
    }

    /**
     * Performs no check of its own. Each caller only reaches it through a listener attached after
     * canBuyUpgrade returned true when the dialog was opened.
     */
    private void buyUpgradeStuff(UpgradesOwned upgradeStuff) {
        money = money - upgradeStuff.price;
        capacity = capacity + upgradeStuff.addedCapacity;
    }

    /**
     * Redraws every owned count, price, the money and the capacity from the fields. It then picks
     * the city picture from the current place's name and finally updates the high score, so every
     * redraw can raise the stored high score.
     */
    public void updatePricesTextViews() {
        tvTeaOwned.setText(intToString(ownedTea));
        tvTeaPrice.setText(intToString(thisCountryTeaPrice) + " $");
        tvRiceOwned.setText(intToString(ownedRice));
        tvRicePrice.setText(intToString(thisCountryRicePrice) + " $");
        tvWineOwned.setText(intToString(ownedWine));
        tvWinePrice.setText(intToString(thisCountryWinePrice) + " $");
        tvWeaponOwned.setText(intToString(ownedWeapon));
        tvWeaponPrice.setText(intToString(thisCountryWeaponPrice) + " $");
        tvIceOwned.setText(intToString(ownedIce));
        tvIcePrice.setText(intToString(thisCountryIcePrice) + " $");
        tvVuvuzelaOwned.setText(intToString(ownedVuvuzela));
        tvVuvuzelaPrice.setText(intToString(thisCountryVuvuzelaPrice) + " $");
        tvOilOwned.setText(intToString(ownedOil));
        tvOilPrice.setText(intToString(thisCountryOilPrice) + " $");
        tvDiamondOwned.setText(intToString(ownedDiamond));
        tvDiamondPrice.setText(intToString(thisCountryDiamondPrice) + " $");
        tvcbMoney.setText(longToString(money) + " $");
        tvcCapacity.setText(getString(R.string.capacity) + " " + String.valueOf(capacity));
        // One picture per place is matched by name. A name that matches none leaves the previous
        // picture in place.
        ivCurrCity = findViewById(R.id.ivCurrCity);
        if (currentCountry.getCityName().equals(getString(R.string.england))) { ivCurrCity.setImageResource(R.drawable.city_london); }
        if (currentCountry.getCityName().equals(getString(R.string.china))) { ivCurrCity.setImageResource(R.drawable.city_beijing); }
        if (currentCountry.getCityName().equals(getString(R.string.france))) { ivCurrCity.setImageResource(R.drawable.city_paris); }
        if (currentCountry.getCityName().equals(getString(R.string.usa))) { ivCurrCity.setImageResource(R.drawable.city_newyork); }
        if (currentCountry.getCityName().equals(getString(R.string.antarctica))) { ivCurrCity.setImageResource(R.drawable.city_antarctica); }
        if (currentCountry.getCityName().equals(getString(R.string.brazil))) { ivCurrCity.setImageResource(R.drawable.city_riodejaneiro); }
        if (currentCountry.getCityName().equals(getString(R.string.saudiarabia))) { ivCurrCity.setImageResource(R.drawable.city_riyadh); }
        if (currentCountry.getCityName().equals(getString(R.string.botswana))) { ivCurrCity.setImageResource(R.drawable.city_jwaneng); }
        // Runs on each redraw, so a new money record is stored as soon as it is shown.
        checkAndSaveHighScore();
    }

    /**
     * The US locale with the "#,###" pattern puts commas between thousands, and these are then
     * replaced with spaces, so 1500000 becomes "1 500 000".
     */
    public static String longToString (Long l){
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        return (formatter.format(l)).replaceAll(",", " ");
    }
    /**
     * Same formatting as longToString, for int values such as prices, owned counts and fares.
     */
    public static String intToString (int i){
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        return (formatter.format(i)).replaceAll(",", " ");
    }
    /**
     * Clears the current flag on all places, flags the given one, and copies its eight current
     * prices into the fields that the buttons and saveGame use.
     */
    public void getPrices(Country country){
        resetCurrentLocation();
        country.setIsCurrentLocation(true);
        thisCountryTeaPrice = country.getCurrentTeaPrice();
        thisCountryRicePrice = country.getCurrentRicePrice();
        thisCountryWinePrice = country.getCurrentWinePrice();
        thisCountryWeaponPrice = country.getCurrentWeaponPrice();
        thisCountryIcePrice = country.getCurrentIcePrice();
        thisCountryVuvuzelaPrice = country.getCurrentVuvuzelaPrice();
        thisCountryOilPrice = country.getCurrentOilPrice();
        thisCountryDiamondPrice = country.getCurrentDiamondPrice();
    }

    /**
     * Clears the current-location flag on all eight places so that only the one set afterwards
     * remains current.
     */
    public void resetCurrentLocation(){
        england.setIsCurrentLocation(false);
        china.setIsCurrentLocation(false);
        france.setIsCurrentLocation(false);
        usa.setIsCurrentLocation(false);
        antarctica.setIsCurrentLocation(false);
        brazil.setIsCurrentLocation(false);
        saudiarabia.setIsCurrentLocation(false);
        botswana.setIsCurrentLocation(false);
    }

    /**
     * Buy Dialog
     */
    public void buyStuffClicked(final String stuffName, final int cityStuffPrice) {
        // The unit price is the value passed when the button was pressed, and it stays fixed while
        // the dialog is open.
        // each dialog starts with nothing selected
        progressSelectedAmount = 0;
        // A new dialog is built on every click, with its own labels and seek bar.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_dialog);
        final TextViewC tvBuyInfo = dialog.findViewById(R.id.tvBuyInfo);
        final TextViewC tvTotalInfo = dialog.findViewById(R.id.tvTotalCost);
        final TextViewC tvMoney = dialog.findViewById(R.id.tvMoney);
        final TextViewC tvCapacity = dialog.findViewById(R.id.tvCapacity);
        seekBarBuy = dialog.findViewById(R.id.seekBarBuy);
        // The largest whole number of units money can pay for. For money 35 at price 4, 35 % 4 =
        // 3, so (35 - 3) / 4 = 8.
        int max = (int) ((money - (money % cityStuffPrice)) / cityStuffPrice); //full portion to demonstrate on how much is it possible to buy amount of stuff
        // Then capped by free space. With capacity 3 and nothing owned, free space 3 ≤ 8, so the
        // maximum becomes 3.
        if (capacity - getOwnedTotal() <= max) {
            max = capacity - getOwnedTotal();
        }
        tvBuyInfo.setText("0/" + max);
        tvTotalInfo.setText(getString(R.string.totalFollowedByCurrency));
        // The money here is shown unformatted, unlike the main screen, which uses longToString.
        tvMoney.setText("$ " + money);
        tvCapacity.setText(getString(R.string.capacity) + " " + capacity);

        // The seek bar runs from 0 to that maximum, so any chosen amount fits both the money and
        // the free space as they were when the dialog opened.
        seekBarBuy.setMax(max);
        seekBarBuy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The listener keeps the latest position here until a drag ends.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                tvBuyInfo.setText(getString(R.string.buyFollowedByProduct) + progress + "/" + seekBar.getMax());
                // Live total for the selected amount. For example, 3 units at 4 shows 12.
                tvTotalInfo.setText(getString(R.string.totalFollowedByCurrency) + String.valueOf(progress * cityStuffPrice));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag copies the position into progressSelectedAmount. With no
                // drag, it stays 0 and confirming buys nothing.
                progressSelectedAmount = progress;
            }
        });
        Button declineButton = dialog.findViewById(R.id.declineButton);
        Button btnBuy = dialog.findViewById(R.id.btnConfirmBuy);
        dialog.show();
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays for the selected amount at the unit price fixed when the dialog opened,
                // then adds the units to the good that stuffName matches. Saving comes before the
                // redraw.
                money = money - (progressSelectedAmount * cityStuffPrice);
                // The good is chosen by comparing its localized name, so stuffName must be one of
                // the eight names passed by the buttons.
                if (stuffName.equals(getString(R.string.tea))) ownedTea = ownedTea + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.rice))) ownedRice = ownedRice + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.wine))) ownedWine = ownedWine + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.weapon))) ownedWeapon = ownedWeapon + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.ice))) ownedIce = ownedIce + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.vuvuzela))) ownedVuvuzela = ownedVuvuzela + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.oil))) ownedOil = ownedOil + progressSelectedAmount;
                if (stuffName.equals(getString(R.string.diamond))) ownedDiamond = ownedDiamond + progressSelectedAmount;
                saveGame();
                updatePricesTextViews();
                dialog.dismiss();
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sell Dialog
     */
    public void sellStuffClicked(final String stuffName, final int thisCountryStuffPrice) {
        // Holds how many units of the chosen good are owned. That count becomes the seek bar's
        // maximum, so no more than is owned can be selected.
        int ownedStuff = 0;
        // each dialog starts with nothing selected
        progressSelectedAmount = 0;
        // Selects the owned count by matching the localized name passed by the sell button.
        if (stuffName.equals(getString(R.string.tea))) ownedStuff = ownedTea;
        if (stuffName.equals(getString(R.string.rice))) ownedStuff = ownedRice;
        if (stuffName.equals(getString(R.string.wine))) ownedStuff = ownedWine;
        if (stuffName.equals(getString(R.string.weapon))) ownedStuff = ownedWeapon;
        if (stuffName.equals(getString(R.string.ice))) ownedStuff = ownedIce;
        if (stuffName.equals(getString(R.string.vuvuzela))) ownedStuff = ownedVuvuzela;
        if (stuffName.equals(getString(R.string.oil))) ownedStuff = ownedOil;
        if (stuffName.equals(getString(R.string.diamond))) ownedStuff = ownedDiamond;
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sell_dialog);
        dialog.setTitle(getString(R.string.sellFollowedByProduct) + stuffName);
        final TextViewC tvSellInfo = dialog.findViewById(R.id.tvSellInfo);
        final TextViewC tvTotalInfo = dialog.findViewById(R.id.tvTotalCost);
        seekBarSell = dialog.findViewById(R.id.seekBarSell);

        // With nothing owned, the maximum is 0 and only 0 can be chosen.
        final int max = ownedStuff;
        tvSellInfo.setText("0/" + max);
        tvTotalInfo.setText(getString(R.string.totalFollowedByCurrency));

        seekBarSell.setMax(max);
        seekBarSell.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                tvSellInfo.setText(getString(R.string.sellFollowedByProduct) + progress + "/" + seekBar.getMax());
                tvTotalInfo.setText(getString(R.string.totalFollowedByCurrency) + String.valueOf(progress * thisCountryStuffPrice));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As in the buy dialog, only a finished drag updates the amount used by confirm.
                progressSelectedAmount = progress;
            }
        });
        Button declineButton = dialog.findViewById(R.id.declineButton);
        Button btnSell = dialog.findViewById(R.id.btnConfirmSell);
        dialog.show();
        btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays the selected amount times the unit price fixed when the dialog opened, then
                // removes those units from the matching good. For example, selling 3 tea at 5 adds
                // 15.
                money = money + (progressSelectedAmount * (thisCountryStuffPrice));
                if (stuffName.equals(getString(R.string.tea))) ownedTea = ownedTea - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.rice))) ownedRice = ownedRice - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.wine))) ownedWine = ownedWine - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.weapon))) ownedWeapon = ownedWeapon - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.ice))) ownedIce = ownedIce - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.vuvuzela))) ownedVuvuzela = ownedVuvuzela - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.oil))) ownedOil = ownedOil - progressSelectedAmount;
                if (stuffName.equals(getString(R.string.diamond))) ownedDiamond = ownedDiamond - progressSelectedAmount;
                saveGame();
                updatePricesTextViews();
                dialog.dismiss();
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns whether money covers the price. When it does not, and the player also has no money
     * left and owns no goods, a toast says they are out of money. Money 0 with 2 tea owned returns
     * false without the toast.
     */
    private boolean checkIfEnoughMoney(int checkStuffPrice) {
        boolean enough = false;
        if (money >= checkStuffPrice) { enough = true; } else if ((money <= 0) && (getOwnedTotal() <= 0)) {
            Toast.makeText(this, getString(R.string.outOfMoney), Toast.LENGTH_SHORT).show();
        }
        return enough;
    }

    /**
     * Save Highscore
     */
    public void checkAndSaveHighScore() {
        // Reads the stored high score, defaulting to 0, and writes money only when it is strictly
        // greater. A new game does not reset it.
        SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        long hScore = sharedPrefs.getLong(HIGHSCORE, 0);
        if (money > hScore) {
            editor.putLong(HIGHSCORE, money);
            editor.apply();
        }
    }
}
