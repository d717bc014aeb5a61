/*
 * Copies a PDF asset, named by a string resource, from the APK into the app's private files
 * directory and opens it in an external viewer. runIntent drives the path: it ensures a folder
 * exists, copies the asset, wraps the copy in a FileProvider content URI and asks the
 * PackageManager whether any activity handles PDFs. A match goes to openUsingGenericViewer with a
 * read grant. No match, or a failed launch, goes to openUsingAdobe, which targets one package and
 * falls back to a yes/no dialog.
 */
package com.mivorio.dev403604.app503448;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf34211 {

    /**
     * Accepts null because a stream may never have been opened; a failing close is printed and
     * swallowed.
     */
    private void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True if the class-named directory under getFilesDir() exists or mkdirs made it; runIntent
     * uses this only as a gate, since the PDF is written to getFilesDir() itself.
     */
    private boolean createActivityFolder(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "Pdf34211");
        if (file.exists())
            return true;
        return file.mkdirs();
    }

    private boolean createProviderFile(Context context, String internalAssetName, File internalFile) {
        // Removes an earlier copy first; the result of delete is ignored.
        if (internalFile.exists())
            internalFile.delete();

        InputStream in = null;
        OutputStream out = null;
        boolean result = false;
        try {
            in = context.getAssets().open(internalAssetName);
            out = new FileOutputStream(internalFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1: a 2500-byte asset takes writes of
            // 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Reached only if every read and write succeeded; an IOException leaves result false
            // and possibly a partial file.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        return result;
    }

    private Intent getBasePDFIntent(Uri uri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        // Lets the receiving app read the FileProvider content URI, which it could not open
        // without this grant.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /*
    checks if one or more PDF apps are installed on the device
     */
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        if (context==null)
            return false;

        Intent testIntent = getBasePDFIntent(uri);
        PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which an implicit
        // startActivity can resolve; a null or empty list means false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && !list.isEmpty())
            return true;
        return false;
    }

    /**
     * Launches the one package set below; if it is absent, shows a yes/no dialog whose yes button
     * calls AppStore.open with links chosen by the AppStore device checks. A null context or URI
     * returns at once.
     */
    void openUsingAdobe(final Context context, Uri uri) {
        if (context == null || uri == null)
            return;

        Intent intent = getBasePDFIntent(uri);
        intent.setPackage("com.adobe.reader");
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("Adobe Reader")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (AppStore.isAmazonDevice()) {
                                    AppStore.open(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStore.isSamsungDevice()) {
                                    AppStore.open(context, AppStore.samsungAppsLink("com.adobe.reader"), "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStore.open(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } catch (android.content.ActivityNotFoundException ex2) {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after either branch, even right after the dialog appears, since show() does not
        // wait for an answer.
        Events.log("PDF", uri.toString(), null);
        Events.end("PDF");
    }

    void openUsingGenericViewer(Context context, Uri uri) {
        if (context == null || uri == null)
            return;
        Intent intent = getDataAndTypePDFIntent(uri);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            // No activity took the read-granted intent, so the same URI goes to the package-pinned
            // path.
            openUsingAdobe(context, uri);
        }
    }

    /*
    first, check and eventually create the activity folder
    then, copy the file from the package assets to the app's files folder
    finally, use the appropriate method to open the PDF (Adobe Reader or any other app)
     */
    public void runIntent(Context context) {
        String assetName = context.getApplicationContext().getResources().getString(R.string.Pdf34211_pdf);
        // An empty resource value means there is no PDF to open, so nothing is created or
        // launched.
        if (assetName.isEmpty())
            return;

        boolean activityFolderCreated = createActivityFolder(context);
        File file = new File(context.getFilesDir(), assetName);
        if (activityFolderCreated) {
            boolean fileCreated = createProviderFile(context, assetName, file);
            if (fileCreated) {
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover getFilesDir(), or getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, "com.mivorio.dev403604.app503448", file);

                if (isPDFReaderInstalled(context, contentUri))
                    openUsingGenericViewer(context, contentUri);
                else
                    openUsingAdobe(context, contentUri);
            }
        }
    }
}
