// Replacement of the app's backend (a stand-in), for local runs and tests: plans and payment
// (reference/api.md §1 S, §7). Plan clicks are recorded; packs go into a cart; an order is created
// for a plan with an id, amount (paise) and currency but no payment key, so the real checkout cannot
// take it; a capture succeeds only for an order that was marked paid through markPaid (the payment
// provider's confirmation, which only tests can give here), and then turns the plan on in the
// account's plansNpacks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlanEndpoints {
    /** One order: whose, which plan, for how long, and the payment that paid it (null while unpaid). */
    public static final class Order {
        public final String id;
        public final long userid;
        public final String plan;
        public final int months;
        public final long amount;
        public final int from;
        public String paidBy;
        public boolean captured;

        Order(String id, long userid, String plan, int months, long amount, int from) {
            this.id = id;
            this.userid = userid;
            this.plan = plan;
            this.months = months;
            this.amount = amount;
            this.from = from;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Long, JsonArray> carts = new HashMap<>();
    private final Map<Long, List<JsonObject>> clicks = new HashMap<>();
    private final Object lock;

    private PlanEndpoints(Object lock) {
        this.lock = lock;
    }

    static void register(final JodiBackend b) {
        final PlanEndpoints p = new PlanEndpoints(b.store());
        b.setPlans(p);
        b.register("clickcapture", call -> {
            p.listOf(p.clicks, call.account.userid).add(call.body.deepCopy());
            return Reply.json(new JsonObject());
        });
        b.register("additemtocart", call -> {
            if (call.str("cost") == null || call.str("type") == null) return Reply.bool(false);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"cost", "isplan", "period", "type"}) {
                item.addProperty(key, call.str(key));
            }
            p.cartOf(call.account).add(item);
            return Reply.bool(true);
        });
        b.register("getcartitems", call -> Reply.json(p.cartOf(call.account).deepCopy()));
        b.register("saveorderv2", p::saveOrder);
        b.register("capturev2", p::capture);
    }

    private <T> List<T> listOf(Map<Long, List<T>> map, long userid) {
        List<T> l = map.get(userid);
        if (l == null) {
            l = new ArrayList<>();
            map.put(userid, l);
        }
        return l;
    }

    private JsonArray cartOf(Account a) {
        JsonArray cart = carts.get(a.userid);
        if (cart == null) {
            cart = new JsonArray();
            carts.put(a.userid, cart);
        }
        return cart;
    }

    /** "quick", "express" or "assisted" (the app says "assist" too), else null. */
    private static String planKey(String plan) {
        if ("quick".equals(plan) || "express".equals(plan)) return plan;
        if ("assist".equals(plan) || "assisted".equals(plan)) return "assisted";
        return null;
    }

    /** {plan, months, amount (rupees), from} → {orderid, amount (paise), currency}. */
    private Reply saveOrder(Call call) {
        String plan = planKey(call.str("plan"));
        int months = call.body.has("months") ? call.body.get("months").getAsInt() : 0;
        long amount = call.body.has("amount") ? call.body.get("amount").getAsLong() : 0;
        if (plan == null || months <= 0 || amount <= 0) return Reply.error(400, "plan, months and amount are needed");
        byte[] b = new byte[7];
        RANDOM.nextBytes(b);
        StringBuilder id = new StringBuilder("order_");
        for (byte x : b) id.append(String.format("%02x", x));
        int from = call.body.has("from") ? call.body.get("from").getAsInt() : 0;
        Order o = new Order(id.toString(), call.account.userid, plan, months, amount * 100, from);
        orders.put(o.id, o);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderid", o.id);
        reply.addProperty("amount", o.amount);
        reply.addProperty("currency", "INR");
        return Reply.json(reply);
    }

    /** {paymentid, orderid}: true only for the account's order paid by that payment; the plan turns on. */
    private Reply capture(Call call) {
        Order o = orders.get(call.str("orderid"));
        String payment = call.str("paymentid");
        if (o == null || o.userid != call.account.userid || o.paidBy == null || !o.paidBy.equals(payment)) {
            return Reply.bool(false);
        }
        if (!o.captured) {
            o.captured = true;
            JsonObject plans = call.account.section("plansNpacks");
            plans.addProperty(o.plan, "true");
            plans.addProperty("plantimestamp", Long.toString(System.currentTimeMillis()));
        }
        return Reply.bool(true);
    }

    /** The orders of an account, oldest first. */
    public List<Order> ordersOf(Account a) {
        synchronized (lock) {
            List<Order> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.userid == a.userid) out.add(o);
            }
            return out;
        }
    }

    /** The payment provider's word that this payment paid the order (tests only). */
    public void markPaid(String orderId, String paymentId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("no order " + orderId);
            o.paidBy = paymentId;
        }
    }

    /** The plan clicks recorded for an account (their CTA labels and device details). */
    public List<JsonObject> clicksOf(Account a) {
        synchronized (lock) {
            return new ArrayList<>(listOf(clicks, a.userid));
        }
    }
}
