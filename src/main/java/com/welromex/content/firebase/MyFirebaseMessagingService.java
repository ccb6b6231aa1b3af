/*
 * Handles incoming push notifications and routes each one by the screen in front, as reported by
 * the application singleton. The title is parsed as a reservation id, with 0 when it is not
 * numeric. A points-change text makes a known points screen reload its points. Next, the message
 * goes in-app to an open reservation or CRM conversation with the same id, or to a reservation or
 * CRM list as a marker. Any other case, including no tracked screen, posts a system notification
 * through sendNotification.
 */
package com.welromex.content.firebase;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.carousel.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.WorkPlaceActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.reservation.ReservationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 0 means the message is not tied to a reservation, both here and in sendNotification.
        int id = 0;
        // Only messages with a notification payload are handled; a data-only message makes
        // getNotification() return null.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String notificationTitle = remoteMessage.getNotification().getTitle();
        String notificationBody = remoteMessage.getNotification().getBody();

        // The title carries the reservation id when the message belongs to a reservation
        try {
            // Example: a title of "42" gives 42. A title such as "Your points have been changed",
            // or a null title, throws NumberFormatException and id stays 0.
            id = Integer.parseInt(notificationTitle);

        } catch(NumberFormatException ex){
            ex.printStackTrace();
        }
        Log.d(TAG, "Notification Title (ID of Reservation): " + id);
        Activity currentActivity = NailSpaApplication.getInstance().getCurrentActivity();
        // The points text may appear in the body or the title, and a user and a current screen are
        // required. Only the listed screens refresh, and any other screen ignores it. This block
        // does not return, so the same message still goes through the routing below.
        if(((notificationBody != null && notificationBody.contains("Your points have been changed")) || (notificationTitle != null && notificationTitle.contains("Your points have been changed")))
                && NailSpaApplication.getInstance().getUser_2()!=null && currentActivity!=null){
            if(currentActivity instanceof MainActivity){
                MainActivity mainActivity = (MainActivity) currentActivity;
                mainActivity.getNewPoints();
            } else if(currentActivity instanceof Main2Activity && ((Main2Activity) currentActivity).mStartUpFragment != null){
                ((Main2Activity) currentActivity).mStartUpFragment.loadMyPoints(true);
            } else if(currentActivity instanceof ItemsActivity){
                ItemsActivity itemsActivity = (ItemsActivity) currentActivity;
                itemsActivity.loadMyPoints(true);
            } else if(currentActivity instanceof LoyaltyActivity){
                LoyaltyActivity loyaltyActivity = (LoyaltyActivity) currentActivity;
                loyaltyActivity.loadMyPoints(true);
            } else if(currentActivity instanceof WorkPlaceActivity){
                WorkPlaceActivity workPlaceActivity = (WorkPlaceActivity) currentActivity;
                workPlaceActivity.reloadMyPoints();
            }
        }
        // With no tracked screen, the message is shown as a system notification.
        if(currentActivity == null){
            sendNotification(remoteMessage.getNotification().getBody(), id);
        }else if(currentActivity instanceof ReservationActivity && id == ((ReservationActivity) currentActivity).getReservation().getId() ){
            ReservationActivity reservationActivity = (ReservationActivity) currentActivity;
            reservationActivity.receiveNewMessage(remoteMessage.getNotification().getBody());
        }else if(currentActivity instanceof ListReservationActivity && id != 0){
            ListReservationActivity listReservationActivity = (ListReservationActivity) currentActivity;
            listReservationActivity.setNewMessageForReservationId(id);
        } else if(currentActivity instanceof CRMActivity && id == ((CRMActivity) currentActivity).getReservation().getId() ){
            CRMActivity reservationActivity = (CRMActivity) currentActivity;
            reservationActivity.receiveNewMessage(remoteMessage.getNotification().getBody());
        }else if(currentActivity instanceof ListCRMActivity && id != 0 ){
            ListCRMActivity listReservationActivity = (ListCRMActivity) currentActivity;
            listReservationActivity.setNewMessageForReservationId(id);
        }else{
            sendNotification(remoteMessage.getNotification().getBody(), id);
        }
    }

    /**
     * A non-zero id opens ReservationActivity with the id as the "id" extra; 0 opens
     * ListCRMActivity. FLAG_ONE_SHOT lets each PendingIntent be used only once.
     */
    private void sendNotification(String messageBody, int id) {
        PendingIntent pendingIntent;
        if(id!=0) {
            Intent intent = new Intent(this, ReservationActivity.class);
            intent.putExtra("id", id);
            // The reservation id is the request code, so each reservation has its own PendingIntent.
            pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }else{
            Intent intent = new Intent(this, ListCRMActivity.class);
            // Every id-0 notification shares request code 0.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        // Uses the device's default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.welromex.damode.R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the reservation id, so a newer message for the same reservation
        // replaces the earlier one in the tray, and all id-0 messages replace each other.
        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
    }
}
