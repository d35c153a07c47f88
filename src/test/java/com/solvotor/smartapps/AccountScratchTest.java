package com.solvotor.smartapps;

import android.provider.Settings;
import com.solvotor.smartapps.device.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch (deleted before the report): a terminal session with an ANDROID_ID and data set up. */
@RunWith(RobolectricTestRunner.class)
public class AccountScratchTest {
	@Test
	public void session() throws Exception {
		if (System.getProperty("scratch") == null) return;
		android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(r, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Settings.System.putString(r, "android_id", "a1b2c3d4e5f60718");
		Host.server().reset();
		for (String set : System.getProperty("scratchSetup", "").split(";")) {
			if (set.contains("=")) {
				String[] kv = set.split("=", 2), at = kv[0].split(":");
				if (at.length == 1) { Host.server().set(at[0], kv[1]); continue; }
				com.solvotor.smartapps.standin.ServiceStandIn.first(Host.server().account(at[0]), at[1]).setTextContent(kv[1]);
			}
		}
		Host host = Host.launch(false, null);
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("scratch")))) {
			java.util.List<String> w = new java.util.ArrayList<String>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (m.find()) w.add(m.group(1) != null ? m.group(1) : m.group(2));
			if (w.isEmpty()) continue;
			String key = w.size() > 1 ? w.get(1) : "", rest = w.size() > 2 ? String.join(" ", w.subList(2, w.size())) : "";
			System.out.println(">>> " + line);
			try {
				switch (w.get(0)) {
				case "screen": System.out.print(host.screen()); break;
				case "tap": host.tap(key); break;
				case "type": host.type(key, rest); break;
				case "pick": host.pick(key, rest); break;
				case "tick": host.tick(key); break;
				case "back": host.back(); break;
				case "menu": host.menu(String.join(" ", w.subList(1, w.size()))); break;
				case "server": System.out.println("calls: " + Host.server().calls); break;
				case "data": System.out.println(com.solvotor.smartapps.standin.ServiceStandIn.inner(com.solvotor.smartapps.standin.ServiceStandIn.first(Host.server().data().getDocumentElement(), key))); break;
				}
			} catch (Throwable e) {
				System.out.println("! " + e);
				for (StackTraceElement f : e.getStackTrace()) if (f.getClassName().startsWith("com.solvotor.smartapps") && !f.getClassName().contains(".device.")) System.out.println("!   at " + f);
			}
		}
	}
}
