package com.banking;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;

/** A test that drives the app, as Android would, against the bank server stand-in. */
public abstract class AppTest {
    public BankServer server;
    public AppDriver driver;

    /**
     * A fresh server and driver for every test, so no state carries over from one test to the
     * next.
     */
    @Before
    public void startServer() throws Exception {
        server = BankServer.start();
        driver = new AppDriver();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
