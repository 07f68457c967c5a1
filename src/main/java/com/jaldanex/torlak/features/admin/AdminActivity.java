/*
 * Screen of administrative actions for one event, opened through newIntent with the event's
 * identifier, name and current participant limit. onCreate reads those extras into fields that
 * every action then uses: requesting publicity with a typed message, choosing a category,
 * downloading the participant report as a spreadsheet, cancelling the event after confirmation,
 * and changing the limit. Category and limit choices come back from their dialogs through
 * onSelected and onAmountSelected. Each server call shows an alert on success and uses
 * showErrorDialog on failure.
 */
package com.jaldanex.torlak.features.admin;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.dialog.AmountFragmentDialog;
import com.jaldanex.torlak.custom.dialog.CategorySelectionFragmentDialog;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.EventPublicityDataSource;
import com.jaldanex.torlak.data.rest.RequestHeaderHandler;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.RestUrls;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.io.File;

public class AdminActivity extends BaseActivity implements CategorySelectionFragmentDialog.ActionListener,
        AmountFragmentDialog.ActionListener {

    /**
     * These extra keys are shared by newIntent and onCreate; changing one side without the other
     * leaves the field null or zero.
     */
    private static final String INTENT_EVENT_ID = "event_id";

    private static final String INTENT_EVENT_NAME = "event_name";

    private String eventBid;

    private String eventName;

    /**
     * Current participant limit. Zero means none was passed, and the value changes only after the
     * server accepts a new one in onAmountSelected.
     */
    private int amount;

    private static final String INTENT_AMOUNT = "amount";

    @BindView(R.id.maxParticipantAmountTextView)
    TextView maxParticipantAmountTextView;

    /**
     * Use this rather than a bare Intent so that all three extras are present under the keys
     * onCreate reads.
     */
    public static Intent newIntent(Context packageContext, String eventBid, String eventName, int amount) {
        Intent intent = new Intent(packageContext, AdminActivity.class);
        intent.putExtra(INTENT_EVENT_ID, eventBid);
        intent.putExtra(INTENT_EVENT_NAME, eventName);
        intent.putExtra(INTENT_AMOUNT, amount);
        return intent;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_admin_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBid = getIntent().getStringExtra(INTENT_EVENT_ID);
        eventName = getIntent().getStringExtra(INTENT_EVENT_NAME);
        // Defaults to 0 when the extra is missing, and setMaxAmountText treats 0 as nothing to
        // show.
        amount = getIntent().getIntExtra(INTENT_AMOUNT, 0);
        setMaxAmountText();
    }

    /**
     * Only positive amounts are written; for example, 12 gives the max people label followed by ':
     * 12'. For zero or less, the text view keeps whatever it already shows.
     */
    private void setMaxAmountText() {
        if (amount > 0) {
            String maxPeople = getString(R.string.max_people) + ": " +  amount;
            maxParticipantAmountTextView.setText(maxPeople);
        }
    }

    @OnClick(R.id.demandPublicity)
    void demandPublicity() {
        openDemandMessageDialog();
    }

    @OnClick(R.id.setEventCategory)
    void setEventCategory() {
        CategorySelectionFragmentDialog
                .newInstance(false)
                .show(getSupportFragmentManager(), "CategoryFilterFragmentDialog");
    }

    @OnClick(R.id.reportDownload)
    void exportParticipantList() {
        // Downloads at once if storage permission is already held; otherwise it asks for the
        // permission and downloads from the permission callback.
        AdminActivityPermissionsDispatcher.downloadDocumentWithPermissionCheck(this,
                RestUrls.getReportDownloadUrl(eventBid));

        // Logged as soon as the export is requested, whether or not the permission is granted or
        // the download succeeds.
        ZMFirebaseAnalytics.getInstance().logExportParticipantList();
    }

    @OnClick(R.id.cancelEvent)
    void cancelEvent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.are_you_sure);
        builder.setMessage(R.string.cancel_event_message);
        builder.setCancelable(true);
        // Only the positive button triggers the server call; cancelling or tapping outside just
        // closes the dialog.
        builder.setPositiveButton(R.string.go_ahead, (dialog, id) -> callCancelEvent());
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    @OnClick(R.id.maxParticipantAmount)
    void maxParticipantAmount() {
        AmountFragmentDialog.newInstance(amount)
                .show(getSupportFragmentManager(), "AmountFragmentDialog");
    }


    private void callCancelEvent() {
        // Sends an empty string as the third argument. Success shows an info alert rather than a
        // success alert and leaves this screen open.
        EventDataSource.cancelEvent(this, eventBid, "", networkResponse -> {
            if (networkResponse.isSucceed()) {
                AlerterManager.showInfo(this, R.string.event_cancelled);
            } else {
                showErrorDialog(networkResponse.getError());
            }
        });
    }

    void downloadDocument(String url) {
        String mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        // A null event name gives null.xlsx, and the same name also becomes the download
        // notification's title.
        String fileName = eventName + ".xlsx";
        DownloadManager downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        File pathFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads folder if it does not exist yet, since the request saves
        // the file into it.
        pathFolder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Copies request headers from the shared network configuration onto the download, so the
        // report URL receives the same headers as REST calls.
        RequestHeaderHandler.addHeadersToDownloadRequest(request, RestManager.getInstance().getNetworkConfiguration());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setMimeType(mimeType);
        String path = Environment.DIRECTORY_DOWNLOADS;
        request.setDestinationInExternalPublicDir(path, fileName);
        request.allowScanningByMediaScanner();
        // enqueue returns at once and the system downloads in the background, so the toast only
        // says the download has started.
        downloadManager.enqueue(request);
        Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdminActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void sendDemand(String demandMessage) {
        ZMFirebaseAnalytics.getInstance().logRequestEventPublicity();
        EventPublicityDataSource.demandPublicity(this, eventBid,
                demandMessage, networkResponse -> {
                    if (networkResponse.isSucceed()) {
                        AlerterManager.showSuccess(this,
                                R.string.demand_sent_to_zamekan);
                    } else {
                        showErrorDialog(networkResponse.getError());
                    }
                });
    }

    private void openDemandMessageDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_demand_publicity_view, null);
        EditText editTextDemandMessage = dialogView.findViewById(R.id.editTextDemandsMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // The positive button gets an empty listener here and its real handler after show(),
        // because getButton returns null until the dialog is shown. Replacing the listener also
        // replaces the automatic dismissal, which is why the handler dismisses the dialog itself.
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.demand_publicity_title);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel),
                (dialog, id) -> dialog.dismiss());
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.send_demand),
                (dialog, id) -> {
                });
        alertDialog.show();
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(v -> {
            alertDialog.dismiss();
            sendDemand(editTextDemandMessage.getText().toString());
        });
    }

    @Override
    public void onSelected(ZMEventCategory eventCategory) {
        EventCategoryDataSource.setEventCategory(this, eventBid, eventCategory.getBid(),
                response -> {
                    if (response.isSucceed()) {
                        AlerterManager.showSuccess(this, R.string.event_category_set);
                    } else {
                        showErrorDialog(response.getError());
                    }
                });
    }

    @Override
    public void onAmountSelected(int amount) {
        EventDataSource.setMaxAllowedParticipantAmount(this, eventBid, amount,
                response -> {
            if (response.isSucceed()) {
                AlerterManager.showSuccess(this, R.string.success);
                // The field is updated only on success, so the label and the next dialog's
                // starting value match what the server accepted.
                this.amount = amount;
                setMaxAmountText();
            } else {
                showErrorDialog(response.getError());
            }

                });
    }
}
