/*
 * Drives IndexActivity as a user would, with Robolectric and the bundled three-verb database. The
 * tests read the rows the list lays out, open the options menu, and long-press a row to pick an
 * export entry. The helper export returns the activity that the entry started. For SMS and email
 * this is a chooser wrapping the real intent. The copy entry is checked through the clipboard and
 * snackbar instead. Two tests reach past the menu: one changes a preference before exporting, and
 * one calls Export directly to check how blank pronouns are printed.
 */
package verbs.itipton.com.verbconjugationsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import verbs.itipton.com.verbconjugationsandroid.fragments.display.ConjugationValue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    /**
     * These are positions in the long-press menu, in the order IndexActivity adds the entries, not
     * the menu ids.
     */
    private static final int SMS = 0;
    private static final int EMAIL = 1;
    private static final int COPY = 2;
    /**
     * A row index in the list sorted by simplified Italian (avere, essere, parlare), so 1 is
     * essere.
     */
    private static final int ESSERE = 1;

    private IndexActivity activity;
    private ViewGroup verbList;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // IndexActivity sets the ListView itself as the content view, so it is the content frame's
        // only child.
        verbList = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listsTheVerbsAndOpensAboutFromTheMenu() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < verbList.getChildCount(); i++) {
            // Joins each row's text1 and text2 as "Italian - English".
            rows.add(((TextView) verbList.getChildAt(i).findViewById(android.R.id.text1)).getText() + " - "
                    + ((TextView) verbList.getChildAt(i).findViewById(android.R.id.text2)).getText());
        }
        assertEquals(Arrays.asList("avere - to have", "essere - to be", "parlare - to speak"), rows);

        MenuItem contact = shadowOf(activity).getOptionsMenu().getItem(0);
        assertEquals(activity.getString(R.string.menu_contact_label), contact.getTitle());
        // Clicking the contact entry should record a start of AboutActivity.
        shadowOf(activity).clickMenuItem(contact.getItemId());
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsEntrySendsTheTextListing() {
        Intent chooser = export(ESSERE, SMS);

        // The started intent is a chooser, and the SMS intent rides inside it as EXTRA_INTENT.
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The listing opens with "italian (english)". A mood heading follows, then each tense
        // title and its forms, one per line, with blank lines between sections.
        assertTrue(sms.getStringExtra("sms_body").startsWith("essere (to be)\n\n=== Indicative ===\n\nPresent\n\nio sono\ntu sei\n"));
    }

    @Test
    public void emailEntrySendsTheHtmlListing() {
        Intent chooser = export(ESSERE, EMAIL);

        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());
        assertEquals("essere (to be)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Spanned html = (Spanned) email.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(html.toString().contains("Present\n\nio sono\ntu sei\n"));
        // Checks that the plain and HTML bodies agree: the Spanned text must equal the HTML string
        // parsed back.
        assertEquals(html.toString(), Html.fromHtml(email.getStringExtra(Intent.EXTRA_HTML_TEXT)).toString());
    }

    @Test
    public void copyEntryPutsTheListingOnTheClipboard() {
        export(ESSERE, COPY);
        // Runs queued main-thread work so that the clipboard and snackbar are in place before they
        // are checked.
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("essere (to be)\n\n=== Indicative ===\n\nPresent\n\nio sono\n"));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.menu_copy_success), snackbar.getText().toString());
    }

    @Test
    public void italianTitlesWhenDescriptionsAreNotTranslated() {
        // commit() writes synchronously, so the next export already reads the new value.
        activity.getSharedPreferences(Constants.PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean("descriptions_translated", false).commit();

        String listing = export(ESSERE, SMS).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra("sms_body");
        // With the flag false, the tense titles come in Italian and the English ones do not
        // appear.
        assertTrue(listing.contains("Indicativo Passato Remoto\n\nio fui\n"));
        assertFalse(listing.contains("Preterite"));
    }

    @Test
    public void titlesArePairedWithTheirTenses() {
        // Each pair is a title followed directly by that tense's first form. A list passed to
        // Export in the wrong slot would put a form under the wrong title and fail here.
        String listing = export(ESSERE, SMS).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra("sms_body");

        for (String tense : new String[] { "Present Perfect\n\nio sono stato\n", "Imperfect\n\nio ero\n",
                "Past Perfect\n\nio ero stato\n", "Preterite\n\nio fui\n", "Preterite Perfect\n\nio fui stato\n",
                "Future\n\nio sarò\n", "Future Perfect\n\nio sarò stato\n", "Present Subjunctive\n\nio sia\n",
                "Imperfect Subjunctive\n\nio fossi\n", "Perfect Subjunctive\n\nio sia stato\n",
                "Pluperfect Subjunctive\n\nio fossi stato\n", "Present Conditional\n\nio sarei\n",
                "Perfect Conditional\n\nio sarei stato\n", "Imperative\n\ntu sii\n",
                "Past Participle\n\nstato\n", "Gerund\n\nessendo\n" }) {
            assertTrue(tense, listing.contains(tense));
        }
    }

    @Test
    public void blankPronounIsLeftOutOfTheText() {
        List<ConjugationValue> none = Collections.emptyList();
        List<ConjugationValue> present = Arrays.asList(new ConjugationValue(" ", "piove"), new ConjugationValue(null, "nevica"));
        // The sixth list is the Present slot. One of its pronouns is blank and the other null, and
        // both forms must print without a pronoun or leading space.
        new Export(activity, "to rain", "piovere", none, none, none, none, none, present, none, none, none, none, none,
                none, none, none, none, none, none, none, none, none).copyVerbToClipboard();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Present\n\npiove\nnevica\n"));
    }

    private Intent export(int row, int entry) {
        // Robolectric shows the context menu as an alert dialog; clickOnItem picks an entry by
        // position, which reaches onContextItemSelected.
        verbList.getChildAt(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        // For SMS and email this is the chooser; the copy test ignores the result.
        return shadowOf(activity).getNextStartedActivity();
    }
}
