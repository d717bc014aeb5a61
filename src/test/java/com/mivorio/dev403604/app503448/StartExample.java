package com.mivorio.dev403604.app503448;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here, taps one document and prints what the app
 * started or showed: mvn -q test -Dtest=StartExample -Dpdf=Pdf34211 -Ddevice=viewer, where device
 * is viewer (a PDF viewer is installed), adobe (no viewer; whatever the app starts is taken) or
 * none (nothing is installed).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String device = System.getProperty("device", "viewer");
        if (device.equals("viewer"))
            MainActivityTest.install(activity, "com.example.viewer", "application/pdf", null);
        else if (device.equals("none"))
            shadowOf(activity.getApplication()).checkActivities(true);
        ShadowLog.stream = System.out;
        String pdf = System.getProperty("pdf", "Pdf34211");
        activity.findViewById(activity.getResources().getIdentifier(pdf, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            System.out.println("started: " + intent);
            byte[] bytes = MainActivityTest.read(activity.getContentResolver().openInputStream(intent.getData()));
            System.out.println("read through " + intent.getData() + ": " + bytes.length + " bytes");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
            System.out.println("showed: dialog \"" + shadowOf(dialog).getTitle() + "\" with buttons "
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + " and "
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }
}
