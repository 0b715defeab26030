/*
 * Keeps the cart sync request and turns server cart lines into lists of goods to send back, with
 * totals for the cart screen. getCartData posts mParams to the sync endpoint, expecting a
 * CartListVo. Both getCartGood overloads clear and refill the one shared mList and return that
 * same list, so each call empties what the previous call returned. hasAll and setHasAll reset and
 * fill the public counters mSelectCount, mSumAmount and mCartNum, which callers read right after
 * either call.
 */
package com.privania.user.cart.presenter;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.utils.DoubleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartPresenter extends MvpBasePresenter {
    /**
     * Kept across calls, so a key put by one getCartData call stays until it is overwritten or
     * removed.
     */
    public ArrayMap<String, Serializable> mParams = new ArrayMap<>();
    public List<GoodBean> mList = new ArrayList<>();
    public int mSelectCount, mCartNum;
    public double mSumAmount;

    public CartPresenter() {
    }

    /**
     * A null list removes the "data" key so goods from an earlier call are not sent again. A list
     * is sent as one string of the form {"goodsList":[...]}.
     */
    public void getCartData(int isLoad, List<GoodBean> data) {
        if (data == null) {
            mParams.remove("data");
        } else {
            mParams.put("data", String.format("{\"goodsList\":%s}", JSON.toJSONString(data)));
        }
        mParams.put("isLoad", isLoad);
        postData("sales/shoppingCart/sync", mParams, CartListVo.class);
    }


    public List<GoodBean> getCartGood(List<CartListVo.GoodsListBean> allGoods, GoodBean good) {
        // A null list gives no merged goods, so at most good is returned.
        if (allGoods == null) {
            allGoods = new ArrayList<>();
        }
        // Clears the list handed out by the previous call as well, since the same instance is
        // returned.
        if (mList.size() > 0) {
            mList.clear();
        }
        boolean isAdd = true;
        for (CartListVo.GoodsListBean bean : allGoods) {
            // A line matches only when both id and sellerId are equal. The new quantity is capped
            // at stock: stock 10, qty 3, adding 2 gives 5; stock 5, qty 3, adding 2 gives 5 too,
            // because 5 is not greater than 5.
            if (good != null && bean.id == good.getId() && bean.sellerId == good.getSellerId()) {//根据id判断是否重复添加, 数量加在已存在购物车的商品上
                if (bean.stockQty > bean.qty + good.getQty()) {
                    bean.qty = bean.qty + good.getQty();
                } else {
                    bean.qty = bean.stockQty;
                }
                isAdd = false;
            }
            // Built after the merge above, so the copy carries the merged quantity.
            GoodBean mGood = new GoodBean();
            mGood.setId(bean.id);
            mGood.setSellerId(bean.sellerId);
            mGood.setQty(bean.qty);
            mGood.setIsChoose(bean.isChoose);
            mList.add(mGood);
        }
        // good is appended at the end only when no server line matched it.
        if (isAdd && good != null) {
            mList.add(good);
        }
        return mList;
    }

    public List<GoodBean> getCartGood(List<CartListVo.GoodsListBean> allGoods, List<CartListVo.GoodsListBean> storeGoods) {
        if (mList.size() > 0) {
            mList.clear();
        }
        // Each store line is found in allGoods by indexOf, which goes by equals. A line that is
        // not found gives -1, and get then throws. The found line in the caller's list is changed
        // in place.
        for (CartListVo.GoodsListBean store : storeGoods) {
            CartListVo.GoodsListBean bean = allGoods.get(allGoods.indexOf(store));
            bean.qty = store.qty;
            bean.isChoose = store.isChoose;
        }
        for (CartListVo.GoodsListBean bean : allGoods) {
            GoodBean mGood = new GoodBean();
            mGood.setId(bean.id);
            mGood.setSellerId(bean.sellerId);
            mGood.setQty(bean.qty);
            mGood.setIsChoose(bean.isChoose);
            mList.add(mGood);
        }
        return mList;
    }

    /**
     * 选择一个店铺商品, 其他店铺的商品保持不变
     */
    public List<GoodBean> getSelectGood(List<CartListVo.GoodsListBean> allGoods, List<CartListVo.GoodsListBean> storeGoods, int isSelect) {
        // Uses a fresh list, so mList and its earlier result are left alone.
        List<GoodBean> goods = new ArrayList<>();
        for (CartListVo.GoodsListBean store : storeGoods) {
            CartListVo.GoodsListBean bean = allGoods.get(allGoods.indexOf(store));
            bean.qty = store.qty;
            bean.isChoose = store.isChoose;
        }
        for (CartListVo.GoodsListBean bean : allGoods) {
            // The store is the seller of the first store line, so an empty storeGoods throws here.
            // Lines of other sellers are always kept. Lines of this seller are kept with isSelect
            // 1 only if chosen and VALID, and with isSelect 0 only if unchosen. A chosen line with
            // another status is dropped.
            if (bean.sellerId != storeGoods.get(0).sellerId) {
                GoodBean mGood = new GoodBean();
                mGood.setId(bean.id);
                mGood.setSellerId(bean.sellerId);
                mGood.setQty(bean.qty);
                mGood.setIsChoose(bean.isChoose);
                goods.add(mGood);
            } else if (bean.isChoose == 1 && isSelect == 1 && bean.status.equals("VALID")) {//全选
                GoodBean mGood = new GoodBean();
                mGood.setId(bean.id);
                mGood.setSellerId(bean.sellerId);
                mGood.setQty(bean.qty);
                mGood.setIsChoose(bean.isChoose);
                goods.add(mGood);
            } else if (bean.isChoose == 0 && isSelect == 0) {//全不选
                GoodBean mGood = new GoodBean();
                mGood.setId(bean.id);
                mGood.setSellerId(bean.sellerId);
                mGood.setQty(bean.qty);
                mGood.setIsChoose(bean.isChoose);
                goods.add(mGood);
            }
        }
        return goods;
    }

    /**
     * 所有商品是否被选择
     */
    public boolean hasAll(List<CartListVo.GoodsListBean> data) {
        // All three totals start from zero, so each call recomputes them over the whole list.
        mSelectCount = 0;
        mSumAmount = 0;
        mCartNum = 0;
        boolean isAll = true;
        for (CartListVo.GoodsListBean d : data) {
            if (d.isChoose != 1) {
                isAll = false;
            } else {
                // Counts lines, not units. A chosen line of qty 3 adds 1 here.
                mSelectCount += 1;
                //只有有货的才计算金额
                if (d.status.equals("VALID"))
                    mSumAmount += DoubleUtil.mul(d.actualPrice, d.qty);
            }
            // Adds the quantity of every line, chosen or not.
            mCartNum += d.qty;
        }
        // An empty list gives 0 == 0 and returns true.
        if (mSelectCount == data.size()) {
            isAll = true;
        }
        return isAll;
    }


    /**
     * 设置全选或者全部反选
     */
    public void setHasAll(List<CartListVo.GoodsListBean> data, boolean isAll) {
        // Deselecting leaves the count and the amount at 0. mCartNum is left as it was.
        mSelectCount = 0;
        mSumAmount = 0;
        for (CartListVo.GoodsListBean d : data) {
            // Writes the choice into every line of the caller's list before anything is counted.
            d.isChoose = isAll ? 1 : 0;
            if (!isAll) continue;
            mSelectCount += 1;
            //只有有货的才计算金额
            if (d.status.equals("VALID"))
                mSumAmount += DoubleUtil.mul(d.actualPrice, d.qty);
        }
    }
}
