package com.lannorel.amindpdf.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on the JVM: boots a Robolectric sandbox (through JUnit's runner, Robolectric's only
 * public entry point), launches the manifest's launcher activity, prints the texts of the screen it
 * lands on and writes a PNG screenshot. Run with: mvn -B -q -Prun-app
 */
public final class StartApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.screenshot", args[0]);
        Result r = new JUnitCore().run(Request.method(AppSession.class, "start"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
