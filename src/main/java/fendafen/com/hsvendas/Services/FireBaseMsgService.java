/*
 * Turns Firebase Cloud Messaging messages into app state, a toast and a system notification. A
 * data payload is parsed as JSON and its obituarioid value is shown as a toast posted to the main
 * looper. On Android O and later a high-importance channel with the raw notificacao sound is
 * created before the notification is posted with id 0. Older versions build the notification with
 * the same sound and post it with id 1. The two public helpers play that sound through MediaPlayer
 * or Ringtone.
 */
package fendafen.com.hsvendas.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fendafen.com.hsvendas.Menu;
import fendafen.com.hsvendas.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Firebase messages: the titles "ATIVACAO" and "BLOQUEIO" set StatusAplicacao and open
 * Menu, and every message with a notification part is then shown as a notification.
 */
public class FireBaseMsgService extends FirebaseMessagingService {

    String ObituarioId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // getNotification() returns null for data-only messages.
        if(remoteMessage.getNotification() != null && "ATIVACAO".equals(remoteMessage.getNotification().getTitle())) {

            SharedPreferences.Editor edt2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edt2.putString("StatusAplicacao", "LIBERADO");
            // commit writes synchronously, so the new status is stored before Menu is started
            // below and reads it.
            edt2.commit();

            Intent intent = new Intent(FireBaseMsgService.this, Menu.class);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, since
            // there is no calling activity task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Checked independently of the ATIVACAO branch; a title equals at most one of the two
        // strings, so at most one branch runs.
        if(remoteMessage.getNotification() != null && "BLOQUEIO".equals(remoteMessage.getNotification().getTitle())) {

            SharedPreferences.Editor edt2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edt2.putString("StatusAplicacao", "BLOQUEADO");
            edt2.commit();

            Intent intent = new Intent(FireBaseMsgService.this, Menu.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Raw notification sound resource
        Uri som = Uri.parse("android.resource://" + "fendafen.com.hsvendas" + "/" + R.raw.notificacao);
        Uri defaultSoundUri = Uri.parse("android.resource://" + "fendafen.com.hsvendas" + "/" + R.raw.notificacao);

        // getData() is an empty map for messages without a data payload, so this block runs only
        // when key/value data was sent.
        if (remoteMessage.getData().size() > 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(remoteMessage.getData());
                // getString throws JSONException when the key is absent; the catch only prints it,
                // and handling goes on to the notification part.
                final String obituarioid = json.getString("obituarioid");
                // FCM calls onMessageReceived on a worker thread, which cannot show a Toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "" + obituarioid, Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A data-only message has no title or body to show.
        if (remoteMessage.getNotification() == null) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

         NotificationManager notificationManagerA = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);



        // NotificationChannel exists only from API 26 (O), and on those versions a notification
        // must name a channel to be shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.Id_Canal_Notificacao_Obituario), getString(R.string.Nome_Canal_Notificacao_Obituario), NotificationManager.IMPORTANCE_HIGH);

            //Configure the notification channel.
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            notificationChannel.setSound(som, audioAttributes);

            notificationChannel.setDescription(remoteMessage.getNotification().getBody());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.azul));
            // The pattern alternates off and on times in milliseconds: wait 0, vibrate 1000, pause
            // 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            // Called for every message, but once a channel with this id exists Android keeps its
            // first sound, vibration and importance; later calls can only update name and
            // description.
            notificationManager.createNotificationChannel(notificationChannel);


            // setTicker is called twice; the later call with the message body replaces "Nota de
            // Falecimento".
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.Id_Canal_Notificacao_Obituario))
                    .setColor(Color.rgb(195, 175, 81))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setTicker("Nota de Falecimento")
                    .setVibrate(new long[]{100, 100, 100, 100})
                    .setTicker(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true);

            // Every notification on this branch uses id 0, so a new message replaces the previous
            // one instead of stacking.
            notificationManager.notify(0, builder.build());

        } else {

            // The channel-less builder serves versions before O; here "Nota de Falecimento" is set
            // last and so is the ticker that remains.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setTicker(remoteMessage.getNotification().getBody())
                    .setSmallIcon(R.drawable.logohspb)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setTicker("Nota de Falecimento")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setColor(0xffff7700)
                    .setVibrate(new long[]{100, 100, 100, 100})
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // Before O the sound is set per notification, as there is no channel to carry it.
            builder.setSound(som);

            NotificationManager notificationManagerX = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Uses id 1, so on older versions each new message also replaces the previous
            // notification.
            notificationManagerX.notify(1, builder.build());

        }
   }

   public void tomarmp3Mensagem(){
        // Creates a player for the raw notificacao sound and starts it at once; create returns
        // null if the player cannot be prepared.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.notificacao);
        mp.start();
    }


    public void playNotificationSound(){
        try{
            Uri alarmSound = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/" + R.raw.notificacao);
            // Plays the same raw sound as a Ringtone built from a resource URI with the runtime
            // package name; any exception is only printed.
            Ringtone r = RingtoneManager.getRingtone(this, alarmSound);
            r.play();
        }catch (Exception e){e.printStackTrace();}
    }

}
