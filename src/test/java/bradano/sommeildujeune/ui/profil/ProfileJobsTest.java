/*
 * Drives the profile screen of MainActivity under Robolectric: a typed name must be stored in
 * Preferences and shown again when the profile reopens, a picture picked from the gallery must be
 * written to the photo file and shown in both photo views, and badges obtained in the database
 * must appear with their counts and open a dialog on tap. setUp deletes the photo file, sets the
 * first-launch flags and a birthday, then builds the activity. Each test opens the profile through
 * openProfile and advances the main looper with idle, so that posted work and fragment
 * transactions run before the assertions.
 */
package bradano.sommeildujeune.ui.profil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import greendao.Badges;
import greendao.DailyData;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile: name, photo (also in the drawer header) and obtained badges.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final ApplicationController app = ApplicationController.getInstance();
    /**
     * Where the chosen picture is expected to be saved; it is deleted before and after each test,
     * so every test starts with both photo views on the placeholder.
     */
    private final File photo = new File("/data/data/bradano.sommeildujeune/files/profil.png");
    private MainActivity main;

    @Before
    public void setUp() {
        photo.delete();
        Preferences.setFirstLaunch(app, false);
        Preferences.setFirstLaunchHelp(app, false);
        Preferences.setBirthday(app, DateTime.now().minusYears(15).toDate());
        // Preferences are written before the activity is built, so its setup reads these values
        // and not the defaults.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
    }

    @After
    public void tearDown() {
        photo.delete();
    }

    /**
     * Runs the Robolectric main looper forward by the given virtual time, executing every message
     * due in it; no real time passes.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Loads a new profile fragment and lets it lay out for 3 s of looper time; the returned list
     * holds the profile header as child 0.
     */
    private RecyclerView openProfile() {
        main.loadSubFragment(GlobalMenuEnum.PROFIL, UserProfileFragment.newInstance(), "PROFIL");
        idle(3000);
        return (RecyclerView) main.findViewById(R.id.rvUserProfile);
    }

    /**
     * Depth-first walk that adds the root and every descendant with the id; findViewById would
     * return only the first match, and the photo id appears twice, in the profile header and in
     * the drawer header.
     */
    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    @Test
    public void nameTypedIsSavedAndShown() {
        View header = openProfile().getChildAt(0);
        // The toggle is what shows the name editor, which is why the editor is checked with
        // isShown before text is typed.
        header.findViewById(R.id.toggle).performClick();
        idle(1000);
        EditText edit = (EditText) header.findViewById(R.id.vUserProfileEditName);
        assertTrue(edit.isShown());
        edit.setText("Léa");
        // Checked right after setText with no idle, so the stored name and the header label must
        // follow the typed text at once.
        assertEquals("Léa", Preferences.getUsername(app));
        assertEquals("Léa", ((TextView) header.findViewById(R.id.vUserProfileName)).getText().toString());

        // Reopening builds a new fragment with new views, so the name can only come back from what
        // was stored.
        View again = openProfile().getChildAt(0);
        assertEquals("Léa", ((TextView) again.findViewById(R.id.vUserProfileName)).getText().toString());
    }

    /** Waits for Picasso until each profile photo view (the profile header's and the drawer header's) shows the resource, or a loaded picture (0). */
    private List<Drawable> photos(int resource) throws InterruptedException {
        List<Drawable> shown = new ArrayList<>();
        // Polls up to 100 rounds, 50 ms of real sleep plus 50 ms of looper time each, until two
        // matching views are found; on timeout it returns fewer, and the callers' size assertions
        // fail.
        for (int wait = 0; wait < 100 && shown.size() < 2; wait++) {
            Thread.sleep(50);
            idle(50);
            shown.clear();
            for (View v : all(main.getWindow().getDecorView(), R.id.ivUserProfilePhoto)) {
                Drawable d = ((ImageView) v).getDrawable();
                // A resource of 0 is mapped to -1, the id Robolectric gives a drawable not created
                // from a resource, such as a bitmap loaded from the file.
                if (d != null && shadowOf(d).getCreatedFromResId() == (resource == 0 ? -1 : resource)) shown.add(d);
            }
        }
        return shown;
    }

    @Test
    public void chosenPhotoShowsInTheProfileAndTheDrawerHeader() throws Exception {
        View header = openProfile().getChildAt(0);
        assertEquals(2, photos(R.drawable.placeholder_profil).size());

        header.findViewById(R.id.camera).performClick();
        // The camera click starts a chooser for a result; the real pick request travels inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a 4 x 2 picture from the gallery
        Uri picture = Uri.parse("content://media/picture/1");
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAYAAAB/qH1jAAAAEklEQVR42mP4z8DwHxkzoAsAAA8hD/H+RRRjAAAAAElFTkSuQmCC");
        // Registering the stream lets the content resolver open this uri under Robolectric.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        // The result is delivered against the chooser intent; the file must exist right after,
        // with no idle, so the picture is copied during the result handling.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(photo.exists());
        List<Drawable> shown = photos(0);
        assertEquals(2, shown.size());
        for (Drawable d : shown) {
            // Both views must hold the decoded bitmap at its 4 by 2 pixel size.
            assertEquals(4, ((BitmapDrawable) d).getBitmap().getWidth());
            assertEquals(2, ((BitmapDrawable) d).getBitmap().getHeight());
        }
    }

    @Test
    public void obtainedBadgesShowWithTheirCountsAndATapTellsTheBadge() {
        // The count is read first because the database may already hold this badge; the test
        // expects exactly two more.
        Badges cheetah = BadgesDao.getInstance().getAllAverageSleepQuality().get(4);
        long before = ObtainedBadgesDao.getInstance().getCount(cheetah);
        // One day at noon for each of the next two days, each getting a quality badge recorded
        // with value 4, the value that maps to the badge at index 4.
        for (int day = 1; day <= 2; day++) {
            MutableDateTime date = new MutableDateTime(DateTime.now().plusDays(day).withHourOfDay(12));
            DailyData data = DailyDataDao.getInstance().getOrCreateDataForCurrentDayWithDefaultValues(app, date);
            ObtainedBadgesDao.getInstance().insertQualityFrom(data, 4, date.toDate());
        }
        RecyclerView list = openProfile();
        idle(3000);
        View cell = null;
        // Starts at child 2, past the first two rows, which are not badge cells; the last cell
        // whose counter reads before + 2 is kept.
        for (int i = 2; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (((TextView) c.findViewById(R.id.counter)).getText().toString().equals("" + (before + 2))) cell = c;
        }
        assertNotNull(cell);
        assertTrue(cell.findViewById(R.id.counter).isShown());
        cell.findViewById(R.id.ivBadge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.confirm_title)).getText().toString();
        assertFalse(title.isEmpty());
        // Title and description are string resources looked up by the names the badge stores.
        assertEquals(app.getStringResourceByName(cheetah.getTitle()), title);
        assertEquals(app.getStringResourceByName(cheetah.getDescription()), ((TextView) dialog.findViewById(R.id.confirm_text)).getText().toString());
    }
}
