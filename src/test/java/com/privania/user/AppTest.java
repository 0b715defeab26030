package com.privania.user;

import android.support.v7.widget.RecyclerView;

import com.valrabex.wrapper.network.ApiConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app against its own backend stand-in, started before each test and stopped with what the test opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final AppRun run = new AppRun();
    protected BackendServer server;

    @Before
    public void startServer() {
        // Port 0 picks a free port; host() gives the matching address.
        server = BackendServer.start(0);
        // Set for each test; run.close() restores the value read when run was built.
        ApiConfig.HOST = server.host();
    }

    @After
    public void stopServer() {
        // The opened screens and services are destroyed before the server stops.
        run.close();
        server.stop();
    }

    /** Scrolls the list to its end, as a finger does, so that it loads its next page. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Unlike AppRun.scrollToEnd, this waits a fixed 300 ms and checks nothing.
        AppRun.settle(300);
    }
}
