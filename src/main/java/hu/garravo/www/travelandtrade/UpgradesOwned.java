/*
 * Holds an upgrade's name, price and the capacity it adds, plus an owned flag that starts false
 * and changes only through setIsOwned.
 */
package hu.garravo.www.travelandtrade;

public class UpgradesOwned {

    private boolean owned = false;
    private String name;
    int price;
    int addedCapacity;

    public UpgradesOwned(String upgName, int upgPrice, int capacityAdd) {
        this.name = upgName;
        this.price = upgPrice;
        this.addedCapacity = capacityAdd;
    }

    public String getUpgName() {
        return name;
    }

    public void setIsOwned(Boolean isOwn) {
        this.owned = isOwn;
    }

    public boolean getIsOwned() {
        return owned;
    }

}
