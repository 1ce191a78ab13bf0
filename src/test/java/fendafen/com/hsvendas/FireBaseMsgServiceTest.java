/*
 * Tests the Firebase messaging service by building RemoteMessage objects by hand and delivering
 * them as FCM does. The entregar helper calls onMessageReceived on a separate thread, rethrows on
 * the test thread anything that call threw, and then runs the main looper so that posted toasts
 * and activity starts take effect. The tests check the blocking command, which updates a
 * preference and starts Menu, and obituary messages, checked through toasts and the notification
 * manager.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import fendafen.com.hsvendas.Services.FireBaseMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMsgServiceTest {

    /** A notification message as FCM's Bundle carries it, with optional data pairs. */
    private static RemoteMessage notificacao(String titulo, String corpo, String... dados) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/hsvendas");
        // gcm.n.e set to 1 marks the bundle as a notification message, so the title and body keys
        // are read as the notification.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", titulo);
        bundle.putString("gcm.notification.body", corpo);
        // Extra arguments are read as key/value pairs; an odd count makes the last key read past
        // the end of the array.
        for (int i = 0; i < dados.length; i += 2) bundle.putString(dados[i], dados[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** Hands the message to the service on a worker thread, as FCM does, then runs the main looper. */
    private static void entregar(RemoteMessage mensagem) throws Throwable {
        FireBaseMsgService servico = Robolectric.setupService(FireBaseMsgService.class);
        // A one-element array holds the throwable because the lambda cannot assign a local
        // variable.
        Throwable[] erro = new Throwable[1];
        Thread fcm = new Thread(() -> {
            try {
                servico.onMessageReceived(mensagem);
            } catch (Throwable t) {
                erro[0] = t;
            }
        });
        fcm.start();
        // Joining before idling means everything the service posted to the main looper is queued
        // by the time idle() runs.
        fcm.join();
        if (erro[0] != null) throw erro[0];
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BLOQUEIO blocks the app and opens Menu. */
    @Test
    public void bloqueioBloqueiaEAbreMenu() throws Throwable {
        Ambiente.iniciar();
        entregar(notificacao("BLOQUEIO", "Aplicativo bloqueado pela empresa"));

        assertEquals("BLOQUEADO", Ambiente.prefs().getString("StatusAplicacao", null));
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        // Menu is started from the service's context, outside any activity, so the test requires
        // the new-task flag.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * A data-only message toasts its obituarioid and shows no notification; an obituary notice
     * shows its notification on the obituary channel and toasts its id.
     */
    @Test
    public void obituarioMostraNotificacaoEToast() throws Throwable {
        Context contexto = Ambiente.iniciar();
        NotificationManager notificacoes = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder message has data only and no notification part, so the toast is expected but
        // no notification.
        entregar(new RemoteMessage.Builder("1001@fcm.googleapis.com").addData("obituarioid", "4320").build());
        assertEquals("4320", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notificacoes).size());

        entregar(notificacao("Nota de Falecimento", "Faleceu Jose da Silva", "obituarioid", "4321"));
        assertEquals("4321", ShadowToast.getTextOfLatestToast());
        // Index 0 is the obituary notice, since the earlier data-only message posted no
        // notification.
        Notification aviso = shadowOf(notificacoes).getAllNotifications().get(0);
        assertEquals("canal_obituario", aviso.getChannelId());
        assertEquals("Nota de Falecimento", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Faleceu Jose da Silva", aviso.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificacoes.getNotificationChannel("canal_obituario").getImportance());
    }
}
