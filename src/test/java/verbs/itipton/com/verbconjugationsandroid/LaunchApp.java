/*
 * Asserts nothing: it passes unless a step throws, and its value is the printed output. That
 * output covers the activity title, each row as "text1 - text2", every options-menu title and
 * every long-press entry, in that order. Because the launcher class comes from the package
 * manager, the test follows the manifest without naming an activity.
 */
package verbs.itipton.com.verbconjugationsandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here, as a launcher would: the activity that the
 * manifest names for MAIN/LAUNCHER. Then prints what its screen shows, its options menu and the
 * menu of a long press on the first row. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws ClassNotFoundException {
        Context application = RuntimeEnvironment.getApplication();
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass throws ClassCastException if the named class is no Activity.
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a launcher would.
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();

        System.out.println("== " + launcher.getSimpleName() + ": " + activity.getTitle());
        // Assumes the content view is a list whose rows have text1 and text2, as IndexActivity
        // builds.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText()
                    + " - " + ((TextView) list.getChildAt(i).findViewById(android.R.id.text2)).getText());
        }

        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("[options menu] " + menu.getItem(i).getTitle());
        }

        list.getChildAt(0).performLongClick();
        // The long-press menu appears as an alert dialog; its adapter holds the entries, and
        // getItem gives each entry's printed form.
        Adapter contextMenu = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        for (int i = 0; i < contextMenu.getCount(); i++) {
            System.out.println("[long press] " + contextMenu.getItem(i));
        }
    }
}
