/*
 * Receives Firebase Cloud Messaging callbacks: refreshed tokens are stored through
 * PreferencesManager for logged-in users, and messages carrying a notification payload become a
 * system notification that opens SplashTalrovikV2Activity. createNotification builds the content
 * and a PendingIntent, then either posts at once or, when the payload has an image URL, waits for
 * Glide to load the bitmap and posts from the load callbacks. Each post first registers the
 * channel from createNotificationChannel, and NotificationID supplies fresh request codes and
 * notification ids so posts do not replace each other.
 */
package com.talrovik.app.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talrovik.app.R
import com.talrovik.app.ui.SplashTalrovikV2Activity
import com.talrovik.app.utils.PreferencesManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Saves only when a logged-in user already has a stored token that differs; the previous one
     * is kept via saveOldFcmToken. If no token was stored yet, neither token is written here.
     */
    override fun onNewToken(newFcmToken: String) {
        super.onNewToken(newFcmToken)

        val preferencesManager = PreferencesManager.getInstance()
        if (preferencesManager.isLoggedUser()) {

            val oldToken = preferencesManager.getFcmToken()

            if (!oldToken.isNullOrEmpty() && oldToken != newFcmToken) {
                preferencesManager.saveOldFcmToken(oldToken)
                preferencesManager.saveFcmToken(newFcmToken)
            }
        }
    }

    /**
     * Messages without a notification payload, such as data-only ones, produce no notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        if (remoteMessage.notification != null)
            createNotification(remoteMessage)

    }

    private fun createNotification(remoteMessage: RemoteMessage) {

        // These reach the launched activity as extras only when both keys are present.
        val actionType = remoteMessage.data[NOTIFICATION_ACTION_TYPE]
        val notificationId = remoteMessage.data[NOTIFICATION_ID]

        remoteMessage.notification?.let {

            // Falls back to the app name when the payload title is null or empty.
            var title = getString(R.string.app_name)
            if (!it.title.isNullOrEmpty())
                title = it.title!!

            val message = it.body
            val color = ContextCompat.getColor(this, R.color.colorPrimary)

            val imageUrl = it.imageUrl

            // NEW_TASK with CLEAR_TASK discards any existing task, so the splash screen starts a
            // fresh one.
            val notificationIntent = Intent(this, SplashTalrovikV2Activity::class.java)
            notificationIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (actionType != null && notificationId != null) {

                notificationIntent.putExtra(NOTIFICATION_ACTION_TYPE, actionType)
                notificationIntent.putExtra(NOTIFICATION_ID, notificationId)
            }

            // Each message gets a new request code, so its PendingIntent does not match an earlier
            // one and FLAG_UPDATE_CURRENT leaves older extras alone. Below Android 12,
            // FLAG_ONE_SHOT also lets the intent fire only once.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this, NotificationID.getID(), notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, NotificationID.getID(), notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            }

            // The channel id is the same string resource that createNotificationChannel uses as
            // its id, so posts land in that channel; auto-cancel removes the notification on tap.
            val notificationBuilder =
                NotificationCompat.Builder(this, getString(R.string.DEFAULT_NOTIFICATION_CHANNEL))
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setColor(color)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)

            // With an image, posting waits for Glide's asynchronous bitmap load, so the
            // notification appears only from one of the callbacks below.
            if (imageUrl != null) {
                Glide.with(applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {

                            // The bitmap serves as both the collapsed large icon and the expanded
                            // big picture.
                            notificationBuilder.setLargeIcon(resource)
                            notificationBuilder
                                .setStyle(
                                    NotificationCompat.BigPictureStyle()
                                        .bigPicture(resource)
                                )

                            val notificationManager = NotificationManagerCompat.from(
                                this@MyFirebaseMessagingService
                            )

                            // Runs before every post; re-creating an existing channel id leaves
                            // that channel in place.
                            val notificationChannel = createNotificationChannel()
                            if (notificationChannel != null)
                                notificationManager.createNotificationChannel(notificationChannel)

                            // Without the POST_NOTIFICATIONS grant the callback returns without
                            // posting.
                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                return
                            }

                            // Example: for the first message after process start, the
                            // PendingIntent took id 1 and this notify takes id 2, since getID
                            // advances on every call.
                            notificationManager.notify(
                                NotificationID.getID(),
                                notificationBuilder.build()
                            )
                        }

                        // Posts the notification without the image when the load fails
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Shares the posting path, so the builder is posted with no large icon
                            // or picture style.
                            onLoadCleared(errorDrawable)
                        }

                        // Posts the notification without the image
                        override fun onLoadCleared(placeholder: Drawable?) {

                            val notificationManager = NotificationManagerCompat.from(
                                this@MyFirebaseMessagingService
                            )

                            val notificationChannel = createNotificationChannel()
                            if (notificationChannel != null)
                                notificationManager.createNotificationChannel(notificationChannel)

                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                return
                            }

                            notificationManager.notify(
                                NotificationID.getID(),
                                notificationBuilder.build()
                            )
                        }
                    })

            } else {

                // Without an image the notification is posted straight away from the service's own
                // context.
                val notificationManager = NotificationManagerCompat.from(this)

                val notificationChannel = createNotificationChannel()
                if (notificationChannel != null)
                    notificationManager.createNotificationChannel(notificationChannel)

                notificationManager.notify(
                    NotificationID.getID(),
                    notificationBuilder.build()
                )
            }

        }
    }

    /**
     * Returns null below Android 8.0, where channels do not exist, and callers then skip
     * registration; name, id and description are all the same string.
     */
    fun createNotificationChannel(): NotificationChannel? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name = getString(R.string.DEFAULT_NOTIFICATION_CHANNEL)
            val descriptionText = getString(R.string.DEFAULT_NOTIFICATION_CHANNEL)

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(name, name, importance).apply {
                description = descriptionText
            }

            return channel
        }
        return null
    }

    /**
     * Keys read from the message data map and reused as intent extra names for the launched
     * activity.
     */
    companion object {
        const val NOTIFICATION_ACTION_TYPE = "action_type"
        const val NOTIFICATION_ID = "id"
    }

}
