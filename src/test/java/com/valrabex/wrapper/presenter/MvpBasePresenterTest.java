/*
 * Runs MvpBasePresenter against a local BackendServer started on a free port for each test. setUp
 * points the static ApiConfig.HOST at it and attaches a view that records every callback; tearDown
 * restores the host and stops the server. Each test sends requests with getData or postData, waits
 * for that many replies and reads what the view got, keyed by the relative url passed in.
 */
package com.valrabex.wrapper.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privania.user.AppRun;
import com.privania.user.home.vo.GoodsListVo;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.me.bean.vo.RegionChildrenVo;
import com.privania.user.me.bean.vo.RegionVo;
import com.privania.user.me.bean.vo.UploadImageVo;
import com.privania.user.utils.ParamsMap;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.view.MvpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The presenter against the backend stand-in: urls, parsing, failures, loading count, multipart. */
@RunWith(RobolectricTestRunner.class)
public class MvpBasePresenterTest {

    /** Records what the presenter hands to its view. */
    static class View implements MvpView {
        /**
         * Keyed by url, so a second reply for the same url would replace the first; the map keeps
         * arrival order.
         */
        final Map<String, BaseVo> shown = new LinkedHashMap<>();
        final List<ResponseInfo> errors = new ArrayList<>();
        /**
         * The number of onLoading and onStopLoading calls, checked against the presenter's request
         * count.
         */
        int loading, stopped;

        @Override
        public void showContentView(String url, BaseVo dataVo) {
            shown.put(url, dataVo);
        }

        @Override
        public void onError(ResponseInfo info) {
            errors.add(info);
        }

        @Override
        public void onLoading() {
            loading++;
        }

        @Override
        public void onStopLoading() {
            stopped++;
        }

        /**
         * Successes and errors both count, so a wait for n replies ends on failures too.
         */
        int replies() {
            return shown.size() + errors.size();
        }
    }

    private BackendServer server;
    private String oldHost;
    private final MvpBasePresenter presenter = new MvpBasePresenter();
    private final View view = new View();

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port; host() gives the base url with that port.
        server = BackendServer.start(0);
        // HOST is static and shared by every test, so its value is kept here and restored in
        // tearDown.
        oldHost = ApiConfig.HOST;
        ApiConfig.HOST = server.host();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        ApiConfig.HOST = oldHost;
        server.stop();
    }

    /** Idles the main looper until the view has this many replies, or fails after 30 s. */
    private void awaitReplies(final int n) throws Exception {
        AppRun.await(() -> view.replies() >= n);
        // The await's own result is not checked; this equality fails both when it times out and
        // when more than n replies arrived.
        assertEquals("replies", n, view.replies());
    }

    @Test
    public void getWithParamsAndPostReachShowContentViewWithRelativeUrlAndVo() throws Exception {
        presenter.getData("api/product_product/list", new ParamsMap().put("page", 1).put("pagesize", 2)
                .put("tagsId", 4).get(), GoodsListVo.class);
        presenter.postData("api/login/index", new ParamsMap().put("identity", "13800138000")
                .put("password", "123456").get(), MemberVo.class);
        awaitReplies(2);

        GoodsListVo goods = (GoodsListVo) view.shown.get("api/product_product/list");
        // The title depends on tagsId, so it shows that parameter reached the server.
        assertEquals("人气热销", goods.pageTitle); // tagsId 4 arrived
        assertEquals(2, goods.list.size()); // pagesize arrived
        // count is the total number of matching goods, not the page size of 2.
        assertTrue(goods.count > 2);
        assertEquals("智利车厘子", goods.list.get(0).name);
        MemberVo member = (MemberVo) view.shown.get("api/login/index");
        assertEquals("13800138000", member.mobile);
        assertEquals("张小明", member.name);
        assertTrue(view.errors.isEmpty());
    }

    @Test
    public void bareArrayFillsVoThroughElementType() throws Exception {
        // The reply's data for this region id is a bare array of three children, which the VO's
        // list has to take in.
        presenter.getData("api/Region/getChildren", new ParamsMap().put("id", 310100).get(), RegionChildrenVo.class);
        awaitReplies(1);

        List<RegionVo> regions = ((RegionChildrenVo) view.shown.get("api/Region/getChildren")).data;
        assertEquals(3, regions.size());
        RegionVo first = regions.get(0); // a RegionVo, not a JSONObject
        assertEquals("黄浦区", first.name);
        assertEquals(310101, first.id);
    }

    @Test
    public void failureReachesOnErrorAndLoadingCountReturnsToZero() throws Exception {
        presenter.postData("api/login/index", new ParamsMap().put("identity", "13800138000")
                .put("password", "654321").get(), MemberVo.class);
        presenter.getData("api/Region/getChildren", new ParamsMap().put("id", 310100).get(), RegionChildrenVo.class);
        // Both requests are counted as soon as they are sent, before any reply arrives.
        assertEquals(2, presenter.requestCount);
        awaitReplies(2);

        assertEquals(1, view.errors.size());
        ResponseInfo error = view.errors.get(0);
        assertEquals("api/login/index", error.getUrl());
        // A failed reply has state -1 and the server's message, and reaches onError instead of
        // showContentView.
        assertEquals(-1, error.getState());
        assertEquals("密码错误", error.getMsg());
        assertNull(view.shown.get("api/login/index"));
        // Once both replies are in, the count is back to 0.
        assertEquals(0, presenter.requestCount);
        // onLoading runs once per request, while at least one onStopLoading is all the test
        // requires.
        assertEquals(2, view.loading);
        assertTrue(view.stopped >= 1);
    }

    @Test
    public void fileValueArrivesAsMultipartPart() throws Exception {
        // The file is deleted when the JVM exits.
        File file = File.createTempFile("avatar", ".png");
        file.deleteOnExit();
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, 13, 10, 26, 10};
        Files.write(file.toPath(), bytes);
        presenter.postData("api/common/uploadImage", new ParamsMap().put("type", "avatar")
                .put("filedata", file).get(), UploadImageVo.class);
        awaitReplies(1);

        UploadImageVo vo = (UploadImageVo) view.shown.get("api/common/uploadImage");
        // The upload reply gives the size as a string, here "12" for the 12 bytes written.
        assertEquals(String.valueOf(bytes.length), vo.urls.get(0).size);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The file is read back from the url in the reply, one byte at a time until read() gives
        // -1, and compared byte for byte.
        try (InputStream in = new URL(vo.urls.get(0).url).openStream()) {
            for (int b; (b = in.read()) >= 0; ) received.write(b);
        }
        assertArrayEquals(bytes, received.toByteArray());
    }
}
