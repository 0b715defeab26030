/*
 * Keeps one client's cart, mall orders, after-sales requests, ad orders, recharges and payments in
 * memory, and answers the routes it registers on the shop's server; orders, refunds and ad orders
 * are first seeded from the JSON given to the constructor. Checkout builds an order priced from
 * the catalogue, takes any wallet or bonus amounts from the member, lowers stock and marks the
 * chosen vouchers used. Payment runs createPay, then pay with the returned paymentId, then
 * payNotify with the trade number, which marks the gathered orders, recharges or ad orders paid.
 * Status changes go through state, refundState or adState, which set the status name, the operate
 * flags and the invoicing value together, and one seq counter numbers orders, refunds, ad orders
 * and recharges.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import static backend.Shop.list;
import static backend.Shop.o;

/** The stand-in's cart, orders, payments, deliveries, reviews, after-sales, ad orders and invoices, kept in memory. */
class Orders {
    final Shop shop;
    /** Cart lines {id, sellerId, qty, isChoose}: one cart for the stand-in's single client. */
    List<JSONObject> cart = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>(), refunds = new ArrayList<>(), ads = new ArrayList<>(),
            recharges = new ArrayList<>(), payments = new ArrayList<>();
    /** Reviews given through api/member_evaluate/do, per product. */
    final Map<Integer, List<JSONObject>> reviews = new HashMap<>();
    int seq = 1000;

    static final Map<String, String> NAMES = new HashMap<>();

    static {
        String[] n = {"PASS", "待支付", "WAIT_SEND", "待发货", "SEND", "待收货", "FINISH", "已完成", "CANCEL", "已取消",
                "UNCHECK", "待审核", "BACK", "退货中"};
        for (int i = 0; i < n.length; i += 2) NAMES.put(n[i], n[i + 1]);
    }

    Orders(Shop shop, JSONObject seed) {
        this.shop = shop;
        for (JSONObject s : seed.getJSONArray("orders").toJavaList(JSONObject.class)) {
            List<JSONObject> lines = new ArrayList<>();
            for (Object it : s.getJSONArray("items")) lines.add(o("id", ((JSONArray) it).get(0), "qty", ((JSONArray) it).get(1)));
            JSONObject m = shop.byMobile(s.getString("mobile"));
            JSONObject ord = build(m, s.getIntValue("sellerId"), lines, new JSONObject(), s.getIntValue("isPickup"));
            ord.put("createTime", (int) (System.currentTimeMillis() / 1000) - s.getIntValue("days") * 86400);
            paid(ord, !"PASS".equals(s.getString("status")));
            if (s.containsKey("express")) ord.getJSONObject("freight").getJSONObject("express").putAll(s.getJSONObject("express"));
            ord.put("evaluateStatus", s.getOrDefault("evaluateStatus", ""));
            state(ord, s.getString("status"));
            orders.add(0, ord);
        }
        for (JSONObject s : seed.getJSONArray("refunds").toJavaList(JSONObject.class)) {
            JSONObject ord = orders.get(orders.size() - 1 - s.getIntValue("order"));
            JSONObject line = list(ord, "productList").get(0);
            JSONObject ref = refund(ord, line, 1, s.getString("type"), s.getString("remark"));
            ref.putAll(s.getJSONObject("set"));
            refundState(ref, s.getString("status"));
        }
        for (JSONObject s : seed.getJSONArray("ads").toJavaList(JSONObject.class)) addAd(shop.goods.get(s.getIntValue("productId")), s);
        routes();
    }

    /** The member's own entries of orders, refunds or ad orders. */
    static List<JSONObject> mine(List<JSONObject> from, JSONObject m) {
        return from.stream().filter(x -> m.getString("mobile").equals(x.getString("mobile"))).collect(Collectors.toList());
    }

    /** The logged-in member's entry of from that matches, else a failure with the message missing. */
    JSONObject mine(List<JSONObject> from, Predicate<JSONObject> which, String missing) {
        return mine(from, shop.me()).stream().filter(which).findFirst().orElseThrow(() -> new Fail(missing));
    }

    // ---------------------------------------------------------------- cart

    /** A cart line with the product's price, stock and status from the catalogue; the quantity is capped at the stock. */
    JSONObject cartLine(JSONObject l) {
        JSONObject g = shop.skus.get(l.getIntValue("id"));
        boolean on = "ON".equals(g.getString("status"));
        int stock = on ? g.getIntValue("stockQty") : 0;
        if (stock > 0 && l.getIntValue("qty") > stock) l.put("qty", stock);
        return o("id", l.get("id"), "sellerId", l.get("sellerId"), "qty", l.getIntValue("qty"), "isChoose", l.getIntValue("isChoose"),
                "name", g.get("name"), "pic", g.get("img"), "spec", g.get("spec"), "actualPrice", g.getDoubleValue("salePrice"), "stockQty", stock,
                "status", !on ? "UNSHELVE" : stock <= 0 ? "NO_STOCK" : "VALID");
    }

    /** Goods lines {id, sellerId, qty, isChoose} of a posted JSON array, merged by id and seller; unknown goods are dropped. */
    List<JSONObject> goodsLines(String json) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a;
        try {
            a = json.trim().startsWith("{") ? JSON.parseObject(json).getJSONArray("goodsList") : JSON.parseArray(json);
        } catch (RuntimeException e) {
            throw new Fail("购物车数据格式错误");
        }
        for (JSONObject g : a == null ? new ArrayList<JSONObject>() : a.toJavaList(JSONObject.class)) {
            if (!shop.skus.containsKey(g.getIntValue("id")) || g.getIntValue("qty") <= 0) continue;
            JSONObject same = out.stream().filter(x -> x.getIntValue("id") == g.getIntValue("id") && x.getIntValue("sellerId") == g.getIntValue("sellerId"))
                    .findFirst().orElse(null);
            if (same != null) same.put("qty", same.getIntValue("qty") + g.getIntValue("qty"));
            else out.add(o("id", g.getIntValue("id"), "sellerId", g.getIntValue("sellerId"), "qty", g.getIntValue("qty"),
                    "isChoose", g.containsKey("isChoose") ? g.getIntValue("isChoose") : 1));
        }
        return out;
    }

    Object sync(Req r) {
        if (r.has("data")) cart = goodsLines(r.s("data"));
        return o("goodsList", cart.stream().map(this::cartLine).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- orders

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    JSONObject cop(Req r) {
        try {
            JSONObject c = JSON.parseObject(r.s("cop"));
            return c == null ? new JSONObject() : c;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    static int isPickup(JSONObject cop) {
        JSONArray sp = cop.getJSONArray("sellerParams");
        return sp == null || sp.isEmpty() ? 0 : sp.getJSONObject(0).getIntValue("isPickup");
    }

    /** The coupon or cash voucher chosen in cop (couponId / cashId: [id]), from the member's unused ones. */
    JSONObject chosen(JSONObject cop, String key, String file, JSONObject m) {
        JSONArray ids = cop.get(key) instanceof JSONArray ? cop.getJSONArray(key) : null;
        if (ids == null || ids.isEmpty()) return null;
        return unused(file, m).stream().filter(v -> v.getIntValue("id") == ids.getIntValue(0)).findFirst().orElse(null);
    }

    /** The vouchers of data/<file>, those that the member's orders used marked used. */
    List<JSONObject> vouchers(String file, JSONObject m) {
        List<JSONObject> l = ((JSONObject) shop.server.load(file)).getJSONArray("list").toJavaList(JSONObject.class);
        l.stream().filter(v -> m.getJSONArray("usedVouchers").contains(v.getIntValue("id"))).forEach(v -> v.put("status", "used"));
        return l;
    }

    List<JSONObject> unused(String file, JSONObject m) {
        return vouchers(file, m).stream().filter(v -> "normal".equals(v.get("status"))).collect(Collectors.toList());
    }

    /** An order of one seller from goods lines {id, qty}, priced from the catalogue, with the choices of cop. */
    JSONObject build(JSONObject m, int sellerId, List<JSONObject> lines, JSONObject cop, int pickup) {
        JSONObject seller = shop.seller(sellerId);
        if (seller == null) throw new Fail("店铺不存在");
        int id = ++seq;
        List<JSONObject> products = new ArrayList<>();
        double total = 0;
        int qty = 0;
        for (JSONObject l : lines) {
            JSONObject g = shop.skus.get(l.getIntValue("id"));
            double price = g.getDoubleValue("salePrice"), sum = round(price * l.getIntValue("qty"));
            products.add(o("id", id * 100 + products.size(), "name", g.get("name"), "pic", g.get("img"), "spec", g.get("spec"), "salesPrice", price, "actualPrice", price,
                    "itemQty", l.getIntValue("qty"), "totalActualPrice", sum, "returnedQty", 0, "promoInfo", "", "product", o("id", l.get("id"))));
            total += sum;
            qty += l.getIntValue("qty");
        }
        total = round(total);
        double freight = pickup == 1 || total >= 99 ? 0 : 8;
        JSONObject coupon = chosen(cop, "couponId", "api/member_assets/coupon.json", m), cash = chosen(cop, "cashId", "api/member_assets/cash.json", m);
        double discount = Math.min(total, (coupon == null ? 0 : coupon.getDoubleValue("amount")) + (cash == null ? 0 : cash.getDoubleValue("amount")));
        double need = round(total + freight - discount);
        double wallet = cop.getIntValue("useCommission") == 1 ? Math.min(m.getDoubleValue("bonus"), need) : 0;
        double walletAmount = cop.getIntValue("useWallet") == 1 ? Math.min(m.getDoubleValue("wallet"), need - wallet) : 0;
        JSONObject addr = null;
        if (pickup == 0) {
            int aid = cop.getIntValue("addressId");
            addr = list(m, "addresses").stream().filter(a -> aid > 0 ? a.getIntValue("id") == aid : a.getBooleanValue("isDefault")).findFirst().orElse(null);
        }
        JSONObject ord = o("id", id, "no", "MO" + Shop.now("yyyyMMdd") + id, "type", "MALL_ORDER", "mobile", m.get("mobile"),
                "createTime", (int) (System.currentTimeMillis() / 1000), "isPickup", pickup, "addressId", addr == null ? 0 : addr.get("id"),
                "discountAmount", discount, "evaluateStatus", "", "paymentStatus", "UNPAY",
                "seller", o("id", sellerId, "name", seller.get("name"), "address", seller.get("address"),
                        "businessHours", seller.get("businessHours"), "isOutOfBusinessHours", false,
                        "deliveryTime", Arrays.asList("明天 09:00-11:00", "明天 14:00-16:00", "明天 18:00-20:00")),
                "productList", products,
                "productListTotal", o("totalPrice", total, "totalQty", qty, "totalDiscountAmount", discount),
                "freight", o("consignee", addr == null ? o("name", "", "mobile", "", "regionName", "", "address", "")
                                : o("name", addr.get("name"), "mobile", addr.get("mobile"), "regionName", addr.get("regionName"),
                                "address", addr.getString("area") + addr.getString("address")),
                        "express", o("price", freight, "freeInfo", freight == 0 && pickup == 0 ? "满99元包邮" : "", "no", "")),
                "prePay", o("totalWalletAmount", round(walletAmount), "totalCommissionAmount", round(wallet)),
                "payment", o("needAmount", need, "status", "UNPAY", "invoicing", false));
        state(ord, "PASS");
        return ord;
    }

    static double unpaid(JSONObject ord) {
        JSONObject pre = ord.getJSONObject("prePay");
        return round(ord.getJSONObject("payment").getDoubleValue("needAmount") - pre.getDoubleValue("totalWalletAmount") - pre.getDoubleValue("totalCommissionAmount"));
    }

    static void paid(JSONObject ord, boolean paid) {
        ord.getJSONObject("payment").put("status", paid ? "SUCCESS" : "UNPAY");
        ord.put("paymentStatus", paid ? "SUCCESS" : "UNPAY");
    }

    /** Sets an order's status with its name, its operate flags and its invoicing state. */
    static void state(JSONObject ord, String status) {
        ord.put("status", status);
        ord.put("statusName", NAMES.get(status));
        boolean unpaid = "UNPAY".equals(ord.getString("paymentStatus")), live = !"CANCEL".equals(status);
        String ev = ord.getString("evaluateStatus");
        boolean shipped = ("SEND".equals(status) || "FINISH".equals(status)) && ord.getIntValue("isPickup") == 0;
        ord.put("operate", o("isCanCancel", live && unpaid, "isCanPay", live && unpaid, "isCanSeeFreight", shipped,
                "isCanConfirmAccept", "SEND".equals(status), "isCanEvaluate", "FINISH".equals(status) && "WAIT_EVALUATE".equals(ev)));
        boolean invoiced = ord.getJSONObject("payment").getBooleanValue("invoicing");
        ord.put("invoicing", live && !unpaid ? (invoiced ? 1 : 0) : null);
    }

    /** The member's order named by id (or orderId) or by orderNo. */
    JSONObject order(Req r) {
        int id = r.i("id", r.i("orderId", 0));
        return mine(orders, x -> x.getIntValue("id") == id || x.getString("no").equals(r.s("orderNo")), "订单不存在");
    }

    /** The chosen goods of the seller from the posted cart (other sellers' lines are left in the cart). */
    List<JSONObject> chosenLines(Req r) {
        int seller = r.i("sellerId", 0);
        List<JSONObject> l = goodsLines(r.s("shoppingCart")).stream()
                .filter(g -> g.getIntValue("sellerId") == seller && g.getIntValue("isChoose") == 1).collect(Collectors.toList());
        if (l.isEmpty()) throw new Fail("请选择商品");
        return l;
    }

    Object preview(Req r) {
        JSONObject m = shop.me(), cop = cop(r);
        JSONObject ord = build(m, r.i("sellerId", 0), chosenLines(r), cop, isPickup(cop));
        ord.put("type", r.has("type") ? r.s("type") : "MALL_ORDER");
        seq--;
        return o("coupons", vouchersVo("api/member_assets/coupon.json", cop, "couponId", m), "cashes", vouchersVo("api/member_assets/cash.json", cop, "cashId", m),
                "orders", o("count", 1, "list", Arrays.asList(ord)));
    }

    JSONObject vouchersVo(String file, JSONObject cop, String key, JSONObject m) {
        JSONObject pick = chosen(cop, key, file, m);
        List<JSONObject> l = unused(file, m).stream().map(v -> o("select", pick != null && pick.get("id").equals(v.get("id")), "amount", v.getDoubleValue("amount"),
                "id", v.get("id"), "name", v.get("name"), "range", v.getOrDefault("remark", ""),
                "startTime", 0, "validTime", 0)).collect(Collectors.toList());
        return o("count", l.size(), "list", l);
    }

    Object generate(Req r) {
        JSONObject m = shop.me(), cop = cop(r);
        List<JSONObject> lines = chosenLines(r);
        for (JSONObject l : lines) {
            JSONObject g = shop.skus.get(l.getIntValue("id"));
            if (!"ON".equals(g.getString("status"))) throw new Fail(g.getString("name") + "已下架");
            if (g.getIntValue("stockQty") < l.getIntValue("qty")) throw new Fail(g.getString("name") + "库存不足");
        }
        int pickup = isPickup(cop);
        JSONObject ord = build(m, r.i("sellerId", 0), lines, cop, pickup);
        ord.put("type", r.has("type") ? r.s("type") : "MALL_ORDER");
        if (pickup == 0 && ord.getIntValue("addressId") == 0) throw new Fail("请选择收货地址");
        JSONObject pre = ord.getJSONObject("prePay");
        double wallet = pre.getDoubleValue("totalWalletAmount"), bonus = pre.getDoubleValue("totalCommissionAmount");
        if (wallet > 0 || bonus > 0) {
            if (m.getString("payPassword") == null) throw new Fail("请先设置支付密码");
            if (!m.getString("payPassword").equals(r.s("password"))) throw new Fail("支付密码错误");
            m.put("wallet", round(m.getDoubleValue("wallet") - wallet));
            m.put("bonus", round(m.getDoubleValue("bonus") - bonus));
            if (wallet > 0) shop.ledger(m, "walletLog", -wallet, "订单支付 " + ord.get("no"));
            if (bonus > 0) shop.ledger(m, "bonusLog", -bonus, "订单支付 " + ord.get("no"));
        }
        for (JSONObject l : lines) {
            JSONObject g = shop.skus.get(l.getIntValue("id"));
            stock(g, -l.getIntValue("qty"));
            cart.removeIf(c -> c.getIntValue("id") == l.getIntValue("id") && c.getIntValue("sellerId") == r.i("sellerId", 0));
        }
        for (String[] v : new String[][]{{"couponId", "api/member_assets/coupon.json"}, {"cashId", "api/member_assets/cash.json"}}) {
            JSONObject used = chosen(cop, v[0], v[1], m);
            if (used != null) m.getJSONArray("usedVouchers").add(used.getIntValue("id"));
        }
        // an invoice asked for at checkout is made once the order is paid
        ord.getJSONObject("payment").put("invoicing", cop.get("invoice") != null);
        double unpay = unpaid(ord);
        paid(ord, unpay <= 0);
        state(ord, unpay <= 0 ? "WAIT_SEND" : "PASS");
        orders.add(0, ord);
        r.msg = "下单成功";
        JSONObject vo = new JSONObject(true);
        vo.put("orderNos", Arrays.asList(ord.getString("no")));
        vo.put("unpayAmount", unpay);
        return vo;
    }

    /** Changes the stock of a goods item (base product or one of its SKUs) and its sales count. */
    void stock(JSONObject sku, int change) {
        sku.put("stockQty", sku.getIntValue("stockQty") + change);
        JSONObject base = shop.goods.get(sku.getIntValue("base") > 0 ? sku.getIntValue("base") : sku.getIntValue("id"));
        if (sku != base) list(base, "skus").stream().filter(v -> v.getIntValue("id") == sku.getIntValue("id")).forEach(v -> v.put("stockQty", sku.get("stockQty")));
        base.put("saleQty", base.getIntValue("saleQty") - change);
    }

    Object cancel(Req r) {
        JSONObject ord = order(r), m = shop.member;
        if (!ord.getJSONObject("operate").getBooleanValue("isCanCancel")) throw new Fail("该订单不能取消");
        JSONObject pre = ord.getJSONObject("prePay");
        for (String[] k : new String[][]{{"wallet", "totalWalletAmount"}, {"bonus", "totalCommissionAmount"}}) {
            double back = pre.getDoubleValue(k[1]);
            if (back > 0) {
                m.put(k[0], round(m.getDoubleValue(k[0]) + back));
                shop.ledger(m, k[0] + "Log", back, "订单取消退回 " + ord.get("no"));
            }
        }
        for (JSONObject l : list(ord, "productList")) stock(shop.skus.get(l.getJSONObject("product").getIntValue("id")), l.getIntValue("itemQty"));
        state(ord, "CANCEL");
        r.msg = "订单已取消";
        return null;
    }

    Object confirm(Req r) {
        JSONObject ord = order(r);
        if (!"SEND".equals(ord.get("status"))) throw new Fail("该订单不能确认收货");
        ord.put("evaluateStatus", "WAIT_EVALUATE");
        state(ord, "FINISH");
        r.msg = "确认收货成功";
        return null;
    }

    Object evaluate(Req r) {
        JSONObject ord = order(r);
        if (!"WAIT_EVALUATE".equals(ord.get("evaluateStatus"))) throw new Fail("当前订单已评价");
        List<JSONObject> goods;
        try {
            goods = JSON.parseArray(r.s("goods"), JSONObject.class);
        } catch (RuntimeException e) {
            throw new Fail("评价内容格式错误");
        }
        JSONObject m = shop.member;
        for (JSONObject g : goods) {
            if (g.getString("content") == null || g.getString("content").trim().isEmpty()) throw new Fail("请填写评价内容");
            JSONObject sku = shop.skus.get(g.getIntValue("product_id"));
            if (sku == null) throw new Fail("商品不存在");
            int base = sku.getIntValue("base") > 0 ? sku.getIntValue("base") : sku.getIntValue("id");
            String name = m.getString("name");
            reviews.computeIfAbsent(base, k -> new ArrayList<>()).add(0, o("avatar", g.getBooleanValue("is_anonymous") ? "" : m.get("avatar"),
                    "name", g.getBooleanValue("is_anonymous") ? "匿名用户" : name.charAt(0) + "**", "content", g.get("content"),
                    "createTime", Shop.now("yyyy-MM-dd"), "score", g.getDoubleValue("eval_store")));
        }
        ord.put("evaluateStatus", "EVALUATED");
        state(ord, ord.getString("status"));
        r.msg = "评价成功";
        return null;
    }

    Object shipping(Req r) {
        List<String> nos = Arrays.asList(r.s("sourceOrderNos").split("\\s*,\\s*"));
        List<JSONObject> l = mine(orders, shop.me()).stream().filter(x -> nos.contains(x.getString("no"))
                && !x.getJSONObject("freight").getJSONObject("express").getString("no").isEmpty())
                .map(x -> o("freight", o("express", x.getJSONObject("freight").get("express")))).collect(Collectors.toList());
        return BackendServer.page(l, null, 0);
    }

    // ---------------------------------------------------------------- payments

    /** The unpaid orders named by orderNos ("A1, A2"), of orders, recharges or ad orders. */
    List<JSONObject> payable(Req r, List<JSONObject> from) {
        shop.me();
        List<JSONObject> l = new ArrayList<>();
        for (String no : r.s("orderNos").split("\\s*,\\s*")) {
            JSONObject x = from.stream().filter(o -> no.equals(o.getString("no"))).findFirst().orElseThrow(() -> new Fail("订单不存在"));
            if (!"UNPAY".equals(x.getString("paymentStatus"))) throw new Fail("订单已支付");
            if ("CANCEL".equals(x.getString("status"))) throw new Fail("订单已取消");
            l.add(x);
        }
        return l;
    }

    Object createPay(Req r, List<JSONObject> from) {
        List<JSONObject> l = payable(r, from);
        double amount = round(l.stream().mapToDouble(x -> x.containsKey("payment") ? unpaid(x) : x.getDoubleValue("amount")).sum());
        payments.add(o("tradeNo", "T" + System.currentTimeMillis() + (payments.size() + 1), "amount", amount, "orders", l));
        return o("amount", amount, "paymentId", payments.size());
    }

    /** A channel reports the trade paid: its orders, recharges (the wallet is credited) or ad orders are paid. */
    Object payNotify(Req r) {
        JSONObject p = payments.stream().filter(x -> x.getString("tradeNo").equals(r.s("tradeNo"))).findFirst().orElseThrow(() -> new Fail("支付单不存在"));
        for (JSONObject x : list(p, "orders")) {
            if (!"UNPAY".equals(x.getString("paymentStatus"))) continue;
            x.put("paymentStatus", "SUCCESS");
            if (x.containsKey("payment")) {
                paid(x, true);
                state(x, "WAIT_SEND");
            } else if (x.containsKey("adsStatus")) {
                adState(x);
            } else {
                JSONObject m = shop.byMobile(x.getString("mobile"));
                m.put("wallet", round(m.getDoubleValue("wallet") + x.getDoubleValue("amount")));
                shop.ledger(m, "walletLog", x.getDoubleValue("amount"), "在线充值");
            }
        }
        return null;
    }

    /** The channel's signed parameters; the payment stays unpaid until the channel reports back. */
    Object pay(Req r) {
        shop.me();
        int id = r.i("paymentId", 0);
        if (id < 1 || id > payments.size()) throw new Fail("支付单不存在");
        JSONObject p = payments.get(id - 1);
        String code = r.s("payCode"), trade = p.getString("tradeNo");
        // The WeChat and Alipay branches return a fixed app id and a fixed sign value, with the
        // trade number as the WeChat prepay id; real WeChat Pay and Alipay parameters come from
        // the channel's order API and carry a signature made with the merchant key, so a real
        // payment SDK will not accept these.
        if ("WXPAYSDK".equals(code)) {
            JSONObject sign = o("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", trade, "package", "Sign=WXPay",
                    "noncestr", Integer.toHexString(trade.hashCode()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN");
            return o("signParams", sign);
        }
        if ("ALIPAYSDK".equals(code)) {
            return o("signParams", "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\""
                    + Shop.money(p.getDoubleValue("amount")) + "\"}&method=alipay.trade.app.pay&sign=STANDIN");
        }
        if ("UNIONPAYSDK".equals(code)) return o("signParams", o("tn", trade));
        throw new Fail("不支持的支付方式");
    }

    // ---------------------------------------------------------------- after-sales

    JSONObject refund(JSONObject ord, JSONObject line, int qty, String type, String remark) {
        int id = ++seq;
        JSONObject item = new JSONObject(true);
        item.putAll(line);
        item.put("itemQty", qty);
        JSONObject ref = o("id", id, "no", "BO" + Shop.now("yyyyMMdd") + id, "mobile", ord.get("mobile"), "type", type, "remark", remark,
                "createTime", (int) (System.currentTimeMillis() / 1000), "totalPrice", round(line.getDoubleValue("salesPrice") * qty),
                "productList", Arrays.asList(item), "freight", o("express", o("name", "", "no", "")),
                "sellerFreight", o("express", o("name", "", "no", ""), "consignee", o("name", "售后服务中心", "mobile", "400-000-0000",
                        "regionName", "", "address", ord.getJSONObject("seller").get("address"))));
        line.put("returnedQty", line.getIntValue("returnedQty") + qty);
        refunds.add(0, ref);
        refundState(ref, "UNCHECK");
        return ref;
    }

    static void refundState(JSONObject ref, String status) {
        ref.put("status", status);
        boolean money = "BARTER_SALES_BACK_MONEY".equals(ref.getString("type"));
        ref.put("statusName", "PASS".equals(status) ? "审核通过" : "SEND".equals(status) ? "卖家已发货"
                : "FINISH".equals(status) && money ? "退款成功" : NAMES.getOrDefault(status, status));
        ref.put("operate", o("isCanPass", "UNCHECK".equals(status), "isCanRebateFreight", "PASS".equals(status),
                "isCanRebateConfirmAccept", "SEND".equals(status)));
    }

    JSONObject myRefund(Req r) {
        return mine(refunds, x -> x.getIntValue("id") == r.i("id", 0), "售后单不存在");
    }

    Object apply(Req r) {
        JSONObject ord = order(r);
        if ("PASS".equals(ord.get("status")) || "CANCEL".equals(ord.get("status"))) throw new Fail("该订单不能申请售后");
        if (!r.s("type").matches("BARTER_SALES_(BACK_MONEY|REBATE_MONEY|REBATE)")) throw new Fail("请选择售后类型");
        if (r.s("remark").isEmpty()) throw new Fail("请描述申请售后原因");
        List<JSONObject> items;
        try {
            items = JSON.parseArray(r.s("items"), JSONObject.class);
        } catch (RuntimeException e) {
            throw new Fail("售后商品格式错误");
        }
        for (JSONObject it : items) {
            JSONObject line = list(ord, "productList").stream().filter(l -> l.getIntValue("id") == it.getIntValue("id")).findFirst()
                    .orElseThrow(() -> new Fail("售后商品不存在"));
            if (it.getIntValue("qty") < 1 || it.getIntValue("qty") > line.getIntValue("itemQty") - line.getIntValue("returnedQty")) throw new Fail("售后数量超出可申请数量");
            refund(ord, line, it.getIntValue("qty"), r.s("type"), r.s("remark"));
        }
        r.msg = "提交成功，请等候审核";
        return null;
    }

    // ---------------------------------------------------------------- ad orders

    /** Derives an ad order's status and invoicing state from its paymentStatus, adsStatus and invoiced. */
    static void adState(JSONObject a) {
        String adsStatus = a.getString("adsStatus");
        boolean paid = "SUCCESS".equals(a.get("paymentStatus"));
        a.put("status", !paid ? "PASS" : "REJECT".equals(adsStatus) ? "REJECT" : "EMPTY".equals(adsStatus) ? "CANCEL" : "FINISH");
        a.put("invoicing", paid && !"EMPTY".equals(adsStatus) ? (a.getBooleanValue("invoiced") ? 1 : -1) : null);
    }

    /** Adds an ad order for goods g with what was ordered (days, picture, payment and ad status, ...); a day costs 1. */
    JSONObject addAd(JSONObject g, JSONObject ordered) {
        JSONObject a = o("id", ++seq, "no", "AD" + Shop.now("yyyyMMdd") + seq, "productId", g.getString("id"), "productName", g.get("name"),
                "sellerId", g.get("sellerId"), "createTime", Shop.now("yyyy-MM-dd HH:mm"), "startTime", "", "checkRemark", "");
        a.putAll(ordered);
        a.put("amount", a.getDoubleValue("days"));
        adState(a);
        ads.add(0, a);
        return a;
    }

    JSONObject ad(int id) {
        return mine(ads, a -> a.getIntValue("id") == id, "广告订单不存在");
    }

    JSONObject showingAd(int productId) {
        return ads.stream().filter(a -> a.getIntValue("productId") == productId && "SHOW".equals(a.get("adsStatus"))).findFirst().orElse(null);
    }

    /** The picture of an ad: an uploaded image (imgId) of this stand-in. */
    String adImage(Req r) {
        int id = r.i("imgId", 0);
        if (id < 1 || id > shop.server.uploads.size()) throw new Fail("请上传广告图片");
        return shop.server.host() + "upload/" + id;
    }

    Object adGenerate(Req r) {
        JSONObject m = shop.me();
        JSONObject g = shop.skus.get(r.i("pid", 0));
        if (g == null) throw new Fail("商品不存在");
        if (r.i("days", 0) < 1) throw new Fail("投放时长不能小于1");
        if (!r.s("contact").matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        JSONObject a = addAd(g, o("mobile", m.get("mobile"), "sellerId", r.i("oid", g.getIntValue("sellerId")), "days", r.i("days", 0),
                "contact", r.s("contact"), "url", r.s("url"), "img", adImage(r), "imgId", r.i("imgId", 0), "paymentStatus", "UNPAY", "adsStatus", "APPLY"));
        r.msg = "下单成功";
        return o("orderNo", a.get("no"));
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, BackendServer.Handler h) {
        shop.server.routes.put(path, h);
    }

    private void routes() {
        on("sales/shoppingCart/sync", this::sync);
        on("sales/order/preview", this::preview);
        on("sales/order/generate", this::generate);
        on("sales/order/getList", r -> BackendServer.page(BackendServer.filter(mine(orders, shop.me()), r), r, 10));
        on("sales/order/getInfo", this::order);
        on("sales/order/cancel", this::cancel);
        on("sales/order/confirmAccept", this::confirm);
        on("carrier/shipping_order/getList", this::shipping);
        on("api/member_evaluate/do", this::evaluate);
        on("sales/order_payment/createPay", r -> createPay(r, orders));
        on("sales/recharge_payment/createPay", r -> createPay(r, recharges));
        on("sales/ads_payment/createPay", r -> createPay(r, ads));
        on("sales/order_payment/pay", this::pay);
        on("sales/recharge_payment/pay", this::pay);
        on("sales/ads_payment/pay", this::pay);
        on("sales/payment/notify", this::payNotify);
        for (String file : new String[]{"api/member_assets/coupon", "api/member_assets/cash"}) {
            on(file, r -> BackendServer.page(BackendServer.filter(vouchers(file + ".json", shop.me()), r), r, 10));
        }
        on("api/member_assets/generate", r -> {
            shop.me();
            if (r.d("money", 0) <= 0) throw new Fail("请输入充值金额");
            JSONObject x = o("id", ++seq, "no", "RC" + Shop.now("yyyyMMdd") + seq, "amount", round(r.d("money", 0)), "paymentStatus", "UNPAY",
                    "mobile", shop.member.get("mobile"));
            recharges.add(x);
            return o("orderNo", x.get("no"));
        });

        on("after/barter_order/getList", r -> BackendServer.page(mine(refunds, shop.me()), r, 10));
        on("after/barter_order/getInfo", r -> o("order", myRefund(r)));
        on("after/barter_order/apply", this::apply);
        on("after/barter_order/back", r -> {
            JSONObject ref = myRefund(r);
            if (!"PASS".equals(ref.get("status"))) throw new Fail("当前状态不能寄回商品");
            JSONObject co = ((JSONObject) shop.server.load("carrier/express_company/getList.json")).getJSONArray("list").toJavaList(JSONObject.class)
                    .stream().filter(c -> c.getIntValue("id") == r.i("expCompanyId", 0)).findFirst().orElseThrow(() -> new Fail("请选择快递公司"));
            if (r.s("no").isEmpty()) throw new Fail("请输入快递单号");
            ref.getJSONObject("sellerFreight").put("express", o("name", co.get("name"), "no", r.s("no")));
            refundState(ref, "BACK");
            r.msg = "提交成功";
            return null;
        });
        on("after/barter_order/confirmAccept", r -> {
            JSONObject ref = myRefund(r);
            if (!"SEND".equals(ref.get("status"))) throw new Fail("当前状态不能确认收货");
            ref.put("checkTime", (int) (System.currentTimeMillis() / 1000));
            refundState(ref, "FINISH");
            r.msg = "确认收货成功";
            return null;
        });

        on("api/member_adsOrder/getList", r -> BackendServer.page(BackendServer.filter(mine(ads, shop.me()), r), r, 10));
        on("api/member_adsOrder/getAdsInfo", r -> {
            JSONObject a = ad(r.i("id", 0));
            return o("imgId", a.get("imgId"), "imgSrc", a.get("img"), "url", a.get("url"), "contact", a.get("contact"), "days", a.get("days"));
        });
        on("api/member_adsOrder/generate", this::adGenerate);
        on("api/member_adsOrder/editAdsInfo", r -> {
            JSONObject a = ad(r.i("id", 0));
            if (!"REJECT".equals(a.get("adsStatus")) && !"APPLY".equals(a.get("adsStatus"))) throw new Fail("当前状态不能修改");
            if (!r.s("contact").matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
            if (r.i("imgId", 0) != a.getIntValue("imgId")) a.put("img", adImage(r));
            a.put("imgId", r.i("imgId", 0));
            a.put("url", r.s("url"));
            a.put("contact", r.s("contact"));
            a.put("checkRemark", "");
            a.put("adsStatus", "APPLY");
            adState(a);
            r.msg = "修改成功";
            return null;
        });
        on("api/member_adsOrder/cancel", r -> {
            JSONObject a = ad(r.i("id", 0));
            if (!"SUCCESS".equals(a.get("paymentStatus")) || !"APPLY".equals(a.get("adsStatus"))) throw new Fail("当前状态不能取消");
            JSONObject m = shop.member;
            m.put("wallet", round(m.getDoubleValue("wallet") + a.getDoubleValue("amount")));
            shop.ledger(m, "walletLog", a.getDoubleValue("amount"), "广告订单取消退款 " + a.get("no"));
            a.put("adsStatus", "EMPTY");
            adState(a);
            r.msg = "取消成功";
            return null;
        });

        on("invoice/index/add", r -> {
            JSONObject ord = order(r);
            if (ord.get("invoicing") == null) throw new Fail("该订单不能开票");
            if (ord.getJSONObject("payment").getBooleanValue("invoicing")) throw new Fail("该订单已开票");
            if (r.s("header").isEmpty()) throw new Fail("发票抬头不能为空");
            ord.getJSONObject("payment").put("invoicing", true);
            state(ord, ord.getString("status"));
            r.msg = "开票成功";
            return null;
        });
        on("invoice/index/addAdsOrderInvoice", r -> {
            List<Integer> ids = r.s("orderId").startsWith("[") ? JSON.parseArray(r.s("orderId"), Integer.class) : null;
            if (ids == null || ids.isEmpty()) throw new Fail("请选择广告订单");
            for (Integer id : ids) {
                JSONObject a = ad(id);
                a.put("invoiced", true);
                adState(a);
            }
            r.msg = "开票成功";
            return null;
        });
    }
}
