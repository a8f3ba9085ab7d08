package com.vallemex.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallemex.news.activities.MainActivity;
import com.vallemex.news.activities.SplashActivity;
import com.vallemex.news.database.FilterTopic;
import com.vallemex.news.utilities.PrefManager;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs stubs/server/NewsServer.java over a data folder, once a folder, and points the
 * app's news.server setting at it; drives the main looper until the app has answered.
 */
public class StubServer {

    public static final File DATA = new File("stubs/data");

    private static final Map<File, String> servers = new HashMap<>();

    public static synchronized void use(File data) throws Exception {
        String base = servers.get(data);
        if (base == null) {
            File log = File.createTempFile("news-server", ".log");
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/NewsServer.java", "0", data.getPath()).redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            while (base == null) {
                assertTrue("stub server ended", server.isAlive());
                Thread.sleep(50);
                for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    if (line.startsWith("NewsServer listening on ")) {
                        base = line.substring("NewsServer listening on ".length());
                    }
                }
            }
            servers.put(data, base);
        }
        System.setProperty("news.server", base);
    }

    /** Runs the main looper, its clock keeping pace with the real one, until the condition holds or the time is up; tells which. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long last = System.currentTimeMillis();
        for (long end = last + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        return true;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", idleUntil(condition, 10000));
    }

    /** Loads the news index from the sample data as the app does at its start, through SplashActivity. */
    public static void loadNewsIndex() throws Exception {
        use(DATA);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /** MainActivity as ChooseLanguageActivity opens it once the language is chosen. */
    public static MainActivity startMain(String language) {
        new PrefManager(RuntimeEnvironment.getApplication()).setChoseLanguage(language);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("choose_language", language);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A topic switched on, as FilterSourceActivity saves it. */
    public static void saveTopic(int titleId, int position) {
        FilterTopic topic = new FilterTopic();
        topic.setSourceName(RuntimeEnvironment.getApplication().getString(titleId));
        topic.setSourcePosition(position);
        topic.setSourceStatus(true);
        Realm.getDefaultInstance().copyToRealmOrUpdate(topic);
    }

    public static List<String> tabTitles(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The text of the view viewId on each card of the list, bound as the list binds it; null for a loading row. */
    public static List<String> cardTexts(RecyclerView list, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(viewId);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    /** Scrolls the list to its end, where the app asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
