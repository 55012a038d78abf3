package com.ximalaya.ting.android.car;

import com.ximalaya.ting.android.car.business.module.home.MainActivity;

import java.io.File;

import org.junit.Test;

/**
 * The start command, not a test (surefire's name patterns skip it):
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the app on the content server, saves target/screen.png and prints the texts shown.
 */
public class StartApp extends AppScreen {

    @Test
    public void start() throws Exception {
        launch(MainActivity.class);
        new File("target").mkdirs();
        screenshot("target/screen.png");
        System.out.println("Screenshot: " + new File("target/screen.png").getAbsolutePath());
        System.out.println("Texts shown:");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
    }
}
