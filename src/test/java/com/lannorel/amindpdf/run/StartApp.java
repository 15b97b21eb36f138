package com.lannorel.amindpdf.run;

import appserver.AppServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on the JVM: boots a Robolectric sandbox (through JUnit's runner, Robolectric's only
 * public entry point), launches the manifest's launcher activity, prints the texts of the screen it
 * lands on and writes a PNG screenshot. Run with: mvn -B -q -Prun-app
 * The app's server stand-in (appserver.AppServer) starts first in this JVM when its port is free.
 */
public final class StartApp {
    public static void main(String[] args) throws Exception {
        AppServer.start(AppServer.PORT); // null when a server already answers on the port
        if (args.length > 0) System.setProperty("app.screenshot", args[0]);
        Result r = new JUnitCore().run(Request.method(AppSession.class, "start"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
