/*
 * Runs Start.run with three command lines fed through a replaced System.in and captures everything
 * it prints. The test then checks the output for the initial route reply and for an environment
 * reply containing an "emulator" key.
 */
package com.eldatix.jinxu;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startAnswersTheReadmeExample() throws Exception {
    String lines = "launch limao://route/orders?id=7\n"
        + "com.limao.app/navigation getInitialRoute {}\n"
        + "com.limao.app/device getEnvironment {}\n";
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      new Start().run();
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    String text = printed.toString("UTF-8");
    // Either form of the route passes, quoted or bare.
    assertTrue(text, text.contains("success \"/orders?id=7\"") || text.contains("success /orders?id=7"));
    // Only the presence of the "emulator" key is checked, not its value.
    assertTrue(text, text.contains("\"emulator\":"));
  }
}
