package com.dalvivan.waronwater;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start command (see README): runs the app under Robolectric with the Driver and reads
 * commands from standard input, one a line: "tap X Y" (camera coordinates), "hold X Y SECONDS"
 * (a touch kept down), "back", "wait SECONDS", "quit" (also at the end of input). Each settled
 * screen goes to standard output. Its name keeps Surefire from running it as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(final String[] pArguments) {
		// Runs itself as a test so Robolectric sets up the Android environment; the exit status is
		// 1 on failure.
		final Result result = new JUnitCore().run(Start.class);
		for(final Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		final Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for(String line = in.readLine(); line != null; line = in.readLine()) {
						commands.add(line);
					}
				} catch(final IOException e) {
					e.printStackTrace();
				}
				// End of input, or a read error, ends the run as "quit" does.
				commands.add("quit");
			}
		});
		// A reader blocked on standard input must not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();

		final Driver driver = new Driver(System.out);
		driver.launch();
		while(!driver.ended()) {
			// poll does not wait: with no command the game keeps stepping, so the screens keep
			// coming.
			final String line = commands.poll();
			if(line == null) {
				driver.step();
				continue;
			}
			final String command = line.trim();
			final String[] words = command.split(" +");
			// Allows signs and decimals, such as "-3" or "1.5".
			final String number = " +-?\\d+(\\.\\d+)?";
			if(command.matches("tap" + number + number)) {
				driver.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			} else if(command.matches("hold" + number + number + number)) {
				driver.hold(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
			} else if(command.equals("back")) {
				driver.back();
			} else if(command.matches("wait" + number)) {
				driver.waitSeconds(Float.parseFloat(words[1]));
			} else if(command.equals("quit")) {
				return;
			} else if(!command.isEmpty()) {
				// Blank lines are ignored; any other unknown line prints the usage.
				System.out.println("commands: tap X Y, hold X Y SECONDS, back, wait SECONDS, quit");
			}
		}
	}
}
