/*
 * Tests the reminder chain. AlarmScheduler picks the next future task from the MyTasks table and
 * sets one wake-up alarm whose intent starts Notifservice, which posts the reminder and schedules
 * the next alarm. Reboot handling, the home-screen widget and push messages are checked alongside.
 * Task rows are written straight into the database so their due times can be set relative to now,
 * to the second. AppSettings is reset before each test, and fire drains worker loopers before
 * reading the posted notification.
 */
package ru.selvivik.FlowerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import ru.selvivik.FlowerHelper.Notifications.AlarmScheduler;
import ru.selvivik.FlowerHelper.Notifications.NotifBootReceiver;
import ru.selvivik.FlowerHelper.Notifications.NotifBootService;
import ru.selvivik.FlowerHelper.Notifications.Notifservice;
import ru.selvivik.FlowerHelper.Widget.WidgetProvider;
import ru.selvivik.FlowerHelper.Widget.WidgetService;
import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Now in seconds, the unit of date_next; alarm times are compared in milliseconds as (now + n)
     * * 1000.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // AppSettings outlives one test's application; start each test from a fresh one.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes getInstance build a new object, which load then fills
        // from this test's application.
        instance.set(null, null);
        AppSettings.getInstance().load(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Unlike addTask, this goes through the model, so the plant row exists for a notification tap
     * to select.
     */
    private int addPlant(String name) {
        Plant plant = new Plant();
        plant.setName(name);
        plant.setSpecies("custom_plant");
        plant.setTime(10, 0);
        return plant.insert(app);
    }

    /** An active task row (grow frequency set) falling due at dueSeconds. */
    private void addTask(int plantId, String plantName, String taskName, long dueSeconds) {
        // Plant id and name are written as given, so tasks can point at plants that were never
        // stored, such as ids 5 and 6.
        ContentValues cv = new ContentValues();
        cv.put("id_my_plant", plantId);
        cv.put("name", plantName);
        cv.put("task_name", taskName);
        cv.put("task_freq_grow", 3);
        cv.put("task_freq_rest", 0);
        cv.put("date_next", dueSeconds);
        PlantDatabaseUtils.countActiveTasks(app); // creates the database on first use
        // Opens the same database file by name to insert a raw row, and closes it after each
        // insert so no handle is left open between calls.
        SQLiteDatabase db = app.openOrCreateDatabase("DBOMP", Context.MODE_PRIVATE, null);
        db.insert("MyTasks", null, cv);
        db.close();
    }

    private Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm holds a PendingIntent, and its shadow exposes the intent it would deliver.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Runs Notifservice for an alarm intent and returns the reminder it posts (or null). */
    private Notification fire(Intent intent) {
        // Runs onStartCommand once with flags 0 and start id 1. The main looper is skipped, and
        // only the other loopers are drained so the service's background work completes.
        Robolectric.buildService(Notifservice.class, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
        // Reads the reminder back by the helper's fixed id; the result is null when nothing was
        // posted, which remindersOffStopTheChain relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.NOTIFICATION_ID);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    // --- jobs ------------------------------------------------------------------------------------

    @Test
    public void alarmIsSetForTheNextDueTask() {
        // Ficus/Water is already overdue, so the earliest future task, Spray at now + 3600, is
        // chosen over Aloe at now + 7200.
        addTask(5, "Ficus", "Water", now - 3600);
        addTask(5, "Ficus", "Spray", now + 3600);
        addTask(6, "Aloe", "Water", now + 7200);

        // The 0 passed here arrives as the note_times extra asserted below.
        new AlarmScheduler().scheduleNextNotification(app, 0);

        // A single alarm is pending, not one per task.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals((now + 3600) * 1000, alarm.triggerAtTime);
        assertTrue(shadowOf(alarm.operation).isForegroundService());
        Intent intent = alarmIntent(alarm);
        assertEquals(Notifservice.class.getName(), intent.getComponent().getClassName());
        // Exactly one task falls at that moment, so the plant id and names travel with the intent
        // for a one-plant reminder.
        assertEquals(1, intent.getIntExtra("task_count", 0));
        assertEquals(0, intent.getIntExtra("note_times", -1));
        assertEquals(5, intent.getIntExtra("id_my_plant", -1));
        assertEquals("Ficus", intent.getStringExtra("plant_name"));
        assertEquals("Spray", intent.getStringExtra("task_name"));
    }

    @Test
    public void oneTaskReminderNamesThePlantAndOpensIt() {
        int plantId = addPlant("Ficus");
        addTask(plantId, "Ficus", "Water", now + 3600);
        new AlarmScheduler().scheduleNextNotification(app, 0);

        // Fires the intent the scheduler built, as the alarm would.
        Notification notification = fire(alarmIntent(alarms.getNextScheduledAlarm()));

        assertEquals("flower_helper_channel", notification.getChannelId());
        assertEquals(app.getString(R.string.its_time_to_task), text(notification, Notification.EXTRA_TITLE));
        // The body is built from the plant name and the task name.
        assertEquals(" Растению Ficus требуется Water", text(notification, Notification.EXTRA_TEXT));
        // The service went foreground with a notice the system takes: one with a small icon.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).getSmallIcon());
        // The chain goes on: the next alarm carries the count just shown.
        assertEquals(1, alarmIntent(alarms.getNextScheduledAlarm()).getIntExtra("note_times", 0));

        Intent tap = tapIntent(notification);
        // Flag 1 marks a one-plant tap: MainActivity selects that plant and starts its detail
        // screen.
        assertEquals(1, tap.getIntExtra("flag", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(plantId, PlantApplication.getSelectedPlant());
        assertEquals(MyPlantDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void severalTasksReminderCountsThemAndOpensTasks() {
        // Two tasks due at the same second merge into one reminder: task_count 2 and no plant id,
        // since no single plant applies.
        addTask(5, "Ficus", "Water", now + 3600);
        addTask(6, "Aloe", "Water", now + 3600);
        new AlarmScheduler().scheduleNextNotification(app, 0);
        Intent intent = alarmIntent(alarms.getNextScheduledAlarm());
        assertEquals(2, intent.getIntExtra("task_count", 0));
        assertFalse(intent.hasExtra("id_my_plant"));

        Notification notification = fire(intent);

        // The body gives the count, and flag 2 sends MainActivity to the tasks screen.
        assertEquals("2 действия по вашим растениям", text(notification, Notification.EXTRA_TEXT));
        Intent tap = tapIntent(notification);
        assertEquals(2, tap.getIntExtra("flag", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(R.id.tasksFragment, main.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void bootRestartsTheReminders() {
        addTask(5, "Ficus", "Water", now + 3600);

        // The receiver starts NotifBootService instead of scheduling directly; building that
        // service from the started intent runs its onCreate, which sets the alarm.
        new NotifBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifBootService.class.getName(), started.getComponent().getClassName());
        NotifBootService service = Robolectric.buildService(NotifBootService.class, started).create().get();

        assertEquals((now + 3600) * 1000, alarms.getNextScheduledAlarm().triggerAtTime);
        // The foreground notice (notifications_are_restarted) is taken down once the alarm is set.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void widgetListsTheComingTasksAndARowOpensItsPlant() throws Exception {
        addTask(5, "Ficus", "Water", now + 3600);
        addTask(6, "Aloe", "Spray", now + 7200);

        // createWidget runs the provider's update for a new widget id and returns its inflated
        // view.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.plant_widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // Tasks exist, so the empty-list label is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.tv_empty_list_widget).getVisibility());

        Intent adapter = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(WidgetService.class).create().get().onGetViewFactory(adapter);
        // The factory loads tasks only in onDataSetChanged, so it is called before the rows are
        // read.
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        // Rows follow due time, so index 1 is Aloe at now + 7200.
        RemoteViews second = rows.getViewAt(1);
        View row = second.apply(app, new FrameLayout(app));
        assertEquals("Aloe", ((TextView) row.findViewById(R.id.tvName_widget)).getText().toString());
        assertEquals("Spray", ((TextView) row.findViewById(R.id.tvTask_widget)).getText().toString());
        // The date and time labels, joined by a space, must match the due time formatted in the
        // default time zone.
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format((now + 7200) * 1000),
                ((TextView) row.findViewById(R.id.tvDate_widget)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tvTime_widget)).getText());

        Intent fillIn = fillInIntent(second, R.id.tvName_widget);
        // The row's fill-in intent carries flag 1 and Aloe's plant id, the same routing as a
        // one-plant notification tap.
        assertEquals(1, fillIn.getIntExtra("flag", 0));
        assertEquals(6, fillIn.getIntExtra("id_my_plant", -1));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New plants in the catalog");

        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // The RemoteMessage is built from raw data keys; the body key supplies the text checked
        // below.
        service.onMessageReceived(new RemoteMessage(data));

        // Only the message is shown: the service does not go foreground with a blank notice.
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1307);
        assertEquals("New plants in the catalog", text(notification, Notification.EXTRA_TEXT));
        Intent tap = tapIntent(notification);
        // A tap opens MainActivity.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    // --- rules -----------------------------------------------------------------------------------

    @Test
    public void remindersOffStopTheChain() {
        addTask(5, "Ficus", "Water", now + 3600);
        AppSettings.getInstance().setNotificationsEnabled(app, false);
        // With reminders off, the alarm pending at this point is taken and its intent is fired by
        // hand.
        Intent intent = alarmIntent(alarms.getNextScheduledAlarm());

        assertNull(fire(intent));
        // The service posts nothing, and peek, which unlike getNext leaves the queue untouched,
        // finds no new alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        Robolectric.buildService(NotifBootService.class).create();
        // Creating the boot service does not re-arm the alarm either.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void noAlarmWhenNoTaskIsDueLater() {
        // The only task is overdue; with nothing due later, no alarm is set at all.
        addTask(5, "Ficus", "Water", now - 60);

        new AlarmScheduler().scheduleNextNotification(app, 0);

        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void summaryAddsTheCarriedCount() {
        // An intent with no plant extras: task_count 1 plus a carried note_times of 20.
        Intent intent = new Intent(app, Notifservice.class).putExtra("task_count", 1).putExtra("note_times", 20);

        Notification notification = fire(intent);

        // 1 + 20 = 21 tasks in the summary form; the noun agrees with 21, unlike the form used for
        // 2, and the tap opens the task list with flag 2.
        assertEquals("21 действие по вашим растениям", text(notification, Notification.EXTRA_TEXT));
        assertEquals(2, tapIntent(notification).getIntExtra("flag", 0));
    }

    @Test
    public void widgetRowsStayTheLoadedTasksUntilTheNextRefresh() {
        addTask(5, "Ficus", "Water", now + 3600);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent(app, WidgetService.class));
        rows.onDataSetChanged();

        addTask(6, "Aloe", "Spray", now + 7200);
        // Rows stay as loaded by the last onDataSetChanged: the task added afterwards is not
        // counted, binding a row does not reload them, and only the next onDataSetChanged picks
        // the task up.
        assertEquals(1, rows.getCount());
        rows.getViewAt(rows.getCount() - 1);
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
    }

    /** The fill-in intent a RemoteViews row sets on one of its views. */
    private static Intent fillInIntent(RemoteViews views, int viewId) throws Exception {
        // RemoteViews offers no getter for click actions, so the private action list is read by
        // reflection: find the SetOnClickResponse action whose view id, held in its superclass,
        // matches, then take its response's fill-in intent. Returns null when no action matches.
        // These are hidden framework fields, so their names must match the Android version
        // Robolectric runs.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(views)) {
            if (!action.getClass().getSimpleName().equals("SetOnClickResponse")) continue;
            Field id = action.getClass().getSuperclass().getDeclaredField("mViewId");
            id.setAccessible(true);
            if (id.getInt(action) != viewId) continue;
            Field response = action.getClass().getDeclaredField("mResponse");
            response.setAccessible(true);
            Object remoteResponse = response.get(action);
            Field fill = remoteResponse.getClass().getDeclaredField("mFillIntent");
            fill.setAccessible(true);
            return (Intent) fill.get(remoteResponse);
        }
        return null;
    }
}
