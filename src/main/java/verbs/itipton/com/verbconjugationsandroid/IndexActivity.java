/*
 * Builds its screen in code: a ListView is fed by a SimpleCursorAdapter over a verbs cursor from
 * VerbContentProvider. That cursor is shared state that lives from onCreate to onDestroy. A long
 * press on a row opens a three-entry menu. The chosen row's id drives a second query for its
 * conjugations, which getExport groups into twenty lists, one per conjugation type, before handing
 * them to Export. The options menu only starts AboutActivity.
 */
package verbs.itipton.com.verbconjugationsandroid;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import verbs.itipton.com.verbconjugationsandroid.fragments.display.ConjugationValue;

/**
 * The launcher: lists the verbs, opens AboutActivity from the options menu and exports a verb's
 * conjugations from the menu of a long press on it.
 */
public class IndexActivity extends AppCompatActivity {
    /**
     * The ids only need to be distinct: CONTACT is matched in onOptionsItemSelected and the other
     * three in onContextItemSelected.
     */
    private static final int MENU_CONTACT = 1;
    private static final int MENU_SMS = 2;
    private static final int MENU_EMAIL = 3;
    private static final int MENU_COPY = 4;

    /**
     * Set in onCreate and closed through in onDestroy; onContextItemSelected reads rows back from
     * it by list position.
     */
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider returns verb._id under the name _id, which SimpleCursorAdapter needs for
        // row ids. Indices 1 and 2 of this projection are the Italian and English names read back
        // in onContextItemSelected.
        Cursor verbs = getContentResolver().query(VerbContentProvider.VERBS_URI,
                new String[] { "verb._id", Constants.VERB_ITALIAN, Constants.VERB_LOCALE_ENGLISH },
                null, null, Constants.VERB_SIMPLIFIED_ITALIAN);
        // Flag 0 registers no content observer, so the list keeps the verbs as queried at
        // creation.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, verbs,
                new String[] { Constants.VERB_ITALIAN, Constants.VERB_LOCALE_ENGLISH },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0);

        ListView verbList = new ListView(this);
        verbList.setAdapter(adapter);
        // Long presses on rows now open the menu built in onCreateContextMenu.
        registerForContextMenu(verbList);
        setContentView(verbList);
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor opened in onCreate; nothing else in this class closes it.
        adapter.getCursor().close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CONTACT, Menu.NONE, R.string.menu_contact_label);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONTACT) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The entries sit at positions 0, 1 and 2 in the order added, and the tests pick them by
        // those positions.
        menu.add(Menu.NONE, MENU_SMS, Menu.NONE, R.string.menu_sms_intent_title);
        menu.add(Menu.NONE, MENU_EMAIL, Menu.NONE, R.string.menu_email_intent_title);
        menu.add(Menu.NONE, MENU_COPY, Menu.NONE, R.string.menu_copy_label);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu was opened from a ListView row, so its info is AdapterContextMenuInfo; info.id
        // is that row's _id, the verb id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Cursor verb = (Cursor) adapter.getItem(info.position);
        // Column 1 is the Italian name and column 2 the English one, and Export takes English
        // first. The export is built before the entry is checked, so one conjugation query serves
        // all three entries.
        Export export = getExport(info.id, verb.getString(1), verb.getString(2));

        switch (item.getItemId()) {
            case MENU_SMS:
                export.sendSMS();
                return true;
            case MENU_EMAIL:
                export.sendEmail();
                return true;
            case MENU_COPY:
                export.copyVerbToClipboard();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Builds an Export from the verb's conjugation rows: one list per conjugation_type_id, which
     * numbers them 1 to 20 in the order of Export's constructor.
     */
    private Export getExport(long verbId, String italian, String english) {
        List<List<ConjugationValue>> lists = new ArrayList<List<ConjugationValue>>();
        // Creating all twenty up front means a type with no rows still reaches Export as an empty
        // list.
        for (int i = 0; i < 20; i++) {
            lists.add(new ArrayList<ConjugationValue>());
        }

        // Appending the verb id to the verbs URI selects that verb's conjugations, and ordering by
        // conj_order keeps each list in person order.
        Cursor conjugations = getContentResolver().query(ContentUris.withAppendedId(VerbContentProvider.VERBS_URI, verbId),
                new String[] { Constants.CONJ_PRONOUN, Constants.CONJ_VERB, Constants.CONJ_TYPE },
                null, null, Constants.CONJ_ORDER);
        while (conjugations.moveToNext()) {
            // Type ids start at 1. A row with conjugation_type_id 6, such as "io sono", goes to
            // lists.get(5), the sixth list argument, which the listing heads "Present". An id
            // outside 1 to 20 throws IndexOutOfBoundsException.
            lists.get(conjugations.getInt(2) - 1).add(new ConjugationValue(conjugations.getString(0), conjugations.getString(1)));
        }
        conjugations.close();

        return new Export(this, english, italian, lists.get(0), lists.get(1), lists.get(2), lists.get(3),
                lists.get(4), lists.get(5), lists.get(6), lists.get(7), lists.get(8), lists.get(9), lists.get(10),
                lists.get(11), lists.get(12), lists.get(13), lists.get(14), lists.get(15), lists.get(16),
                lists.get(17), lists.get(18), lists.get(19));
    }
}
