// Stand-in for the legacy in-app billing helper's inventory: the player owns nothing (unpaid).
package in.app.billing;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
