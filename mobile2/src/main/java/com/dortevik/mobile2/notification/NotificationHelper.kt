/*
 * Turns call and voicemail events into Android notifications for a calling app. A singleton gets a
 * Context through init and collects the incoming, answered and ended call flows of sipKit. From
 * these it shows an incoming-call notification, opens call screens or cancels notification 101.
 * Incoming calls get a CallStyle notification on Android 12 and later and a custom RemoteViews
 * layout below that, and their buttons and dismissal go as broadcasts to NotificationReceiver. The
 * ongoing-call banner is built once by createActiveCallNotification, then edited and reposted as
 * id 104 by updateActiveCallNotification. Missed calls and voicemails post grouped notifications
 * whose ids come from wrapping counters and are recorded so the cancel methods can remove them.
 */
package com.dortevik.mobile2.notification

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.NotificationLauncherActivity
import com.dortevik.mobile2.ui.call.CallActivity
import com.dortevik.mobile2.ui.call.IncomingCallActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaSipKit
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so getInstance is the only way to get the single shared instance
 * that owns the counters, id lists and active-call builder below.
 */
class NotificationHelper private constructor() {
    /**
     * Set only by init. Every method reads it, so calling anything before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    companion object {
        @Volatile
        private var instance: NotificationHelper? = null

        fun getInstance(): NotificationHelper {
            // Double-checked locking: the fast path skips the lock once the instance exists, and
            // the second check inside synchronized stops two racing threads from each building
            // one.
            return instance ?: synchronized(this) {
                instance ?: NotificationHelper().also { instance = it }
            }
        }
    }

    /**
     * These three are read from CoreKitHolder.coreKit when the instance is built, so coreKit must
     * be ready before the first getInstance call.
     */
    val sipKit: OomaSipKit = CoreKitHolder.coreKit.sipKit
    val contactsInteractor: OomaContacts = CoreKitHolder.coreKit.contacts
    val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs


    /**
     * Context is stored before the collectors start because their handlers use it. Each call
     * launches a new set of collectors in scopes that are never cancelled, so it is meant to run
     * once.
     */
    fun init(ctx: Context) {
        this.context = ctx
        subscribeToIncomingCall()
        subscribeToOnAnswerCall()
        subscribeToEndCall()
    }

    private fun subscribeToIncomingCall() {
        // Collecting on IO keeps the contact lookup in updateContactInCallInfo off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            sipKit.incomingCallFlow.collect { callInfo ->
                val updatedCallInfo = updateContactInCallInfo(callInfo)
                // The active-call count decides the UI: with zero or one active call a
                // notification is shown, and with two or more the incoming-call screen is opened
                // directly.
                val activeCalls = sipKit.getActiveCalls()
                if (activeCalls.isNullOrEmpty() || activeCalls.size == 1) {
                    // On API 31 (S) and above the CallStyle notification is used. Below that, the
                    // custom layout with its own accept and decline buttons is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        showStandardCallNotification(updatedCallInfo)
                    } else {
                        showIncomingCallNotification(updatedCallInfo)
                    }
                } else {
                    // The activity start is moved to the Main dispatcher, and the call_id extra
                    // tells IncomingCallActivity which call to show.
                    CoroutineScope(Dispatchers.Main).launch {
                        val callIntent =
                            Intent(context, IncomingCallActivity::class.java).apply {
                                // The same "call_id" extra key is read for every call-screen
                                // intent in this class.
                                putExtra("call_id", updatedCallInfo.callId)
                                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
                                // Activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }

                        context.startActivity(callIntent)
                    }
                }
            }
        }
    }

    private fun subscribeToOnAnswerCall() {
        // Collected on Main because its only work is starting CallActivity for the answered call.
        CoroutineScope(Dispatchers.Main).launch {
            sipKit.onAnswerCallFlow.collect { callInfo ->
                val callIntent =
                    Intent(context, CallActivity::class.java).apply {
                        putExtra("call_id", callInfo.callId)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                context.startActivity(callIntent)
            }
        }
    }

    private fun subscribeToEndCall() {
        CoroutineScope(Dispatchers.IO).launch {
            // The ended call's details are ignored. Id 101 is passed because both incoming-call
            // builders post under that id, so either version is removed.
            sipKit.endCallFlow.collect { _ ->
                CommonUtils.cancelNotification(context, 101)
            }
        }
    }

    /**
     * Builds the incoming-call notification used below Android 12 from a custom RemoteViews
     * layout. It is posted as id 101 only if POST_NOTIFICATIONS is granted.
     */
    private fun showIncomingCallNotification(callInfo: CallInfo) {
        cslLogs.logUIAlert("Show Call Notification Screen")
        FirebaseLogging.logUIAlert("Show Call Notification Screen", FileInfo.info.first)

        val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

        // This uses the same channel id as showStandardCallNotification but with IMPORTANCE_MAX.
        // The SDK check in subscribeToIncomingCall picks one of the two methods per device.
        createNotificationChannel(
            NotificationManager.IMPORTANCE_MAX,
            "incoming_call_channel",
            ringtoneUri
        )

        val remoteName =
            getContactName(callInfo.contact, callInfo.remoteNumber, callInfo.remoteName)
        // A contact without an avatar falls back to R.drawable.ic_person before being cropped
        // round.
        val circleBitmap = CommonUtils.getCircleBitmap(
            CommonUtils.getBitmapFromUri(
                context, callInfo.contact?.avatar, R.drawable.ic_person
            )
        )

        val intent = Intent(context, IncomingCallActivity::class.java).apply {
            putExtra("call_id", callInfo.callId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Intent equality ignores extras, so request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent and replaces its call_id with the newest call's.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val acceptIntent =
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply {
                action = "com.dortevik.mobile2.ACCEPT_INCOMING_CALL_NOTIFICATION"
                putExtra("call_id", callInfo.callId)
            }
        // Request codes 999, 998 and 996 keep the accept, decline and dismiss broadcasts from
        // being merged. FLAG_UPDATE_CURRENT refreshes the accept intent's call_id for each new
        // call.
        val acceptPendingIntent = PendingIntent.getBroadcast(
            context,
            999,
            acceptIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The decline broadcast carries no call_id extra, unlike accept.
        val declinePendingIntent = PendingIntent.getBroadcast(
            context,
            998,
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply { action = "com.dortevik.mobile2.DECLINE_INCOMING_CALL_NOTIFICATION" },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Sent when the notification is removed, so NotificationReceiver can react to a dismissal.
        val deleteIntent = PendingIntent.getBroadcast(
            context,
            996,
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply { action = "com.dortevik.mobile2.NOTIFICATION_DISMISSED" },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val customTextNotification =
            RemoteViews(context.packageName, R.layout.layout_notification_incoming_call)
        // The accept and decline buttons exist only in this layout. The API 31 path gets them from
        // CallStyle instead.
        customTextNotification.setOnClickPendingIntent(
            R.id.notificationAcceptButton,
            acceptPendingIntent
        )
        customTextNotification.setOnClickPendingIntent(
            R.id.notificationDeclineButton,
            declinePendingIntent
        )

        // With no name, the formatted number takes the name slot and the number view is left
        // unset. Otherwise the name goes on top and the number below.
        if (remoteName == "") customTextNotification.setTextViewText(
            R.id.notificationRemoteName,
            callInfo.formattedNumber
        )
        else {
            customTextNotification.setTextViewText(R.id.notificationRemoteName, remoteName)
            customTextNotification.setTextViewText(
                R.id.notificationRemoteNumber,
                callInfo.formattedNumber
            )
        }
        customTextNotification.setImageViewBitmap(R.id.notificationContactImage, circleBitmap)

        // The same RemoteViews serves as both the collapsed and expanded view. The full-screen
        // intent opens IncomingCallActivity over the lock screen, and setOngoing with no
        // auto-cancel keeps the notification until code cancels id 101.
        val notification = NotificationCompat.Builder(context, "incoming_call_channel")
            .setSmallIcon(R.drawable.ic_phone)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(customTextNotification)
            .setCustomBigContentView(customTextNotification)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSound(ringtoneUri)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setDeleteIntent(deleteIntent)
            .build()

        // These flags are added after build(). FLAG_INSISTENT repeats the ringtone until the
        // notification is cancelled or opened, and FLAG_NO_CLEAR keeps it through "clear all".
        notification.flags =
            notification.flags or Notification.FLAG_INSISTENT or Notification.FLAG_NO_CLEAR


        // If the permission is not granted, nothing is posted and no error is raised.
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(101, notification)
        }
    }

    /**
     * Builds the Android 12+ incoming-call notification with NotificationCompat.CallStyle, which
     * supplies the answer and decline buttons and the caller row. It shares ids, channel and
     * request codes with the older path.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun showStandardCallNotification(callInfo: CallInfo) {
        cslLogs.logUIAlert("Show Call Notification Screen")
        FirebaseLogging.logUIAlert("Show Call Notification Screen", FileInfo.info.first)
        val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        // IMPORTANCE_HIGH here, while the pre-S path asks for IMPORTANCE_MAX on the same channel
        // id.
        createNotificationChannel(
            NotificationManager.IMPORTANCE_HIGH,
            "incoming_call_channel",
            ringtoneUri
        )
        val circleBitmap = CommonUtils.getCircleBitmap(
            CommonUtils.getBitmapFromUri(
                context, callInfo.contact?.avatar, R.drawable.ic_person
            )
        )

        val intent = Intent(context, IncomingCallActivity::class.java).apply {
            putExtra("call_id", callInfo.callId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val acceptIntent =
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply {
                action = "com.dortevik.mobile2.ACCEPT_INCOMING_CALL_NOTIFICATION"
                putExtra("call_id", callInfo.callId)
            }
        // PendingIntent for accept action
        val acceptPendingIntent = PendingIntent.getBroadcast(
            context,
            999,
            acceptIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val declinePendingIntent = PendingIntent.getBroadcast(
            context,
            998,
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply { action = "com.dortevik.mobile2.DECLINE_INCOMING_CALL_NOTIFICATION" },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val deleteIntent = PendingIntent.getBroadcast(
            context,
            996,
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply { action = "com.dortevik.mobile2.NOTIFICATION_DISMISSED" },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        var contactOrNumber =
            getContactName(callInfo.contact, callInfo.remoteNumber, callInfo.remoteName)
        var numberBelowName = ""
        // For example, with no contact and remoteName equal to the number, contactOrNumber becomes
        // the formatted number and numberBelowName stays "". With a contact name, the name is the
        // title and the number is the text.
        if (contactOrNumber == "") {
            contactOrNumber = callInfo.formattedNumber
        } else {
            numberBelowName = callInfo.formattedNumber
        }

        // Call-style Person with bitmap icon
        val caller = Person.Builder().setName(contactOrNumber)
            .setIcon(IconCompat.createWithBitmap(circleBitmap)).build()

        // forIncomingCall takes decline first and answer second, so the 998 and 999 intents map to
        // the right buttons.
        val callStyle =
            NotificationCompat.CallStyle.forIncomingCall(caller, declinePendingIntent, acceptPendingIntent)

        // Title and text repeat the caller details for surfaces that show the plain content
        // instead of the CallStyle layout.
        val notification = NotificationCompat.Builder(context, "incoming_call_channel")
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_phone)
            .setFullScreenIntent(pendingIntent, true)
            .setCategory(Notification.CATEGORY_CALL)
            .setStyle(callStyle)
            .setContentTitle(contactOrNumber)
            .setContentText(numberBelowName)
            .setDeleteIntent(deleteIntent)
            .build()

        // Flags for persistence
        notification.flags =
            notification.flags or Notification.FLAG_INSISTENT or Notification.FLAG_NO_CLEAR

        // Notify
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This posts through the platform NotificationManager under id 101, the id the endCallFlow
        // handler cancels.
        notificationManager.notify(101, notification)
    }

    /**
     * Creates the active-call channel, builds the banner and returns it without posting it. It
     * stores the builder and manager that updateActiveCallNotification edits later, so it must run
     * first. A null callInfo throws at the !! below.
     */
    suspend fun createActiveCallNotification(callInfo: CallInfo?): Notification {
        createNotificationChannel(
            NotificationManager.IMPORTANCE_DEFAULT,
            "active_call_channel",
            null
        )
        cslLogs.logUIAlert("Active Call Notification Banner")
        FirebaseLogging.logUIAlert("Active Call Notification Banner", FileInfo.info.first)
        activeCallNotificationManager = NotificationManagerCompat.from(context)
        // The contact is looked up again from the number instead of using callInfo.contact.
        val model = getContact(callInfo?.remoteNumber!!)
        val remoteName = getContactName(model, callInfo.remoteNumber, callInfo.remoteName)

        // This intent has no call_id extra, so CallActivity is opened without naming a call.
        val intent = Intent(context, CallActivity::class.java)
        // Request codes 986 and 987 separate the open and end-call intents from the incoming-call
        // ones.
        val pendingIntent = PendingIntent.getActivity(
            context, 986, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val endCallIntent =
            Intent(
                context,
                NotificationReceiver::class.java
            ).apply { action = "com.dortevik.mobile2.END_ACTIVE_CALL_NOTIFICATION" }
        val endCallPendingIntent = PendingIntent.getBroadcast(
            context, 987, endCallIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val customTextNotification = RemoteViews(
            context.packageName, R.layout.layout_notification_active_call
        )
        customTextNotification.setOnClickPendingIntent(R.id.end_call, endCallPendingIntent)

        if (remoteName == "") customTextNotification.setTextViewText(
            R.id.active_call_name, callInfo.formattedNumber
        )
        else customTextNotification.setTextViewText(R.id.active_call_name, remoteName)
        // The raw enum name is shown here. updateActiveCallNotification maps pre-connected states
        // to CONNECTING.
        customTextNotification.setTextViewText(R.id.active_call_state, callInfo.callState.name)
        // The chronometer is shown only once the call is CONNECTED.
        customTextNotification.setViewVisibility(
            R.id.active_call_chronometer,
            if (callInfo.callState == CallState.CONNECTED) View.VISIBLE else View.GONE
        )

        // setSilent keeps updates to this banner from making sound.
        activeCallNotificationBuilder = NotificationCompat.Builder(
            context, "active_call_channel"
        ).setSmallIcon(R.drawable.ic_phone)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(pendingIntent)
            .setSilent(true).setCustomContentView(customTextNotification)

        // The builder is kept in a field so later updates change this same notification.
        return activeCallNotificationBuilder.build()
    }

    /**
     * Assigned only in createActiveCallNotification. Reading it before that throws.
     */
    private lateinit var activeCallNotificationBuilder: NotificationCompat.Builder
    private lateinit var activeCallNotificationManager: NotificationManagerCompat

    @SuppressLint("NewApi")
    suspend fun updateActiveCallNotification(callId: String) {
        // An unknown callId returns without touching the banner.
        val callInfo = sipKit.getCallInfo(callId) ?: return
        // This is the RemoteViews set in createActiveCallNotification, edited in place and set
        // back on the builder below.
        val customTextNotification = activeCallNotificationBuilder.contentView

        val model = getContact(callInfo.remoteNumber)
        val remoteName = getContactName(model, callInfo.remoteNumber, callInfo.remoteName)
        if (remoteName == "") customTextNotification.setTextViewText(
            R.id.active_call_name, callInfo.formattedNumber
        )
        else customTextNotification.setTextViewText(R.id.active_call_name, remoteName)

        // States before the call is connected are all shown as CONNECTING
        val callState =
            if (callInfo.callState != CallState.NEW && callInfo.callState != CallState.CONNECTING && callInfo.callState != CallState.PENDING_CONNECTED) callInfo.callState else CallState.CONNECTING
        // For example, PENDING_CONNECTED shows "CONNECTING", while CONNECTED shows "CONNECTED".
        customTextNotification.setTextViewText(R.id.active_call_state, callState.name)

        val isConnected = callInfo.callState == CallState.CONNECTED
        customTextNotification.setViewVisibility(
            R.id.active_call_chronometer,
            if (callInfo.callState == CallState.CONNECTED) View.VISIBLE else View.GONE
        )
        // callInfo.duration becomes the chronometer base. The " (%s)" format puts the elapsed time
        // in parentheses after a space, and the timer runs only while the call is connected.
        customTextNotification.setChronometer(
            R.id.active_call_chronometer,
            callInfo.duration.toLong(),
            " (%s)",
            isConnected
        )

        activeCallNotificationBuilder.setCustomContentView(customTextNotification)

        // A NEW call opens IncomingCallActivity for that call_id. Any other state opens
        // CallActivity without extras.
        val intentPending =
            if (callInfo.callState == CallState.NEW) Intent(
                context, IncomingCallActivity::class.java
            ).apply { putExtra("call_id", callInfo.callId) } else Intent(
                context, CallActivity::class.java
            )
        // This reuses request code 986. With FLAG_UPDATE_CURRENT, the intent matching the current
        // target is refreshed.
        val pendingIntent = PendingIntent.getActivity(
            context, 986, intentPending,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        activeCallNotificationBuilder.setContentIntent(pendingIntent)

        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Id 104 replaces the previous banner instead of adding a new one.
            activeCallNotificationManager.notify(
                104, activeCallNotificationBuilder.build()
            )
        }
    }

    /**
     * The next missed-call notification id, kept in 301..400 by generateMissedCallNotificationId.
     */
    private var missedCallCounter = 301

    /**
     * The lookup and posting run on IO and return at once. Each missed call adds a child
     * notification and reposts the group summary.
     */
    fun showMissedCallNotification(remoteNumber: String, remoteName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val model = getContact(remoteNumber)
            var contactName = getContactName(model, remoteNumber, remoteName)
            // Falls back to the formatted number when getContactName finds no usable name.
            if (contactName == "") contactName = FormatPhoneNumberUtils.formatPhoneNumber(remoteNumber)

            // %1S upper-cases its argument, so a contact named "Front Desk" appears as "FRONT
            // DESK" after the localized prefix.
            val text =
                String.format(
                    context.resources.getString(com.dortevik.sharedresources.R.string.MissedCallFromLocalized) + " %1S",
                    contactName
                )

            cslLogs.logUIAlert("New Missed Call Received")
            FirebaseLogging.logUIAlert("New Missed Call Received", FileInfo.info.first)

            createNotificationChannel(
                NotificationManager.IMPORTANCE_HIGH, "missed_call_channel", null
            )

            // The extra tells NotificationLauncherActivity to open the call log. Summary and child
            // share request code 3, so both open the same screen.
            val intent = Intent(context, NotificationLauncherActivity::class.java).apply {
                putExtra("call_logs_fragment", true)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pendingIntent = PendingIntent.getActivity(
                context, 3,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Sharing the group key with each child lets Android bundle them. The summary text is
            // only the latest call's text.
            val summaryNotification = NotificationCompat.Builder(
                context, "missed_call_channel"
            ).setSmallIcon(R.drawable.ic_missed_call_notification).setContentTitle("Missed calls")
                .setGroupSummary(true).setGroup("GROUP_MISSED_CALLS")
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(text)
                ).setContentIntent(pendingIntent).build()

            val notification = NotificationCompat.Builder(
                context, "missed_call_channel"
            ).setSmallIcon(R.drawable.ic_missed_call_notification).setContentText(text).setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(text)
            ).setGroup("GROUP_MISSED_CALLS").setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(
                pendingIntent
            ).build()

            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Ids are taken only after the permission check, so denied posts do not use up
                // ids.
                val id = generateMissedCallNotificationId()
                // Id 300 is reposted on each call, replacing the previous summary.
                NotificationManagerCompat.from(context)
                    .notify(300, summaryNotification)
                NotificationManagerCompat.from(context).notify(id, notification)
            }
        }
    }

    /**
     * Records every child id handed out, for cancelMissedCallNotifications. After a wrap the same
     * id can be recorded twice, and cancelling it twice is harmless.
     */
    private val createdMissedCallNotificationIds = mutableListOf<Int>()

    // Range: 301-400
    @Synchronized
    private fun generateMissedCallNotificationId(): Int {
        // The counter is checked before use. After id 400 is returned the counter is 401, so the
        // next call resets to 301 and that notification replaces the one already at 301.
        if (missedCallCounter > 400) missedCallCounter =
            301 // Wrap around if needed

        val id = missedCallCounter
        missedCallCounter += 1
        createdMissedCallNotificationIds.add(id)
        return id
    }

    /**
     * Cancels every recorded child and empties the list under the same lock as the generator. The
     * summary under id 300 is not cancelled directly.
     */
    @Synchronized
    fun cancelMissedCallNotifications() {
        val notificationManager = NotificationManagerCompat.from(context)

        for (id in createdMissedCallNotificationIds) {
            // Only ids in the missed-call range are cancelled.
            if (id in 301..400) {
                notificationManager.cancel(id)
            }
        }

        createdMissedCallNotificationIds.clear()
    }

    /**
     * The next per-voicemail id. Its first value is 700, after which the wrap in
     * generateVoicemailNotificationId moves it to 601.
     */
    private var voicemailCounter = 700

    /**
     * A positive newMsgCount posts a single count notification under fixed id 103, replacing any
     * earlier one. Zero or less posts one notification per voicemail, named after the caller.
     */
    fun showVoicemailNotification(remoteNumber: String, remoteName: String, newMsgCount: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val text: String
            val id: Int
            if (newMsgCount > 0) {
                id = 103
                // The count is passed as the format argument of the localized string.
                text = context.resources.getString(
                    com.dortevik.sharedresources.R.string.NewVoiceMailFromLocalized, newMsgCount
                )
            } else {
                id = generateVoicemailNotificationId()
                val model = getContact(remoteNumber)
                var contactName = getContactName(model, remoteNumber, remoteName)
                if (contactName == "") contactName = FormatPhoneNumberUtils.formatPhoneNumber(remoteNumber)

                // %1S upper-cases the name, as in the missed-call text.
                text =
                    String.format(
                        context.resources.getString(com.dortevik.sharedresources.R.string.VoicemailFromLocalized) + " %1S",
                        contactName
                    )
            }

            cslLogs.logUIAlert("New Voice Mail Received")
            FirebaseLogging.logUIAlert("New Voice Mail Received", FileInfo.info.first)

            createNotificationChannel(
                NotificationManager.IMPORTANCE_DEFAULT, "voicemail_channel", null
            )

            // The extra tells NotificationLauncherActivity to open the voicemail screen, with
            // request code 4 for both notifications.
            val intent = Intent(context, NotificationLauncherActivity::class.java).apply {
                putExtra("voicemail_fragment", true)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pendingIntent = PendingIntent.getActivity(
                context, 4,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val summaryNotification = NotificationCompat.Builder(
                context, "voicemail_channel"
            ).setSmallIcon(R.drawable.ic_voicemail_notification).setContentTitle("Voicemail")
                .setGroupSummary(true).setGroup("GROUP_VOICEMAILS")
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(text)
                ).setContentIntent(pendingIntent).build()


            // Unlike missed calls, each voicemail child clears itself when tapped.
            val notification = NotificationCompat.Builder(
                context, "voicemail_channel"
            ).setSmallIcon(R.drawable.ic_voicemail_notification).setContentText(text).setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(text)
            ).setGroup("GROUP_VOICEMAILS").setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(
                pendingIntent
            ).setAutoCancel(true).build()


            // Notify
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The summary under id 600 is reposted each time, replacing the previous one.
                NotificationManagerCompat.from(context)
                    .notify(600, summaryNotification)
                NotificationManagerCompat.from(context).notify(id, notification)
            }
        }
    }

    /**
     * Records per-voicemail ids handed out, for cancelVoicemailNotifications.
     */
    private val createdVoicemailNotificationIds = mutableListOf<Int>()

    private fun generateVoicemailNotificationId(): Int {
        // Trace: the first call returns 700 and leaves the counter at 701. The next call sees 701
        // > 700, resets to 601 and returns 601, then 602, and so on up to 700.
        if (voicemailCounter > 700) voicemailCounter = 601

        val id = voicemailCounter
        voicemailCounter += 1
        createdVoicemailNotificationIds.add(id)
        return id
    }

    /**
     * Cancels the recorded per-voicemail ids and the count notification 103. Summary 600 is not
     * cancelled directly.
     */
    fun cancelVoicemailNotifications() {
        val notificationManager = NotificationManagerCompat.from(context)

        for (id in createdVoicemailNotificationIds) {
            // 700, the first id handed out, is inside this range.
            if (id in 601..700) {
                notificationManager.cancel(id)
            }
        }

        createdVoicemailNotificationIds.clear()
        notificationManager.cancel(103)
    }

    /**
     * Called before every post. Android creates the channel only the first time, and later calls
     * keep its existing importance and sound. Unless a name is given, the channel is named after
     * the app.
     */
    fun createNotificationChannel(
        importance: Int,
        channelId: String,
        sound: Uri?,
        name: String = context.resources.getString(com.dortevik.sharedresources.R.string.AppNameLocalized)
    ) {

        // The name is the user-visible channel label, and importance only applies if the channel
        // does not exist yet.
        val channel = NotificationChannel(channelId, name, importance)
        if (sound != null) {
            // Only the incoming-call channel marks its sound as a ringtone, so the system treats
            // it as call ringing. Other channels with a sound pass null attributes.
            if (channelId == "incoming_call_channel") {
                val audioAttributes = AudioAttributes.Builder().setContentType(
                    AudioAttributes.CONTENT_TYPE_SONIFICATION
                ).setUsage(
                    AudioAttributes.USAGE_NOTIFICATION_RINGTONE
                ).build()
                channel.setSound(sound, audioAttributes)
            } else channel.setSound(sound, null)

            channel.enableVibration(true)
            // The pattern means a 0 ms delay, 1000 ms of vibration, then a 1000 ms pause.
            // Vibration, lights and badge are enabled only when a sound is given.
            channel.vibrationPattern = longArrayOf(0, 1000, 1000)
            channel.enableLights(true)
            channel.setShowBadge(true)
        }
        // Set on every channel, so notifications show full content on the lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * A channel keeps the sound it was created with, so a new sound needs a channel with a new id.
     */
    fun onCreateIncomingCallChannelId(sound: Uri?): String = "incoming_call_channel_" + System.currentTimeMillis()

    /**
     * Each call returns a new id, for example "missed_call_channel_" followed by the current time
     * in milliseconds.
     */
    fun onCreateMissedCallChannelId(sound: Uri?): String = "missed_call_channel_" + System.currentTimeMillis()

    fun onCreateVoicemailChannelId(sound: Uri?): String = "voicemail_channel_" + System.currentTimeMillis()

    /**
     * Recreating a deleted channel with the same id restores its old settings on Android, which is
     * why sound changes use the time-stamped ids above.
     */
    fun deleteNotificationChannel(channelId: String) {
        NotificationManagerCompat.from(context).deleteNotificationChannel(channelId)
    }

    private fun getContactName(
        contact: ContactModel?, remoteNumber: String, remoteName: String
    ): String {
        // The contact's name wins. A contact with a null name falls through to remoteName. That
        // name is dropped, giving "", if it is empty, equals the number or looks like a phone
        // number, so callers can fall back to the formatted number.
        return contact?.name ?: run {
            val name =
                if (remoteName.isEmpty() || remoteName == remoteNumber || FormatPhoneNumberUtils.isKindOfPhoneNumber(
                        remoteName
                    )
                ) {
                    ""
                } else {
                    remoteName
                }
            name
        }
    }

    /**
     * This changes the given CallInfo in place and returns the same object, so other holders of it
     * see the filled contact and formattedNumber.
     */
    private suspend fun updateContactInCallInfo(callInfo: CallInfo): CallInfo {
        return withContext(Dispatchers.IO) {
            callInfo.apply {
                contact = getContact(remoteNumber)
                formattedNumber = FormatPhoneNumberUtils.formatPhoneNumber(remoteNumber)
            }
        }
    }

    /**
     * The number is normalized before lookup so different formats of one number find the same
     * contact. The query runs on IO.
     */
    private suspend fun getContact(remoteNumber: String) = withContext(Dispatchers.IO) {
        contactsInteractor.getContactByNumber(FormatPhoneNumberUtils.getNormalizedNumber(remoteNumber))
    }
}
