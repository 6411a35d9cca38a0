/*
 * Drives the game from a script on standard input. main runs this class through JUnit so the
 * Robolectric runner builds the Android environment. The one test launches the harness and maps
 * each line to a harness call until input ends.
 */
package com.games.makewords2;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the game in its host, Robolectric, on a landscape 1000x750 display (robolectric.properties), and reads commands from standard
 * input, one a line: tap X Y, swipe X1 Y1 X2 Y2, back, wait MS, restart, show.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public static void main(String[] args) {
		// Each failure prints its trace to stderr, and any failure makes the exit status 1.
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameHarness game = GameHarness.launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			// A blank line yields one empty word, which the default branch skips silently; a
			// missing or non-numeric argument throws and fails the run.
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
				case "tap":
					game.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
					break;
				case "swipe":
					game.swipe(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
							Float.parseFloat(words[4]));
					break;
				case "back":
					game.back();
					break;
				case "wait":
					game.frames(Long.parseLong(words[1]));
					break;
				case "restart":
					game.restart();
					break;
				case "show":
					System.out.println("---");
					for (String shown : game.screen()) {
						System.out.println(shown);
					}
					break;
				default:
					if (!words[0].isEmpty()) {
						System.out.println("unknown command: " + line);
					}
			}
			// Every line, unknown ones too, is followed by 200 ms of frames so its effects settle
			// before the next line is read.
			game.frames(200);
		}
	}
}
