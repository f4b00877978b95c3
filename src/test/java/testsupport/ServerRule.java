package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.network.Api;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.Member;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port for one test, points the app's server setting at it,
 * and stores its member "M0001" (token "tok-M0001") as the app's logged-in user.
 */
public class ServerRule extends ExternalResource {
    private StubServer server;
    private Member member;

    @Override
    protected void before() throws Throwable {
        // Lifecycle keeps one AndroidViewModelFactory for the first Application it saw; each test has
        // a new Application, so forget it (else UserViewModel reads an earlier test's database).
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        server = StubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
        member = server.state().addMember("M0001", "tok-M0001", "Toko Uji");
        member.saldo = 150000;
        AppRepository.getInstance(app).insertUser("M0001", "Toko Uji", member.level, "", member.flashnews, "150000",
                "0", "0", "0", "0", "0", "0", "0", "Toko Uji", "tok-M0001");
    }

    @Override
    protected void after() {
        Api.handleFailure();
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    public Member member() {
        return member;
    }

    /** Runs the main looper (where Volley hands over replies) until condition holds, for at most 10 s. */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Posts a form to the server as another phone would, and gives its JSON reply. */
    public JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Builds and shows the screen that from started last, with the intent it was started with. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Follows a "logout" start of MainActivity: that screen logs out and restarts the home alone in
     * a cleared task, and gives way. Builds and gives the restarted home.
     */
    public static Activity restartedHome(Activity from) throws ClassNotFoundException {
        Activity loggingOut = next(from);
        assertTrue(loggingOut.isFinishing());
        Intent restart = shadowOf(loggingOut).getNextStartedActivity();
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, restart.getFlags() & cleared);
        assertFalse(restart.hasExtra("logout"));
        return Robolectric.buildActivity(loggingOut.getClass(), restart).setup().get();
    }

    /**
     * Waits for screen's ended-session notice ("0001" "04"), presses its button and checks that the
     * member is logged out in the home that restarts.
     */
    public void awaitEndedSessionLogout(Activity screen) throws ClassNotFoundException {
        await(() -> "Sesi Berakhir".equals(dialogText(androidx.appcompat.R.id.alertTitle)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        restartedHome(screen);
        assertEquals("", AppRepository.getInstance(screen).loadSession().getAccountNo());
    }

    /** The text of a view (android.R.id.message, androidx.appcompat.R.id.alertTitle…) of the latest dialog, or null. */
    public static String dialogText(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }
}
