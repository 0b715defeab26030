/*
 * Checks how CateAdapter turns a flat category list into sections, with each level-one category as
 * a header followed by its level-two children, and how adds and removals keep that grouping. The
 * cate helper builds a category whose name is its id. sections renders the adapter's data as
 * "name:" for headers and as plain names for children.
 */
package com.privania.user.cate.adapter;

import com.privania.user.cate.vo.CateVo;
import com.privania.user.cate.vo.bean.SectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CateAdapterTest {

    @Test
    public void groupsLevelTwoUnderTheirLevelOneInTheLevelOneOrder() {
        CateAdapter adapter = new CateAdapter(null);
        // 21 and 22 belong to 2, 11 and 12 to 1, 91 to 9, which is not listed, and 111 is level 3.
        List<CateVo.DataBean> all = new ArrayList<>(Arrays.asList(cate(21, 2, 2), cate(2, 1, 0), cate(1, 1, 0), cate(22, 2, 2),
                cate(11, 2, 1), cate(12, 2, 1), cate(91, 2, 9), cate(111, 3, 11)));
        adapter.setSection(all);
        // 21 comes before its parent and is left out, as are a child of no listed parent and level 3
        assertEquals("[2:, 22, 1:, 11, 12]", sections(adapter));
        // The sections stay the same after the input list is cleared, so the adapter does not
        // depend on the list it was given.
        all.clear();
        assertEquals("[2:, 22, 1:, 11, 12]", sections(adapter));

        // Added children go under their existing headers, in the order they are given.
        adapter.addSection(Arrays.asList(cate(13, 2, 1), cate(23, 2, 2)));
        assertEquals("[2:, 22, 23, 1:, 11, 12, 13]", sections(adapter));
        // Index 4 is child 11, which goes; index 0 is header 2, which the expected result still
        // lists.
        adapter.removeSection(adapter.getSection(4));
        adapter.removeSection(adapter.getSection(0));
        assertEquals("[2:, 22, 23, 1:, 12, 13]", sections(adapter));
    }

    /** A category as the stand-in lists it; its name is its id. */
    public static CateVo.DataBean cate(int id, int level, int parent) {
        CateVo.DataBean c = new CateVo.DataBean();
        c.id = id;
        c.name = String.valueOf(id);
        c.level = level;
        c.parent_id = parent;
        return c;
    }

    private static String sections(CateAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (SectionBean<CateVo.DataBean> s : adapter.getData()) out.add(s.isHeader() ? s.header + ":" : s.t.name);
        return out.toString();
    }
}
