/*
 * Launcher run, not a check of behaviour. It first lets system properties override location and
 * user, then opens the main screen. It prints the user's name and phone, each visible job row with
 * its distance, and the message of any open dialog, then renders the window into a PNG file.
 */
package com.dd.jobhunter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.dd.jobhunter.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does, with the stand-in server, a device location (-Dlat, -Dlon)
 * and a signed-in user (-Duid), then prints the main screen and writes target/launch.png.
 * Run: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

	@Override
	public void startHost() throws Exception {
		host(Double.parseDouble(System.getProperty("lat", String.valueOf(LAT))),
				Double.parseDouble(System.getProperty("lon", String.valueOf(LON))), System.getProperty("uid", "1"));
	}

	@Test
	public void launch() throws Exception {
		MainActivity main = MainActivityTest.start();
		StringBuilder screen = new StringBuilder("\n==== main screen ====\n");
		screen.append("user:  ").append(text(main, R.id.tv_name)).append("  ").append(text(main, R.id.tv_phones)).append('\n');
		ListView jobs = (ListView) main.findViewById(R.id.work_view);
		// Only rows currently laid out as children are printed, not every item in the adapter.
		for (int i = 0; i < jobs.getChildCount(); i++) {
			View row = jobs.getChildAt(i);
			screen.append("job:   ").append(text(row, R.id.r_name)).append("  ").append(text(row, R.id.r_distance)).append('\n');
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be closed, so only one that is still showing is printed.
		if (dialog != null && dialog.isShowing()) {
			screen.append("dialog: ").append(org.robolectric.Shadows.shadowOf(dialog).getMessage()).append('\n');
		}
		View root = main.getWindow().getDecorView();
		// The bitmap takes the laid-out window's size; native graphics mode makes draw produce
		// real pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.append("screenshot: ").append(png.getAbsolutePath()).append('\n');
		System.out.println(screen);
	}
}
