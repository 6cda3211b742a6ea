/*
 * Shows the about screen, where one button opens the app's web page in a browser and the other
 * starts an email to the support address. onCreate makes this activity the click listener for both
 * buttons, shows their labels underlined and turns on the toolbar's up arrow. onClick tells the
 * two buttons apart by comparing the clicked view with the stored fields. onOptionsItemSelected
 * sends the up arrow back to IndexActivity.
 */
package verbs.itipton.com.verbconjugationsandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private Button appURLButton;
    private Button emailLinkButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.menu_contact_label);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appURLButton = findViewById(R.id.app_url_textbox);
        appURLButton.setOnClickListener(this);

        emailLinkButton = findViewById(R.id.app_url_supportemail);
        emailLinkButton.setOnClickListener(this);

        Spanned appString;
        Spanned emailLinkString;
        // The labels are wrapped in <u> tags and parsed into styled text so they look like links.
        // From Android N the overload that takes a mode flag is used, because older releases only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appString = Html.fromHtml(String.format("<u>%s</u>", getString(R.string.app_url)), Html.FROM_HTML_MODE_COMPACT);
            emailLinkString = Html.fromHtml(String.format("<u>%s</u>", getString(R.string.support_email)), Html.FROM_HTML_MODE_COMPACT);
        }else{
            appString = Html.fromHtml(String.format("<u>%s</u>",getString(R.string.app_url)));
            emailLinkString = Html.fromHtml(String.format("<u>%s</u>",getString(R.string.support_email)));
        }
        appURLButton.setText(appString);
        emailLinkButton.setText(emailLinkString);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no action bar has been set, so the up arrow is
        // only turned on when there is one.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every menu item, not only for home, so it reports every
        // selection as handled.
        if (item.getItemId() == android.R.id.home) {
            // Up always goes to IndexActivity, whichever activity opened this screen.
            Intent upIntent = new Intent(this, IndexActivity.class);
            NavUtils.navigateUpTo(this, upIntent);
        }
        return true;
    }

    @Override
    public void onClick(View view){
        if (view.equals(appURLButton)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.app_url)));
            startActivity(browserIntent);
        }else if (view.equals(emailLinkButton)) {

            //Add extra info at bottom
            String htmlMessageFormat = "<br /><br /><br />------------------<br />App: %s<br />Device: %s<br />Android: %s<br />Version: %s";
            // The footer lists the app name, the device maker and model, the SDK level, and the
            // version name followed by the code in brackets, e.g. "3.3.7 (89)" from BuildConfig.
            // Three line breaks leave space above it for the user's own message.
            String htmlMessage = String.format(htmlMessageFormat, getString(R.string.app_name), String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.MODEL), String.valueOf(android.os.Build.VERSION.SDK_INT), String.format("%s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            // EXTRA_EMAIL takes an array of recipients, here holding only the support address.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The markup goes in as styled text from the one-argument fromHtml, and the subject is
            // the app name.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlMessage));
            startActivity(intent);
        }
    }
}
