package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

/**
 * The stand-in's state: catalogue (companies, stores, categories, goods), regions and members, with
 * the handlers for them. Cart, orders, payments, refunds and ad orders are in {@link Orders}.
 */
class Shop {
    final BackendServer server;
    final Orders orders;
    final Map<Integer, JSONObject> companies = new LinkedHashMap<>(), stores = new LinkedHashMap<>(),
            cates = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), skus = new LinkedHashMap<>(),
            regions = new LinkedHashMap<>();
    final List<JSONObject> members = new ArrayList<>(), comments = new ArrayList<>();
    /** The logged-in member of this (single-client) stand-in, or null. */
    JSONObject member;
    /** The branch company the app works with, set by the home page or by api/index/setCompany. */
    Integer company;
    /** The last code sent per "<t>:<mobile>"; the stand-in's SMS always sends 1234. */
    final Map<String, String> codes = new LinkedHashMap<>();
    String resetMobile;
    /** The service hotline that the member centre hands out, from members.json. */
    String servicePhone;
    int seq = 100;

    Shop(BackendServer s) {
        server = s;
        JSONObject c = (JSONObject) s.load("catalog.json");
        index(c.getJSONArray("companies"), companies);
        index(c.getJSONArray("stores"), stores);
        index(c.getJSONArray("categories"), cates);
        for (JSONObject g : c.getJSONArray("goods").toJavaList(JSONObject.class)) {
            g.putIfAbsent("img", "@/img/g" + g.getIntValue("id") + ".png");
            g.putIfAbsent("status", "ON");
            goods.put(g.getIntValue("id"), g);
            skus.put(g.getIntValue("id"), g);
            for (JSONObject v : list(g, "skus")) {
                JSONObject sku = new JSONObject(true);
                sku.putAll(g);
                sku.putAll(v);
                sku.put("base", g.getIntValue("id"));
                skus.put(v.getIntValue("id"), sku);
            }
        }
        for (Object o : (JSONArray) s.load("regions.json")) {
            JSONArray a = (JSONArray) o;
            regions.put(a.getInteger(0), o("id", a.get(0), "name", a.get(1), "parentId", a.get(2), "firstLetter", a.get(3)));
        }
        JSONObject m = (JSONObject) s.load("members.json");
        for (JSONObject x : m.getJSONArray("members").toJavaList(JSONObject.class)) members.add(init(x));
        comments.addAll(m.getJSONArray("comments").toJavaList(JSONObject.class));
        servicePhone = m.getString("servicePhone");
        orders = new Orders(this, m);
        routes();
    }

    /** A member with its in-memory lists. */
    static JSONObject init(JSONObject m) {
        for (String k : new String[]{"favourites", "followed", "addresses", "banks", "walletLog", "bonusLog", "usedVouchers"}) list(m, k);
        for (String k : new String[]{"walletLog", "bonusLog"}) {
            for (JSONObject x : list(m, k)) x.putIfAbsent("date", now("yyyy-MM-dd HH:mm"));
        }
        return m;
    }

    private static void index(JSONArray a, Map<Integer, JSONObject> m) {
        for (JSONObject o : a.toJavaList(JSONObject.class)) m.put(o.getIntValue("id"), o);
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }

    private void on(String path, BackendServer.Handler h) {
        server.routes.put(path, h);
    }

    JSONObject me() {
        if (member == null) throw new Fail("请先登录");
        return member;
    }

    JSONObject seller(int id) {
        JSONObject s = stores.get(id);
        return s != null ? s : companies.get(id);
    }

    // ---------------------------------------------------------------- catalogue

    boolean inCate(JSONObject g, int cateId) {
        JSONObject c = cates.get(g.getIntValue("cateId"));
        return cateId == 0 || g.getIntValue("cateId") == cateId || (c != null && c.getIntValue("parent_id") == cateId);
    }

    List<JSONObject> onSale() {
        return goods.values().stream().filter(g -> "ON".equals(g.getString("status"))).collect(Collectors.toList());
    }

    /** A goods row as the list VOs (GoodListVo, GoodsListVo, HomeRecommendVo, OtherGoodVo) read it. */
    static JSONObject row(JSONObject g) {
        return o("id", g.getString("id"), "pid", g.getString("id"), "name", g.get("name"), "img", g.get("img"),
                "salePrice", g.get("salePrice"), "price", g.get("salePrice"), "marketPrice", g.get("marketPrice"),
                "stockQty", g.getIntValue("stockQty"), "sellerId", g.getIntValue("sellerId"));
    }

    Object indexInfo(Req r) {
        JSONObject c = companies.get(r.i("companyId", -1));
        if (c == null && r.has("longitude") && r.has("latitude")) {
            c = companies.values().stream().min(Comparator.comparingDouble(x -> distance(x, r))).orElse(null);
        }
        if (c == null && r.has("parentName")) {
            c = companies.values().stream().filter(x -> regionName(x.getIntValue("regionId")).contains(r.s("parentName"))).findFirst().orElse(null);
        }
        if (c == null && company != null) c = companies.get(company);
        JSONObject vo = (JSONObject) server.load("api/index/indexInfo.json");
        vo.put("hasCompany", c != null);
        vo.put("curCompanyInfo", c == null ? o("id", 0, "name", "") : o("id", c.get("id"), "name", c.get("name")));
        if (c == null) {
            vo.put("deliveryAddress", "");
            vo.put("cate", new JSONArray());
            vo.put("ads", null);
            return vo;
        }
        company = c.getInteger("id");
        String addr = r.has("address") ? r.s("address") : r.has("regionName") ? r.s("parentName") + r.s("regionName") : c.getString("name");
        vo.put("deliveryAddress", addr);
        vo.put("cate", cates.values().stream().filter(x -> x.getIntValue("level") == 1)
                .map(x -> o("id", x.get("id"), "name", x.get("name"))).collect(Collectors.toList()));
        for (JSONObject group : list(vo.getJSONObject("ads"), "app_index_group_goods")) {
            int tag = group.getIntValue("tag");
            group.put("pro", onSale().stream()
                    .filter(g -> g.getIntValue("sellerId") == company && g.getJSONArray("tags").contains(tag)).limit(6)
                    .map(g -> o("img", g.get("img"), "marketPrice", g.get("marketPrice"), "name", g.get("name"), "pid", g.get("id"),
                            "salePrice", g.get("salePrice"), "sellerId", g.get("sellerId"), "stockQty", g.get("stockQty")))
                    .collect(Collectors.toList()));
        }
        return vo;
    }

    static double distance(JSONObject place, Req r) {
        double la1 = Math.toRadians(place.getDoubleValue("latitude")), la2 = Math.toRadians(r.d("latitude", 0));
        double dLa = la2 - la1, dLo = Math.toRadians(r.d("longitude", 0) - place.getDoubleValue("longitude"));
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }

    Object recommend(Req r) {
        int seller = r.i("storeId", company == null ? 0 : company);
        List<JSONObject> l = onSale().stream().filter(g -> g.getIntValue("sellerId") == seller && inCate(g, r.i("cid", 0)))
                .map(Shop::row).collect(Collectors.toList());
        return BackendServer.page(l, r, 12);
    }

    Object goodsList(Req r) {
        String kw = r.s("keyword");
        // the categories tab's branch list (no store, no "new", no channel) holds the current branch's goods, as the recommendations do
        Integer seller = r.has("storeId") ? Integer.valueOf(r.i("storeId", 0)) : r.p.containsKey("new") || r.has("tagsId") ? null : company;
        List<JSONObject> l = onSale().stream()
                .filter(g -> inCate(g, r.i("cateId", 0)) && g.getString("name").contains(kw)
                        && (seller == null || g.getIntValue("sellerId") == seller)
                        && (r.i("new", 0) != 1 || g.getIntValue("isNew") == 1)
                        && (!r.has("tagsId") || g.getJSONArray("tags").contains(r.i("tagsId", 0))))
                .collect(Collectors.toList());
        if (r.has("sort")) {
            Comparator<JSONObject> by = "price".equals(r.s("sort")) ? Comparator.comparingDouble(g -> g.getDoubleValue("salePrice"))
                    : Comparator.comparingInt(g -> g.getIntValue("saleQty"));
            l.sort("asc".equals(r.s("order")) ? by : by.reversed());
        }
        JSONObject vo = BackendServer.page(l.stream().map(Shop::row).collect(Collectors.toList()), r, r.has("tagsId") ? 12 : 10);
        JSONObject cate = cates.get(r.i("cateId", 0));
        String[] channels = {"", "", "进店必买", "新品推荐", "人气热销"};
        vo.put("pageTitle", cate != null ? cate.getString("name") : !kw.isEmpty() ? kw
                : r.i("tagsId", 0) >= 2 && r.i("tagsId", 0) <= 4 ? channels[r.i("tagsId", 0)] : "商品列表");
        return vo;
    }

    Object detail(Req r) {
        JSONObject g = skus.get(r.i("pid", 0));
        if (g == null) throw new Fail("商品不存在");
        int base = g.getIntValue("base") > 0 ? g.getIntValue("base") : g.getIntValue("id");
        JSONObject p = goods.get(base);
        int total = p.getIntValue("stockQty") + list(p, "skus").stream().mapToInt(v -> v.getIntValue("stockQty")).sum();
        boolean on = "ON".equals(g.getString("status"));
        List<JSONObject> reviews = reviews(base);
        JSONObject vo = o("id", g.get("id"), "sellerId", g.get("sellerId"), "name", g.get("name"), "sellingPoint", g.get("sellingPoint"),
                "salePrice", g.get("salePrice"), "saleQty", g.get("saleQty"), "stockQty", on ? g.getIntValue("stockQty") : 0,
                "totalStockQty", on ? total : 0, "isFavorite", member != null && favourite(g.getIntValue("sellerId"), g.getIntValue("id")) != null,
                "description", "<p>" + g.get("name") + "，" + g.get("sellingPoint") + "。</p><p><img src=\"@/img/d" + base + ".png\" width=\"100%\"/></p>",
                "img", new JSONArray(java.util.Arrays.asList(g.get("img"), "@/img/g" + base + "b.png", "@/img/g" + base + "c.png")),
                "productSaleTips", new JSONArray(java.util.Arrays.asList("正品保证", "七天无理由退换", "满99元包邮", "当日下单次日达")),
                "evaluate", o("nums", reviews.size(), "score", reviews.stream().mapToDouble(x -> x.getDoubleValue("score")).average().orElse(5)));
        JSONObject st = stores.get(g.getIntValue("sellerId"));
        // a branch's own goods have no store: an empty storeInfo, whose missing name hides the store block
        vo.put("storeInfo", st == null ? o() : o("name", st.get("name"), "businessHours", st.get("businessHours"), "avatar", st.get("avatar"), "openStatus", st.get("openStatus")));
        JSONObject ad = orders.showingAd(base);
        vo.put("adsInfo", ad != null ? o("url", ad.get("url"), "isDefault", 0, "img", ad.get("img"), "isHidden", 0)
                : o("url", "", "isDefault", 1, "img", "@/img/ad_slot.png", "isHidden", 0));
        List<JSONObject> tp = new ArrayList<>();
        tp.add(o("id", p.get("id"), "key", p.getString("key") == null ? "" : p.getString("key"), "price", p.get("salePrice"), "stockQty", on ? p.getIntValue("stockQty") : 0));
        for (JSONObject v : list(p, "skus")) tp.add(o("id", v.get("id"), "key", v.get("key"), "price", v.get("salePrice"), "stockQty", on ? v.getIntValue("stockQty") : 0));
        vo.put("spec", o("specToProduct", tp, "specToSpec", p.containsKey("specs") ? p.get("specs") : new JSONArray()));
        return vo;
    }

    List<JSONObject> reviews(int base) {
        List<JSONObject> l = new ArrayList<>(orders.reviews.getOrDefault(base, new ArrayList<>()));
        l.addAll(comments.subList(0, base % (comments.size() + 1)));
        l.addAll(list((JSONObject) server.load("reviews.json"), String.valueOf(base)));
        return l;
    }

    Object category(Req r) {
        int level = r.i("level", 0), parent = r.i("parent_id", 0);
        return cates.values().stream().filter(c -> (level == 0 || c.getIntValue("level") == level)
                && (parent == 0 || c.getIntValue("parent_id") == parent)).collect(Collectors.toList());
    }

    /** The stores, nearest first when the request has a location. */
    Object storeList(Req r) {
        boolean located = r.d("longitude", 0) != 0 && r.d("latitude", 0) != 0;
        List<JSONObject> l = stores.values().stream().sorted(Comparator.comparingDouble(s -> located ? distance(s, r) : 0)).map(s -> {
            double m = distance(s, r);
            return o("id", s.get("id"), "name", s.get("name"), "longitude", s.getString("longitude"), "latitude", s.getString("latitude"),
                    "avatar", s.get("avatar"), "distance", !located || !s.containsKey("latitude") ? "" : m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000),
                    "address", s.get("address"), "businessHours", s.get("businessHours"), "contactWay", s.get("contactWay"), "pics", s.get("pics"));
        }).collect(Collectors.toList());
        return BackendServer.page(l, r, 10);
    }

    JSONObject store(Req r) {
        JSONObject s = stores.get(r.i("id", 0));
        if (s == null) throw new Fail("店铺不存在");
        return s;
    }

    boolean follows(int storeId) {
        return member != null && list(member, "followed").stream().anyMatch(f -> f.getIntValue("id") == storeId);
    }

    String regionName(int id) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject x = regions.get(id); x != null; x = regions.get(x.getIntValue("parentId"))) {
            if (sb.indexOf(x.getString("name")) != 0) sb.insert(0, x.getString("name"));
        }
        return sb.toString();
    }

    List<JSONObject> regionChildren(int parent) {
        return regions.values().stream().filter(x -> x.getIntValue("parentId") == parent).collect(Collectors.toList());
    }

    int level(int id) {
        int l = 0;
        for (JSONObject x = regions.get(id); x != null; x = regions.get(x.getIntValue("parentId"))) l++;
        return l;
    }

    JSONObject regionVo(JSONObject x) {
        return o("name", x.get("name"), "level", level(x.getIntValue("id")), "id", x.get("id"));
    }

    /** Branch drill-down: provinces, then cities, then the companies of a city. */
    Object companyListByRegion(Req r) {
        int id = r.i("regionId", 0);
        List<JSONObject> l;
        if (id != 0 && level(id) >= 2) {
            l = companies.values().stream().filter(c -> c.getIntValue("regionId") == id).collect(Collectors.toList());
        } else {
            l = regionChildren(id).stream().filter(x -> companies.values().stream()
                    .anyMatch(c -> c.getIntValue("regionId") == x.getIntValue("id") || regions.get(c.getIntValue("regionId")).getIntValue("parentId") == x.getIntValue("id")))
                    .collect(Collectors.toList());
        }
        return branchList(l);
    }

    static JSONObject branchList(List<JSONObject> l) {
        return o("list", l.stream().map(c -> o("firstLetter", c.get("firstLetter"), "id", c.get("id"), "name", c.get("name"))).collect(Collectors.toList()));
    }

    /** One of the banks a card can be bound to, or null. */
    JSONObject bank(int id) {
        return ((JSONArray) server.load("api/member_bank/bankOptions.json")).toJavaList(JSONObject.class).stream()
                .filter(b -> b.getIntValue("id") == id).findFirst().orElse(null);
    }

    /** Bank branch picker: provinces (no param), the cities of a province, the branches of a bank in a city. */
    Object bankSub(Req r) {
        String type = r.s("type");
        int param = r.i("param", 0);
        List<JSONObject> l = new ArrayList<>();
        if ("province".equals(type) || "city".equals(type)) {
            regionChildren(param).forEach(x -> l.add(o("id", x.getString("id"), "newField", x.get("name"))));
        } else {
            JSONObject bank = bank(r.i("parentId", 0));
            if (bank == null || regions.get(param) == null) throw new Fail("请先选择银行和城市");
            String city = regions.get(param).getString("name");
            l.add(o("id", r.i("parentId", 0) + "-" + param, "newField", bank.getString("name") + city + "分行营业部"));
            regionChildren(param).forEach(x -> l.add(o("id", r.i("parentId", 0) + "-" + x.get("id"),
                    "newField", bank.getString("name") + city + x.getString("name") + "支行")));
        }
        return o("list", l);
    }

    // ---------------------------------------------------------------- members

    JSONObject byMobile(String mobile) {
        return members.stream().filter(m -> m.getString("mobile").equals(mobile)).findFirst().orElse(null);
    }

    void checkCode(String t, String mobile, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (!code.equals(codes.get(t + ":" + mobile))) throw new Fail("验证码错误");
    }

    JSONObject memberVo(JSONObject m) {
        List<JSONObject> os = Orders.mine(orders.orders, m);
        JSONObject vo = o("name", m.get("name"), "mobile", m.get("mobile"), "isSetPayPassword", m.getString("payPassword") != null,
                "barcode", "@/img/barcode" + m.get("mobile") + ".png", "avatar", m.get("avatar"),
                "unreadMessageNum", ((JSONObject) server.load("api/member_message/sys.json")).getJSONArray("list").stream().filter(x -> !((JSONObject) x).getBooleanValue("isRead")).count(),
                "servicePhone", servicePhone);
        vo.put("assets", o("bonusAmount", m.getDoubleValue("bonus"), "couponCount", orders.unused("api/member_assets/coupon.json", m).size(),
                "cashCount", orders.unused("api/member_assets/cash.json", m).size(), "availableAmount", m.getDoubleValue("wallet")));
        vo.put("order", o("waitPayQty", os.stream().filter(x -> "PASS".equals(x.get("status")) && "UNPAY".equals(x.get("paymentStatus"))).count(),
                "waitSendQty", os.stream().filter(x -> "WAIT_SEND".equals(x.get("status"))).count(),
                "sendQty", os.stream().filter(x -> "SEND".equals(x.get("status"))).count(),
                "waitEvaluateQty", os.stream().filter(x -> "WAIT_EVALUATE".equals(x.get("evaluateStatus"))).count(),
                "backQty", Orders.mine(orders.refunds, m).stream().filter(x -> !"FINISH".equals(x.get("status"))).count()));
        return vo;
    }

    JSONObject favourite(int oid, int pid) {
        return list(member, "favourites").stream().filter(f -> f.getIntValue("oid") == oid && f.getIntValue("pid") == pid).findFirst().orElse(null);
    }

    /** The pairs of a favourite request: pid=[{"oid":..,"pid":..}]. */
    static List<JSONObject> pairs(Req r) {
        try {
            return JSON.parseArray(r.s("pid"), JSONObject.class);
        } catch (RuntimeException e) {
            throw new Fail("参数错误");
        }
    }

    JSONObject address(int id) {
        return list(me(), "addresses").stream().filter(a -> a.getIntValue("id") == id).findFirst().orElseThrow(() -> new Fail("收货地址不存在"));
    }

    void ledger(JSONObject m, String kind, double amount, String description) {
        m.getJSONArray(kind).add(0, o("amount", Math.abs(amount), "date", now("yyyy-MM-dd HH:mm"), "budgetType", amount > 0 ? 1 : -1, "description", description));
    }

    Object ledgerPage(Req r, String kind) {
        JSONObject m = me();
        String month = r.s("month");
        List<JSONObject> l = list(m, kind).stream().filter(x -> {
            String[] ym = x.getString("date").split("-");
            return month.equals(ym[0] + "-" + Integer.parseInt(ym[1]));
        }).collect(Collectors.toList());
        JSONObject vo = BackendServer.page(l, r, 10);
        vo.put("income", l.stream().filter(x -> x.getIntValue("budgetType") > 0).mapToDouble(x -> x.getDoubleValue("amount")).sum());
        vo.put("expense", l.stream().filter(x -> x.getIntValue("budgetType") < 0).mapToDouble(x -> x.getDoubleValue("amount")).sum());
        return vo;
    }

    JSONObject bankVo(JSONObject b) {
        return o("id", b.get("id"), "nono", b.get("no"), "bankName", b.get("bankName"), "icon", b.get("icon"));
    }

    Object withdraw(Req r, String kind) {
        JSONObject m = me();
        if (m.getJSONObject("identity") == null) throw new Fail("您还未绑定身份证信息，请先绑定");
        JSONObject bank = list(m, "banks").stream().filter(b -> b.getIntValue("id") == r.i("bank_id", 0)).findFirst().orElse(null);
        if (bank == null) throw new Fail("请选择银行卡");
        checkCode("checkMobile", m.getString("mobile"), r.s("code"));
        double amount = r.d("amount", 0), have = m.getDoubleValue(kind);
        if (amount < 100) throw new Fail("提现金额必须大于等于100");
        if (amount > have) throw new Fail("可提现金额不足");
        m.put(kind, have - amount);
        ledger(m, kind + "Log", -amount, "提现到" + bank.get("bankName") + "(" + bank.getString("no").substring(bank.getString("no").length() - 4) + ")");
        r.msg = "提现申请已提交";
        return null;
    }

    private void routes() {
        on("api/index/indexInfo", this::indexInfo);
        on("api/index/recommend", this::recommend);
        on("api/product_product/list", this::goodsList);
        on("api/product_product/index", this::detail);
        on("api/product_product/guessULike", r -> BackendServer.page(onSale().stream()
                .filter(g -> g.getIntValue("sellerId") == r.i("oid", 0)).limit(6).map(Shop::row).collect(Collectors.toList()), null, 0));
        on("api/index/hotSaleProduct", r -> o("list", onSale().stream().sorted(Comparator.comparingInt(g -> -g.getIntValue("saleQty")))
                .limit(6).map(Shop::row).collect(Collectors.toList())));
        on("api/product_product/evaluate", r -> {
            JSONObject g = skus.get(r.i("id", 0));
            if (g == null) throw new Fail("商品不存在");
            return BackendServer.page(reviews(g.getIntValue("base") > 0 ? g.getIntValue("base") : g.getIntValue("id")), r, 10);
        });
        on("api/product_category/category", this::category);
        on("api/store/list", this::storeList);
        on("api/store/info", r -> {
            JSONObject s = store(r);
            return o("name", s.get("name"), "address", s.get("address"), "avatar", s.get("avatar"), "contactWay", s.get("contactWay"),
                    "pics", s.get("pics"), "longitude", s.getString("longitude"), "latitude", s.getString("latitude"));
        });
        on("api/store/index", r -> {
            JSONObject s = store(r);
            return o("favoriteQty", String.valueOf(s.getIntValue("favoriteQty") + (follows(s.getIntValue("id")) ? 1 : 0)),
                    "name", s.get("name"), "avatar", s.get("avatar"), "businessHours", s.get("businessHours"), "address", s.get("address"),
                    "contactWay", s.get("contactWay"), "openStatus", s.get("openStatus"));
        });
        on("api/index/companyList", r -> branchList(new ArrayList<>(companies.values())));
        on("api/index/companyListByRegion", this::companyListByRegion);
        on("api/index/setCompany", r -> {
            if (!companies.containsKey(r.i("companyId", 0))) throw new Fail("分公司不存在");
            company = r.i("companyId", 0);
            r.msg = "设置成功";
            return null;
        });
        on("api/Region/ajaxGetRegionList", r -> o("region_list", regionChildren(0).stream().map(this::regionVo).collect(Collectors.toList())));
        on("api/Region/getChildren", r -> {
            List<JSONObject> l = regionChildren(r.i("id", 0));
            if (l.isEmpty()) throw new Fail("没有下级地区");
            return l.stream().map(this::regionVo).collect(Collectors.toList());
        });
        on("api/region/getDataByName", r -> {
            List<JSONObject> l = regions.values().stream().filter(x -> x.getString("name").equals(r.s("name")))
                    .map(x -> o("id", x.get("id"))).collect(Collectors.toList());
            if (l.isEmpty()) throw new Fail("没有找到该地区");
            return l;
        });
        on("api/member_bank/getSub", this::bankSub);

        // accounts
        on("api/common/setClientType", r -> null);
        on("api/login/index", r -> {
            String id = r.s("identity");
            JSONObject m = members.stream().filter(x -> id.equals(x.getString("mobile")) || id.equals(x.getString("name"))).findFirst().orElse(null);
            if (m == null) throw new Fail("该账号未注册");
            if (!m.getString("password").equals(r.s("password"))) throw new Fail("密码错误");
            member = m;
            r.msg = "登录成功";
            return memberVo(m);
        });
        on("api/login/logout", r -> {
            member = null;
            r.msg = "已退出登录";
            return null;
        });
        BackendServer.Handler send = r -> {
            String mobile = r.s("mobile"), t = r.has("t") ? r.s("t") : "payPassword";
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入有效的手机号码");
            if ("regist".equals(t) && byMobile(mobile) != null) throw new Fail("该手机号已注册");
            if ("findpwd".equals(t) && byMobile(mobile) == null) throw new Fail("该手机号未注册");
            codes.put(t + ":" + mobile, "1234");
            r.msg = "验证码已发送";
            return null;
        };
        on("api/common/sendMobileCode", send);
        on("api/common/sendMobilePayCode", send);
        on("api/common/validCode", r -> {
            checkCode(r.s("type"), r.s("identity"), r.s("code"));
            r.msg = "验证通过";
            return null;
        });
        on("api/regist/index", r -> {
            String mobile = r.s("mobile");
            if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
            checkCode("regist", mobile, r.s("code"));
            if (r.s("password").length() < 6) throw new Fail("请输入6-16位有效长度的密码");
            if (!r.s("password").equals(r.s("repassword"))) throw new Fail("两次输入的密码不匹配");
            members.add(init(o("mobile", mobile, "password", r.s("password"), "name", "用户" + mobile.substring(7), "avatar", "@/img/avatar.png",
                    "wallet", 0, "bonus", 0)));
            codes.remove("regist:" + mobile);
            r.msg = "注册成功";
            return null;
        });
        on("api/login/findpwd", r -> {
            if (byMobile(r.s("mobile")) == null) throw new Fail("该手机号未注册");
            checkCode("findpwd", r.s("mobile"), r.s("code"));
            resetMobile = r.s("mobile");
            return null;
        });
        on("api/login/resetpwd", r -> {
            if (resetMobile == null) throw new Fail("请先验证手机号");
            if (r.s("password").length() < 6) throw new Fail("请输入6-16位有效长度的密码");
            if (!r.s("password").equals(r.s("repassword"))) throw new Fail("两次输入的密码不匹配");
            byMobile(resetMobile).put("password", r.s("password"));
            codes.remove("findpwd:" + resetMobile);
            resetMobile = null;
            r.msg = "密码已重置";
            return null;
        });
        on("api/member_center/index", r -> memberVo(me()));
        on("api/member_setting/password", r -> {
            JSONObject m = me();
            if (!m.getString("password").equals(r.s("oldPassword"))) throw new Fail("原登录密码错误");
            if (r.s("password").length() < 6) throw new Fail("密码长度小于6位");
            if (!r.s("password").equals(r.s("repassword"))) throw new Fail("两次输入的密码不匹配");
            m.put("password", r.s("password"));
            r.msg = "修改成功";
            return null;
        });
        on("api/member_setting/resetPaypwd", r -> {
            JSONObject m = me();
            checkCode("payPassword", m.getString("mobile"), r.s("code"));
            if (!r.s("password").matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            m.put("payPassword", r.s("password"));
            codes.remove("payPassword:" + m.getString("mobile"));
            r.msg = "支付密码设置成功";
            return null;
        });
        on("api/member_setting/editCustomer", r -> {
            JSONObject m = me();
            for (String k : new String[]{"name", "sex", "nickName", "birthday", "notes", "avatar"}) {
                if (r.p.containsKey(k)) m.put(k, r.s(k));
            }
            if (r.s("avatar").matches("\\d+")) m.put("avatar", server.host() + "upload/" + r.s("avatar"));
            return o("name", m.get("name"), "sex", m.getOrDefault("sex", "man"), "mobile", m.get("mobile"), "avatar", m.get("avatar"),
                    "nickName", m.getOrDefault("nickName", m.get("name")), "birthday", m.get("birthday"), "notes", m.get("notes"));
        });

        // favourites and followed stores
        on("api/member_favorite/index", r -> BackendServer.page(list(me(), "favourites").stream().map(f -> {
            JSONObject g = skus.get(f.getIntValue("pid"));
            return o("pid", f.getString("pid"), "sellerId", f.getString("oid"), "name", g.get("name"), "img", g.get("img"), "salePrice", g.get("salePrice"));
        }).collect(Collectors.toList()), r, 10));
        on("api/member_favorite/add", r -> {
            JSONArray l = me().getJSONArray("favourites");
            for (JSONObject f : pairs(r)) {
                if (!skus.containsKey(f.getIntValue("pid"))) throw new Fail("商品不存在");
                if (favourite(f.getIntValue("oid"), f.getIntValue("pid")) == null) l.add(0, o("oid", f.getIntValue("oid"), "pid", f.getIntValue("pid")));
            }
            r.msg = "收藏成功";
            return null;
        });
        on("api/member_favorite/cancel", r -> {
            me();
            for (JSONObject f : pairs(r)) member.getJSONArray("favourites").remove(favourite(f.getIntValue("oid"), f.getIntValue("pid")));
            r.msg = "取消收藏成功";
            return null;
        });
        on("api/member_favoriteStore/index", r -> BackendServer.page(list(me(), "followed").stream().map(f -> {
            JSONObject s = stores.get(f.getIntValue("id"));
            return o("orgId", s.get("id"), "name", s.get("name"), "image", s.get("avatar"),
                    "contactWay", s.get("contactWay"), "businessHours", s.get("businessHours"), "address", s.get("address"));
        }).collect(Collectors.toList()), r, 10));
        on("api/member_favoriteStore/check", r -> o("isFavorite", follows(r.i("oid", 0)) ? 1 : 0));
        on("api/member_favoriteStore/add", r -> {
            me();
            if (!stores.containsKey(r.i("oid", 0))) throw new Fail("店铺不存在");
            if (!follows(r.i("oid", 0))) member.getJSONArray("followed").add(0, o("id", r.i("oid", 0)));
            r.msg = "关注成功";
            return null;
        });
        on("api/member_favoriteStore/cancel", r -> {
            me();
            member.getJSONArray("followed").removeIf(f -> ((JSONObject) f).getIntValue("id") == r.i("oid", 0));
            r.msg = "已取消关注";
            return null;
        });

        // delivery addresses
        on("customer/delivery/getList", r -> o("list", list(me(), "addresses")));
        on("customer/delivery/save", r -> {
            JSONObject m = me();
            if (r.s("name").isEmpty()) throw new Fail("请输入收货人姓名");
            if (!r.s("mobile").matches("1\\d{10}")) throw new Fail("请输入有效的手机号码");
            JSONObject region = regions.get(r.i("regionId", 0));
            if (region == null) throw new Fail("请选择所在地区");
            if (r.s("address").isEmpty()) throw new Fail("请输入详细地址");
            JSONObject a = r.i("id", 0) > 0 ? address(r.i("id", 0)) : o("id", ++seq);
            if (r.i("id", 0) <= 0) m.getJSONArray("addresses").add(a);
            JSONObject city = regions.get(city(region.getIntValue("id")));
            a.putAll(o("name", r.s("name"), "mobile", r.s("mobile"),
                    "regionId", region.get("id"), "regionName", regionName(region.getIntValue("id")), "cityName", city.get("name"),
                    "districtName", region == city ? "" : region.get("name"), "area", r.s("area"), "address", r.s("address"),
                    "poiaddress", r.s("poiaddress"), "longitude", r.d("longitude", 0), "latitude", r.d("latitude", 0)));
            if (r.i("isDefault", 0) == 1 || list(m, "addresses").size() == 1) {
                list(m, "addresses").forEach(x -> x.put("isDefault", x == a));
            } else {
                a.putIfAbsent("isDefault", false);
            }
            r.msg = "保存成功";
            return a;
        });
        on("customer/delivery/delete", r -> {
            JSONObject a = address(r.i("id", 0));
            member.getJSONArray("addresses").remove(a);
            if (a.getBooleanValue("isDefault") && !member.getJSONArray("addresses").isEmpty()) member.getJSONArray("addresses").getJSONObject(0).put("isDefault", true);
            r.msg = "删除成功";
            return null;
        });
        on("customer/delivery/setDefault", r -> {
            JSONObject a = address(r.i("id", 0));
            list(member, "addresses").forEach(x -> x.put("isDefault", x == a));
            r.msg = "设置成功";
            return null;
        });
        on("api/common/checkDeliveryAddress", r -> {
            JSONObject a = address(r.i("addressId", 0));
            JSONObject s = seller(r.i("orgId", 0));
            if (s != null && city(a.getIntValue("regionId")) != city(s.getIntValue("regionId"))) throw new Fail("该地址不在配送范围内");
            return null;
        });

        // uploads, identity, bank cards
        on("api/common/uploadImage", r -> {
            BackendServer.Part p = r.files.containsKey("filedata") ? r.files.get("filedata") : r.files.get("proAds");
            if (p == null) throw new Fail("请选择要上传的图片");
            return server.keep(p);
        });
        on("api/common/batchUploadImage", r -> {
            JSONObject l = new JSONObject(true);
            for (BackendServer.Part p : r.files.values()) l.put(p.field, server.keep(p));
            if (l.isEmpty()) throw new Fail("请选择要上传的图片");
            return o("list", l);
        });
        on("customer/auth/addIdentityCard", r -> {
            JSONObject m = me();
            if (r.s("person_name").isEmpty()) throw new Fail("请输入姓名");
            if (!r.s("no").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
            if (!r.has("pic1") || !r.has("pic2")) throw new Fail("请上传身份证照片");
            m.put("identity", o("name", r.s("person_name"), "no", r.s("no"), "pic1", r.s("pic1"), "pic2", r.s("pic2")));
            r.msg = "提交成功";
            return null;
        });
        on("api/member_bank/index", r -> BackendServer.page(list(me(), "banks").stream().map(this::bankVo).collect(Collectors.toList()), null, 0));
        on("api/member_bank/getDefault", r -> list(me(), "banks").stream().filter(b -> b.getBooleanValue("isDefault")).findFirst()
                .map(this::bankVo).orElseThrow(() -> new Fail("您还没有绑定银行卡")));
        on("customer/bank/save", r -> {
            JSONObject m = me();
            JSONObject bank = bank(r.i("bank_id", 0));
            if (bank == null) throw new Fail("请选择银行");
            if (!r.has("subBankId")) throw new Fail("请选择支行");
            if (r.s("holder").isEmpty()) throw new Fail("请输入持卡人姓名");
            if (!r.s("account_no").matches("\\d{16,19}")) throw new Fail("请输入正确的卡号");
            if (!codes.entrySet().removeIf(e -> e.getKey().startsWith("bankCheck:") && e.getValue().equals(r.s("code")))) throw new Fail("验证码错误");
            JSONObject b = o("id", ++seq, "bankName", bank.get("name"), "icon", bank.get("icon"), "no", r.s("account_no"), "isDefault", list(m, "banks").isEmpty());
            m.getJSONArray("banks").add(b);
            r.msg = "绑定银行卡成功";
            return bankVo(b);
        });
        on("customer/bank/del", r -> {
            JSONObject m = me();
            JSONObject b = list(m, "banks").stream().filter(x -> x.getIntValue("id") == r.i("id", 0)).findFirst().orElseThrow(() -> new Fail("银行卡不存在"));
            m.getJSONArray("banks").remove(b);
            if (b.getBooleanValue("isDefault") && !m.getJSONArray("banks").isEmpty()) m.getJSONArray("banks").getJSONObject(0).put("isDefault", true);
            r.msg = "删除成功";
            return null;
        });

        // assets
        on("api/member_assets/index", r -> {
            JSONObject m = me();
            return o("walletAmount", m.getDoubleValue("wallet"), "bonusAmount", m.getDoubleValue("bonus"),
                    "totalBonusAmount", money(list(m, "bonusLog").stream().filter(x -> x.getIntValue("budgetType") > 0).mapToDouble(x -> x.getDoubleValue("amount")).sum()),
                    "withdrawFeeRate", "0.6");
        });
        on("api/member_assets/walletDetail", r -> ledgerPage(r, "walletLog"));
        on("api/member_assets/bonusDetail", r -> ledgerPage(r, "bonusLog"));
        on("api/member_assets/withdrawAdd", r -> withdraw(r, "wallet"));
        on("api/member_assets/withdrawBonus", r -> withdraw(r, "bonus"));
    }

    /** The city a region lies in (itself for a city, its parent for a district). */
    int city(int regionId) {
        return level(regionId) == 3 ? regions.get(regionId).getIntValue("parentId") : regionId;
    }
}
