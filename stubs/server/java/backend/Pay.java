// Part of the backend replacement for tests and the start: recharge products, orders (paid only by the admin call Backend.payOrder) and ticket exchange.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.util.Base64;

import backend.State.Fail;
import backend.State.Order;
import backend.State.User;

import static backend.State.map;

class Pay {

    /** The merchant key the client signs Alipay order text with (PKCS#8, base64), made once per run. */
    static String merchantKey;

    static void register(Backend b) {
        State st = b.state;

        b.api("/pay/androidProductList", c -> map("product_list", st.seed.products, "is_show_ticket", 1));

        b.api("/pay/ticketList", c -> map("product_list", st.seed.ticket_offers, "is_show_ticket", 1));

        // an unpaid order for a product or a paid red packet tier; the amount must be its price
        b.api("/pay/payOrder", c -> {
            User u = c.member();
            JsonObject product = product(st, c.p("product_id"));
            if (product == null) throw new Fail(600001, "商品不存在");
            if (!c.p("method").equals("alipay") && !c.p("method").equals("weixin")) throw new Fail(600002, "不支持的支付方式");
            double amount;
            try {
                amount = Double.parseDouble(c.p("amount"));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            if (Math.abs(amount - product.get("price").getAsDouble()) > 0.001) throw new Fail(600003, "订单金额不正确");
            Order o = new Order();
            o.id = State.time(System.currentTimeMillis()).replaceAll("\\D", "") + String.format("%06d", st.nextOrder++);
            o.user_id = u.id;
            o.product_id = c.p("product_id");
            o.method = c.p("method");
            o.amount = c.p("amount");
            o.pay_type = c.p("pay_type");
            o.pay_type_id = c.p("pay_type_id");
            o.room_id = c.p("room_id");
            o.gold = product.has("gold") ? product.get("gold").getAsLong() : 0;
            st.orders.put(o.id, o);
            return map("orderId", o.id, "order_id", o.id, "out_trade_no", o.id, "partner", st.seed.pay.get("partner").getAsString(),
                    "seller", st.seed.pay.get("seller").getAsString(), "rsa_private", key(), "token_id", State.newToken());
        });

        // the order's state; until it is paid the client hears 600004
        b.api("/pay/orderStatus", c -> {
            Order o = st.orders.get(c.p("order_id"));
            if (o == null || !o.user_id.equals(c.user.id)) throw new Fail(600005, "订单不存在");
            if (!o.paid) throw new Fail(600004, "订单尚未支付");
            return map("orderId", o.id, "identity_obj", st.identity(c.user, null));
        });

        // gold for tickets, at the offer's price
        b.api("/pay/rechargeTicket", c -> {
            User u = c.member();
            JsonObject offer = State.find(st.seed.ticket_offers, "id", c.p("ticket_id"));
            if (offer == null) throw new Fail(600006, "兑换项不存在");
            long price = offer.get("price").getAsLong();
            if (u.gold < price) throw new Fail(100032, "余额不足请充值");
            u.gold -= price;
            u.ticket += offer.get("ticket").getAsLong();
            return c.identityResult();
        });
    }

    /** A recharge product, or a red packet tier sold for money (by its product_id). */
    static JsonObject product(State st, String id) {
        JsonObject p = State.find(st.seed.products, "id", id);
        if (p != null || id.isEmpty()) return p;
        for (JsonElement e : st.seed.red_packet_config) if (id.equals(e.getAsJsonObject().get("product_id").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** Pays an order once: a product's gold is credited, a red packet tier is sent into the room the order was made in. */
    static void pay(State st, String orderId) {
        Order o = st.orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.paid) return;
        o.paid = true;
        User u = st.users.get(o.user_id);
        JsonObject tier = State.find(st.seed.products, "id", o.product_id) == null ? product(st, o.product_id) : null;
        if (tier != null && st.rooms.containsKey(o.room_id)) {
            JsonElement num = tier.getAsJsonArray("num").get(0);
            Activity.distribute(st, u, st.rooms.get(o.room_id), tier, num.getAsInt());
        } else u.gold += o.gold;
        st.progress(u, "recharging", 1);
    }

    static synchronized String key() {
        if (merchantKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                merchantKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return merchantKey;
    }
}
