/*
 * Checks StoreCateNameAdapter.convertData on a flat list of categories. The expected result maps
 * each top-level id to its direct children, each list headed by one shared "全部分类" entry that is
 * selected. The deeper entry 111 appears in no list. The adapter's own data ends up as the three
 * top-level entries, with only the first selected.
 */
package com.privania.user.shop.adapter;

import com.privania.user.cate.vo.CateVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.privania.user.cate.adapter.CateAdapterTest.cate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreCateNameAdapterTest {

    @Test
    public void everyLevelOneGetsItsChildrenAfterOneSharedAllEntry() {
        StoreCateNameAdapter adapter = new StoreCateNameAdapter();
        Map<Integer, List<CateVo.DataBean>> map = adapter.convertData(Arrays.asList(cate(1, 1, 0), cate(11, 2, 1), cate(2, 1, 0),
                cate(12, 2, 1), cate(3, 1, 0), cate(31, 2, 3), cate(111, 3, 11)));
        // A TreeMap sorts the keys, so the string comparison does not depend on the order of the
        // returned map.
        Map<Integer, List<String>> names = new TreeMap<>();
        for (Map.Entry<Integer, List<CateVo.DataBean>> e : map.entrySet()) {
            List<String> l = new ArrayList<>();
            for (CateVo.DataBean c : e.getValue()) l.add(c.name);
            names.put(e.getKey(), l);
        }
        assertEquals("{1=[全部分类, 11, 12], 2=[全部分类], 3=[全部分类, 31]}", names.toString());
        // assertSame shows the "全部分类" head is one object shared by every list, not a copy per
        // list.
        assertSame(map.get(1).get(0), map.get(2).get(0));
        assertTrue(map.get(1).get(0).select);

        assertEquals(3, adapter.getData().size());
        assertTrue(adapter.getData().get(0).select);
        assertFalse(adapter.getData().get(1).select);
    }
}
