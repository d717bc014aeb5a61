/*
 * Robolectric tests that tap MainActivity's document buttons and check what results: the started
 * intent and the bytes it serves, the log lines, or the dialog and the store link opened after it.
 * Before each test, setUp clears FileProvider's static cache and builds a fresh activity. install
 * registers fake activities in the shadow package manager so that intents can resolve to a viewer,
 * browser or store. tap clicks a button, runs pending main-looper work and returns the next
 * started intent. StartExample reuses install and read.
 */
package com.mivorio.dev403604.app503448;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String AUTHORITY = "com.mivorio.dev403604.app503448";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's folders in a static cache, which outlives the
        // data folder that Robolectric makes for each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so access is forced and it is read with a null
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setupActivity takes the activity through create, start and resume, so the layout's
        // buttons exist before any tap.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Installs an activity of the package that takes ACTION_VIEW of the given type or scheme. */
    static void install(Context context, String packageName, String type, String scheme) throws Exception {
        // The component name is built from the package, so repeated calls with one package reuse
        // one component, and each call only adds another filter to it; com.example.store ends up
        // taking market, amzn and samsungapps.
        ComponentName component = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null type or scheme leaves that part out, so a scheme-only filter matches any URI of
        // that scheme with no type.
        if (type != null)
            filter.addDataType(type);
        if (scheme != null)
            filter.addDataScheme(scheme);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private Intent tap(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Idling runs any work posted to the main looper, so intents started from it are recorded
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next recorded intent off the queue, so a later call does not see it
        // again.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsDocumentInAViewer() throws Exception {
        install(activity, "com.example.viewer", "application/pdf", null);
        for (int id : new int[] {R.id.Pdf34211, R.id.Pdf34212, R.id.Pdf34213, R.id.Pdf37968}) {
            // The button's label doubles as the asset name that the test reads directly.
            String assetName = ((Button) activity.findViewById(id)).getText().toString();
            Intent intent = tap(id);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
            assertEquals(AUTHORITY, intent.getData().getAuthority());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Matching bytes show that the content URI in the intent serves that same asset.
            assertArrayEquals(read(activity.getAssets().open(assetName)),
                    read(activity.getContentResolver().openInputStream(intent.getData())));
        }
    }

    @Test
    public void withNoViewerTheDocumentGoesToAdobeReaderAndThePdfEventIsLogged() {
        // No viewer is installed here, yet the test expects an intent aimed at the
        // com.adobe.reader package.
        Intent intent = tap(R.id.Pdf34212);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.adobe.reader", intent.getPackage());
        assertEquals(AUTHORITY, intent.getData().getAuthority());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Events.TAG);
        // The log lines are checked by position: the PDF event with its URI first, then its end.
        assertEquals("PDF: " + intent.getData(), logs.get(0).msg);
        assertEquals("PDF: end", logs.get(1).msg);
    }

    /** On a device with neither a viewer nor Adobe Reader: taps a document, answers yes. */
    private String storeLinkOpened(String manufacturer) {
        // The manufacturer is set before the tap; AppStore compares Build.MANUFACTURER ignoring
        // case.
        ShadowBuild.setManufacturer(manufacturer);
        tap(R.id.Pdf37968);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void withNeitherInstalledADialogOffersTheDevicesStore() throws Exception {
        // With this set, starting an activity that nothing resolves throws
        // ActivityNotFoundException, which makes both launch attempts fail so the dialog appears.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.Pdf37968);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Adobe Reader", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(android.R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(android.R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Pressing no must only close the dialog, with nothing started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        install(activity, "com.example.browser", null, "https");
        // With only an https handler installed, the store link fails and the web address is opened
        // instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", storeLinkOpened("Google"));
        install(activity, "com.example.store", null, "market");
        assertEquals("market://details?id=com.adobe.reader", storeLinkOpened("Google"));
        install(activity, "com.example.store", null, "amzn");
        assertEquals("amzn://apps/android?p=com.adobe.reader", storeLinkOpened("Amazon"));
        install(activity, "com.example.store", null, "samsungapps");
        assertEquals("samsungapps://ProductDetail/com.adobe.reader", storeLinkOpened("samsung"));
    }

    @Test
    public void aViewerThatFailsToStartFallsBackToAdobeReader() throws Exception {
        install(activity, "com.example.viewer", "application/pdf", null);
        final List<String> packagesTried = new ArrayList<>();
        // The wrapper records each package it is asked to start and throws for the intent with no
        // package, forcing the fallback.
        Context failingViewer = new ContextWrapper(activity) {
            @Override
            public void startActivity(Intent intent) {
                packagesTried.add(intent.getPackage());
                if (intent.getPackage() == null)
                    throw new ActivityNotFoundException();
            }
        };
        new Pdf34211().runIntent(failingViewer);
        // The expected order is the untargeted viewer intent first, then the com.adobe.reader one.
        assertEquals(Arrays.asList(null, "com.adobe.reader"), packagesTried);
    }
}
