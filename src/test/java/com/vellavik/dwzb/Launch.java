package com.vellavik.dwzb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellavik.dwzb.activity.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -q test -Dtest=Launch), not a test: AppRunner starts the backend replacement and
 * points the app at it; this builds the launcher activity, follows the activities the app starts,
 * then prints the foreground activity with its visible texts and saves target/launch.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // the user allows what the app asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        for (int i = 0; i < 8 && (next = Env.nextStarted(5000)) != null; i++) {
            top = Env.open(next);
        }
        Env.waitFor(() -> true);
        View root = top.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Foreground: " + top.getClass().getName());
        System.out.println("Texts: " + Env.texts(root));
    }
}
