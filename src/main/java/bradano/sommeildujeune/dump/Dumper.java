/*
 * Copies the app's SQLite database file "somduj_db" to a timestamped file on external storage,
 * then opens a mail chooser whose body lists device and build details and whose attachment is that
 * copy. dump() runs the copy before building the mail, so the file exists when the user picks a
 * mail app. The backup path is fixed in the constructor and shared by both steps.
 */
package bradano.sommeildujeune.dump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.joda.time.DateTime;

public class Dumper {
    @SuppressWarnings("unused")
    private Dumper() {
    }

    private Context mContext;
    private String mBackupPath;

    public Dumper(Context context) {
        mContext = context;
        // Computed once per instance from the creation time in milliseconds, so repeated dump()
        // calls on one Dumper overwrite the same file.
        mBackupPath = Environment.getExternalStorageDirectory() + "/somduj_db_" + System.currentTimeMillis() + ".sqlite";
    }

    public void dump() {
        dumpDatabase();
        sendMail();
    }

    private void sendMail() {
        // The opening line asks the user to type remarks above it, which keeps their text apart
        // from the generated details below.
        String body = "Merci d'inscrire tout commentaire avant cette ligne\n \n" +
                "Information sur le build actuel : ";

        body = body + "\n" + "Version de l'application 1.6 - 6";
        body = body + "\n" + "Heure du système : " + new DateTime();
        body = body + "\n" + " MB : " + Build.BOARD;
        body = body + "\n" + " marque : " + Build.BRAND;
        body = body + "\n" + " appareil : " + Build.DEVICE;
        body = body + "\n" + " manufacturer : " + Build.MANUFACTURER;
        body = body + "\n" + " modèle : " + Build.MODEL;
        body = body + "\n" + " system version : " + Build.VERSION.SDK_INT;
        body = body + "\n" + " system codename : " + Build.VERSION.CODENAME;

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser towards email clients.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports+sdj@mail.example", "support+sdj@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "[Log report] Sommeil du jeune 1.6");
        i.putExtra(Intent.EXTRA_TEXT, body);
        Uri uri = Uri.parse("file://" + mBackupPath);
        i.putExtra(Intent.EXTRA_STREAM, uri);

        mContext.startActivity(Intent.createChooser(i, "Envoyer le rapport complet"));
    }

    private void dumpDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            // When external storage is not writable, nothing is copied and no message is shown.
            if (sd.canWrite()) {
                File currentDB = mContext.getDatabasePath("somduj_db");
                File backupDB = new File(mBackupPath);
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // Copies the whole database, src.size() bytes, starting at position 0 of the
                // destination.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
        } catch (Exception e) {
            // Any failure is shown as a long toast with the exception text instead of being
            // thrown, so dump() still goes on to sendMail.
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
