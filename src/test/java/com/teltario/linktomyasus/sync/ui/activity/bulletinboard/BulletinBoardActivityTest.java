/*
 * Drives the bulletin board screen against a local cloud server that each test starts afresh. The
 * checks cover which of the server's bulletins get listed, that opening one shows its elements and
 * records it as read, and that the menu's mark-all-read action records the rest. Two more tests
 * cover the fallback layouts for a failed fetch and for a signed-out user. setUp and tearDown set
 * and reset the static sign-in fields, because these outlive a single test in the same JVM. Checks
 * that depend on server replies poll with await, which idles the main looper until the condition
 * holds.
 */
package com.teltario.linktomyasus.sync.ui.activity.bulletinboard;

import static com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import cloudhost.AccountCloudServer;
import cloudhost.HubCloudHandler.Bulletin;
import unnamed.AppConfig;
import unnamed.sp;

/** Job 32: the board lists the cloud's bulletins, opens them, keeps what was read and marks all read. */
@RunWith(RobolectricTestRunner.class)
public class BulletinBoardActivityTest {
    /**
     * Server for the current test; tearDown stops it, so each test gets its own port and empty
     * bulletin list.
     */
    AccountCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // startCloud also clears the app's singletons, points the stored base URL at this server
        // and gives the phone internet.
        cloud = FeedbackHubActivityTest.startCloud();
        // What a sign-in leaves behind (FeedbackHubActivityTest signs in through the dialog).
        UserInfo.isLoggedIn = true;
        // A non-empty account id goes with the login flag; tearDown sets both back.
        UserInfo.accountId = "owner-7";
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Both the AppConfig and UserInfo flags are cleared, because either could make a later
        // test look signed in.
        AppConfig.isLoggedIn = UserInfo.isLoggedIn = false;
        UserInfo.accountId = "";
    }

    /**
     * Preference key for one bulletin's read state: a fixed prefix from sp.a followed by the id,
     * so "b1" and "b2" get separate keys.
     */
    static String readKey(String id) {
        return sp.a(1039263819116793094L) + id;
    }

    @Test
    public void listsOpensAndMarksTheCloudsBulletinsRead() throws Exception {
        // The image element's URL is built from this server's port, so the image loads from the
        // local server.
        String base = "http://127.0.0.1:" + cloud.getPort();
        cloud.hub.images.put("notice.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        cloud.hub.bulletins.add(new Bulletin("b1", "CategoryTypeServiceChange", "2024-03-01T10:00:00Z", "ALL", "New server", "Moves on Friday")
                .line("ElementTypeText", "The service moves.").line("ElementTypeImage", base + "/images/notice.png")
                .line("ElementTypeUrl", "https://example.com/notice", "Details"));
        cloud.hub.bulletins.add(new Bulletin("b2", "CategoryTypeMktPromotion", "2024-04-01T10:00:00Z", "ALL", "Offer", "Spring")
                .line("ElementTypeText", "Spring offer."));
        // b3 targets "XX" rather than "ALL", and the count of 2 below shows that it is left out.
        cloud.hub.bulletins.add(new Bulletin("b3", "CategoryTypeMktPromotion", "2024-04-02T10:00:00Z", "XX", "Elsewhere", "Not here")
                .line("ElementTypeText", "Other region."));
        BulletinBoardActivity board = Robolectric.buildActivity(BulletinBoardActivity.class).setup().get();
        await(() -> board.dynamicLayout.getChildCount() == 2);
        assertEquals(View.VISIBLE, board.dynamicLayout.getVisibility());
        // Index 1 is b1 because b2, which has the later timestamp, is listed first; index 0 is
        // used for b2 at the end of the test.
        View first = board.dynamicLayout.getChildAt(1);
        assertEquals("New server", ((TextView) first.findViewById(R.id.titleTextView)).getText().toString());
        assertFalse(Preference.isBulletinRead(board, readKey("b1")));

        // Clicking the header expands the bulletin and marks it read.
        first.findViewById(R.id.upperBlock).performClick();
        LinearLayout body = first.findViewById(R.id.elementBlock);
        // One child for each of b1's three lines, in order: text, image, URL.
        assertEquals(3, body.getChildCount());
        // The image view turns visible only after its bytes are fetched, hence the polling.
        await(() -> body.getChildAt(1).getVisibility() == View.VISIBLE);
        assertTrue(body.getChildAt(1) instanceof ImageView);
        assertEquals(View.GONE, first.findViewById(R.id.isReadView).getVisibility());
        assertTrue(Preference.isBulletinRead(board, readKey("b1")));
        // Opening b1 must not mark any other bulletin.
        assertFalse(Preference.isBulletinRead(board, readKey("b2")));

        board.showMoreMenu(board.moreImageView);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item's listener is called directly, since the popup is never drawn or clicked.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_allRead));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        await(() -> Preference.isBulletinRead(board, readKey("b2")));
        // Child 0 is b2; its unread marker goes away once mark-all has been applied.
        await(() -> board.dynamicLayout.getChildAt(0).findViewById(R.id.isReadView).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedFetchShowsNoInformation() throws Exception {
        // Stopping the server before the screen starts makes its first fetch fail.
        cloud.stop();
        BulletinBoardActivity board = Robolectric.buildActivity(BulletinBoardActivity.class).setup().get();
        await(() -> board.dynamicLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, board.noInformationLayout.getVisibility());
    }

    @Test
    public void openingASignInIsNotBeingSignedIn() {
        UserInfo.isLoggedIn = false;
        // What the login dialog's start-up thread runs before anyone signs in.
        GeneralUtility.updateUserInfo(RuntimeEnvironment.getApplication());
        // With the flag false after updateUserInfo, the board shows noInternetLayout instead of
        // listing.
        BulletinBoardActivity board = Robolectric.buildActivity(BulletinBoardActivity.class).setup().get();
        assertEquals(View.VISIBLE, board.noInternetLayout.getVisibility());
    }
}
