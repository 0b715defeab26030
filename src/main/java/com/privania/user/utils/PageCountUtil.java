/*
 * Computes page counts for ten-item pages, rounding up: 25 gives 3, 30 gives 3, 0 gives 0.
 */
package com.privania.user.utils;

/**
 * Description：分页计算工具
 */
public class PageCountUtil {

    public static int getPageCount(int total) {
        return total % 10 == 0 ? total / 10 : total / 10 + 1;
    }
}
