/*
 * Robolectric tests that build AboutActivity through its full start-up and check four things: its
 * toolbar title, its two link buttons, the intents those buttons start, and the up arrow. Each
 * test gets a freshly set-up activity from openAboutScreen. Intents are not delivered; they are
 * read back from the shadow's record of started activities.
 */
package verbs.itipton.com.verbconjugationsandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity activity;

    @Before
    public void openAboutScreen() {
        // setup() runs the activity through create, start and resume, so views and the action bar
        // exist before each test.
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsTitleAndUnderlinedLinks() {
        assertEquals(activity.getString(R.string.menu_contact_label), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The link buttons must show exactly the string resource, underlined.
        assertUnderlined(activity.getString(R.string.app_url), activity.findViewById(R.id.app_url_textbox));
        assertUnderlined(activity.getString(R.string.support_email), activity.findViewById(R.id.app_url_supportemail));
    }

    @Test
    public void linkOpensTheAppUrl() {
        activity.findViewById(R.id.app_url_textbox).performClick();

        // getNextStartedActivity returns and removes the oldest recorded start, and one click
        // records one intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.app_url), intent.getDataString());
    }

    @Test
    public void addressStartsAnEmailWithTheDeviceDetails() {
        activity.findViewById(R.id.app_url_supportemail).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/html", intent.getType());
        assertArrayEquals(new String[] { activity.getString(R.string.support_email) }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is only checked for one fixed fragment, so the rest of its text can change
        // without failing this test.
        assertTrue(intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("3.3.7 (89)"));
    }

    @Test
    public void upArrowIsShownAndHandled() {
        // Robolectric records no intent for NavUtils.navigateUpTo, so only the arrow and its
        // handling can be seen.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem reports whether the activity handled the item; true means the home item
        // was consumed.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    }

    /**
     * Fails at the cast if the button holds plain text. Otherwise it requires the text to match in
     * full and to carry exactly one underline span anywhere within it.
     */
    private static void assertUnderlined(String text, Button button) {
        Spanned shown = (Spanned) button.getText();
        assertEquals(text, shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), UnderlineSpan.class).length);
    }
}
