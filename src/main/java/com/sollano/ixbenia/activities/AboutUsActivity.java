/*
 * Shows an about screen whose back button closes the activity and whose three tappable rows each
 * open a fixed URL through an ACTION_VIEW intent. onCreate inflates the layout, then looks up the
 * views, then attaches listeners, and that order matters because the listeners use the looked-up
 * fields. Every row handler goes through openUrl, which launches the intent and turns any failure
 * into a short toast.
 */
package com.sollano.ixbenia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sollano.ixbenia.R;

public class AboutUsActivity extends AppCompatActivity {
    
    private static final String INSTAGRAM_URL = "https://www.instagram.com/sample.app.account";
    private static final String FACEBOOK_URL = "https://www.facebook.com/profile.php?id=100000000000000";
    private static final String WEBSITE_URL = "https://app.example/about.html";
    
    private LinearLayout layoutInstagram;
    private LinearLayout layoutFacebook;
    private LinearLayout layoutTwitter;
    private ImageButton btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        
        // Must run before setupClickListeners, which calls methods on these fields and would throw
        // NullPointerException if they were still unset.
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        layoutInstagram = findViewById(R.id.layout_instagram);
        layoutFacebook = findViewById(R.id.layout_facebook);
        layoutTwitter = findViewById(R.id.layout_twitter);
        btnBack = findViewById(R.id.btn_back);
    }
    
    private void setupClickListeners() {
        btnBack.setOnClickListener(v -> handleBackClick(v));
        layoutInstagram.setOnClickListener(v -> openInstagram(v));
        layoutFacebook.setOnClickListener(v -> openFacebook(v));
        // The row held in layoutTwitter opens WEBSITE_URL.
        layoutTwitter.setOnClickListener(v -> openWebsite(v));
    }
    
    /**
     * These static methods forward to the private handlers so code outside the class can invoke
     * them given an instance; they add no logic of their own.
     */
    public static void handleBackClick(AboutUsActivity activity, View view) {
        activity.handleBackClick(view);
    }

    public static void openInstagram(AboutUsActivity activity, View view) {
        activity.openInstagram(view);
    }

    public static void openFacebook(AboutUsActivity activity, View view) {
        activity.openFacebook(view);
    }

    public static void openWebsite(AboutUsActivity activity, View view) {
        activity.openWebsite(view);
    }

    private void handleBackClick(View v) {

        // Ends this activity, so the previous one on the back stack is shown again.
        finish();
    }
    
    private void openInstagram(View v) {
        openUrl(INSTAGRAM_URL);
    }
    
    private void openFacebook(View v) {
        openUrl(FACEBOOK_URL);
    }
    
    private void openWebsite(View v) {
        openUrl(WEBSITE_URL);
    }
    
    private void openUrl(String url) {
        // Any exception from the launch, such as no installed app resolving the URI, is caught and
        // reported as a toast instead of crashing the screen.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            android.widget.Toast.makeText(this, "Cannot open link", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
