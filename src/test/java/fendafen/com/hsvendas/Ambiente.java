package fendafen.com.hsvendas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: the host's part that a phone would do (Firebase and Picasso started as
 * their providers would), the prefs that point the app at the stand-in servers started by
 * stubs/iniciar.sh, JDBC
 * access to those servers for fixtures and checks, and a wait that runs the main looper while
 * the app's AsyncTasks work in the background; and a map as Play services hands it to onMapReady.
 */
public final class Ambiente {

    private Ambiente() {
    }

    /** The app's context with Firebase started and the server prefs set as Configuracoes sets them. */
    public static Context iniciar() {
        Context contexto = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(contexto).isEmpty()) {
            FirebaseApp.initializeApp(contexto);
        }
        Robolectric.setupContentProvider(PicassoProvider.class); // Picasso.get() needs it started
        // FileProvider keeps its roots in a static map; each test's external storage is another
        // folder, so it reads them afresh as on a phone's first use.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        prefs("IpExternoServidor", "127.0.0.1", "PortaServidor", "3306", "UsuarioServidor", "hsvendas",
                "SenhaUsuarioServidor", "hsvendas", "BancoDadosServidor", "hsvendas",
                "IpTerc", "127.0.0.1", "PortaTerc", "1433", "UsuarioTer", "sa", "SenhaTerc", "GoldSystem",
                "DBTerc", "GoldSystem", "IpServidorImagens", "127.0.0.1", "EmpresaId", "1001");
        return contexto;
    }

    /** Writes string prefs given as name, value pairs. */
    public static void prefs(String... pares) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < pares.length; i += 2) {
            editor.putString(pares[i], pares[i + 1]);
        }
        editor.commit();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static Connection mysql() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/hsvendas?useSSL=false&characterEncoding=UTF-8",
                "hsvendas", "hsvendas");
    }

    /** The web services stand-in's own database (stubs/servicos), as its user. */
    public static Connection servicos() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/servicos?useSSL=false&characterEncoding=UTF-8",
                "servicos", "servicos");
    }

    public static Connection goldSystem() throws Exception {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        return DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:1433/GoldSystem", "sa", "GoldSystem");
    }

    /** Runs each statement on the connection; a statement's ? take the values that follow it as an Object[]. */
    public static void sql(Connection con, Object... comandos) throws Exception {
        for (int i = 0; i < comandos.length; i++) {
            try (PreparedStatement ps = con.prepareStatement((String) comandos[i])) {
                if (i + 1 < comandos.length && comandos[i + 1] instanceof Object[]) {
                    Object[] valores = (Object[]) comandos[++i];
                    for (int j = 0; j < valores.length; j++) ps.setObject(j + 1, valores[j]);
                }
                ps.execute();
            }
        }
    }

    /** The first column of the first row, or null. */
    public static String valor(Connection con, String consulta, Object... valores) throws Exception {
        try (PreparedStatement ps = con.prepareStatement(consulta)) {
            for (int j = 0; j < valores.length; j++) ps.setObject(j + 1, valores[j]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < fim) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("a condição não ocorreu em 20 s");
    }

    /**
     * The map Play services would hand to onMapReady (there is no Play services app here): the
     * markers the screen adds are kept in marcadores and the camera targets in camera; every other
     * map call is accepted and does nothing. The camera and marker-icon factories are started as
     * Play services starts them.
     */
    public static GoogleMap mapa(List<MarkerOptions> marcadores, List<Object> camera) {
        CameraUpdateFactory.zza(falso(ICameraUpdateFactoryDelegate.class,
                (p, metodo, args) -> ObjectWrapper.wrap(args == null || args.length == 0 ? metodo.getName() : args[0])));
        BitmapDescriptorFactory.zza(falso(com.google.android.gms.internal.maps.zze.class, null));
        return new GoogleMap(falso(IGoogleMapDelegate.class, (proxy, metodo, args) -> {
            if (metodo.getName().equals("addMarker")) marcadores.add((MarkerOptions) args[0]);
            if (metodo.getName().endsWith("Camera") && args[0] instanceof IObjectWrapper) camera.add(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            return null;
        }));
    }

    // An interface whose calls go to acao (if any): its answer, or else a neutral value of the return type.
    private static <T> T falso(Class<T> tipo, InvocationHandler acao) {
        return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo}, (proxy, metodo, args) -> {
            Object resposta = acao == null ? null : acao.invoke(proxy, metodo, args);
            Class<?> r = metodo.getReturnType();
            if (resposta != null) return resposta;
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            return r.isInterface() ? falso(r, null) : null;
        }));
    }
}
