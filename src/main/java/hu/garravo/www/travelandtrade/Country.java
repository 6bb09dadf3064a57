/*
 * Holds one location's name, whether the player is there now, and a min/max price range for each
 * of eight goods. setPrices must run before any getCurrent...Price call, because every bound
 * starts at 0 and a zero-width range makes the random draw throw. Each price getter draws a new
 * random value on every call, so repeated calls usually differ.
 */
package hu.garravo.www.travelandtrade;

import java.util.Random;

public class Country {


    /**
     * Starts false; only setIsCurrentLocation changes it.
     */
    private boolean isCurrentLocation = false;
    private String name;
    /**
     * Package-private bounds, one pair per good; they stay 0 until setPrices runs.
     */
    int minTea, maxTea;
    int minRice, maxRice;
    int minWine, maxWine;
    int minWeapon, maxWeapon;
    int minIce, maxIce;
    int minVuvuzela, maxVuvuzela;
    int minOil, maxOil;
    int minDiamond, maxDiamond;

    public Country(String cityName) {
        this.name = cityName;
    }

    public String getCityName() {
        return name;
    }

    /**
     * Overwrites all sixteen bounds at once, taken in min/max pairs in the order tea, rice, wine,
     * weapon, ice, vuvuzela, oil, diamond, and stores them as given.
     */
    public void setPrices(int minTeaPrice, int maxTeaPrice,
                          int minRicePrice, int maxRicePrice,
                          int minWinePrice, int maxWinePrice,
                          int minWeaponPrice, int maxWeaponPrice,
                          int minIcePrice, int maxIcePrice,
                          int minVuvuzelaPrice, int maxVuvuzelaPrice,
                          int minOilPrice, int maxOilPrice,
                          int minDiamondPrice, int maxDiamondPrice) {
        this.minTea = minTeaPrice;
        this.maxTea = maxTeaPrice;
        this.minRice = minRicePrice;
        this.maxRice = maxRicePrice;
        this.minWine = minWinePrice;
        this.maxWine = maxWinePrice;
        this.minWeapon = minWeaponPrice;
        this.maxWeapon = maxWeaponPrice;
        this.minIce = minIcePrice;
        this.maxIce = maxIcePrice;
        this.minVuvuzela = minVuvuzelaPrice;
        this.maxVuvuzela = maxVuvuzelaPrice;
        this.minOil = minOilPrice;
        this.maxOil = maxOilPrice;
        this.minDiamond = minDiamondPrice;
        this.maxDiamond = maxDiamondPrice;

    }


    public void setIsCurrentLocation(Boolean isCurrLoc) {
        isCurrentLocation = isCurrLoc;
    }

    public boolean getIsCurrentLocation() {
        return isCurrentLocation;
    }

    /**
     * Returns min plus nextInt(max - min), so the result runs from min to max - 1: with min 10 and
     * max 20 it is 10 to 19. max must exceed min or Random.nextInt throws
     * IllegalArgumentException; the other seven getters work the same way.
     */
    public int getCurrentTeaPrice() {
        Random r = new Random();
        return r.nextInt(maxTea - minTea) + minTea;
        }

    public int getCurrentRicePrice() {
        Random r = new Random();
        return r.nextInt(maxRice - minRice) + minRice;
    }

    public int getCurrentWinePrice() {
        Random r = new Random();
        return r.nextInt(maxWine - minWine) + minWine;
    }

    public int getCurrentWeaponPrice() {
        Random r = new Random();
        return r.nextInt(maxWeapon - minWeapon) + minWeapon;
    }

    public int getCurrentIcePrice() {
        Random r = new Random();
        return r.nextInt(maxIce - minIce) + minIce;
    }

    public int getCurrentVuvuzelaPrice() {
        Random r = new Random();
        return r.nextInt(maxVuvuzela - minVuvuzela) + minVuvuzela;
    }

    public int getCurrentOilPrice() {
        Random r = new Random();
        return r.nextInt(maxOil - minOil) + minOil;
    }

    public int getCurrentDiamondPrice() {
        Random r = new Random();
        return r.nextInt(maxDiamond - minDiamond) + minDiamond;
    }


}
