/*
 * Shows one event in a bottom sheet with three actions: open its external ticket link in a Custom
 * Tab, insert it into the device calendar, or open the invite screen to share it. The event is
 * passed as a Parcelable argument by newInstance and read once in onCreate. onViewCreated and the
 * click handlers then use that field. onClick dispatches on which button was tapped, and the
 * ticket and calendar actions also log an analytics event after they start their activity.
 */
package com.jaldanex.torlak.custom.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.features.invite.InviteActivity;
import com.jaldanex.torlak.model.EventModel;

import java.util.Calendar;

public class JoiningFragmentDialog extends BottomSheetDialogFragment implements View.OnClickListener {


    public static final String TAG = JoiningFragmentDialog.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the whole parcelled event, not just an id.
     */
    public static final String EVENT_MODEL = "event_id";

    private EventModel eventModel;

    private Button buyTicketButton;
    private Button addCalendarButton;
    private Button shareButton;

    private TextView eventNameTextView;


    /**
     * Build the fragment through this factory: onCreate reads the event from these arguments and
     * expects them to be present.
     */
    public static JoiningFragmentDialog newInstance(EventModel eventModel) {
        Bundle args = new Bundle();
        args.putParcelable(EVENT_MODEL, eventModel);

        JoiningFragmentDialog fragment = new JoiningFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so the event is still available after a
        // configuration change.
        eventModel = getArguments().getParcelable(EVENT_MODEL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.dialog_joining_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buyTicketButton = view.findViewById(R.id.buyTicketButton);
        addCalendarButton = view.findViewById(R.id.addCalendarButton);
        shareButton = view.findViewById(R.id.shareButton);
        eventNameTextView = view.findViewById(R.id.eventNameTextView);
        eventNameTextView.setText(eventModel.getName());

        buyTicketButton.setOnClickListener(this);
        addCalendarButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // No ticket page to open, or no fixed date to add yet: the button would have nothing to act on.
        buyTicketButton.setVisibility(eventModel.getExternalLink() == null ? View.GONE : View.VISIBLE);
        addCalendarButton.setVisibility(eventModel.getDate() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, so a click from any other view does nothing.
        if (v == buyTicketButton) {
            openRelatedPage();
            ZMFirebaseAnalytics.getInstance().logEventGetTicket();

        } else if (v == addCalendarButton) {
            addToCalendar();
            ZMFirebaseAnalytics.getInstance().logAddEventToCalender();

        } else if (v == shareButton) {
            shareEvent();
        }
    }

    private void shareEvent() {
        startActivity(InviteActivity.newIntent(getContext(), eventModel.getId(), eventModel.getName(), eventModel.getImage()));
    }

    private void addToCalendar() {
        // The start time is put under both the CalendarContract key and the plain "beginTime"
        // extra, in epoch milliseconds from the event date.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.DTSTART, eventModel.getDate().getTime())
                .putExtra("beginTime", eventModel.getDate().getTime());

        // The end time is derived as start plus one hour, so an event at 18:00 is prefilled as
        // 18:00 to 19:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(eventModel.getDate());
        calendar.add(Calendar.HOUR, 1);

        intent.putExtra("endTime", calendar.getTimeInMillis());
        intent.putExtra(CalendarContract.Events.TITLE, eventModel.getName());
        startActivity(intent);
    }

    private void openRelatedPage() {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        // The tab shows the page title and uses the app's primary colour for its toolbar.
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        final CustomTabsIntent customTabsIntent = builder.build();
        // getExternalLink is non-null here because onViewCreated hides this button when there is
        // no link.
        customTabsIntent.launchUrl(getContext(), Uri.parse(eventModel.getExternalLink()));
    }
}
