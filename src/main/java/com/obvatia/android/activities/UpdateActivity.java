package com.obvatia.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvatia.android.services.UpdateService;
import com.obvatia.android.R;

/**
 * The update screen UpdateService starts: "update" opens the store and answers RESULT_OK (the
 * screen comes back while the update is still due), "later" answers 2 and is offered only when the
 * update is not mandatory; back answers RESULT_CANCELED, which ends the app.
 */
public class UpdateActivity extends Activity {

    public static final int RESULT_LATER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        Intent intent = getIntent();
        boolean mandatory = intent.getBooleanExtra(UpdateService.MANDATORY_KEY, false);
        ((TextView) findViewById(R.id.update_title)).setText(intent.getStringExtra(UpdateService.TITLE_KEY));
        ((TextView) findViewById(R.id.update_description)).setText(intent.getStringExtra(UpdateService.TEXT_KEY));

        findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
            }
        });
        View later = findViewById(R.id.update_later_button);
        later.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_LATER);
                finish();
            }
        });
    }
}
