// Stand-in for the payment providers' apps and SDKs (Alipay, WeChat Pay) that PurchaseService hands an order to: neither provider can be reached here, so an order answers unpaid; only a test's own call (setPaid) may set one paid.
package stub.billing;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The providers' answers to the orders handed to them: paid or not. */
public final class Billing {

    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    private Billing() {
    }

    /** Hands order (what is bought and its price) to provider ("alipay", "wechat"); whether it got paid. */
    public static boolean pay(String provider, String order) {
        return paid.contains(provider + "\n" + order);
    }

    /** For tests: provider answers order paid from now on. */
    public static void setPaid(String provider, String order) {
        paid.add(provider + "\n" + order);
    }
}
