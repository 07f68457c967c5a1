/*
 * Follows an event owner through the admin screen and back to the event page. The organiser
 * creates the event, a guest requests an invitation with her own token, and the organiser signs in
 * again so later requests carry the owner's token. The page is opened as the wizard's last step,
 * its invite dialog is closed, and the admin screen is built from the intent the menu started
 * while the page is paused and stopped. Each admin action is checked by the confirmation text it
 * shows. The report download is caught in the shadow DownloadManager and fetched with OkHttp using
 * the same headers, and the page, once restarted, must show the new limit's waiting list without
 * showing the invite again.
 */
package com.jaldanex.torlak.features.event_detail;

import static com.jaldanex.torlak.Screens.showsText;
import static com.jaldanex.torlak.features.event_detail.EventScreens.awaitValue;
import static com.jaldanex.torlak.features.event_detail.EventScreens.create;
import static com.jaldanex.torlak.features.event_detail.EventScreens.started;
import static com.jaldanex.torlak.features.event_detail.EventScreens.tap;
import static com.jaldanex.torlak.features.event_detail.EventScreens.texts;
import static com.jaldanex.torlak.features.event_detail.EventScreens.todays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.rest.RestUrls;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.features.admin.AdminActivity;
import com.shawnlin.numberpicker.NumberPicker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Okio;

@RunWith(BackendTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AdminFlowTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void theOwnerRunsTheEventFromTheAdminScreenAndTheDetailFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signedIn(app, "olga.admin@example.com", "Olga Organiser");
        // Created with the token of the account signed in through the screens, so that account
        // owns the event.
        ZMEvent event = create(todays("Charity run"));
        TestBackend.signIn("ann.admin@example.com", "Ann Guest");
        TestBackend.<ZMInvitation>call(h -> InvitationDataSource.demandInvitation(null, new DemandInvitationRequest(event.getBid()), h));
        TestBackend.signIn("olga.admin@example.com", "Olga Organiser");

        // the wizard's last step opens the new event, with the invite dialog
        ActivityController<EventDetailActivity> controller = Robolectric.buildActivity(EventDetailActivity.class,
                EventDetailActivity.newIntent(app, event.getBid(), true)).setup();
        EventDetailActivity detail = controller.get();
        View participants = detail.findViewById(R.id.participantsRecyclerView);
        // texts joins the list's strings with '|'; before the limit is set, both people count as
        // joining.
        awaitValue("Joining|2 people|Olga Organiser (You)|Ann Guest|", () -> texts(participants));
        String inviteMessage = detail.getString(R.string.invite_message, "Charity run");
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(invite.getWindow().getDecorView(), inviteMessage));
        tap(invite.getButton(AlertDialog.BUTTON_POSITIVE));

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_admin, 0);
        // The page is paused and stopped as it would be under the admin screen, and 682 restarts
        // and resumes it, so the page must show changes made there.
        controller.pause().stop();
        // Robolectric records the started intent without launching it, so the test builds the
        // admin activity from that intent itself.
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, started(detail, AdminActivity.class)).setup().get();
        View screen = admin.getWindow().getDecorView();

        tap(admin.findViewById(R.id.demandPublicity));
        AlertDialog demand = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) demand.findViewById(R.id.editTextDemandsMessage)).setText("A run for the shelter");
        tap(demand.getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.await(() -> showsText(screen, admin.getString(R.string.demand_sent_to_zamekan)));

        tap(admin.findViewById(R.id.setEventCategory));
        // The category dialog lives in a DialogFragment found by its tag, and its rows load
        // asynchronously, so the test waits for a child before tapping.
        RecyclerView categories = dialog(admin, "CategoryFilterFragmentDialog").findViewById(R.id.categoryRecyclerView);
        TestBackend.await(() -> categories.getChildCount() > 0);
        tap(categories.getChildAt(0));
        TestBackend.await(() -> showsText(screen, admin.getString(R.string.event_category_set)));

        tap(admin.findViewById(R.id.maxParticipantAmount));
        Dialog amount = dialog(admin, "AmountFragmentDialog");
        ((NumberPicker) amount.findViewById(R.id.numberPicker)).setValue(1);
        tap(amount.findViewById(R.id.applyButton));
        TextView limit = admin.findViewById(R.id.maxParticipantAmountTextView);
        // The awaited label is max_people, a colon and the value just chosen.
        awaitValue(admin.getString(R.string.max_people) + ": 1", () -> limit.getText().toString());

        // the participant list: the owner allows the storage permission, the download service fetches the report
        tap(admin.findViewById(R.id.reportDownload));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(admin).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric only records the permission request, so the test grants it and then passes
        // the result to the callback itself.
        admin.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download queued in this test.
        ShadowDownloadManager.ShadowRequest report = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(0));
        assertEquals(RestUrls.getReportDownloadUrl(event.getBid()), report.getUri().toString());
        assertEquals("Charity run.xlsx", report.getTitle().toString());
        // The download request's headers are copied, so the fetch is made the way the download
        // service would make it.
        Request.Builder fetch = new Request.Builder().url(report.getUri().toString());
        for (Pair<String, String> header : report.getRequestHeaders()) {
            fetch.header(header.first, header.second);
        }
        // a workbook, read by its central directory as spreadsheet programs do: Ann's row holds her answer
        File saved = File.createTempFile("report", ".xlsx");
        Files.write(saved.toPath(), new OkHttpClient().newCall(fetch.build()).execute().body().bytes());
        ZipFile workbook = new ZipFile(saved);
        List<String> shared = new ArrayList<>();
        // Collects each <t> element's text in order, so shared.get(n) is the n-th shared string.
        Matcher string = Pattern.compile("<t[^>]*>([^<]*)</t>").matcher(Okio.buffer(Okio.source(
                workbook.getInputStream(workbook.getEntry("xl/sharedStrings.xml")))).readUtf8());
        while (string.find()) shared.add(string.group(1));
        StringBuilder rows = new StringBuilder();
        // "<row " begins a new line; each <v>n</v> adds shared string n and a comma, so a row
        // holding 0 and 1 with shared strings ["Ann", "Guest"] gives "\nAnn,Guest,".
        Matcher cell = Pattern.compile("<row |<v>(\\d+)</v>").matcher(Okio.buffer(Okio.source(
                workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")))).readUtf8());
        while (cell.find()) rows.append(cell.group(1) == null ? "\n" : shared.get(Integer.parseInt(cell.group(1))) + ",");
        // The assertion message prints every row read when the check fails.
        assertTrue(rows.toString(), rows.toString().contains("\nAnn,Guest,ann.admin@example.com,ACCEPTED,"));

        tap(admin.findViewById(R.id.cancelEvent));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.await(() -> showsText(screen, admin.getString(R.string.event_cancelled)));

        // back on the detail: the limit of one puts Ann on the waiting list; the invite dialog stays closed
        admin.finish();
        controller.restart().resume();
        // With a limit of one, only the owner is joining, and the guest moves to the waiting
        // group.
        awaitValue("Joining|1 people|Olga Organiser (You)|Waiting for response|1 people|Ann Guest|", () -> texts(participants));
        int invites = 0;
        // Counts every dialog shown during the test that carries the invite message; one means the
        // restart did not open it again.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            invites += showsText(shown.getWindow().getDecorView(), inviteMessage) ? 1 : 0;
        }
        assertEquals(1, invites);
    }

    private static Dialog dialog(AdminActivity admin, String tag) {
        // Throws if no fragment has the tag or it is not a DialogFragment.
        return ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
