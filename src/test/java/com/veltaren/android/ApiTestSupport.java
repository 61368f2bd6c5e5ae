/*
 * Base for Robolectric tests. Once per class it starts an ApiServer from the seed file on a free
 * port and points the app's API URL property at it. Before each test it takes the application and
 * registers on the default EventBus, so every event posted there lands in events; after the test
 * it unregisters. Helpers set a session token, read the UserInfo preferences and the app's
 * database, and poll a condition.
 */
package com.veltaren.android;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import apistub.ApiServer;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.Constants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Points the app at an API stand-in started from the seed, and records the app's bus events. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestSupport {
    protected static ApiServer server;
    /**
     * A CopyOnWriteArrayList, because job threads can post events while the test thread reads the
     * list.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected UdemyApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl reports the port that was chosen.
        server = new ApiServer(0, new File("stubs/seed.json"));
        // Set in @BeforeClass, ahead of the application that each test gets.
        System.setProperty(UdemyAPIConstants.API_URL_PROPERTY, server.getUrl());
    }

    @Before
    public void register() {
        app = (UdemyApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter type is Object, so this receives events of every type.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Sets the session token of a seed user ("ada": ada@example.com, ada-secret), without login. */
    protected static void useSessionOf(String user) {
        // Builds the email and password from the user name the way the seed lays them out, gets a
        // token from the server, and sets the static bearer token the API client sends. Nothing is
        // stored in preferences or the database.
        UdemyAPIConstants.bearerToken = UdemyAPI.createClient(server.getUrl())
                .getAccessToken(user + "@example.com", user + "-secret").getToken();
    }

    protected SharedPreferences userInfo() {
        return app.getSharedPreferences("UserInfo", 0);
    }

    protected long queryLong(String sql) {
        // Opens the app's database file separately on each call and closes it again. Flags 0 means
        // read-write.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Constants.DB_NAME).getPath(), null, 0);
        try {
            // Returns the first column of the first row, such as the value of a COUNT(*).
            return DatabaseUtils.longForQuery(db, sql, null);
        } finally {
            db.close();
        }
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s. Once the deadline has passed, the assertion fails the
        // test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
