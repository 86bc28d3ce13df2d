/*
 * Robolectric tests that open HistoryActivity over the in-memory IM stubs and check results,
 * highlighting, header settings and leaving the screen. setUp seeds a new conversation and a temp
 * avatar file; open() launches with extras, and submit() types a word, clicks search and polls for
 * rows. Searches finish off the main thread, so tests idle the main looper to deliver them, and
 * some hold the conversation's lock to stall one. Static state in Configs and HistoryFragment is
 * reset around tests.
 */
package com.dorrobex.vuieasechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.uieasechat.R;
import com.dorrobex.vuieasechat.activity.HistoryActivity;
import com.dorrobex.vuieasechat.fragment.HistoryFragment;
import com.dorrobex.vuieasechat.rvadapter.GroupDetailAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Configs;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A unique id per test, because the EMClient singleton keeps its conversations for the whole
     * run.
     */
    private final String room = "room" + System.nanoTime();
    private EMConversation conversation;
    private String avatars;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Cleared so no fragment from an earlier test is reused; headerFollowsConfigPrecedence
        // clears it again between its opens.
        HistoryFragment.fragment = null;
        conversation = EMClient.getInstance().chatManager().getConversation(room);
        long now = System.currentTimeMillis();
        // Spaced a second apart so oldest-first order is alice, bob, carol; "hello" matches alice
        // and bob, "good" only carol.
        say("alice", "hello world", now - 3000);
        say("bob", "say hello", now - 2000);
        say("carol", "goodbye", now - 1000);
        // Only alice maps to an image, 7 pixels square, so other senders get the default avatar,
        // which loads 48 pixels wide.
        avatars = "{\"alice\":\"" + image(7) + "\"}";
    }

    @After
    public void resetConfigs() {
        Configs.chat_bgColor = Configs.navigationBarBg = Configs.navigationBarBg_config = "";
        Configs.backImg = Configs.backImg_config = "";
    }

    private void say(String from, String text, long time) {
        EMMessage message = EMMessage.createTxtSendMessage(text, room);
        message.setFrom(from);
        message.setMsgTime(time);
        conversation.insertMessage(message);
    }

    /**
     * Writes a blank size-by-size PNG and returns its path, so the tests can tell which image was
     * loaded by its width.
     */
    private String image(int size) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void open(String groupAvatar) {
        Intent intent = new Intent().putExtra("userId", room).putExtra("groupAvatar", groupAvatar)
                .putExtra("nickname", "{\"alice\":\"Alice\"}");
        activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_history);
    }

    private EditText field() {
        return activity.findViewById(R.id.history_search);
    }

    private void waitForRows() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s: sleep to let the background search run, then idle
        // the main looper to deliver it. Rows already on screen end the wait at once.
        for (int i = 0; i < 500 && list().getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void submit(String word) throws InterruptedException {
        field().setText(word);
        activity.findViewById(R.id.history_submit).performClick();
        waitForRows();
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    private static int imageWidth(View row, int id) {
        return width(((ImageView) row.findViewById(id)).getDrawable());
    }

    /**
     * Only bitmap drawables have a width here; a colour or other drawable throws
     * ClassCastException.
     */
    private static int width(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getWidth();
    }

    @Test
    public void opensWithHeaderColourAndSizedBackImage() {
        open(avatars);
        View header = activity.findViewById(R.id.common_back);
        // chat_bgColor is empty after the reset, so the header falls back to the _config colour.
        assertEquals(UZUtility.parseCssColor(Configs.chat_bgColor_config), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(UZUtility.dipToPix(24), activity.findViewById(R.id.durian_back_image).getLayoutParams().width);
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchingMessagesWithSenderAndHighlight() throws Exception {
        open(avatars);
        submit("hello");
        RecyclerView list = list();
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // Alice comes from the nickname extra; bob has no entry, so his id shows.
        assertEquals("Alice", text(first, R.id.name).toString());
        assertEquals(7, imageWidth(first, R.id.avatar));
        assertEquals("bob", text(second, R.id.name).toString());
        assertEquals(48, imageWidth(second, R.id.avatar));
        assertFalse(text(first, R.id.time).toString().isEmpty());
        assertEquals("say hello", text(second, R.id.message).toString());
        Spanned message = (Spanned) text(first, R.id.message);
        ForegroundColorSpan[] spans = message.getSpans(0, message.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // A single span over "hello" at the start of "hello world", characters 0 to 5.
        assertEquals(5, message.getSpanEnd(spans[0]));
    }

    @Test
    public void keyboardSearchFindsAndEmptyQueryClears() throws Exception {
        open(avatars);
        field().setText("good");
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows();
        assertEquals("goodbye", text(list().getChildAt(0), R.id.message).toString());
        // The "good" row is still laid out, so waitForRows returns at once; the empty query must
        // therefore clear the adapter straight away.
        submit("");
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void searchListsAtMostFiftyNearestNow() throws Exception {
        // Times 0 to 54 ms are far older than setUp's messages. All 55 match "note"; keeping the
        // 50 nearest now drops notes 0 to 4, and oldest first puts note 5 on top.
        for (int i = 0; i < 55; i++) {
            say("dave", "note " + i, i);
        }
        open(avatars);
        submit("note");
        assertEquals(50, list().getAdapter().getItemCount());
        assertEquals("note 5", text(list().getChildAt(0), R.id.message).toString());
    }

    @Test
    public void clearButtonShowsWithTextAndKeepsResults() throws Exception {
        open(avatars);
        View clear = activity.findViewById(R.id.history_search_clear);
        assertEquals(View.INVISIBLE, clear.getVisibility());
        submit("hello");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the field and hides the button but leaves the two results listed.
        clear.performClick();
        assertEquals("", field().getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void backImageLeavesTheSearchScreen() {
        open(avatars);
        activity.findViewById(R.id.durian_back_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back image pops the back-stack entry HistoryActivity added, removing the fragment.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertFalse(HistoryFragment.getInstance().isAdded());
    }

    @Test
    public void resultsReachTheListOnlyOnTheUiThread() throws Exception {
        open(avatars);
        submit("hello");
        // searchMsgFromDB is synchronized on the conversation, so holding its lock stalls the
        // "good" search and idle() here delivers nothing.
        synchronized (conversation) {
            field().setText("good");
            activity.findViewById(R.id.history_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // isIdle turns false once the released search posts its result to the main looper.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // The posted result has not run yet, so the two "hello" rows remain; after idle() only
        // "goodbye" is listed.
        assertEquals(2, list().getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void backWhileSearchingLeavesQuietly() throws Exception {
        open(avatars);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Set<Thread> after;
        synchronized (conversation) {
            field().setText("hello");
            activity.findViewById(R.id.history_submit).performClick();
            after = Thread.getAllStackTraces().keySet();
            // Back is pressed while the search is stalled on the lock.
            activity.findViewById(R.id.durian_back_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Thread thread : after) {
            // Threads present after the click but not before are taken as the search's; each is
            // joined for up to 5 s so a late exception is recorded before the handler is restored.
            if (!before.contains(thread)) thread.join(5000);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
    }

    @Test
    public void groupDetailShowsARowPerUser() {
        // A bare activity hosts the list; the adapter's rows follow the same nickname and avatar
        // fallbacks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new GroupDetailAdapter(activity, Arrays.asList("alice", "erin"), avatars, "{\"alice\":\"Alice\"}"));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Alice", text(list.getChildAt(0), R.id.tv_name).toString());
        assertEquals(7, imageWidth(list.getChildAt(0), R.id.iv_avatar));
        assertEquals("erin", text(list.getChildAt(1), R.id.tv_name).toString());
        assertEquals(48, imageWidth(list.getChildAt(1), R.id.iv_avatar));
    }

    // The rules that the jobs rest on.

    @Test
    public void wordInAnotherCaseOnlyIsShownPlain() throws Exception {
        open(avatars);
        // "Hello there" is newest, so it is the third row; the search ignores case and finds it,
        // but the highlight does not.
        say("alice", "Hello there", System.currentTimeMillis() - 500);
        submit("hello");
        assertEquals(3, list().getChildCount());
        assertFalse(text(list().getChildAt(2), R.id.message) instanceof Spanned);
    }

    @Test
    public void groupAvatarThatIsNotJsonShowsUserIds() throws Exception {
        // The test expects the raw id even though the nickname extra is valid, so a bad avatar map
        // drops the nicknames too.
        open("not json");
        submit("hello");
        assertEquals("alice", text(list().getChildAt(0), R.id.name).toString());
        assertEquals(48, imageWidth(list().getChildAt(0), R.id.avatar));
    }

    @Test
    public void headerFollowsConfigPrecedence() throws Exception {
        // A set chat_bgColor wins over the _config colour.
        Configs.chat_bgColor = "rgb(1,2,3)";
        open(avatars);
        assertEquals(UZUtility.parseCssColor("rgb(1,2,3)"),
                ((ColorDrawable) activity.findViewById(R.id.common_back).getBackground()).getColor());
        HistoryFragment.fragment = null;
        Configs.navigationBarBg_config = Configs.backImg_config = image(5);
        // Plain 9-pixel images win over the 5-pixel _config ones for both the header background
        // and the back image.
        Configs.navigationBarBg = Configs.backImg = image(9);
        open(avatars);
        assertEquals(9, width(activity.findViewById(R.id.common_back).getBackground()));
        assertEquals(9, imageWidth(activity.getWindow().getDecorView(), R.id.durian_back_image));
        HistoryFragment.fragment = null;
        // With the plain settings empty, the _config images are used.
        Configs.navigationBarBg = Configs.backImg = "";
        open(avatars);
        assertEquals(5, width(activity.findViewById(R.id.common_back).getBackground()));
        assertEquals(5, imageWidth(activity.getWindow().getDecorView(), R.id.durian_back_image));
    }
}
