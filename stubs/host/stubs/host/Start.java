/*
 * The program's start (stubs/): runs the app in Robolectric from its launcher activity and plays
 * the Dart side with the steps file named by -Dsteps (README).
 */
package stubs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Session session = new Session(System.out);
        session.start();
        AdSteps.install(session, System.out);
        for (String line : Files.readAllLines(Path.of(System.getProperty("steps")))) {
            session.step(line);
        }
    }
}
