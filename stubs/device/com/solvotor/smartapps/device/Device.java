/*
 * The device stand-in's terminal: starts the server stand-in and the app (Host) on the Robolectric host and reads
 * commands from standard input. `mvn -q test-compile exec:java` starts it; `-Dexec.args=--tablet` starts it with a
 * tablet's (xlarge) qualifiers. Type `help` for the commands.
 */
package com.solvotor.smartapps.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

public class Device {
	static final String HELP = "commands: screen | tap KEY [ACROSS [DOWN]] | swipe KEY [left|right] | type KEY TEXT | key KEY enter|action"
			+ " | pick KEY ROW | tick KEY | menu TITLE | back | rotate | link TEXT | push TEXT | notification N | gps on|off"
			+ " | wait [SECONDS] | shot FILE.png | server | quit\n"
			+ "KEY is a view's id name or its text (quote text with spaces: tap \"Sign In\"), KEY#2 its second match; ROW an index"
			+ " or a text; tap KEY 0.35 touches 35% across (and DOWN of its height, else the middle); wait 660 moves the clock 660 s;"
			+ " link taps a link of the page shown; push sends a push message; notification taps the Nth notification shown";

	public static void main(String[] args) {
		for (String arg : args) {
			if (arg.equals("--tablet")) {
				System.setProperty("device.tablet", "true");
			}
		}
		Result r = JUnitCore.runClasses(Session.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		@Test
		public void run() throws Exception {
			Host host = Host.start(Boolean.getBoolean("device.tablet"));
			System.out.println("Server stand-in at http://" + Host.server().host() + "\n" + HELP);
			System.out.print(host.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			System.out.print("> ");
			System.out.flush();
			while ((line = in.readLine()) != null) {
				List<String> words = split(line.trim());
				if (words.isEmpty()) {
					System.out.print("> ");
					System.out.flush();
					continue;
				}
				String command = words.get(0);
				String key = words.size() > 1 ? words.get(1) : "";
				String rest = words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "";
				host.mark();
				try {
					switch (command) {
					case "quit":
						return;
					case "screen":
						break;
					case "tap":
						if (words.size() > 2) {
							host.tap(key, Float.parseFloat(words.get(2)), words.size() > 3 ? Float.parseFloat(words.get(3)) : 0.5f);
						} else {
							host.tap(key);
						}
						break;
					case "swipe":
						host.swipe(key, !"right".equals(rest));
						break;
					case "type":
						host.type(key, rest);
						break;
					case "key":
						host.key(key, rest);
						break;
					case "pick":
						host.pick(key, rest);
						break;
					case "tick":
						host.tick(key);
						break;
					case "menu":
						host.menu(String.join(" ", words.subList(1, words.size())));
						break;
					case "link":
						WebEngine.follow(host, String.join(" ", words.subList(1, words.size())));
						break;
					case "push":
						PushService.push(host, String.join(" ", words.subList(1, words.size())));
						break;
					case "notification":
						PushService.open(host, Integer.parseInt(key));
						break;
					case "gps":
						Gps.gps(!"off".equals(key));
						break;
					case "back":
						host.back();
						break;
					case "rotate":
						host.rotate();
						break;
					case "wait":
						if (key.isEmpty()) {
							host.settle(30000);
						} else {
							host.pass(Long.parseLong(key));
						}
						break;
					case "shot":
						host.screenshot(new File(key));
						System.out.println("saved " + new File(key).getAbsolutePath());
						break;
					case "server":
						System.out.println("calls: " + Host.server().calls);
						break;
					default:
						System.out.println(HELP);
					}
					System.out.print(host.screen());
				} catch (Exception | Error e) {
					if (Host.fromApp(e)) {
						// It escaped the app on the main thread.
						host.crash(e);
						System.out.print(host.screen());
					} else {
						System.out.println("! " + e);
					}
					for (StackTraceElement frame : e.getStackTrace()) {
						if (frame.getClassName().startsWith("com.solvotor.smartapps") && !frame.getClassName().contains(".device.")) {
							System.out.println("!   at " + frame);
						}
					}
				}
				System.out.print("> ");
				System.out.flush();
			}
		}
	}

	static List<String> split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (word == null) {
					word = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuilder();
				}
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
		}
		return words;
	}
}
