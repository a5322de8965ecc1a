package com.raldarix.goutripservice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start of the app here (Robolectric is its host): starts the replacement back end on 127.0.0.1, opens the
 * manifest's launcher activity and prints what the screen shows. -Dsteps names a file, or gives steps split by
 * ';', each one of: type ID TEXT | click ID-OR-TEXT | item ID ROW | date YYYY-MM-DD BUTTON | touch ID X Y |
 * drag ID FROM_Y TO_Y | back | wait MS | show. A drag prints the screen as the finger lifts: "drag listview_country
 * 10 400" pulls a list down to reload it, "drag listview_country 400 0" moves it up towards its end.
 * Not a test: the test command leaves it out (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void run() throws Exception {
		System.out.println("back end: http://127.0.0.1:" + app.server.port());
		app.launchLauncher();
		show(app, 1500);
		String steps = System.getProperty("steps", "");
		List<String> lines = Files.exists(Paths.get(steps)) ? Files.readAllLines(Paths.get(steps))
				: Arrays.asList(steps.split(";"));
		String toast = null;
		for (String line : lines) {
			String[] w = line.trim().split(" ", 3);
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "type":
				app.type(w[1], w.length > 2 ? w[2] : "");
				break;
			case "click":
				app.click(line.trim().substring(6));
				break;
			case "item":
				app.item(w[1], Integer.parseInt(w[2]));
				break;
			case "touch":
				String[] xy = w[2].split(" ");
				app.touch(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			case "drag":
				String[] y = w[2].split(" ");
				app.drag(w[1], Integer.parseInt(y[0]), Integer.parseInt(y[1]));
				show(app, 0);
				break;
			case "date":
				String[] d = w[1].split("-");
				app.date(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), w[2]);
				break;
			case "back":
				app.current().onBackPressed();
				app.settle(300);
				break;
			case "wait":
				app.settle(Long.parseLong(w[1]));
				break;
			default:
				show(app, 1500);
			}
			if (app.toast() != null && !app.toast().equals(toast)) {
				toast = app.toast();
				System.out.println("toast: " + toast);
			}
			if (app.current() == null) {
				System.out.println("(the app has closed)");
				break;
			}
		}
	}

	private static void show(AppDriver app, long settle) {
		app.settle(settle);
		System.out.println("== " + app.current().getClass().getSimpleName() + " ==\n" + app.text());
	}
}
