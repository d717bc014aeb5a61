package com.mivorio.dev403604.app503448;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: one button a bundled document; a tap opens that document.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /*
    set on each button by the layout
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.Pdf34211)
            new Pdf34211().runIntent(this);
        else if (id == R.id.Pdf34212)
            new Pdf34212().runIntent(this);
        else if (id == R.id.Pdf34213)
            new Pdf34213().runIntent(this);
        else if (id == R.id.Pdf37968)
            new Pdf37968().runIntent(this);
    }
}
