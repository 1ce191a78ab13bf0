/*
 * Runs the app under Robolectric for manual use and prints and saves each screen reached. String
 * prefs from system properties are committed before any activity exists, and the first screen's
 * Intent is then assembled with its typed extras. A loop shows at most three screens in turn: each
 * is built, the main looper is idled for two seconds, it is rendered, and the next activity it
 * started becomes the next one shown. Rendering lays out the window's decor view at 720 by 1280
 * and draws it into a bitmap of that size.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, its host here (not a test: surefire runs it only when named).
 * Without -Dtela it opens Menu as the launcher does; -Dtela=NomeDaClasse opens that screen, with
 * -Dextras="Chave=valor;Chave:int=1;Chave:double=2.5;Chave:boolean=true" and string prefs in
 * -Dprefs="Chave=valor;..." (not the activation and block prefs). Each screen shown is printed
 * (its visible texts) and saved as a PNG in target/telas/. A screen started by the one shown is shown after it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        android.content.Context contexto = RuntimeEnvironment.getApplication();
        // The host's part: on a device FirebaseInitProvider starts Firebase before any screen.
        FirebaseApp.initializeApp(contexto);
        // Prefs are committed synchronously, so the first screen already reads them when it is
        // created.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contexto).edit();
        // An unset property splits into one empty string, which the contains check skips; a value
        // is everything after the first '=', so it may itself contain '='.
        for (String par : System.getProperty("prefs", "").split(";")) {
            // The activation and block prefs stay as the app keeps them.
            if (par.contains("=") && !par.matches("(Ativado|AppRegistrado|StatusAplicacao)=.*")) editor.putString(par.substring(0, par.indexOf('=')), par.substring(par.indexOf('=') + 1));
        }
        editor.commit();

        String tela = System.getProperty("tela", "Menu");
        // The tela name is taken relative to the app package; an unknown name fails here with
        // ClassNotFoundException.
        Intent intent = new Intent(contexto, Class.forName("fendafen.com.hsvendas." + tela));
        if (tela.equals("Menu")) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String par : System.getProperty("extras", "").split(";")) {
            if (!par.contains("=")) continue;
            // For example, Parcela:int=3 gives the name Parcela:int and the value 3, which is
            // stored as the int extra Parcela.
            String nome = par.substring(0, par.indexOf('=')), valor = par.substring(par.indexOf('=') + 1);
            if (nome.endsWith(":int")) intent.putExtra(nome.replace(":int", ""), Integer.parseInt(valor));
            else if (nome.endsWith(":double")) intent.putExtra(nome.replace(":double", ""), Double.parseDouble(valor));
            else if (nome.endsWith(":boolean")) intent.putExtra(nome.replace(":boolean", ""), Boolean.parseBoolean(valor));
            else intent.putExtra(nome, valor);
        }
        // The loop stops after three screens or when a screen starts none.
        for (int i = 0; intent != null && i < 3; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Two seconds of looper time let delayed work posted during setup run before the
            // screen is captured.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            mostrar(activity);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            // An intent with no component cannot be built as an activity class, so it is only
            // printed and the chain ends there.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== " + activity.getClass().getSimpleName() + " pediu: " + intent);
                intent = null;
            }
        }
    }

    private static void mostrar(Activity activity) throws Exception {
        String nome = activity.getClass().getSimpleName();
        View raiz = activity.getWindow().getDecorView();
        System.out.println("== Tela: " + nome + " (" + activity.getTitle() + ")");
        imprimirTextos(raiz);
        // Exact measure specs and an explicit layout give the view tree the same 720 by 1280 size
        // as the bitmap it is drawn into.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        File pasta = new File("target/telas");
        pasta.mkdirs();
        // Files are named by simple class name, so a screen shown twice overwrites its earlier
        // image.
        File png = new File(pasta, nome + ".png");
        try (FileOutputStream saida = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("== Imagem: " + png.getAbsolutePath());
    }

    private static void imprimirTextos(View view) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) imprimirTextos(grupo.getChildAt(i));
        }
    }
}
